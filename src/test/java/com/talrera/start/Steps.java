package com.talrera.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrera.AppTestRunner;
import com.talrera.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the start tests share: waiting for the app, the user's taps, what the user sees, what the server heard. */
final class Steps {
    private Steps() {
    }

    /** Lets the app run until the condition holds (at most ~6 s of real time, 20 s of app time). */
    static void await(String what, BooleanSupplier cond) {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) Host.settle(100);
        assertTrue(what, cond.getAsBoolean());
    }

    /**
     * Sets the app's clock (Robolectric's, which starts near 1970) to today, so that it agrees with java.util.Calendar,
     * which reads the real clock, as both do on a device.
     */
    static void today() {
        SystemClock.setCurrentTimeMillis(new Date().getTime());
    }

    /** The system names a screen of that class as the top one (for a screen that acts while it starts). */
    static void onTop(Class<? extends Activity> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), cls);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    /** Taps the view with that resource name. */
    static void tap(Activity a, String id) {
        Host.view(a, id).performClick();
        Host.settle(300);
    }

    /** The activity the app asked to start next, not consumed. */
    static Intent started(Activity a) {
        return shadowOf(a).peekNextStartedActivity();
    }

    static boolean starts(Activity a, Class<?> cls) {
        Intent i = started(a);
        return i != null && i.getComponent().getClassName().equals(cls.getName());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The showing dialog fragment of that class in the activity, or null. */
    static <T extends DialogFragment> T dialog(Activity a, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Whether the app's loading dialog (BaseActivity's spinner, view kj) is showing. */
    static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(com.ruicong.fkwwc.R.id.kj) != null) return true;
        }
        return false;
    }

    /** How many calls of that path (relative to its base, e.g. "login/login") the server has heard. */
    static int calls(String path) {
        int n = 0;
        synchronized (AppTestRunner.server.calls) {
            for (String c : AppTestRunner.server.calls) if (c.startsWith(path + " ")) n++;
        }
        return n;
    }

    /** A user as the server keeps it (read-only look). */
    static Map<String, Object> user(String field, String value) {
        synchronized (AppTestRunner.server.store) {
            for (Map<String, Object> u : AppTestRunner.server.store.rows("users")) {
                if (value.equals(String.valueOf(u.get(field)))) return u;
            }
        }
        return null;
    }
}
