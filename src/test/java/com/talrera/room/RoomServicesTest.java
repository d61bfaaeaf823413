/*
 * Robolectric tests of the room's side services, each driving the real room activity against the
 * in-process test server. A chat message is checked both in the IM lines the server heard from
 * user 10001 and in the room's chat list. A second Player injects another user's line, which is
 * then reported. Staff are called during a round, and a server IM push starts a red-packet rain.
 * tearDown closes the static IM link and undoes every server data change, so each test starts from
 * the same store.
 */
package com.talrera.room;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.app.App;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.RedPacketDialog;
import com.talrera.module.common.RedpackFrag;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.im.IMClient;
import com.talrera.net.im.IMReceiverHandler;
import com.talrera.util.ACache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.talrera.room.Room.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the room offers around the game: chat (filtered) and reporting, calling staff, the red-packet rain. */
@RunWith(AppTestRunner.class)
public class RoomServicesTest {
    @After
    public void tearDown() {
        // The IM client is static and would stay connected into the next test. restore then undoes
        // the Room.serve changes in reverse order.
        IMClient.disconnect();
        Room.restore();
    }

    private static long heard(String part) {
        // Counts heard lines of user 10001 that contain part. The tests expect exact counts, such
        // as 1 for a single send and 0 for the filtered one.
        return AppTestRunner.server.imHeard("10001").stream().filter(l -> l.contains(part)).count();
    }

    private static void say(WaWaLiveRoomActivity a, String text) {
        ((EditText) Host.view(a, "fw")).setText(text);
        Host.view(a, "a0o").performClick();
        Host.settle(300);
    }

    /** The chat line of that text in the room's chat list. */
    private static View line(WaWaLiveRoomActivity a, String text) {
        RecyclerView chat = Host.view(a, "s9");
        for (int i = 0; i < chat.getChildCount(); i++) {
            // Only rows currently laid out as children are searched, so a line scrolled out of
            // view gives null. The zf text is the sender's nick, a colon, then the message.
            TextView t = chat.getChildAt(i).findViewById(R.id.zf);
            if (t != null && t.getText().toString().equals(text)) return chat.getChildAt(i);
        }
        return null;
    }

    @Test
    public void chatIsFilteredSharedWithTheRoomAndOthersCanBeReported() throws Exception {
        // From the app's start: Home opens the IM and keeps the sensitive words.
        Room.fresh();
        // Room.signIn is not used here because it opens the IM itself. The wait needs all three:
        // the stream open, a server channel for 10001, and the saved word list in ACache.
        Host.signIn("T10001a");
        Host.launch(HomeActivity.class, null);
        Room.await("IM open, words kept", () -> IMReceiverHandler.isOpenStream && AppTestRunner.server.imChannel("10001") != null
                && ACache.get(App.app).getAsString("save_sensitive_world") != null);
        WaWaLiveRoomActivity a = Room.enter("301");

        say(a, "来赌博吗");
        // A filtered message only produces a toast. The later count of 0 shows that nothing with
        // that word reached the server.
        assertEquals("聊天内容包含垃圾信息", ShadowToast.getTextOfLatestToast());
        say(a, "大家好");
        Room.await("sent", () -> heard("<body>大家好</body>") == 1);
        assertEquals(0, heard("赌博"));
        // Room chat goes out as a groupchat stanza tagged with the room id.
        assertTrue(AppTestRunner.server.imHeard("10001").stream().anyMatch(l -> l.contains("type=\"groupchat\"") && l.contains("roomid=\"301\"")));
        Room.await("shown", () -> line(a, "小熊:大家好") != null);

        try (Player other = new Player("T10003c")) {
            // The ping goes in the same write so that ask has a reply line to wait for. The socket
            // closes right after, before the room shows the line.
            other.ask("<message from=\"10003@mk\" to=\"live_route.mk\" id=\"m1\" nick=\"皮卡\" newstype=\"text\" type=\"groupchat\" roomid=\"301\""
                    + " exceptUser=\"10003\"><body>快来玩</body><isClick>false</isClick></message>\n"
                    + "<iq type=\"set\" id=\"x\"><ping xmlns=\"urn:xmpp:ping\"/></iq>", "ping");
        }
        Room.await("the other's line", () -> line(a, "皮卡:快来玩") != null);
        // A long click on the row's n4 view opens a popup, and its ce item sends the report. The
        // expected call names user 10003 and the reported text.
        line(a, "皮卡:快来玩").findViewById(R.id.n4).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ce).performClick();
        Room.await("reported", () -> calls("roomController/reportUser {sessionId=" + App.myAccount.data.sid
                + ", roomId=301, reportedUserId=10003, message=快来玩}") == 1);
        Room.await("told", () -> "举报成功，客服将审核内容并尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void whilePlayingTheUserCallsStaffToRearrangeTheDolls() throws Exception {
        Room.signIn("T10001a");
        WaWaLiveRoomActivity a = Room.enter("101");
        Room.start(a);
        assertEquals(View.VISIBLE, Host.view(a, "eh").getVisibility());
        Host.view(a, "te").performClick();
        Host.settle(300);
        MessageDialog call = Room.dialog(a, MessageDialog.class);
        call.getView().findViewById(R.id.pb).performClick();
        Room.await("staff called", () -> calls("roomController/callWorkerPullDoll {sessionId=" + App.myAccount.data.sid + ", roomId=101}") == 1);
        Room.await("told", () -> "小哥马上为您摆娃娃".equals(ShadowToast.getTextOfLatestToast()));
        Room.grab(a);
    }

    @Test
    public void aRedPacketRainOpensAPrize() throws Exception {
        Room.signIn("T10001a");
        int coins = Room.coins("10001");
        WaWaLiveRoomActivity a = Room.enter("201");
        // The record_id gets a fresh nanoTime suffix, so every run pushes a packet record with a
        // new id.
        AppTestRunner.server.imSend("10001", "<iq type=\"set\" id=\"rp\"><query xmlns=\"jabber:iq:doll:redpackage\">"
                + "<redpackage redpackage_type=\"rp1\" record_id=\"R" + System.nanoTime() + "\" redpackage_id=\"rp1\"/></query></iq>");
        Room.await("the rain", () -> Room.dialog(a, RedpackFrag.class) != null);
        View rain = Room.dialog(a, RedpackFrag.class).getView().findViewById(R.id.q6);
        // The user taps all over the rain until a packet is caught.
        for (int i = 0; i < 100 && Room.dialog(a, RedPacketDialog.class) == null; i++) {
            // Each pass moves the main looper 30 ms so the rain advances, then taps an ACTION_DOWN
            // at every point of a 30-pixel grid over the view. The loop gives up after 100 passes,
            // that is 3 s of looper time.
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            for (int y = 0; y < rain.getHeight(); y += 30) {
                for (int x = 0; x < rain.getWidth(); x += 30) rain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            }
        }
        Host.settle(100);
        RedPacketDialog packet = Room.dialog(a, RedPacketDialog.class);
        packet.getView().findViewById(R.id.ca).performClick();
        // Both must hold: exactly one lottery call for this session, and the opened view ek shown.
        Room.await("opened", () -> calls("redpackage/lottery {sessionId=" + App.myAccount.data.sid) == 1
                && packet.getView().findViewById(R.id.ek).getVisibility() == View.VISIBLE);
        // The dialog's texts must read exactly as given, and the 5 matches the coin gain checked
        // next.
        assertEquals("红包已拆开|5|币|炫耀一下|", com.talrera.pay.Pay.texts(packet.getView()));
        // The coin gain is read from the server's user row, not from the screen.
        assertEquals(coins + 5, Room.coins("10001"));

        // Recreated while it is up (a rotation): the packet is not kept, so it closes instead of crashing. The new
        // window's first frame comes at once (recreation hands it the focus right away).
        ShadowChoreographer.setPaused(false);
        WaWaLiveRoomActivity again = Host.recreate(a);
        // The new activity is a different instance, so its fragment is searched afresh.
        assertNull(Room.dialog(again, RedPacketDialog.class));
    }
}
