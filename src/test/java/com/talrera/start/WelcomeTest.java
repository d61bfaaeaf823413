/*
 * Drives WelcomeActivity against the test server's welcomeAd record. Each test rewrites that
 * record, launches the splash and waits until the ad request reaches the server, then checks what
 * the screen shows and which screen it starts. The tests cover picture, GIF and video ads, the
 * countdown label, the skip and tap views, leaving mid-ad and coming back, pressing back while the
 * ad loads, and a video that cannot open; with no account, the route they expect is LoginActivity.
 * The last test checks that only one activation row is written per IMEI.
 */
package com.talrera.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.main.LoginActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.main.WelcomeActivity;
import com.talrera.util.Preferences;
import com.talrera.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.talrera.start.Steps.await;
import static com.talrera.start.Steps.calls;
import static com.talrera.start.Steps.started;
import static com.talrera.start.Steps.starts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, ad (picture, GIF, video; countdown, skip, tap) and route; device activation reported once. */
@RunWith(AppTestRunner.class)
public class WelcomeTest {
    /**
     * The tests change the served ad by writing into this map, which they get from the store.
     */
    private final Map<String, Object> ad = AppTestRunner.server.store.obj("welcomeAd");
    private Map<String, Object> seed;

    @Before
    public void keep() {
        // a start after the first one: the first-run guide was seen (GuideTest), no account: the route is login
        SPUtils.put(RuntimeEnvironment.getApplication(), "is_show_app_guide", false);
        // A fresh snapshot for each test; restore clears the map before refilling it, so keys a
        // test adds, such as hide from noSkip, do not carry over into the next test.
        seed = new HashMap<>(ad);
    }

    @After
    public void restore() {
        synchronized (AppTestRunner.server.store) {
            ad.clear();
            ad.putAll(seed);
        }
    }

    /**
     * Sets the four ad fields the welcome call answers with. A null photo becomes an empty list,
     * and a photo name gets App.LOADIMAGE_URL in front; left_time is the countdown in whole
     * seconds, as a string.
     */
    private void serve(String photo, String video, String link, String leftTime) {
        synchronized (AppTestRunner.server.store) {
            ad.put("photos", photo == null ? Collections.emptyList() : Collections.singletonList(App.LOADIMAGE_URL + photo));
            ad.put("video", video);
            ad.put("link", link);
            ad.put("left_time", leftTime);
        }
    }

    /** The ad comes without its skip label. */
    private void noSkip() {
        synchronized (AppTestRunner.server.store) {
            // With hide set to 1 the skip label stays GONE, which
            // appLinkTapRoutesWhenTheUserComesBack checks while the countdown still runs.
            ad.put("hide", 1);
        }
    }

    private WelcomeActivity welcome() {
        // The launch intent is null, and the ad request is answered later, so the method waits
        // until the server has logged at least one client/welcome/index call.
        WelcomeActivity w = Host.launch(WelcomeActivity.class, null);
        await("the ad was asked for", () -> calls("client/welcome/index") > 0);
        return w;
    }

    @Test
    public void pictureAdCountsDownThenRoutesToLogin() {
        serve("ad_welcome.png", "", "app://myWallet", "2");
        // The count is taken before the launch so the last assert proves one more ad request and
        // no second one when the countdown ends.
        int asked = calls("client/welcome/index");
        WelcomeActivity w = welcome();
        TextView skip = Host.view(w, "ys");
        await("the ad shows with its skip label", () -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, Host.view(w, "a40").getVisibility());
        // With left_time "2", the label first ends in 2s, must read 1s one tick later, and then
        // the app routes at zero.
        assertEquals("跳转2s", skip.getText().toString());
        await("the countdown ticks", () -> "跳转1s".contentEquals(skip.getText()));
        await("at zero the app routes (no account: login)", () -> starts(w, LoginActivity.class));
        assertEquals(asked + 1, calls("client/welcome/index"));
    }

    @Test
    public void skipRoutesAtOnceAndTapOpensTheAdLink() {
        serve("ad_welcome.png", "", "http://127.0.0.1/h5/agreement.html", "9");
        WelcomeActivity w = welcome();
        await("the ad shows", () -> Host.view(w, "ys").getVisibility() == View.VISIBLE);
        // Tapping a40 with an http link must open WebViewActivity with that link as its url extra,
        // and the route waits until that page returns.
        Steps.tap(w, "a40");
        Intent web = shadowOf(w).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/agreement.html", web.getStringExtra("url"));
        // back from the page, the start goes on
        shadowOf(w).receiveResult(web, Activity.RESULT_OK, null);
        await("back from the ad page: login", () -> starts(w, LoginActivity.class));

        // A second launch in the same test. Tapping a34 here must start Login at once, without any
        // wait.
        WelcomeActivity w2 = welcome();
        await("the ad shows", () -> Host.view(w2, "ys").getVisibility() == View.VISIBLE);
        Steps.tap(w2, "a34");
        assertTrue("skip routes at once", starts(w2, LoginActivity.class));
    }

    @Test
    public void gifAdPlaysOnceThenRoutes() {
        serve("ad_welcome.gif", "", "", "3");
        int asked = calls("client/welcome/index");
        WelcomeActivity w = welcome();
        await("after one play of the GIF: login", () -> starts(w, LoginActivity.class));
        // Two more seconds after the route would catch a second ad request if the GIF's end set
        // off the flow again.
        Host.settle(2000);
        assertEquals("the ad is asked for once, not again at the GIF's end", asked + 1, calls("client/welcome/index"));
    }

    @Test
    public void videoAdRoutesWhenItEndsOrCannotOpen() throws IOException {
        String url = App.LOADIMAGE_URL + "ad_welcome.mp4";
        // Robolectric's player treats this source as a 3000 ms clip with a 100 ms preparation
        // delay, so the video can prepare, play and reach its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        serve(null, "ad_welcome.mp4", "", "3");
        // Without skip, only the end of the video can route.
        noSkip();
        WelcomeActivity w = welcome();
        await("the video plays", () -> Host.view(w, "a3s").getVisibility() == View.VISIBLE);
        assertFalse(starts(w, LoginActivity.class));
        // the user leaves mid-video and comes back (no skip): the video goes on
        Host.settle(500);
        // Leaving mid-video and coming back must not route early; the route below still waits for
        // the video's end.
        Host.system(w).pause().stop();
        Host.settle(500);
        Host.system(w).restart().start().resume();
        await("at its end: login", () -> starts(w, LoginActivity.class));
        // Takes the Login intent off the queue of started screens so it is not taken for w2's
        // route.
        shadowOf(w).getNextStartedActivity();

        // a video the player cannot open: the start goes on at once
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(App.LOADIMAGE_URL + "ad_broken.mp4")), new IOException("无法打开"));
        serve(null, "ad_broken.mp4", "", "3");
        WelcomeActivity w2 = welcome();
        await("no video: login", () -> starts(w2, LoginActivity.class));
    }

    @Test
    public void backDuringTheSplashStartsNothing() {
        String url = App.LOADIMAGE_URL + "ad_welcome.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        serve(null, "ad_welcome.mp4", "", "3");
        WelcomeActivity w;
        // the ad server is slow: its answer waits while the test holds the store
        synchronized (AppTestRunner.server.store) {
            w = welcome();
            // the user presses back while the ad is on its way
            w.onBackPressed();
            Host.system(w).pause().stop().destroy();
            Host.settle(4000);
            assertNull("no start after the ad's time-out", started(w));
        }
        // Once the lock is released, the delayed answer reaches the destroyed activity; two more
        // seconds prove that it still starts nothing.
        Host.settle(2000);
        assertNull("no start when the ad arrives", started(w));
    }

    @Test
    public void appLinkTapRoutesWhenTheUserComesBack() {
        serve("ad_welcome.png", "", "app://myWallet", "9");
        noSkip();
        WelcomeActivity w = welcome();
        TextView skip = Host.view(w, "ys");
        // With left_time "9" the label reads 9s even while it is GONE, so the countdown runs
        // without a visible skip label.
        await("the ad counts down", () -> "跳转9s".contentEquals(skip.getText()));
        assertEquals(View.GONE, skip.getVisibility());
        Steps.tap(w, "a40");
        assertEquals(BuyCoinNewActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // the user comes back from the wallet: the start goes on
        Host.system(w).pause().stop();
        Host.settle(500);
        // While the user is away on the wallet screen nothing is routed; only the resume below
        // lets the start go on.
        assertNull(started(w));
        Host.system(w).restart().start().resume();
        await("back from the app page: login", () -> starts(w, LoginActivity.class));
    }

    @Test
    public void deviceActivationIsReportedOnce() {
        // IMEI is cleared and the device ID is set on the shadowed TelephonyManager, so the
        // activation the app reports can be matched by this IMEI.
        MyConstants.IMEI = null;
        String imei = "860000000004242";
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(imei);
        welcome();
        await("activation reported", () -> activations(imei) == 1);
        // The first report is remembered in Preferences; on the second launch the app must see
        // that and send nothing, which leaves the count at 1.
        assertTrue("remembered", Preferences.enableActive());
        welcome();
        Host.settle(1000);
        assertEquals("not reported again", 1, activations(imei));
    }

    /**
     * Counts the rows in the server's activations table whose imei equals the given one, read
     * under the store's lock.
     */
    private static int activations(String imei) {
        int n = 0;
        synchronized (AppTestRunner.server.store) {
            for (Map<String, Object> a : AppTestRunner.server.store.rows("activations")) if (imei.equals(a.get("imei"))) n++;
        }
        return n;
    }
}
