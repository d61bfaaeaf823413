package com.talrera.dolls;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.main.HomeActivity;
import com.talrera.standin.StandInServer;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the dolls tests share: a new user with dolls on the stand-in, the user's taps, what the user sees. */
final class DollSteps {
    static final StandInServer server = AppTestRunner.server;

    private DollSteps() {
    }

    /** A new user (first WeChat sign-in on the stand-in), signed in as the app's login leaves it; the app's clock reads today. */
    static Account newUser(String nick) throws Exception {
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        String q = "login/login?third_type=weixin&third_token=dolls" + System.nanoTime() + "&third_nick=" + URLEncoder.encode(nick, "UTF-8");
        return Host.signIn(get(q).toJavaObject(Account.class).data.token);
    }

    static String uid() {
        return App.myAccount.data.user_id;
    }

    /** A call to the stand-in's API base, as another screen of the app makes it. */
    static JSONObject get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(App.retrofit.baseUrl() + pathAndQuery).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The user's dolls, already sent off in one order (as a shipping request made earlier); returns the order id. */
    static String shipped(String... dollIds) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (String d : dollIds) ids.append(server.giveDoll(uid(), d)).append(',');
        JSONObject r = get("order/setCatchAddress?sessionId=" + App.myAccount.data.sid + "&orderIds=" + ids + "&toname=" + enc("李四")
                + "&phone=13900000000&addr=" + enc("人民路2号") + "&province=" + enc("广东省") + "&city=" + enc("深圳市") + "&area=" + enc("南山区")
                + "&town=&couponId=0&expressId=1");
        assertEquals(r.toJSONString(), 200, r.getIntValue("code"));
        return r.getJSONObject("data").getString("submitId");
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The stand-in's row of that list whose field has the value (lock the store to change it). */
    static Map<String, Object> row(String list, String field, Object value) {
        synchronized (server.store) {
            for (Map<String, Object> r : server.store.rows(list)) if (String.valueOf(value).equals(String.valueOf(r.get(field)))) return r;
        }
        throw new AssertionError("no " + list + " with " + field + "=" + value);
    }

    static List<Map<String, Object>> rows(String list, String field, Object value) {
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (server.store) {
            for (Map<String, Object> r : server.store.rows(list)) if (String.valueOf(value).equals(String.valueOf(r.get(field)))) l.add(r);
        }
        return l;
    }

    /** Time passes at the warehouse: the order was submitted that many days ago. */
    static void daysPass(String submitId, int days) {
        synchronized (server.store) {
            Map<String, Object> o = row("orders", "submitId", submitId);
            o.put("addr_time", ((Number) o.get("addr_time")).longValue() - days * 86400L);
        }
    }

    /** Home, switched to its fourth tab (My); its background music plays. */
    static HomeActivity myTab() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        HomeActivity home = Host.launch(HomeActivity.class, null);
        Host.view(home, "un").performClick();
        Host.settle(1500);
        return home;
    }

    /** Taps the view and launches the screen the app started, which must be of that class. */
    static <T extends Activity> T open(Activity from, View v, Class<T> expected) throws Exception {
        return Host.open(from, v, expected);
    }

    static <T extends Activity> T open(Activity from, String id, Class<T> expected) throws Exception {
        return Host.open(from, Host.view(from, id), expected);
    }

    static void tap(Activity a, String id) {
        Host.view(a, id).performClick();
        Host.settle(500);
    }

    /** Taps a view of the dialog fragment of that class showing over the activity. */
    static void tapDialog(Activity a, Class<? extends DialogFragment> cls, String id) {
        DialogFragment d = dialog(a, cls);
        assertNotNull("no " + cls.getSimpleName(), d);
        View v = d.getDialog().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        v.performClick();
        Host.settle(1000);
    }

    /** The showing dialog fragment of that class over the activity (or one of its fragments), or null. */
    static <T extends DialogFragment> T dialog(Activity a, Class<T> cls) {
        return dialog(((FragmentActivity) a).getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends DialogFragment> T dialog(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return cls.cast(f);
            T child = f.isAdded() ? dialog(f.getChildFragmentManager().getFragments(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    static String text(View root, String id) {
        View v = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, String id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The rows the list shows. */
    static List<View> shown(View list) {
        RecyclerView rv = (RecyclerView) list;
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }

    /** The texts of that view id in each row of the list. */
    static List<String> column(View list, String id) {
        List<String> l = new ArrayList<>();
        int rid = list.getResources().getIdentifier(id, "id", list.getContext().getPackageName());
        for (View row : shown(list)) {
            View v = row.findViewById(rid);
            if (v != null && v.getVisibility() == View.VISIBLE) l.add(((TextView) v).getText().toString());
        }
        return l;
    }

    /** The question of the message dialog showing over the activity. */
    static String asks(Activity a) {
        return text(dialog(a, com.talrera.module.common.MessageDialog.class).getDialog().getWindow().getDecorView(), "message");
    }

    /** The My tab's menu entry with that name (scrolled to). */
    static View menu(HomeActivity home, String name) {
        RecyclerView list = Host.view(home, "sg");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.settle(100);
            for (View item : shown(list)) if (name.equals(text(item, "zf"))) return item;
        }
        throw new AssertionError("no menu entry " + name);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void await(String what, BooleanSupplier cond) {
        for (int i = 0; i < 60 && !cond.getAsBoolean(); i++) Host.settle(100);
        assertTrue(what, cond.getAsBoolean());
    }

    static void noNext(Activity a) {
        assertEquals(null, shadowOf(a).peekNextStartedActivity());
    }
}
