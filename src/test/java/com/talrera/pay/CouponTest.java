/*
 * Checks the coupon screen against coupons seeded straight into the server's userCoupons rows for
 * a fresh user. The first test fills all three tabs, reads the counts and rows, follows each valid
 * coupon to the screen it opens, then pages to the expired tab. The second test starts with no
 * coupons, so the first row of the valid tab is the empty notice. The private list helper finds
 * whichever tab's RecyclerView is currently on screen.
 */
package com.talrera.pay;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.vip.VipNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;

import static com.talrera.pay.Pay.tap;
import static com.talrera.pay.Pay.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My coupons (vip/user_coupon): one tab per state with its count; a valid coupon leads to where it is used. */
@RunWith(AppTestRunner.class)
public class CouponTest {
    /**
     * Resets the app's static tap timestamps before each test and destroys every opened activity
     * afterwards.
     */
    @Rule
    public final TestRule fresh = Pay.freshStart();

    @Test
    public void couponsByStateLeadToTheirUse() throws Exception {
        String uid = Pay.newUser().data.user_id;
        // The last four arguments are total_times, noused_times and end. Coupon 13 has none left,
        // and coupon 14 has a smaller end than the others.
        coupon(uid, 11, "charge", "充值券", 1, 1, 1900000000L);
        coupon(uid, 12, "express", "包邮券", 1, 1, 1900000000L);
        coupon(uid, 13, "charge", "旧充值券", 1, 0, 1900000000L);
        coupon(uid, 14, "revive", "畅玩券", 3, 2, 1600100000L);
        CouponActivity coupons = Host.launch(CouponActivity.class, null);
        // The seeded rows split as 11 and 12 unused (2), 13 used (1) and 14 expired (1), which
        // gives the three tab labels.
        assertEquals("未使用(2)|已使用(1)|已过期(1)|", texts(Host.view(coupons, "i_")));
        RecyclerView valid = list(coupons);
        // The leading 15 is the "extra" value that the coupon helper writes into every row.
        Pay.assertStarts("15|乐币|充值券||单次充值满10元送15乐币|", texts(valid.getChildAt(0)));
        Pay.assertStarts("不限次数|包邮券||申请发货时抵扣运费，全国包邮|", texts(valid.getChildAt(1)));

        // A charge coupon leads to the coin shop and an express coupon to the award screen; each
        // tap is checked by the type of the next activity.
        tap(valid.getChildAt(0).findViewById(com.ruicong.fkwwc.R.id.cl));
        assertTrue(Host.next(coupons) instanceof BuyCoinNewActivity);
        tap(valid.getChildAt(1).findViewById(com.ruicong.fkwwc.R.id.cl));
        assertTrue(Host.next(coupons) instanceof AwardActivity);

        ((ViewPager) Host.view(coupons, "a46")).setCurrentItem(2, false);
        // Lets the pager finish the jump to tab 2 before its visible list is read.
        Host.settle(1500);
        View expired = list(coupons).getChildAt(0);
        Pay.assertStarts("共三次|畅玩券|剩余2次|每次可免费再抓一次|", texts(expired));
        // The expired row's text in a1k must use exactly this colour, and its lc button must be
        // disabled.
        assertEquals(0xff878787, ((TextView) expired.findViewById(com.ruicong.fkwwc.R.id.a1k)).getCurrentTextColor());
        assertFalse(expired.findViewById(com.ruicong.fkwwc.R.id.lc).isEnabled());
    }

    /** No valid coupon: the empty tab offers VIP, which hands out coupons. */
    @Test
    public void noCouponOffersVip() throws Exception {
        Pay.newUser();
        CouponActivity coupons = Host.launch(CouponActivity.class, null);
        // With no valid coupon, the first child of the visible list is the empty notice; its c3
        // button leads to the VIP screen.
        View empty = list(coupons).getChildAt(0);
        assertEquals("暂无优惠券|购买会员，领取优惠券|", texts(empty));
        tap(empty.findViewById(com.ruicong.fkwwc.R.id.c3));
        assertTrue(Host.next(coupons) instanceof VipNewActivity);
    }

    private static void coupon(String uid, int id, String type, String name, int total, int left, long end) throws Exception {
        // The row id is id * 1000 + uid % 1000; for example id 11 and uid "4321" give 11321.
        // Integer.parseInt requires uid to be all digits.
        Pay.addRow("userCoupons", "id", id * 1000 + Integer.parseInt(uid) % 1000, "user_id", uid, "type", type, "name", name,
                "condition", 1000, "extra", 15, "total_times", total, "noused_times", left, "descr", "每次可免费再抓一次",
                "start", 1500000000L, "end", end);
    }

    /** The list of the tab on screen. */
    private static RecyclerView list(Activity a) {
        ViewPager pager = Host.view(a, "a46");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The ViewPager also keeps neighbouring pages as children, so the page on screen is
            // the one whose left edge equals the pager's scroll offset.
            if (page.getLeft() == pager.getScrollX()) return page.findViewById(com.ruicong.fkwwc.R.id.q4);
        }
        throw new AssertionError("no page on screen");
    }
}
