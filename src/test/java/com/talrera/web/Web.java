package com.talrera.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrera.AppTestRunner;
import com.talrera.Host;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the web tests share: the page's WebView and its engine's callbacks, the stand-in's pages and calls, views by text. */
final class Web {
    private Web() {
    }

    /** The system WebView the X5 WebView (a49) runs on when it has no X5 core, as on this host. */
    static android.webkit.WebView web(Activity a) {
        return find(Host.view(a, "a49"), android.webkit.WebView.class);
    }

    /** The engine has loaded the page the WebView last asked for and found its title. */
    static void loaded(Activity a) {
        android.webkit.WebView w = web(a);
        String url = shadowOf(w).getLastLoadedUrl();
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, title(url));
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        Host.settle(300);
    }

    /** The user follows a link of the page: true when the app took it over. */
    static boolean follow(Activity a, String link) {
        android.webkit.WebView w = web(a);
        boolean taken = shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link);
        Host.settle(300);
        return taken;
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String title(String url) {
        try {
            return get(url).replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's calls of that path since the mark (a count of all calls taken before). */
    static List<String> calls(int mark, String path) {
        List<String> out = new ArrayList<>();
        synchronized (AppTestRunner.server.calls) {
            List<String> all = AppTestRunner.server.calls;
            for (String c : all.subList(mark, all.size())) if (c.startsWith(path + " ")) out.add(c);
        }
        return out;
    }

    static int mark() {
        return AppTestRunner.server.calls.size();
    }

    /** The activity the app asked to start next (consumed), or null. */
    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V f = find(((ViewGroup) v).getChildAt(i), cls);
            if (f != null) return f;
        }
        return null;
    }

    /** The shown TextView with that text under v, or null. */
    static TextView byText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** A private field of the screen (what it holds that the user hears rather than sees, e.g. its players). */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
