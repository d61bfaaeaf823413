package com.talrera.core;

import android.os.SystemClock;

import com.talrera.AppTestRunner;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.appeal.AppealActivity;
import com.talrera.module.appeal.AppealPresenter;
import com.talrera.module.dolls.dollscatchrecord.DollsCatchRecordFragment;
import com.talrera.module.dolls.dollscatchrecord.DollsCatchRecordPresenter;
import com.talrera.util.APPUtils;
import com.talrera.util.ConditionRunner;
import com.talrera.util.InstanceUtil;
import com.talrera.util.TransitionTime;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of the core classes that Home's pop-ups, its coin rain, the update offer and the MVP screens rest on. */
@RunWith(AppTestRunner.class)
public class CoreRulesTest {
    private static final long DAY = 24 * 3600;

    private static boolean due(Object lastSec, String frequency) {
        return TransitionTime.needShowAct(String.valueOf(lastSec), frequency, 0);   // Home passes 0: a day starts at 00:00
    }

    /** Home queues a pop-up (HomeActivity.addtowindow / addActivities) only when its frequency is due since it was last shown. */
    /** The environment's dispatch address is found whatever the phone's language (Turkish lower-cases "I" to a dotless "ı"). */
    @Test
    public void environmentAddressIsFoundInATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        String dispatch = System.clearProperty("dispatch");
        try (InputStream in = App.mContext.getAssets().open("server.properties")) {
            Properties p = new Properties();
            p.load(in);
            Locale.setDefault(new Locale("tr", "TR"));
            AppConfig.switchEnvironment();
            assertEquals(p.getProperty("operation"), MyConstants.DISPATCH_ADDRESS);
        } finally {
            Locale.setDefault(locale);
            System.setProperty("dispatch", dispatch);
            AppConfig.switchEnvironment();
        }
    }

    @Test
    public void popUpIsDueAgainByItsFrequency() {
        SystemClock.setCurrentTimeMillis(new Date().getTime());   // the app's clock agrees with Calendar's, as on a device
        long now = System.currentTimeMillis() / 1000;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long midnight = c.getTimeInMillis() / 1000;

        for (String f : new String[]{"once", "everyday", "everyweek", "always", null}) assertTrue("never shown: " + f, due("", f));
        assertFalse("once: never again", due(now - 400 * DAY, "once"));
        assertTrue("everyday: shown yesterday 23:59:59", due(midnight - 1, "everyday"));
        assertFalse("everyday: shown today 00:00:00", due(midnight, "everyday"));
        assertTrue("no frequency counts as everyday", due(midnight - 1, null));
        assertFalse(due(midnight, null));
        assertFalse("everyweek: a minute short of 7 days", due(now - 7 * DAY + 60, "everyweek"));
        assertTrue(due(now - 7 * DAY, "everyweek"));
        assertTrue("any other frequency: every time", due(now, "always"));
    }

    /** Home's coin rain (prepareDropAnimation) starts once, when the last of its n images has loaded, not before. */
    @Test
    public void conditionRunsOnceWhenAllItsRunnablesHaveRun() {
        int[] runs = {0};
        ConditionRunner r = new ConditionRunner(3) {
            @Override
            public void conditionRun() {
                runs[0]++;
            }
        };
        Runnable a = r.add(), b = r.add(), c = r.add();
        a.run();
        c.run();
        assertEquals("two of three loaded", 0, runs[0]);
        b.run();
        assertEquals(1, runs[0]);
        r.add().run();
        assertEquals("not again", 1, runs[0]);
    }

    /** The update offer (HomeDialogManager, Settings' dot) is made only for a release newer than the running one. */
    @Test
    public void updateIsNeededOnlyForANewerRelease() {
        String running = App.curVersion;
        App.curVersion = "V1.2.9";
        try {
            assertFalse(APPUtils.needUpdate("V1.2.9"));
            assertTrue(APPUtils.needUpdate("V1.3.0"));
            assertTrue("parts compare as numbers", APPUtils.needUpdate("V1.2.10"));
            assertTrue(APPUtils.needUpdate("v2.0.0"));
            assertFalse(APPUtils.needUpdate("V1.2.8"));
            assertFalse("an older major with larger minor", APPUtils.needUpdate("V0.10.99"));
            assertFalse("no version named", APPUtils.needUpdate(""));
        } finally {
            App.curVersion = running;
        }
    }

    /**
     * A sticky event is dropped by another instance of its code (HomeDialogManager drops the version event 1008 it
     * handled, Home the login event 2002 after 4 s), so a later registerSticky does not get it again; another code does not.
     */
    @Test
    public void stickyEventIsRemovedByAnEventOfTheSameCode() {
        EventBus bus = new EventBus();
        bus.postSticky(MsgEvent.obtain(1008, "V9.9.9"));
        assertFalse(bus.removeStickyEvent(MsgEvent.obtain(2002)));
        assertEquals("V9.9.9", bus.getStickyEvent(MsgEvent.class).obj);
        assertTrue(bus.removeStickyEvent(MsgEvent.obtain(1008)));
        assertNull(bus.getStickyEvent(MsgEvent.class));
    }

    /** An MVP screen gets its own presenter of the type it names second (BaseActivity.onCreate, BaseFragment.initMVP). */
    @Test
    public void screenGetsItsOwnPresenterOfTheTypeItNames() {
        AppealActivity appeal = new AppealActivity();
        Object p = InstanceUtil.getInstance(appeal, 1);
        assertEquals(AppealPresenter.class, p.getClass());
        assertNotSame(p, InstanceUtil.getInstance(appeal, 1));
        assertEquals(DollsCatchRecordPresenter.class, InstanceUtil.getInstance(new DollsCatchRecordFragment(), 1).getClass());
    }
}
