package com.talrera.pay;

import android.app.Dialog;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.talrera.pay.Pay.tap;
import static com.talrera.pay.Pay.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The payment engine (WebPayAgent) as the coin shop drives it: order on the stand-in, WeChat or Alipay, the answer
 * through WXPayEntryActivity or the Alipay handler, the order queried, the result posted to the waiting screens.
 */
@RunWith(AppTestRunner.class)
public class PayEngineTest {
    @Rule
    public final TestRule fresh = Pay.freshStart();

    /** The job, paid: billing (marked paid by the test) credits the order once and the shop shows the new balance. */
    @Test
    public void weChatPaymentRaisesTheBalance() throws Exception {
        Pay.newUser();
        BuyCoinNewActivity shop = Host.launch(BuyCoinNewActivity.class, null);
        assertEquals("余额：100乐币", Pay.text(Host.view(shop, "wf")));
        Dialog payDialog = Pay.tapItem(Host.view(shop, "s7"), 0);
        tap(view(payDialog, "zs"));
        Map<String, Object> order = Pay.lastOrder();
        assertEquals("c6", order.get("productId"));
        assertEquals(false, order.get("paid"));
        assertTrue(Pay.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在处理支付"));

        Pay.markPaid(order);
        Pay.weChatReturns(BaseResp.ErrCode.ERR_OK);
        assertEquals("余额：160乐币", Pay.text(Host.view(shop, "wf")));
        assertEquals(160, Pay.coins());
        assertEquals(true, Pay.row("payOrders", "orderNum", order.get("orderNum")).get("credited"));
        assertFalse(payDialog.isShowing());
    }

    /** The unpaid path as a run gives it: the Alipay stand-in reports the payment not completed. */
    @Test
    public void alipayNotCompletedCancelsOnce() throws Exception {
        Pay.newUser();
        BuyCoinNewActivity shop = Host.launch(BuyCoinNewActivity.class, null);
        Dialog payDialog = Pay.tapItem(Host.view(shop, "s7"), 1);
        tap(view(payDialog, "e2"));
        tap(view(payDialog, "zs"));
        assertEquals("c30", Pay.lastOrder().get("productId"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Dialog cancelled = ShadowDialog.getLatestDialog();
        assertTrue(Pay.texts(cancelled.getWindow().getDecorView()).contains("支付未完成"));
        tap(view(cancelled, "cu"));

        tap(view(payDialog, "zs"));
        assertEquals(2, Pay.rows("payOrders", Pay.lastOrder().get("user_id").toString()).size());
        assertFalse("the cancel note shows once per user", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("余额：100乐币", Pay.text(Host.view(shop, "wf")));
        assertEquals(100, Pay.coins());
        assertEquals(false, Pay.lastOrder().get("paid"));
    }

    /** WeChat's answer alone credits nothing: billing still says unpaid. A cancel in WeChat ends on the cancel path. */
    @Test
    public void weChatAnswerIsCheckedWithBilling() throws Exception {
        Pay.newUser();
        BuyCoinNewActivity shop = Host.launch(BuyCoinNewActivity.class, null);
        tap(view(Pay.tapItem(Host.view(shop, "s7"), 0), "zs"));
        Pay.weChatReturns(BaseResp.ErrCode.ERR_OK);
        assertEquals("余额：100乐币", Pay.text(Host.view(shop, "wf")));
        assertEquals(100, Pay.coins());
        assertEquals(false, Pay.lastOrder().get("credited"));

        Pay.weChatReturns(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(Pay.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付未完成"));
    }
}
