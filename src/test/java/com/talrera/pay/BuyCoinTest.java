package com.talrera.pay;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static com.talrera.pay.Pay.tap;
import static com.talrera.pay.Pay.text;
import static com.talrera.pay.Pay.texts;
import static com.talrera.pay.Pay.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Buying coins: the plans and the user's charge coupons from the stand-in, the coupon the shop applies, the pay dialog. */
@RunWith(AppTestRunner.class)
public class BuyCoinTest {
    @Rule
    public final TestRule fresh = Pay.freshStart();

    /** A plan gets the coupon with the most extra coins among those whose threshold it reaches; the user may drop it. */
    @Test
    public void plansGetTheBestCouponTheyReach() throws Exception {
        Host.signIn("T10001a");
        BuyCoinNewActivity shop = Host.launch(BuyCoinNewActivity.class, null);
        assertEquals("余额：" + Pay.coins() + "乐币", text(Host.view(shop, "wf")));
        RecyclerView coins = Host.view(shop, "s7");
        assertEquals(4, coins.getAdapter().getItemCount());
        assertEquals("300币\n送30币|¥30|", texts(coins.getChildAt(1)));

        Dialog pay = Pay.tapItem(coins, 1);
        assertEquals("满30.0元加送30乐币", text(view(pay, "y3")));
        tap(view(pay, "ea"));
        RecyclerView offered = (RecyclerView) view(pay, "sb");
        assertEquals("满30元加送30乐币|", texts(offered.getChildAt(0)));
        tap(offered.getChildAt(1));
        assertEquals("不使用充值券", text(view(pay, "y3")));
        tap(view(pay, "e2"));
        tap(view(pay, "zs"));
        assertEquals("c30", Pay.lastOrder().get("productId"));
        assertNull(Pay.lastOrder().get("couponId"));
        tap(view(ShadowDialog.getLatestDialog(), "cu"));
        tap(view(pay, "ei"));

        // A plan under every threshold gets none, whatever the plan tapped before had.
        pay = Pay.tapItem(coins, 0);
        assertEquals("无充值加成券", text(view(pay, "y3")));
        tap(view(pay, "e2"));
        tap(view(pay, "zs"));
        assertEquals("c6", Pay.lastOrder().get("productId"));
        assertNull(Pay.lastOrder().get("couponId"));
    }

    /** Weekly/monthly cards and coupon packs show what they give and go on to the pay dialog only when confirmed. */
    @Test
    public void cardsAndPacksConfirmFirst() throws Exception {
        Pay.newUser();
        BuyCoinNewActivity shop = Host.launch(BuyCoinNewActivity.class, null);
        RecyclerView cards = Host.view(shop, "sa");
        assertEquals("充值券x1、包邮券x1|价值￥25.5元|¥12|", texts(cards.getChildAt(0)));
        assertEquals("周卡\n每天领乐币|100币+送210币|¥25|", texts(cards.getChildAt(1)));

        Dialog week = Pay.tapItem(cards, 1);
        assertTrue(texts(week.getWindow().getDecorView()).startsWith("+310|"));
        tap(view(week, "cu"));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("无充值加成券", text(view(pay, "y3")));
        tap(view(pay, "ei"));

        Dialog pack = Pay.tapItem(cards, 0);
        assertTrue(texts(pack.getWindow().getDecorView()).contains("满30元送30乐币充值券|使用期限：领取后30天|"));
        tap(view(pack, "cu"));
        tap(view(ShadowDialog.getLatestDialog(), "zs"));
        assertEquals("k12", Pay.lastOrder().get("productId"));
    }
}
