/*
 * Robolectric tests of a full claw-machine round driven over IM against the in-process test
 * server. The room sends StartNew, moves, ButtonRelease and Catch stanzas, each carrying the
 * round's flow id. The tests count those in the lines the server heard per user, and read coins
 * and userDolls rows back from the server store. Catch rates and 保夹 totals are set per test with
 * Room.rate and Room.serve, so wins, misses and guaranteed results are fixed in advance. Other
 * cases cover a user who can't pay, sharing a win, losing the IM result, watching another Player's
 * round, and a result that arrives after leaving.
 */
package com.talrera.room;

import android.content.Intent;
import android.view.View;

import com.ruicong.fkwwc.R;
import com.ruicong.fkwwc.wxapi.WXEntryActivity;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.WaWaListInfo;
import com.talrera.media.IjkVideoView;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.inviteqrcode.ShareDialog;
import com.talrera.module.wawaList.WaWaListActivity;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.im.IMClient;
import com.talrera.view.dialog.handledialog.SuccessFailDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.talrera.room.Room.calls;
import static com.talrera.room.Room.coins;
import static com.talrera.room.Room.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A game round over IM: start, steer, catch, the result and its dialog, again, show-off; and the round's rules. */
@RunWith(AppTestRunner.class)
public class RoundTest {
    @After
    public void tearDown() {
        IMClient.disconnect();
        Room.restore();
    }

    /**
     * Tests either compare these counts against a baseline taken earlier or match a flow id, which
     * differs per round.
     */
    private static long heard(String uid, String part) {
        return AppTestRunner.server.imHeard(uid).stream().filter(l -> l.contains(part)).count();
    }

    /** The user's dolls caught in that room. */
    private static long dolls(String uid, String room) {
        // Read under the store's lock, the same one serve and restore use, while the server
        // answers on its own threads.
        synchronized (AppTestRunner.server.store) {
            return AppTestRunner.server.store.rows("userDolls").stream()
                    .filter(d -> uid.equals(String.valueOf(d.get("user_id"))) && room.equals(String.valueOf(d.get("room_id")))).count();
        }
    }

    @Test
    public void aWonRoundCostsItsPriceLandsTheDollAndPlaysAgain() throws Exception {
        Room.signIn("T10001a");
        // A rate of 1.0 makes room 101's machine catch every time, so the result is certainly a
        // win.
        Room.rate("101", 1.0);
        WaWaLiveRoomActivity a = Room.enter("101");
        int before = coins("10001");
        long dolls = dolls("10001", "101"), starts = heard("10001", "<req>StartNew</req>"), releases = heard("10001", "<req>ButtonRelease</req>");
        String flow = Room.start(a);
        assertEquals(starts + 1, heard("10001", "<req>StartNew</req>"));
        // Room 101 costs 20 coins a round. The charge is already on the server and shown in a28
        // once the round runs.
        assertEquals(before - 20, coins("10001"));
        assertEquals(String.valueOf(before - 20), text(a, "a28"));
        // The start notice names the player; the video shows the game camera.
        assertEquals(View.VISIBLE, Host.view(a, "e8").getVisibility());
        assertEquals("小熊", text(a, "zu"));
        IjkVideoView game = Host.view(a, "a3y");
        // The game camera stream of machine m101 is the one playing during the round.
        assertEquals("rtmp://127.0.0.1/live/m101_game", String.valueOf(game.mUri));
        assertEquals(0f, game.getTranslationX(), 0);
        // The player may look from the top camera.
        Host.view(a, "ja").performClick();
        Host.settle(500);
        IjkVideoView top = Host.view(a, "a3t");
        assertEquals("rtmp://127.0.0.1/live/m101_top", String.valueOf(top.mUri));
        assertEquals(IjkVideoView.STATE_PLAYING, top.getCurrentStatue());
        assertEquals(0f, top.getTranslationX(), 0);

        String channel = AppTestRunner.server.imChannel("10001");
        // Each press is down, 200 ms, then up. Together the four buttons must give one of each
        // move for this flow and one ButtonRelease per press.
        for (String b : new String[]{"kg", "l5", "lj", "j9"}) Room.press(Host.view(a, b));
        for (String m : new String[]{"MoveLeft", "MoveRight", "MoveUp", "MoveDown"}) {
            // The expected text has two tabs between req and flow, exactly as the app writes the
            // stanza.
            assertEquals(1, heard("10001", "<req>" + m + "</req>\t\t<flow>" + flow + "</flow>"));
        }
        assertEquals(releases + 4, heard("10001", "<req>ButtonRelease</req>"));
        // Each move was acknowledged: no time-out made the app reconnect.
        Host.settle(8000);
        // The same channel id after 8 s means the IM connection was never replaced.
        assertEquals(channel, AppTestRunner.server.imChannel("10001"));

        SuccessFailDialog won = Room.grab(a);
        // Catch also carries the flow, so only this round's catch is counted.
        assertEquals(1, heard("10001", "<req>Catch</req>\t\t<flow>" + flow));
        assertEquals("win", Room.kind(won));
        // A win adds one userDolls row for this user and room on the server.
        assertEquals(dolls + 1, dolls("10001", "101"));

        // "Play again" starts a new round at once.
        won.getView().findViewById(R.id.c9).performClick();
        // The again button must send a second StartNew since the baseline and put the fragment
        // back into playing.
        Room.await("again", () -> heard("10001", "<req>StartNew</req>") == starts + 2 && Room.fragment(a).mState.isPlaying());
        // A new round gets a new flow id.
        assertNotEquals(flow, Room.fragment(a).mState.flow);
        assertNull(Room.dialog(a, SuccessFailDialog.class));
        Room.grab(a);
    }

    @Test
    public void aUserWithoutEnoughCoinsIsAskedToRecharge() throws Exception {
        // User 10002 holds 5 coins, less than room 201's 10 per try, so start is refused.
        Room.signIn("T10002b");
        WaWaLiveRoomActivity a = Room.enter("201");
        Host.view(a, "r0").performClick();
        Room.await("the refusal", () -> Room.dialog(a, MessageDialog.class) != null);
        MessageDialog pay = Room.dialog(a, MessageDialog.class);
        assertEquals("马上充值，娃娃领回家", Room.text(pay, org.litepal.R.id.message));
        assertEquals(5, coins("10002"));
        assertFalse(Room.fragment(a).mState.isPlaying());
        assertEquals(View.VISIBLE, Host.view(a, "e5").getVisibility());
        // The refusal also makes the room call game/giveUpKeep for machine M201.
        Room.await("gave up the machine", () -> calls("game/giveUpKeep {sessionId=" + App.myAccount.data.sid + ", machineId=M201}") == 1);
        // The dialog's pb button leads to the coin purchase screen.
        pay.getView().findViewById(R.id.pb).performClick();
        assertEquals(BuyCoinNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A guaranteed catch (the user's spending reached the room's 保夹 total; here the claw went down when time ran out)
     * shows its own dialog; the next win shows the plain win again, a miss the fail dialog, whose "rest" button gives the
     * machine up.
     */
    @Test
    public void eachResultShowsItsOwnDialog() throws Exception {
        Room.signIn("T10001a");
        // With rate 0 no normal catch happens. With a 保夹 total of 20, the first round's spending
        // reaches it, so the result comes out guaranteed.
        Room.rate("102", 0);
        Room.serve(Room.row("rooms", "roomId", "102"), "total_trading_value", 20);
        WaWaLiveRoomActivity a = Room.enter("102");
        String flow = Room.start(a);
        // Not catching: the claw goes down by itself when the 30 s run out.
        Host.settle(31000);
        // The app itself sent exactly one Catch for this flow when the time ran out.
        assertEquals(1, heard("10001", "<req>Catch</req>\t\t<flow>" + flow));
        Room.await("the result", () -> Room.dialog(a, SuccessFailDialog.class) != null);
        SuccessFailDialog guaranteed = Room.dialog(a, SuccessFailDialog.class);
        assertEquals("guaranteed", Room.kind(guaranteed));
        // The guaranteed and win dialogs differ in the a02 label as well as in their views.
        assertEquals("再战一局", Room.text(guaranteed, R.id.a02));
        // Left alone, it closes itself after 10 s.
        Host.settle(11000);
        assertNull(Room.dialog(a, SuccessFailDialog.class));

        // A total of 0 and a rate of 1 make the next round a plain win. The 11 s after it let that
        // dialog close before the third round.
        Room.serve(Room.row("rooms", "roomId", "102"), "total_trading_value", 0);
        Room.rate("102", 1);
        Room.start(a);
        SuccessFailDialog won = Room.grab(a);
        assertEquals("win", Room.kind(won));
        assertEquals("炫耀一下", Room.text(won, R.id.a02));
        Host.settle(11000);

        // Rate 0 with no 保夹 total gives a miss.
        Room.rate("102", 0);
        Room.start(a);
        SuccessFailDialog lost = Room.grab(a);
        assertEquals("fail", Room.kind(lost));
        assertEquals("再来一局", Room.text(lost, R.id.a02));
        // A baseline is taken here, so only calls caused by the fail dialog's c9 click count.
        long gaveUp = calls("game/giveUpKeep {sessionId=" + App.myAccount.data.sid + ", machineId=M102}");
        lost.getView().findViewById(R.id.c9).performClick();
        Host.settle(500);
        assertNull(Room.dialog(a, SuccessFailDialog.class));
        assertTrue(calls("game/giveUpKeep {sessionId=" + App.myAccount.data.sid + ", machineId=M102}") > gaveUp);
        assertEquals(View.VISIBLE, Host.view(a, "e5").getVisibility());
    }

    /** A win is shown off: the share sheet opens with the result card, WeChat takes it as a picture and its success reaches the room. */
    @Test
    public void aWinIsShownOff() throws Exception {
        // WeChat is made to look installed before the round, so the share sheet can hand the card
        // to it.
        com.talrera.pay.Pay.installWeChat();
        Room.signIn("T10001a");
        Room.rate("201", 1.0);
        WaWaLiveRoomActivity a = Room.enter("201");
        Room.start(a);
        SuccessFailDialog won = Room.grab(a);
        won.getView().findViewById(R.id.cc).performClick();
        Host.settle(300);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
        // nk on the share sheet sends the result card to WeChat as an image.
        sheet.findViewById(R.id.nk).performClick();
        Host.settle(500);
        // The request is rebuilt from what WeChat received. The answer reuses its transaction, as
        // a real reply would.
        SendMessageToWX.Req req = new SendMessageToWX.Req(com.talrera.pay.Pay.weChatGets());
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        shared.transaction = req.transaction;
        // Delivering the response through WXEntryActivity is what leads to the success toast.
        com.talrera.pay.Pay.weChatAnswers(shared, WXEntryActivity.class);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** The IM result is lost (the link to the IM server is down): the app asks game/getGameResult and shows it. */
    @Test
    public void withoutTheImResultTheAppAsksForItOverHttp() throws Exception {
        Room.signIn("T10001a");
        Room.rate("201", 1.0);
        WaWaLiveRoomActivity a = Room.enter("201");
        String flow = Room.start(a);
        // Catch is tapped directly rather than through Room.grab, because the result must not be
        // waited for over IM.
        Host.view(a, "k7").performClick();
        Room.await("catch acknowledged", () -> heard("10001", "<req>Catch</req>\t\t<flow>" + flow) == 1);
        int port = IMClient.PORT;
        // With the port pointed at a closed one, no reconnect can succeed, so the result can only
        // come over HTTP. The finally block puts the real port back for later tests.
        IMClient.PORT = Host.closedPort();
        try {
            IMClient.disconnect();
            Room.await("the result", () -> Room.dialog(a, SuccessFailDialog.class) != null);
        } finally {
            IMClient.PORT = port;
        }
        assertEquals("win", Room.kind(Room.dialog(a, SuccessFailDialog.class)));
        // Only at least one getGameResult call with this flow is required.
        assertTrue(calls("game/getGameResult {flow=" + flow + "}") >= 1);
    }

    /** Another player's round as the audience sees it: who plays, the catch button off, then the result's banner. */
    @Test
    public void watchersSeeTheStartNoticeAndTheResult() throws Exception {
        Room.signIn("T10001a");
        Room.rate("501", 1.0);
        // Writing 10003's current amount back records an undo, so restore puts back the coins the
        // other player spends here.
        Room.serve(Room.user("10003"), "amount", Room.user("10003").get("amount"));
        WaWaLiveRoomActivity a = Room.enter("501");
        try (Player other = new Player("T10003c")) {
            // The other player starts a round on machine M501. The flow is read from the gameStart
            // reply sent back to that player.
            String flow = Player.elem(other.ask("<iq id=\"p1\" from=\"10003@mk\" to=\"M501@doll\" type=\"set\" roomid=\"501\">"
                    + "<query xmlns=\"jabber:iq:doll:gameStart\"><req>StartNew</req></query></iq>", "jabber:iq:doll:gameStart"), "flow");
            // The room learns of that round only from the server's notice, which puts the fragment
            // into watching.
            Room.await("the start notice", () -> Room.fragment(a).mState.isWatching());
            assertEquals(View.VISIBLE, Host.view(a, "e8").getVisibility());
            assertEquals("皮卡", text(a, "zu"));
            assertFalse(Host.view(a, "r0").isEnabled());

            // ask returns once the gameResult line reaches the other player. The room gets its own
            // notice separately, so the banner is awaited.
            other.ask("<iq id=\"p2\" type=\"set\" from=\"10003@mk\" to=\"M501@doll\" roomid=\"501\"><query xmlns=\"jabber:iq:doll:operatDoll\">"
                    + "<req>Catch</req><flow>" + flow + "</flow></query></iq>", "jabber:iq:doll:gameResult");
            Room.await("the banner", () -> text(a, "w_").length() > 0);
            String banner = text(a, "w_");
            // Any of the three result strings is accepted, two of which name the player.
            assertTrue(banner, banner.equals(a.getString(R.string.dr)) || banner.equals(a.getString(R.string.ds, "皮卡"))
                    || banner.equals(a.getString(R.string.dt, "皮卡")));
            assertEquals(View.VISIBLE, Host.view(a, "w_").getVisibility());
            // Both must hold: r0 enabled again and the fragment back to idle.
            Room.await("the machine is free again", () -> Host.view(a, "r0").isEnabled() && Room.fragment(a).mState.isIdle());
        }
    }

    /** Leaving mid-round catches at once; the result then shows as a win on the screen below, whose "again" reopens the room. */
    @Test
    public void aResultAfterLeavingShowsOnTheScreenBelow() throws Exception {
        Room.signIn("T10001a");
        Room.rate("101", 1.0);
        Host.grant();
        // The list is set up and then paused, so it sits below the room as it would when the user
        // came from it.
        ActivityController<WaWaListActivity> list = Robolectric.buildActivity(WaWaListActivity.class,
                new Intent(App.app, WaWaListActivity.class).putExtra("doll", "1")).setup();
        list.pause();
        ActivityController<WaWaLiveRoomActivity> room = Room.open("101");
        String flow = Room.start(room.get());
        Host.view(room.get(), "ml").performClick();
        Host.settle(300);
        // The leave dialog is on the activity's own fragment manager, not the fragment's child
        // manager that Room.dialog searches.
        MessageDialog leave = (MessageDialog) room.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageDialog).findFirst().get();
        assertEquals("下抓并退出", Room.text(leave, R.id.og));
        leave.getView().findViewById(R.id.og).performClick();
        assertTrue(room.get().isFinishing());
        // The lifecycle is driven by hand in system order: room paused, list resumed, then room
        // stopped and destroyed. The Catch for the flow is sent as part of leaving.
        room.pause();
        list.resume();
        room.stop().destroy();
        Room.await("catch on leaving", () -> heard("10001", "<req>Catch</req>\t\t<flow>" + flow) == 1);

        // The result arrives after the room is gone and shows on the list's fragment manager.
        // Requiring a view means the dialog was actually created.
        Room.await("the result below", () -> list.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SuccessFailDialog && f.getView() != null));
        SuccessFailDialog won = (SuccessFailDialog) list.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SuccessFailDialog).findFirst().get();
        assertEquals("win", Room.kind(won));
        assertEquals("再战一局", Room.text(won, R.id.c9));
        won.getView().findViewById(R.id.c9).performClick();
        // The started intent reopens room 101, with isStart set in the info extra.
        Intent again = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(WaWaLiveRoomActivity.class.getName(), again.getComponent().getClassName());
        WaWaListInfo info = (WaWaListInfo) again.getSerializableExtra("info");
        assertEquals("101", info.getRoomId());
        assertTrue(info.isStart());
    }
}
