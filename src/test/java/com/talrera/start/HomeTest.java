/*
 * Checks the HomeActivity shell. It covers which tab fragment is visible after taps and after
 * start intents, whether the tab click sound follows the per-user sound setting, whether back asks
 * for confirmation while a room is held, and what Home's start-up calls leave in caches,
 * preferences, statics and alarms. home() is the shared way into Home for this and the other test
 * classes: it signs in user 10001, builds Home with the splash extra, and settles before
 * returning. shownTab finds the single visible fragment in the tab container.
 */
package com.talrera.start;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.WaWaListInfo;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.base.MyContext;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.gashapon.GashaponFragment;
import com.talrera.module.lipstick.LipstickFragment;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.HomeFragment;
import com.talrera.module.myinfo.MyFragment;
import com.talrera.receiver.AlarmReceiver;
import com.talrera.util.ACache;
import com.talrera.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.talrera.start.Steps.await;
import static com.talrera.start.Steps.calls;
import static com.talrera.start.Steps.tap;
import static com.talrera.start.Steps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home shell (tabs, click sound, back, start on a tab) and its start-up work. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    /** Home as the splash opens it for a saved account. */
    static ActivityController<HomeActivity> home() throws Exception {
        Host.signIn("T10001a");
        Host.grant();
        Context ctx = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume. The from_welcome_activity
        // extra opens Home as it is when reached from the splash.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent(ctx, HomeActivity.class).putExtra("from_welcome_activity", true)).setup();
        Host.onTop(c.get());
        Host.settle(1000);
        return c;
    }

    /**
     * Returns the class of the one added, non-hidden fragment in container ep, or null if none is
     * visible. A second visible fragment fails the test at once.
     */
    private static Class<?> shownTab(HomeActivity h) {
        Class<?> shown = null;
        for (Fragment f : h.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.ep) {
                assertEquals("one tab at a time", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void fourTabsSwitchWithTheClickSoundAsSet() throws Exception {
        AtomicInteger sounds = new AtomicInteger();
        // The provider is consulted each time a MediaPlayer is given a data source, so the counter
        // counts click sounds. Each clip reports 200 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        HomeActivity h = home().get();
        assertEquals(HomeFragment.class, shownTab(h));
        // The sound preference key is the user id followed by sound_control, e.g.
        // "10001sound_control". It is set before each tap because the setting is checked on that
        // click.
        SPUtils.put(h, "10001sound_control", false);
        tap(h, "ul");
        assertEquals(LipstickFragment.class, shownTab(h));
        assertEquals("sound off: silent", 0, sounds.get());
        SPUtils.put(h, "10001sound_control", true);
        tap(h, "um");
        assertEquals(GashaponFragment.class, shownTab(h));
        assertEquals("sound on: the click plays", 1, sounds.get());
        tap(h, "un");
        assertEquals(MyFragment.class, shownTab(h));
        assertTrue(Host.view(h, "un").isActivated());
        assertFalse(Host.view(h, "uk").isActivated());
        tap(h, "uk");
        assertEquals(HomeFragment.class, shownTab(h));
    }

    @Test
    public void startLandsOnTheTabAsked() throws Exception {
        ActivityController<HomeActivity> c = home();
        ActivityInfo info = c.get().getPackageManager().getActivityInfo(new ComponentName(c.get(), HomeActivity.class), 0);
        // With singleTask, start does not create a second Home, so each started intent is fed back
        // through newIntent to reach onNewIntent on the same instance.
        assertEquals("one Home: the start reaches it through onNewIntent", ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Per the asserts, index 3 selects MyFragment and index 1 selects LipstickFragment.
        HomeActivity.start(c.get(), 3);
        c.newIntent(shadowOf(c.get()).getNextStartedActivity());
        Host.settle(300);
        assertEquals(MyFragment.class, shownTab(c.get()));
        HomeActivity.start(c.get(), 1);
        c.newIntent(shadowOf(c.get()).getNextStartedActivity());
        Host.settle(300);
        assertEquals(LipstickFragment.class, shownTab(c.get()));
    }

    @Test
    public void backAsksOnlyWhileARoomIsReserved() throws Exception {
        HomeActivity h = home().get();
        // Any non-null liveInfo in the shared game state counts as a reserved room for back
        // handling.
        MyContext.gameState.liveInfo = new WaWaListInfo();
        h.onBackPressed();
        Host.settle(300);
        MessageDialog ask = Steps.dialog(h, MessageDialog.class);
        assertNotNull("asks to confirm", ask);
        assertFalse(h.isFinishing());
        ask.getView().findViewById(R.id.pb).performClick();
        assertTrue(h.isFinishing());

        HomeActivity h2 = home().get();
        MyContext.gameState.liveInfo = null;
        h2.onBackPressed();
        assertTrue("nothing reserved: closes", h2.isFinishing());
    }

    @Test
    public void startUpWorkRunsAgainstTheServer() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A push token and push type are stored before Home starts, so its start-up upload can be
        // checked on the server record below.
        SPUtils.put(ctx, "other_to_ken", "PT-1");
        SPUtils.put(ctx, "other_ty_pe", "xiaomi");
        // These statics are cleared first so the await below passes only once the start-up answers
        // have set them again in this run.
        App.kefuSwitch = false;
        CityPicker.citys = null;
        Host.signIn("T10001a"); // a returning user: the login home() makes is not the first
        int logins = calls("login/login") + 1; // home()'s own sign-in
        HomeActivity h = home().get();
        // For example, with 4 logins before, signIn makes 5 and home() makes 6, which is logins.
        // Home's own silent re-login then brings the count to 7, which is logins + 1.
        await("silently logged in again", () -> calls("login/login") == logins + 1);
        await("start-up calls answered", () -> App.kefuSwitch && CityPicker.citys != null
                && "PT-1".equals(user("user_id", "10001").get("push_xiaomi")));
        assertFalse("the loading dialog is gone", Steps.loading());
        assertEquals(user("user_id", "10001").get("sid"), App.myAccount.data.sid);
        // The sensitive-word list, its version and the region version are cached from the server's
        // answers, and the market info is expected to carry two icons.
        assertTrue(ACache.get(h).getAsString("save_sensitive_world").contains("外挂"));
        assertEquals("1", SPUtils.get(h, MyConstants.VerSensiWord, ""));
        assertEquals("1", ACache.get(h).getAsString("region_version"));
        assertEquals(2, MyContext.marketInfo.getIcon().size());

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(h.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals("a returning user long registered: reminders in 3 and 7 days", 2, alarms.size());
        // The first scheduled alarm's PendingIntent is unwrapped and delivered straight to
        // AlarmReceiver. Handling it must post exactly one notification.
        Intent remind = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), remind.getComponent().getClassName());
        new AlarmReceiver().onReceive(ctx, remind);
        assertEquals(1, shadowOf(ctx.getSystemService(NotificationManager.class)).size());
    }
}
