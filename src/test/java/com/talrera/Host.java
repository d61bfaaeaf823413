package com.talrera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.util.ACache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the device and user around the app (permissions, a signed-in user, time passing). */
public final class Host {
    private Host() {
    }

    /** The user grants the permissions the app asks for. */
    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Signs in on the stand-in with a seeded user's token and saves the account as the app's login does. */
    public static Account signIn(String token) throws Exception {
        URL url = new URL(App.retrofit.baseUrl() + "login/login?token=" + token);
        String body;
        try (InputStream in = url.openStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        App.myAccount = JSON.parseObject(body, Account.class);
        ACache.get(App.app).put("save_my_account_data", JSON.toJSONString(App.myAccount));
        return App.myAccount;
    }

    /**
     * The device is on Wi-Fi. Robolectric's default active network has no type name, which a real device always has (the
     * room's game clock reads it every second).
     */
    public static void wifi() {
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    /** Starts an activity as the system would and lets it settle. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        grant();
        wifi();
        T a = Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent)
                .setup().get();
        onTop(a);
        settle(1000);
        return a;
    }

    /** The system recreates the activity (a rotation or a restored process) and it settles; the new one is returned. */
    public static <T extends Activity> T recreate(T a) {
        a.recreate();
        settle(1000);
        return system(a).get();
    }

    /** The system's handle on the activity: the user leaves, comes back or presses back. */
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> system(T a) {
        return org.robolectric.util.ReflectionHelpers.getField(shadowOf(a), "controller");
    }

    /** A port on this machine that nothing listens on. */
    public static int closedPort() throws java.io.IOException {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            return closed.getLocalPort();
        }
    }

    /** The system's task list names the activity as the top one (what ActivityManager.getRunningTasks reports). */
    public static void onTop(Activity a) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = a.getComponentName();
        task.baseActivity = a.getComponentName();
        shadowOf(a.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.Collections.singletonList(task));
    }

    /** Lets the main looper run for ms of app time, giving server answers (other threads) time to arrive. */
    public static void settle(long ms) {
        for (long t = 0; t <= ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The view with that resource name (e.g. "z8") in the activity, or null. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity a, String name) {
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        return id == 0 ? null : (V) a.findViewById(id);
    }

    /** Taps the view and launches the screen the app started, which must be of that class. */
    public static <T extends Activity> T open(Activity from, View v, Class<T> expected) throws Exception {
        v.performClick();
        settle(500);
        Activity next = next(from);
        assertNotNull("nothing opened, expected " + expected.getSimpleName(), next);
        assertEquals(expected, next.getClass());
        return expected.cast(next);
    }

    /** The next activity the app started, launched as the system would. */
    public static Activity next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) return null;
        return launch(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }
}
