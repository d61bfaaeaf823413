/*
 * Drives the VIP screen for a fresh user, from the plan and perk texts to the payment-method
 * dialog. The first test installs a WeChat package, pays, marks the order paid by hand and then
 * reads the membership and expiry back. The second test has no WeChat installed, so WeChat refuses
 * before any order exists; Alipay creates an order that stays unpaid. It then signs in as an
 * existing member to check how a stored expiry is shown.
 */
package com.talrera.pay;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.vip.VipNewActivity;
import com.talrera.util.FormatUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.talrera.pay.Pay.tap;
import static com.talrera.pay.Pay.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** VIP: the plan and perks from the stand-in, membership and expiry, bought through the payment engine. */
@RunWith(AppTestRunner.class)
public class VipTest {
    @Rule
    public final TestRule fresh = Pay.freshStart();

    /** Paid (billing marked paid by the test): the member card opens with the expiry the server set. */
    @Test
    public void weChatPaymentOpensMembership() throws Exception {
        Pay.newUser();
        // Registers the WeChat package with the certificate the SDK checks; without it, choosing
        // WeChat only shows the install toast seen in the second test.
        Pay.installWeChat();
        VipNewActivity vip = Host.launch(VipNewActivity.class, null);
        assertEquals("未开通会员", text(Host.view(vip, "a1s")));
        assertEquals("¥18/1个月", text(Host.view(vip, "a0f")));
        assertEquals("¥30", text(Host.view(vip, "zm")));
        assertEquals("每日领币|每天登录领取10乐币|", Pay.texts(((RecyclerView) Host.view(vip, "sp")).getChildAt(0)));

        tap(Host.view(vip, "a2u"));
        // In the dialog opened by a2u, nl is the WeChat choice, as the install toast at the later
        // WeChat tap shows.
        tap(Pay.view(ShadowDialog.getLatestDialog(), "nl"));
        Map<String, Object> order = Pay.lastOrder();
        assertEquals("vip", order.get("productType"));
        assertEquals("v1", order.get("productId"));
        Pay.markPaid(order);
        Pay.weChatReturns(BaseResp.ErrCode.ERR_OK);

        long expiry = ((Number) Pay.row("users", "user_id", order.get("user_id")).get("vip_expiry_time")).longValue();
        // Expiry is in seconds. 29 * 86400 = 2505600 s, so the server must have added more than 29
        // days to now.
        assertTrue(expiry > System.currentTimeMillis() / 1000 + 29 * 86400);
        assertEquals("会员已开通", text(Host.view(vip, "a1s")));
        // The expiry is multiplied by 1000 because FormatUtils takes milliseconds.
        assertEquals("会员有效期至：" + FormatUtils.transformToDateY_M_D(expiry * 1000), text(Host.view(vip, "a1w")));
        assertTrue(Host.view(vip, "a3o").isActivated());
    }

    /** Unpaid as a run gives it: no WeChat on the phone, and the Alipay stand-in does not complete; a member sees the expiry. */
    @Test
    public void unpaidLeavesMembershipClosed() throws Exception {
        Pay.newUser();
        VipNewActivity vip = Host.launch(VipNewActivity.class, null);
        tap(Host.view(vip, "a2u"));
        Dialog choice = ShadowDialog.getLatestDialog();
        tap(Pay.view(choice, "nl"));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // A refused WeChat choice must not create an order at all.
        assertEquals(null, Pay.lastOrder());
        tap(Pay.view(choice, "mj"));
        assertEquals("vip", Pay.lastOrder().get("productType"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("未开通会员", text(Host.view(vip, "a1s")));
        // An expiry of 0 in the user's row means membership was never opened.
        assertEquals(0L, ((Number) Pay.row("users", "user_id", Pay.lastOrder().get("user_id")).get("vip_expiry_time")).longValue());

        // Switches to an account whose stored expiry the test expects to be 1900000000 seconds.
        Host.signIn("T10003c");
        vip = Host.launch(VipNewActivity.class, null);
        assertEquals("会员已开通", text(Host.view(vip, "a1s")));
        assertEquals("会员有效期至：" + FormatUtils.transformToDateY_M_D(1900000000L * 1000), text(Host.view(vip, "a1w")));
    }
}
