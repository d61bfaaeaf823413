package com.talrera.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ruicong.fkwwc.wxapi.WXPayEntryActivity;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.util.APPUtils;
import com.talrera.util.NoFastClickUtils;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the payment tests share: a new user, the stand-in's billing side (where only a test may mark an order paid),
 * and the phone's WeChat app, which takes a PayReq and hands its answer back to the app's WXPayEntryActivity.
 */
public final class Pay {
    private Pay() {
    }

    /**
     * Each test as a fresh start of the app process: the app's static tap windows (APPUtils, NoFastClickUtils, read
     * against Robolectric's clock that restarts with every test) is cleared before, and the screens the test opened
     * are destroyed after, so that they stop listening on the EventBus.
     */
    static TestRule freshStart() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                for (Field f : new Field[]{APPUtils.class.getDeclaredField("lastClickTime"),
                        NoFastClickUtils.class.getDeclaredField("lastClickTime"), NoFastClickUtils.class.getDeclaredField("lastNoDelayClickTime")}) {
                    f.setAccessible(true);
                    f.setLong(null, 0);
                }
            }

            @Override
            protected void after() {
                for (Activity a : new ArrayList<>(App.myActivities)) {
                    try {
                        ActivityController.of(a).destroy();
                    } catch (RuntimeException e) {
                        App.remove(a);
                    }
                }
            }
        };
    }

    /** Somebody signs in with WeChat for the first time: a new stand-in user with the new-user coins (100), signed in. */
    static Account newUser() throws Exception {
        URL url = new URL(App.retrofit.baseUrl() + "login/login?third_type=weixin&third_token=pay" + UUID.randomUUID());
        try (InputStream in = url.openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return Host.signIn(JSON.parseObject(body).getJSONObject("data").getString("token"));
        }
    }

    /** A copy of the stand-in's row of that list whose field has that value, or null. */
    static Map<String, Object> row(String list, String field, Object value) {
        synchronized (AppTestRunner.server.store) {
            for (Map<String, Object> r : AppTestRunner.server.store.rows(list)) {
                if (String.valueOf(r.get(field)).equals(String.valueOf(value))) return new HashMap<>(r);
            }
        }
        return null;
    }

    /** Adds a row to a list of the stand-in's data, as an object of the server's own row type (test setup). */
    @SuppressWarnings("unchecked")
    static void addRow(String list, Object... kv) throws Exception {
        synchronized (AppTestRunner.server.store) {
            List<Map<String, Object>> l = AppTestRunner.server.store.rows(list);
            Map<String, Object> r = l.get(0).getClass().getConstructor().newInstance();
            for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
            l.add(r);
        }
    }

    /** The user's rows of a list, oldest first. */
    static List<Map<String, Object>> rows(String list, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (AppTestRunner.server.store) {
            for (Map<String, Object> r : AppTestRunner.server.store.rows(list)) if (uid.equals(r.get("user_id"))) out.add(new HashMap<>(r));
        }
        return out;
    }

    /** The signed-in user's last order on the billing side, or null. */
    static Map<String, Object> lastOrder() {
        List<Map<String, Object>> l = rows("payOrders", App.myAccount.data.user_id);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The signed-in user's coins on the server. */
    static int coins() {
        return ((Number) row("users", "user_id", App.myAccount.data.user_id).get("amount")).intValue();
    }

    /** Sets the signed-in user's coins on the server (test setup). */
    static void setCoins(int coins) {
        synchronized (AppTestRunner.server.store) {
            for (Map<String, Object> r : AppTestRunner.server.store.rows("users")) {
                if (r.get("user_id").equals(App.myAccount.data.user_id)) r.put("amount", coins);
            }
        }
    }

    /** Lets the app run until the condition holds (the stand-in's game timers run on real time), at most 15 s. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Host.settle(100);
            Thread.sleep(60);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("waited in vain for " + what);
        Host.settle(300);
    }

    /** Billing reports the order paid: the only way a payment succeeds against the stand-in, and only tests take it. */
    static void markPaid(Map<String, Object> order) {
        synchronized (AppTestRunner.server.store) {
            for (Map<String, Object> r : AppTestRunner.server.store.rows("payOrders")) {
                if (r.get("orderNum").equals(order.get("orderNum"))) r.put("paid", true);
            }
        }
    }

    /** The phone has the WeChat app: its package, signed as the WeChat SDK checks (the SDK's own certificate text). */
    public static void installWeChat() throws Exception {
        byte[] sdk;
        try (InputStream in = IWXAPI.class.getResourceAsStream("WXApiImplComm.class")) {
            sdk = in.readAllBytes();
        }
        Matcher cert = Pattern.compile("3082[0-9a-f]{600,}").matcher(new String(sdk, StandardCharsets.ISO_8859_1));
        cert.find();
        PackageInfo p = new PackageInfo();
        p.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        p.signatures = new Signature[]{new Signature(cert.group())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** WeChat ends the payment and hands its answer back as it does: an intent to the app's wxapi.WXPayEntryActivity. */
    public static void weChatReturns(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        weChatAnswers(resp, WXPayEntryActivity.class);
    }

    /** WeChat hands an answer back as it does: an intent to the app's wxapi entry activity of that kind. */
    public static void weChatAnswers(BaseResp resp, Class<? extends Activity> entry) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        String from = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME, content = "weixin://sendresp";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(b)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG).putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", from)
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, from));
        Robolectric.buildActivity(entry, i).setup();
        Host.settle(2500);
    }

    /** WeChat receives the request the app's SDK sent it (opening WeChat's entry screen); null when none came. */
    public static Bundle weChatGets() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME.equals(i.getComponent().getPackageName())) return i.getExtras();
        }
        return null;
    }

    /** Taps the view (letting the tap's own debounce and the answers run). */
    static void tap(View v) {
        v.performClick();
        Host.settle(1200);
    }

    /** Taps the item at that position of the list and returns the dialog it opened. */
    static Dialog tapItem(RecyclerView list, int position) {
        tap(list.findViewHolderForAdapterPosition(position).itemView);
        return ShadowDialog.getLatestDialog();
    }

    /** The view with that resource name in the dialog. */
    static View view(Dialog d, String name) {
        View root = d.getWindow().getDecorView();
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void assertStarts(String prefix, String actual) {
        if (!actual.startsWith(prefix)) throw new AssertionError("expected to start with <" + prefix + "> but was <" + actual + ">");
    }

    /** Every text shown under the view, joined by "|". */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
