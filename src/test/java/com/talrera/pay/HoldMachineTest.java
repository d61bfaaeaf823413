package com.talrera.pay;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.WaWaListInfo;
import com.talrera.module.app.App;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.im.IMClient;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.talrera.pay.Pay.tap;
import static com.talrera.pay.Pay.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Holding the machine: a start refused with 536 (the last player is short of coins while the machine is kept for
 * them) offers the hold; paying a hold plan in time shows the hold success and play goes on.
 */
@RunWith(AppTestRunner.class)
public class HoldMachineTest {
    @Rule
    public final TestRule fresh = Pay.freshStart();
    private final Object catchRate = Pay.row("rooms", "roomId", "501").get("catchRate");

    @After
    public void restoreCatchRate() {
        AppTestRunner.server.setCatchRate("501", ((Number) catchRate).doubleValue());
    }

    /** Paid (billing marked paid by the test): the hold success shows, the coins arrive, "继续再战" starts the next round. */
    @Test
    public void paidHoldLetsPlayGoOn() throws Exception {
        WaWaLiveRoomActivity room = offerHold();
        View buy = buyDialog(room);
        Pay.assertStarts("霸机充值|当前余额：|0|霸机剩余：|", texts(buy));
        assertTrue(texts(buy).contains("60乐币|¥6.0|"));
        tap(buy.findViewById(com.ruicong.fkwwc.R.id.lo));
        Map<String, Object> order = Pay.lastOrder();
        assertEquals("holdMachine", order.get("productType"));
        assertEquals("h1", order.get("productId"));
        assertEquals("M501", order.get("machineId"));
        assertEquals(false, order.get("paid"));

        Pay.markPaid(order);
        Pay.weChatReturns(BaseResp.ErrCode.ERR_OK);
        FragmentManager fm = room.getSupportFragmentManager();
        Pay.await("the hold success", () -> fm.findFragmentByTag("HoldMachineTimeOut") != null);
        View success = fm.findFragmentByTag("HoldMachineTimeOut").getView();
        assertTrue(texts(success), texts(success).contains("继续再战|"));
        assertEquals("60", Pay.text(Host.view(room, "a27")));
        assertEquals(60, Pay.coins());

        tap(success.findViewById(com.ruicong.fkwwc.R.id.ms));
        Pay.await("the next round", () -> records().size() == 2);
        assertEquals(45, Pay.coins());
        Pay.await("the hold log", () -> Pay.row("holdLogs", "userId", App.myAccount.data.user_id) != null);
        // The round ends and its result dialog runs out: the machine is given up for the next player.
        tap(Host.view(room, "k7"));
        Pay.await("the round's end", () -> ((Number) records().get(1).get("result")).intValue() >= 0);
        Host.settle(11000);
        Pay.await("the machine given up", () -> AppTestRunner.server.calls.stream().anyMatch(c -> c.startsWith("game/giveUpKeep")
                && c.contains(App.myAccount.data.sid)));
    }

    /** Unpaid as a run gives it: Alipay does not complete; closing gives the machine up, and the next start asks for coins. */
    @Test
    public void unpaidHoldIsGivenUp() throws Exception {
        WaWaLiveRoomActivity room = offerHold();
        View buy = buyDialog(room);
        tap(buy.findViewById(com.ruicong.fkwwc.R.id.iu));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("holdMachine", Pay.lastOrder().get("productType"));
        assertEquals(false, Pay.lastOrder().get("paid"));

        tap(buy.findViewById(com.ruicong.fkwwc.R.id.jh));
        assertEquals("已取消霸机充值", ShadowToast.getTextOfLatestToast());
        tap(Host.view(room, "r0"));
        Pay.await("the recharge prompt", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("马上充值，娃娃领回家"));
        assertEquals(0, Pay.coins());
    }

    /** Recreated while the offer is up (a rotation): its settings are not kept, so it closes instead of crashing. */
    @Test
    public void holdOfferClosesWhenTheRoomIsRecreated() throws Exception {
        WaWaLiveRoomActivity room = Host.recreate(offerHold());
        FragmentManager fm = room.getSupportFragmentManager();
        assertNull(fm.findFragmentByTag("HoldMachineRecharge"));
        // Starting again offers it again, and the user gives the machine up.
        tap(Host.view(room, "r0"));
        Pay.await("the hold offer", () -> fm.findFragmentByTag("HoldMachineRecharge") != null);
        tap(fm.findFragmentByTag("HoldMachineRecharge").getView().findViewById(com.ruicong.fkwwc.R.id.xo));
        Pay.await("the machine given up", () -> AppTestRunner.server.calls.stream().anyMatch(c -> c.startsWith("game/giveUpKeep")
                && c.contains(App.myAccount.data.sid)));
    }

    /** A new player with coins for one round misses in room 501 and starts again: the start is refused with 536. */
    private static WaWaLiveRoomActivity offerHold() throws Exception {
        String uid = Pay.newUser().data.user_id;
        Pay.setCoins(15);
        AppTestRunner.server.setCatchRate("501", 0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        IMClient.connect();
        Pay.await("the IM connection", () -> AppTestRunner.server.imChannel(uid) != null);
        WaWaListInfo info = new WaWaListInfo();
        info.setRoomId("501");
        info.setMachineId("M501");
        info.setDollId("5");
        info.setPrice("15");
        WaWaLiveRoomActivity room = Host.launch(WaWaLiveRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaWaLiveRoomActivity.class).putExtra("info", info));
        tap(Host.view(room, "r0"));
        Pay.await("the round", () -> records().size() == 1);
        tap(Host.view(room, "k7"));
        Pay.await("the result", () -> ((Number) records().get(0).get("result")).intValue() >= 0);
        Host.settle(2000);
        tap(Host.view(room, "r0"));
        FragmentManager fm = room.getSupportFragmentManager();
        Pay.await("the hold offer", () -> fm.findFragmentByTag("HoldMachineRecharge") != null);
        return room;
    }

    /** The offer counts down from 60 s; "霸机去充值" opens the hold plans. */
    private static View buyDialog(WaWaLiveRoomActivity room) {
        FragmentManager fm = room.getSupportFragmentManager();
        View offer = fm.findFragmentByTag("HoldMachineRecharge").getView();
        assertTrue(texts(offer), texts(offer).contains("霸机中，60秒内充值可继续游戏|"));
        tap(offer.findViewById(com.ruicong.fkwwc.R.id.ms));
        FragmentManager inRoom = fm.findFragmentByTag("wawa").getChildFragmentManager();
        return ((DialogFragment) inRoom.findFragmentByTag("showbox")).getView();
    }

    private static List<Map<String, Object>> records() {
        return Pay.rows("records", App.myAccount.data.user_id);
    }
}
