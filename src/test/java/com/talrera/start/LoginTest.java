/*
 * Checks the sign-in screens: privacy consent and agreement links, phone login with an SMS code
 * and its 60-second resend cooldown, first-login invitation codes (entered or skipped), WeChat
 * sign-in answered through Pay and WXEntryActivity, and the debug panel. Tests drive activities
 * through Host and Steps, read SMS codes and user records from the runner's server store, and
 * compare login call counts to prove that no login happened. @After resets AppConfig's log flag
 * and environment, which are static and changed by the debug-panel test.
 */
package com.talrera.start;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ruicong.fkwwc.R;
import com.ruicong.fkwwc.wxapi.WXEntryActivity;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.register.ThirdPartyRespond;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.invitationcode.inputinvitationcode.InputInvitationCodeActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.LoginActivity;
import com.talrera.module.main.PhoneLoginActivity;
import com.talrera.module.main.PrivacyPolicyDialog;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.main.WelcomeActivity;
import com.talrera.pay.Pay;
import com.talrera.util.ACache;
import com.talrera.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import retrofit2.Retrofit;

import static com.talrera.start.Steps.await;
import static java.util.Arrays.asList;
import static com.talrera.start.Steps.calls;
import static com.talrera.start.Steps.starts;
import static com.talrera.start.Steps.tap;
import static com.talrera.start.Steps.toast;
import static com.talrera.start.Steps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Privacy consent, phone + SMS login, WeChat login, invitation code, debug panel. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @After
    public void debugOff() {
        // Both fields are static and outlive a test within the same run, so a panel left on would
        // change the screens of later tests.
        AppConfig.IS_SHOW_LOG = false;
        AppConfig.environment = AppConfig.Environment.OPERATION;
    }

    /**
     * Takes the next started activity, which consumes it, so each call checks one start. It
     * asserts the target is WebViewActivity and returns the url extra it was given.
     */
    private static String opened(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    /**
     * Invokes the span-th ClickableSpan's onClick directly, in span order, e.g. 0 for the first
     * link. The text must be Spanned, or the cast throws, and an index past the last span throws.
     */
    private static void follow(TextView tv, int span) {
        ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[span].onClick(tv);
    }

    @Test
    public void privacyConsentIsAskedUntilAgreed() {
        LoginActivity login = Host.launch(LoginActivity.class, null);
        PrivacyPolicyDialog dialog = Steps.dialog(login, PrivacyPolicyDialog.class);
        assertNotNull("asked at the first start", dialog);
        follow(dialog.getView().findViewById(R.id.a26), 0);
        assertEquals(AppConfig.USERPRIVACY_URL, opened(login));
        // Per the asserts, the click on zl must leave the dialog up with toast h6, and the click
        // on w8 must close it.
        dialog.getView().findViewById(R.id.zl).performClick();
        Host.settle(300);
        assertEquals(login.getString(R.string.h6), toast());
        assertNotNull("disagree leaves it up", Steps.dialog(login, PrivacyPolicyDialog.class));
        dialog.getView().findViewById(R.id.w8).performClick();
        Host.settle(300);
        assertNull(Steps.dialog(login, PrivacyPolicyDialog.class));
        // the login screen's own agreement links
        TextView xieyi = Host.view(login, "a26");
        follow(xieyi, 0);
        assertEquals(AppConfig.USERAGREEMENT_URL, opened(login));
        follow(xieyi, 1);
        assertEquals(AppConfig.USERPRIVACY_URL, opened(login));
        // Consent is stored, so a fresh LoginActivity shows no dialog.
        assertNull("agreed once, not asked again", Steps.dialog(Host.launch(LoginActivity.class, null), PrivacyPolicyDialog.class));
    }

    /**
     * Taps zw on a fresh login screen and returns the activity it started, cast to
     * PhoneLoginActivity.
     */
    private static PhoneLoginActivity phoneScreen() throws Exception {
        LoginActivity login = Host.launch(LoginActivity.class, null);
        tap(login, "zw");
        return (PhoneLoginActivity) Host.next(login);
    }

    /** Asks a code for the phone and returns it as the stand-in sent it. */
    private static String askCode(PhoneLoginActivity p, String phone) {
        ((EditText) Host.view(p, "g5")).setText(phone);
        tap(p, "ww");
        // Codes land in the server store's sms map keyed by phone number, so polling it waits
        // until the request has reached the server.
        await("code sent", () -> code(phone) != null);
        return code(phone);
    }

    private static String code(String phone) {
        // The map is read under the store's lock because the server thread writes it.
        synchronized (AppTestRunner.server.store) {
            return AppTestRunner.server.store.sms.get(phone);
        }
    }

    /**
     * The 1 s settle lets the login answer come back before the caller asserts on toasts or
     * started screens.
     */
    private static void submit(PhoneLoginActivity p, String code) {
        ((EditText) Host.view(p, "fx")).setText(code);
        tap(p, "z8");
        Host.settle(1000);
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        PhoneLoginActivity p = phoneScreen();
        // The send count is taken before tapping with an empty phone number, so an unchanged count
        // proves no request left the app.
        int sent = calls("sys/sendSmsCode");
        tap(p, "ww");
        assertEquals("请输入手机号码", toast());
        assertEquals("an empty phone is not sent", sent, calls("sys/sendSmsCode"));

        String code = askCode(p, "13800000001");
        TextView button = Host.view(p, "ww");
        await("cooldown shown", () -> button.getText().toString().endsWith("秒后重新获取"));
        assertFalse(button.isClickable());
        // Advancing the main looper by 61 s runs the whole countdown. One second past 60 makes
        // sure the last tick and the reset have run.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue("60 s later a new code may be asked", button.isClickable());

        // The wrong code is picked to differ from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        submit(p, code.equals("0000") ? "1111" : "0000");
        assertEquals("请输入正确的短信验证码", toast());
        assertFalse(starts(p, HomeActivity.class));

        submit(p, code);
        await("logged in: home", () -> starts(p, HomeActivity.class));
        Account saved = JSON.parseObject(ACache.get(p).getAsString("save_my_account_data"), Account.class);
        assertEquals("10001", saved.data.user_id);
        assertEquals(saved.data.sid, App.myAccount.data.sid);
    }

    @Test
    public void newPhoneUserEntersInvitationCode() throws Exception {
        PhoneLoginActivity p = phoneScreen();
        // The number is one the server has no user for, so this login creates a new user and leads
        // to the invitation-code screen.
        submit(p, askCode(p, "13900000077"));
        await("first login: invitation code", () -> starts(p, InputInvitationCodeActivity.class));
        Activity in = Host.next(p);
        assertEquals("请输入邀请码", ((EditText) Host.view(in, "fx")).getHint().toString());
        ((EditText) Host.view(in, "fx")).setText("1000001");
        tap(in, "wz");
        await("code taken: home", () -> starts(in, HomeActivity.class));
        Map<String, Object> u = user("phone", "13900000077");
        assertEquals("10001", u.get("invited_by"));
    }

    @Test
    public void wechatAbsentIsAnsweredAsWritten() {
        LoginActivity login = Host.launch(LoginActivity.class, null);
        int logins = calls("login/login");
        tap(login, "z8");
        assertEquals("请先安装微信", toast());
        assertNull(Steps.started(login));
        // where WeChat is there, the tap shows the spinner and opens the sign-in; it reports back absent
        login.showLoadingProgress();
        // Building the WeChat sign-in with no intent, while the spinner is up, plays the case
        // where WeChat reports back as absent. That screen must hide the loading dialog without
        // any login call.
        Robolectric.buildActivity(RegisterByWechatActivity.class).setup();
        Host.settle(300);
        assertFalse(Steps.loading());
        assertEquals(logins, calls("login/login"));
    }

    /** WeChat's sign-in answers as they reach the login screen (ThirdPartyRespond codes), in order. */
    private static List<Integer> signInAnswers() {
        List<Integer> codes = new ArrayList<>();
        // The anonymous subscriber is registered with the default EventBus and appends each posted
        // ThirdPartyRespond code. The returned list fills as events arrive, so callers poll its
        // size.
        EventBus.getDefault().register(new Object() {
            public void onEvent(ThirdPartyRespond r) {
                codes.add(r.getCode());
            }
        });
        return codes;
    }

    /** The login screen's WeChat button opens the sign-in, which sends WeChat its auth request. */
    private static ActivityController<RegisterByWechatActivity> askWeChat(LoginActivity login) {
        tap(login, "z8");
        ActivityController<RegisterByWechatActivity> c = Robolectric.buildActivity(RegisterByWechatActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        Host.settle(300);
        // Pausing and stopping puts the sign-in screen in the background as while WeChat is open.
        // Callers then restart it to play the return, or send an answer first.
        return c.pause().stop();
    }

    private static SendAuth.Resp weChatAnswer(int errCode, String code) {
        // The request is rebuilt from the bundle the app handed to WeChat, and the answer copies
        // its state so the app's state check matches. The requested scope must be snsapi_userinfo.
        SendAuth.Req req = new SendAuth.Req(Pay.weChatGets());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = req.state;
        return resp;
    }

    @Test
    public void wechatSignInLogsInNewUserWhoSkipsInvitationCode() throws Exception {
        Pay.installWeChat();
        SPUtils.put(RuntimeEnvironment.getApplication(), "is_show_app_guide", false);     // a start after the first
        WelcomeActivity welcome = Host.launch(WelcomeActivity.class, null);
        await("the splash routes to login", () -> starts(welcome, LoginActivity.class));
        LoginActivity login = (LoginActivity) Host.next(welcome);
        List<Integer> answers = signInAnswers();
        ActivityController<RegisterByWechatActivity> signIn = askWeChat(login);
        // weChatCode is a code the server accepts, and the answer is delivered through
        // WXEntryActivity as WeChat would.
        Pay.weChatAnswers(weChatAnswer(BaseResp.ErrCode.ERR_OK, AppTestRunner.server.weChatCode()), WXEntryActivity.class);
        // Restarting brings the sign-in screen back to the foreground, and it must finish once the
        // answer is handled.
        signIn.restart();
        assertTrue(signIn.get().isFinishing());
        await("first login: invitation code", () -> starts(login, InputInvitationCodeActivity.class));
        // A single answer with code 1 is posted for the successful sign-in.
        assertEquals(asList(1), answers);
        Map<String, Object> u = user("unionid", "u6_wx_0617");
        assertEquals("微信小王", u.get("nick"));
        assertEquals(u.get("user_id"), JSON.parseObject(ACache.get(login).getAsString("save_my_account_data"), Account.class).data.user_id);
        Activity in = Host.next(login);
        // Tapping ys asks for confirmation, and confirming with pb skips the code, so no
        // invited_by is recorded.
        tap(in, "ys");
        MessageDialog confirm = Steps.dialog(in, MessageDialog.class);
        confirm.getView().findViewById(R.id.pb).performClick();
        Host.settle(300);
        assertTrue("skip: home", starts(in, HomeActivity.class));
        assertNull(u.get("invited_by"));
    }

    /** Back from WeChat without an answer is a cancel; a refusal, or a code WeChat's API does not know, fails. */
    @Test
    public void wechatSignInNotCompletedLogsNobodyIn() throws Exception {
        Pay.installWeChat();
        LoginActivity login = Host.launch(LoginActivity.class, null);
        List<Integer> answers = signInAnswers();
        int logins = calls("login/login");
        // The first attempt comes back with no answer (code 2). The second is refused by WeChat
        // and the third carries a code the server does not know (code 3 each), giving the expected
        // [2, 3, 3].
        askWeChat(login).restart();
        assertNotNull("WeChat was asked", Pay.weChatGets());
        askWeChat(login);
        Pay.weChatAnswers(weChatAnswer(BaseResp.ErrCode.ERR_AUTH_DENIED, null), WXEntryActivity.class);
        askWeChat(login);
        Pay.weChatAnswers(weChatAnswer(BaseResp.ErrCode.ERR_OK, "wxcode-forged"), WXEntryActivity.class);
        await("refused", () -> answers.size() == 3);
        assertEquals(asList(2, 3, 3), answers);
        assertFalse(Steps.loading());
        assertEquals(logins, calls("login/login"));
    }

    @Test
    public void debugPanelSwitchesEnvironmentAndLogsInByToken() throws Exception {
        // The debug panel n2 is only visible while IS_SHOW_LOG is set.
        AppConfig.IS_SHOW_LOG = true;
        LoginActivity login = Host.launch(LoginActivity.class, null);
        assertEquals(View.VISIBLE, Host.view(login, "n2").getVisibility());
        Retrofit before = App.retrofit;
        // Tapping pt switches to DEVELOP, stores the choice under "environment", and replaces
        // App.retrofit with a new instance.
        tap(login, "pt");
        assertEquals(AppConfig.Environment.DEVELOP, AppConfig.environment);
        assertEquals("DEVELOP", SPUtils.get(login, "environment", ""));
        assertNotSame("bases rebuilt from the dispatch answer", before, App.retrofit);
        assertEquals(View.VISIBLE, Host.view(login, "my").getVisibility());

        // The first tap has an empty token field, so it only toasts and no login is sent.
        tap(login, "a0o");
        assertEquals("微信token不能为空", toast());
        ((EditText) Host.view(login, "g3")).setText("dev-union-9");
        tap(login, "a0o");
        await("token login: invitation code", () -> starts(login, InputInvitationCodeActivity.class));
        // Token login creates a new user for that unionid, whose nick starts with the expected
        // prefix.
        assertTrue(String.valueOf(user("unionid", "dev-union-9").get("nick")).startsWith("测试人员"));
        // an unknown invitation code is refused with the server's message, then home
        Activity in = Host.next(login);
        ((EditText) Host.view(in, "fx")).setText("7777777");
        // The server refuses the unknown code with its own message, yet the screen still moves on
        // to Home.
        tap(in, "wz");
        await("refused, then home", () -> starts(in, HomeActivity.class));
        assertEquals("邀请码不存在", toast());
    }
}
