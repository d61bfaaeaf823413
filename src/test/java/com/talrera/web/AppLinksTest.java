package com.talrera.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.WaWaListInfo;
import com.talrera.module.app.AppConfig;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.dolls.dollsorder.LogisticsActivity;
import com.talrera.module.dolls.dollsorder.OrderDetailActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.kefu.KefuActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.myinfo.feedback.FeedbackActivity;
import com.talrera.module.myinfo.userdolls.UserDollsActivity;
import com.talrera.module.vip.VipNewActivity;
import com.talrera.module.wawaList.WaWaListActivity;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.util.APPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.talrera.web.Web.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** infra job 15: each app:// link a page, a dialog or a push names opens its screen with its extras; web links open the web page. */
@RunWith(AppTestRunner.class)
public class AppLinksTest {

    /** Follows the link on the page and opens the screen it asks for; returns that screen's intent. */
    static Intent open(WebViewActivity page, String link, Class<? extends Activity> screen) {
        // follow must report that the page took the link; the link is the failure message, so a
        // failing row can be told apart from the others.
        assertTrue(link, Web.follow(page, link));
        Host.settle(1000);
        Intent i = started(page);
        // A null intent turns into a null class name, so a link that starts nothing fails here
        // with its link in the message, not with a NullPointerException.
        assertEquals(link, screen.getName(), i == null ? null : i.getComponent().getClassName());
        // The system hands the screen a copy of the intent (its extras cross a parcel).
        Parcel p = Parcel.obtain();
        // Writing the intent to a Parcel and reading it back gives the screen extras rebuilt from
        // bytes, as on a device, instead of the objects the page put in.
        i.writeToParcel(p, 0);
        // The read position must go back to the start before createFromParcel reads the intent.
        p.setDataPosition(0);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, Intent.CREATOR.createFromParcel(p)).setup();
        p.recycle();
        Host.settle(500);
        // A screen that gives up on its intent and finishes during setup fails this check.
        assertFalse(link + " opens", c.get().isFinishing());
        // Each screen is torn down before the next link, so every link is followed from the page
        // alone.
        c.pause().stop().destroy();
        return i;
    }

    @Test
    public void everyRouteOpensItsScreen() throws Exception {
        // A signed-in account is needed for the user_id in the guide key below.
        Host.signIn("T10001a");
        // The user has seen the room's first-visit guide already (so a room opens no further screen).
        com.talrera.util.SPUtils.put(com.talrera.module.app.App.mContext, com.talrera.module.app.App.myAccount.data.user_id + "is_show_guide", false);
        WebViewActivity page = WebPageTest.open(AppConfig.QUESTION_URL);
        Web.loaded(page);

        open(page, "app://myWallet", BuyCoinNewActivity.class);
        open(page, "app://couponPage", CouponActivity.class);
        open(page, "app://mydolls", AwardActivity.class);
        open(page, "app://mydolls?orderId=9001", AwardActivity.class);        // the seeded doll is not yet shipped
        open(page, "app://invitePage", InviteQRCodeActivity.class);
        open(page, "app://myVipPage", VipNewActivity.class);
        open(page, "app://jump_dollpage", HomeActivity.class);
        WaWaListInfo room = (WaWaListInfo) open(page, "app://dollRoomPage?dollId=2", WaWaLiveRoomActivity.class).getSerializableExtra("info");
        assertEquals("201", room.getRoomId());                               // the doll's only room
        // machineInfo copies roomId, dollId and dollImage from the query into the info extra
        // unchanged; joining the three makes one assert cover all of them.
        room = (WaWaListInfo) open(page, "app://machineInfo?roomId=101&dollImage=x.png&dollId=1", WaWaLiveRoomActivity.class).getSerializableExtra("info");
        assertEquals("101|1|x.png", room.getRoomId() + "|" + room.getDollId() + "|" + room.getDollImage());
        // lipstick_machine goes back to Home with pos 1; the default of 0 makes a missing extra
        // fail.
        assertEquals(1, open(page, "app://lipstick_machine", HomeActivity.class).getIntExtra("pos", 0));
        open(page, "app://doll_order?sendid=SF100&sendcode=SF&sendname=%E9%A1%BA%E4%B8%B0", LogisticsActivity.class);
        open(page, "app://feedBackPage", FeedbackActivity.class);
        open(page, "app://kefuPage", KefuActivity.class);
        // The query values are percent-encoded UTF-8, and the assert below expects them decoded in
        // the extras.
        Intent user = open(page, "app://userDollList?username=10002&nick=%E5%B0%8F%E7%BA%A2&avatar=a.png", UserDollsActivity.class);
        assertEquals("10002|小红|a.png", user.getStringExtra(UserDollsActivity.USER_ID) + "|" + user.getStringExtra(UserDollsActivity.USER_NICK)
                + "|" + user.getStringExtra(UserDollsActivity.USER_AVATAR));
        assertEquals("1", open(page, "app://listOrRoom?dollId=1", WaWaListActivity.class).getStringExtra("doll"));   // two rooms
        Intent order = open(page, "app://order_detail?order_id=O1&goods_type=0", OrderDetailActivity.class);
        assertEquals("O1|0", order.getStringExtra("submitId") + "|" + order.getStringExtra("goods_type"));
        // editAddr without an order opens DollsOrderActivity with TYPE 1; with orderId 9001 the
        // next line sends it to AwardActivity instead.
        assertEquals(1, open(page, "app://editAddr", DollsOrderActivity.class).getIntExtra(DollsOrderActivity.TYPE, 0));
        open(page, "app://editAddr?orderId=9001", AwardActivity.class);

        // A web link (from a notice, a dialog or a push) opens the web page.
        APPUtils.dealUrl(page, AppConfig.H5_POINT_MALL);
        assertEquals(AppConfig.H5_POINT_MALL, started(page).getStringExtra("url"));
    }

    @Test
    public void aRoomUnderMaintenanceOnlySaysSo() throws Exception {
        Host.signIn("T10001a");
        WebViewActivity page = WebPageTest.open(AppConfig.QUESTION_URL);
        // Following the link still succeeds, but no screen may start; the only effect is a toast
        // with the lb string.
        assertTrue(Web.follow(page, "app://listOrRoom?dollId=4"));
        Host.settle(1000);
        assertNull(started(page));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.ruicong.fkwwc.R.string.lb), ShadowToast.getTextOfLatestToast());
    }
}
