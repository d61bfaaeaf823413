/*
 * Checks that HomeActivity turns push messages into screens and server calls. A sticky EventBus
 * MsgEvent 1015 carrying a link, or a "url" extra on a new intent, opens the matching screen. A
 * plain MsgEvent 1016 sends the push token saved in SPUtils to the server. home() builds and
 * resumes Home, next() consumes and describes the next screen Home asked for, and pushToken()
 * reads what the server stored for a user.
 */
package com.talrera.web;

import android.content.Intent;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.vip.VipNewActivity;
import com.talrera.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import de.greenrobot.event.EventBus;

import static com.talrera.web.Web.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Push jumps: Home opens a pushed link (sticky MsgEvent 1015, or the "url" of the intent) and re-uploads the push token on 1016. */
@RunWith(AppTestRunner.class)
public class PushTest {

    /**
     * The Host calls run before the activity is built, so HomeActivity's creation already sees
     * them; the settle before returning lets callers find what Home started on startup.
     */
    static ActivityController<HomeActivity> home(Intent intent) {
        Host.grant();
        Host.wifi();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        Host.onTop(c.get());
        Host.settle(1000);
        return c;
    }

    /** The next screen Home opened: its class and url. */
    static String next(HomeActivity home) {
        Intent i = started(home);
        // The regex keeps only what follows the last dot, so an intent for
        // com.talrera.module.main.WebViewActivity with url U gives "WebViewActivity U"; a missing
        // extra gives "WebViewActivity null". started() consumes the intent, so each call moves on
        // to the next one.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("url");
    }

    static Object pushToken(String uid, String channel) {
        synchronized (AppTestRunner.server.store) {
            // The store is locked while its "users" rows are read; the value is the user's "push_"
            // + channel field, e.g. push_huawei, or null when no row has that user_id.
            for (Map<String, Object> u : AppTestRunner.server.store.rows("users")) if (uid.equals(u.get("user_id"))) return u.get("push_" + channel);
        }
        return null;
    }

    @Test
    public void aPushedLinkOpensAndTheTokenIsUploadedAgain() throws Exception {
        // The push service posted a link while the app was not up yet; Home, resuming a saved session, opens it.
        Host.signIn("T10001a");
        // Posted sticky before Home exists, so EventBus hands it to Home when Home registers.
        EventBus.getDefault().postSticky(MsgEvent.obtain(1015, AppConfig.H5_POINT_MALL));
        HomeActivity home = home(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        assertEquals("WebViewActivity " + AppConfig.H5_POINT_MALL, next(home));
        MsgEvent left = (MsgEvent) EventBus.getDefault().getStickyEvent(MsgEvent.class);
        // After handling, the sticky 1015 must be gone or replaced; otherwise every later
        // registration would open the link again.
        assertTrue("handled once", left == null || left.what != 1015);

        // A link pushed while Home is open.
        EventBus.getDefault().postSticky(MsgEvent.obtain(1015, "app://myVipPage"));
        Host.settle(300);
        assertEquals(VipNewActivity.class.getName(), started(home).getComponent().getClassName());

        // The push service got a new token: 1016 sends it to the server.
        SPUtils.put(home, "other_ty_pe", "huawei");
        SPUtils.put(home, "other_to_ken", "tok-42");
        // Checked empty first, so the value found after 1016 can only have come from the upload.
        assertNull(pushToken("10001", "huawei"));
        EventBus.getDefault().post(MsgEvent.obtain(1016));
        Host.settle(1000);
        assertEquals("tok-42", pushToken("10001", "huawei"));
    }

    @Test
    public void aNotificationOpensItsLinkOnceEvenIfThePushRepeatsIt() throws Exception {
        Host.signIn("T10001a");
        ActivityController<HomeActivity> c = home(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from_welcome_activity", true));
        while (started(c.get()) != null) ;
        String link = AppConfig.H5_POINT_MALL;
        // The same link arrives twice at once, by the new intent's "url" extra and by a sticky
        // 1015; only one WebViewActivity may start.
        c.newIntent(new Intent(c.get(), HomeActivity.class).putExtra("url", link));
        EventBus.getDefault().postSticky(MsgEvent.obtain(1015, link));
        Host.settle(200);
        assertEquals("WebViewActivity " + link, next(c.get()));
        assertNull("the same link pushed at once is dropped", next(c.get()));
        // After another 500 ms the same link opens again, so the duplicate check is bounded in
        // time.
        Host.settle(500);
        EventBus.getDefault().postSticky(MsgEvent.obtain(1015, link));
        Host.settle(200);
        assertEquals(WebViewActivity.class.getSimpleName() + " " + link, next(c.get()));
    }
}
