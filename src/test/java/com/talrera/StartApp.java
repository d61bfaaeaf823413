package com.talrera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talrera.module.main.GuideActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's LAUNCHER activity against the stand-in server, lets the main looper run, and for
 * each screen the app reaches prints its class and view tree and saves a PNG under target/screens/.
 * With no saved account the app ends on LoginActivity, with one (startSignedIn) on HomeActivity.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** No saved account: splash and ad, the first-run guide, then the login screen. */
    @Test
    public void start() throws Exception {
        assertEquals(LoginActivity.class, follow("").getClass());
    }

    /** A saved account (ACache "save_my_account_data", as a login leaves it): splash and ad, then Home. */
    @Test
    public void startSignedIn() throws Exception {
        Host.signIn("T10001a");
        assertEquals(HomeActivity.class, follow("signed_").getClass());
    }

    /** Launches the LAUNCHER intent and follows each screen the app opens; returns the last one. */
    static Activity follow(String prefix) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The user grants the permissions the app asks for.
        Host.grant();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity activity = null;
        for (int screen = 0; intent != null && screen < 8; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            Host.onTop(activity);
            // Up to ~6 s of real time (the ad's countdown runs on a real timer), 12 s of app time.
            for (int i = 0; i < 60 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            show(activity, prefix + screen);
            if (activity instanceof GuideActivity) passGuide(activity);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** The first-run guide waits for the user: to its last page, and its enter button. */
    static void passGuide(Activity guide) {
        ViewPager pager = Host.view(guide, "a45");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        int jw = guide.getResources().getIdentifier("jw", "id", guide.getPackageName());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(jw);
            if (enter != null && enter.getVisibility() == View.VISIBLE) enter.performClick();
        }
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static void show(Activity activity, String n) throws Exception {
        System.out.println("== screen " + n + ": " + activity.getClass().getName());
        save(activity.getWindow().getDecorView(), n + "_" + activity.getClass().getSimpleName());
        if (!(activity instanceof FragmentActivity)) return;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (d == null || !d.isShowing()) continue;
            System.out.println("== dialog over screen " + n + ": " + f.getClass().getName());
            save(d.getWindow().getDecorView(), n + "_" + activity.getClass().getSimpleName() + "_" + f.getClass().getSimpleName());
        }
    }

    static void save(View root, String name) throws Exception {
        print(root, "  ");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File dir = new File("target/screens");
            dir.mkdirs();
            File f = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + f);
        }
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            id = " #" + v.getId();
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
