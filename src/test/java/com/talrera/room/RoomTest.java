/*
 * Robolectric tests of the live room screen against the in-process test server. The first enters
 * room 201 and checks the HTTP calls it makes, the fields it fills from them, the front camera
 * stream, the doll pictures and catch records, and the one-minute audience refresh. The second
 * takes room 101 through the first-visit guide, turns music off, jumps to the next room and
 * leaves. It then enters again to see that both choices were kept. Each test signs in through
 * Room.signIn, and tearDown closes the IM and undoes data changes.
 */
package com.talrera.room;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.media.IjkVideoView;
import com.talrera.module.app.App;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.module.wawajiLive.WawaRoomGuideActivity;
import com.talrera.net.im.IMClient;
import com.talrera.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.talrera.room.Room.calls;
import static com.talrera.room.Room.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room: entering, the machine's video, balance, audience, guide, music, the doll tabs, next room, leaving. */
@RunWith(AppTestRunner.class)
public class RoomTest {
    @After
    public void tearDown() {
        IMClient.disconnect();
        Room.restore();
    }

    @Test
    public void enteringShowsTheMachineLiveWithBalanceAudienceAndDollTabs() throws Exception {
        Room.signIn("T10001a");
        String sid = App.myAccount.data.sid;
        WaWaLiveRoomActivity a = Room.enter("201");
        // Calls are matched by method path plus parameters, as the server records them, so the
        // session id must match exactly.
        assertEquals(1, calls("roomController/enterRoom {sessionId=" + sid + ", roomId=201}"));
        assertTrue(calls("roomController/audienceList {roomId=201}") >= 1);
        assertEquals("房间号：201", text(a, "a0i"));
        // The price shown comes from room 201's data: 10 coins per try.
        assertEquals("10币/次", text(a, "a1_"));
        // The balance on screen must equal the amount in the server's user row.
        assertEquals(String.valueOf(Room.coins("10001")), text(a, "a27"));
        // Polled because the count arrives later. The pattern needs a positive count with no
        // leading zero, for example 3人围观.
        Room.await("the audience", () -> text(a, "x6").matches("[1-9]\\d*人围观"));
        assertEquals(View.VISIBLE, Host.view(a, "iz").getVisibility());

        // The front camera plays; the preview is gone once its first frame shows.
        IjkVideoView front = Host.view(a, "a3s");
        assertEquals("rtmp://127.0.0.1/live/m201_front", String.valueOf(front.mUri));
        // The front view must reach STATE_PLAYING before the preview pc is expected to be gone.
        Room.await("the first frame", () -> front.getCurrentStatue() == IjkVideoView.STATE_PLAYING);
        assertEquals(View.GONE, Host.view(a, "pc").getVisibility());
        // Doll details (the doll's pictures) and the room's catch records.
        RecyclerView pictures = Host.view(a, "se"), records = Host.view(a, "s8");
        // Room 201's doll has exactly one picture in the server data.
        Room.await("the doll's picture", () -> pictures.getAdapter().getItemCount() == 1);
        Room.await("the room's catches", () -> records.getChildCount() > 0 && records.getChildAt(0).findViewById(R.id.zj) != null);
        // The first catch record names the test user's own nick.
        assertEquals("小熊", ((TextView) records.getChildAt(0).findViewById(R.id.zj)).getText().toString());
        assertTrue(calls("roomController/catchRecords {roomId=201") >= 1);

        // The audience list is asked again every minute.
        long asked = calls("roomController/audienceList {roomId=201}");
        // Settling 61 s passes the one-minute refresh, so the count must grow past the baseline
        // taken just before.
        Host.settle(61000);
        assertTrue(calls("roomController/audienceList {roomId=201}") > asked);
    }

    /** First visit: the guide once. Music off is kept per user. "Next room" opens the free room the server names; back leaves. */
    @Test
    public void guideOnceMusicNextRoomAndLeaving() throws Exception {
        Room.signIn("T10001a");
        boolean sound = App.isSound;
        // The key is the user id followed by the flag name. Setting it to true makes entering
        // launch the guide.
        SPUtils.put(App.mContext, "10001is_show_guide", true);
        WaWaLiveRoomActivity a = Room.enter("101");
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(WawaRoomGuideActivity.class.getName(), guide.getComponent().getClassName());
        WawaRoomGuideActivity g = Host.launch(WawaRoomGuideActivity.class, guide);
        // Three clicks on k9 page through the guide, and the third finishes it.
        for (int page = 0; page < 3; page++) Host.view(g, "k9").performClick();
        assertTrue(g.isFinishing());

        assertTrue(Host.view(a, "ko").isSelected());
        Host.view(a, "ko").performClick();
        assertFalse(Host.view(a, "ko").isSelected());
        // The off state is stored under the user-prefixed key. App.isSound is a static, so it is
        // put back for later tests.
        assertEquals(false, SPUtils.get(App.mContext, "10001wwj_music", true));
        App.isSound = sound;

        Host.settle(100);
        Host.view(a, "l7").performClick();
        Room.await("next room", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(1, calls("roomController/jumpNextRoom {sessionId=" + App.myAccount.data.sid + ", roomId=101}"));
        // The server names 102 as the free room after 101. The started intent carries it as the
        // info extra, the same way the lists do.
        assertEquals("102", ((com.talrera.bean.WaWaListInfo) shadowOf(a).getNextStartedActivity().getSerializableExtra("info")).getRoomId());

        Host.settle(100);
        Host.view(a, "ml").performClick();
        // Outside a round, ml finishes the room at once. The outRoom call arrives afterwards, so
        // it is awaited.
        assertTrue(a.isFinishing());
        Room.await("left", () -> calls("roomController/outRoom {sessionId=" + App.myAccount.data.sid + ", roomId=101}") == 1);
        // The next visit has no guide, and the music stays off.
        WaWaLiveRoomActivity b = Room.enter("101");
        // No guide is started the second time, and ko starts unselected.
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(Host.view(b, "ko").isSelected());
        // Puts the stored music flag back on, since SPUtils state outlives the test.
        SPUtils.put(App.mContext, "10001wwj_music", true);
    }
}
