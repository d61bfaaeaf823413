/*
 * Checks how the app reacts when its session is lost. An IM account-conflict push and a session
 * replaced from another device must both send the screen to LoginActivity with a toast and remove
 * the saved account from ACache. An expired session must instead cause exactly one silent re-login
 * that refreshes the cached sid and leaves every open screen where it is. Each test drives the
 * runner's server (IM channels, session expiry, call counters) and polls with Steps.await.
 */
package com.talrera.start;

import com.alibaba.fastjson.JSON;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.LoginActivity;
import com.talrera.module.myinfo.act.ActCenterActivity;
import com.talrera.net.im.IMClient;
import com.talrera.util.ACache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;

import static com.talrera.start.Steps.await;
import static com.talrera.start.Steps.calls;
import static com.talrera.start.Steps.starts;
import static com.talrera.start.Steps.toast;
import static com.talrera.start.Steps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What every screen inherits (BaseActivity): kick-out on an IM conflict or a 304, silent re-login on a 302. */
@RunWith(AppTestRunner.class)
public class BaseTest {

    /**
     * IM is disconnected after each test so that a channel opened here is not still registered
     * when the next test polls imChannel for its own connection.
     */
    @After
    public void offline() {
        IMClient.disconnect();
    }

    /** The same account signs in on another device (a new session replaces the app's). */
    private static void otherDevice(String token) throws Exception {
        // The URL is built from the Retrofit base so it reaches the same server the app talks to.
        // The app's client is bypassed, so the app still holds its old sid. The body is read to
        // the end so the request finishes before the test goes on, and try-with-resources closes
        // the stream.
        try (InputStream in = new URL(App.retrofit.baseUrl() + "login/login?token=" + token).openStream()) {
            in.readAllBytes();
        }
    }

    @Test
    public void imConflictKicksBackToLogin() throws Exception {
        HomeActivity h = HomeTest.home().get();
        // HomeTest.home signs in user 10001 and opens Home, which connects IM. The push can only
        // be delivered once the server has registered that user's channel.
        await("IM online", () -> AppTestRunner.server.imChannel("10001") != null);
        AppTestRunner.server.imSend("10001",
                "<iq type=\"set\" id=\"conflict\"><query xmlns=\"jabber:iq:accountConflict\"><reason>accountConflict</reason></query></iq>");
        await("kicked to login", () -> starts(h, LoginActivity.class));
        assertEquals("您的帐号在别处登录,请仔细检查登录环境!", toast());
        // The signed-in Account is kept as JSON under save_my_account_data, as the parse below
        // shows, so null here means the app removed it.
        assertNull("the saved account is dropped", ACache.get(h).getAsString("save_my_account_data"));
        assertTrue(h.isFinishing());
    }

    @Test
    public void code304KicksBackToLogin() throws Exception {
        Host.signIn("T10002b");
        otherDevice("T10002b");
        Steps.onTop(ActCenterActivity.class);
        ActCenterActivity acts = Host.launch(ActCenterActivity.class, null); // a screen whose call carries the session
        await("kicked to login", () -> starts(acts, LoginActivity.class));
        assertEquals("登录失效,请重新登录", toast());
        assertNull(ACache.get(acts).getAsString("save_my_account_data"));
    }

    @Test
    public void code302LogsInAgainSilentlyOnce() throws Exception {
        Host.signIn("T10002b");
        LoginActivity below = Host.launch(LoginActivity.class, null); // a second live screen
        AppTestRunner.server.expireSessions("10002");
        // This snapshot of the login call count lets the asserts below count only the re-login
        // caused by the refused session.
        int logins = calls("login/login");
        HomeActivity h = Host.launch(HomeActivity.class, null); // Home with the cached session opens the IM stream: refused
        // Both parts are needed: the call count must have risen, and the app's sid must now equal
        // the one the server holds for user 10002, meaning the new session was adopted.
        await("logged in again", () -> calls("login/login") > logins && App.myAccount.data.sid.equals(user("user_id", "10002").get("sid")));
        await("IM online with the new session", () -> AppTestRunner.server.imChannel("10002") != null);
        // Two live screens (below and h) could each meet the refusal, yet the count must grow by
        // exactly one, so concurrent refusals collapse into a single re-login.
        assertEquals("one re-login for all screens", logins + 1, calls("login/login"));
        Account saved = JSON.parseObject(ACache.get(h).getAsString("save_my_account_data"), Account.class);
        assertEquals(App.myAccount.data.sid, saved.data.sid);
        assertFalse(starts(h, LoginActivity.class) || starts(below, LoginActivity.class));
    }
}
