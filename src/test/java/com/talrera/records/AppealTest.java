/*
 * Tests game appeals against the test server: from the game-records list, from the room's appeal
 * button, and the refusal rules. Games and earlier appeals are seeded through Seed, and screens
 * are driven by clicking views and settling the main looper. Results are read back from the
 * server's appeals rows and its list of received calls. The static helpers tapRow, text, started
 * and wifi are also used across the tests. The started helper consumes the queue of started
 * services.
 */
package com.talrera.records;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.WaWaListInfo;
import com.talrera.module.app.App;
import com.talrera.module.appeal.AppealActivity;
import com.talrera.module.common.AppealDialog;
import com.talrera.module.customerService.DollsRecordFragment;
import com.talrera.module.customerService.SelectDollsActivity;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.im.IMClient;
import com.talrera.service.LogService;
import com.talrera.service.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * There is no fresh-start rule here, so each test signs in its own new user under a distinct phone
 * number.
 */
@RunWith(AppTestRunner.class)
public class AppealTest {

    /**
     * Scrolls first because a view holder exists only for a laid-out position; without it
     * findViewHolderForAdapterPosition would return null for rows off screen.
     */
    static void tapRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        Host.settle(100);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle(500);
    }

    static String text(Activity a, String id) {
        return ((TextView) Host.view(a, id)).getText().toString();
    }

    /** The started service of that class (others' intents are skipped). */
    static Intent started(Class<?> service) {
        // Drains the started-service queue until it finds an intent for that class. Intents
        // skipped on the way are consumed, and null comes back when the queue runs out.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) return i;
        }
        return null;
    }

    @Test
    public void aLostGameIsAppealedFromTheRecordsAndTheLogGoesUp() throws Exception {
        String uid = Seed.newUser("13900001202").data.user_id;
        long t = Seed.now();
        // Three games are seeded one second apart, two of them in room 101. The list shows the
        // newest first, so row 0 is 小黄鸭 from t + 2.
        Seed.game("a" + uid + "1", "101", "泰迪熊", t, 0, 0);
        Seed.game("a" + uid + "2", "102", "小狐狸", t + 1, 0, 0);
        Map<String, Object> mine = Seed.game("a" + uid + "3", "101", "小黄鸭", t + 2, 0, 0);
        // Logs the newest game's flow, then runs LogService's queued intent at once so the log
        // exists before the appeal uploads it.
        LogService.writeLog(App.mContext, "gameResult flow=a" + uid + "3");
        Robolectric.buildIntentService(LogService.class, started(LogService.class)).create().handleIntent();

        Activity records = Seed.fromMyTab("游戏记录");
        RecyclerView rv = GameRecordsTest.list(records, DollsRecordFragment.class);
        tapRow(rv, 0);
        AppealActivity appeal = (AppealActivity) Host.next(records);
        Host.settle(500);
        assertEquals("小黄鸭", text(appeal, "zf"));
        assertTrue(text(appeal, "zo").contains("101"));

        // "其他游戏记录": the room's other games; the one picked reloads the form
        Host.view(appeal, "zr").performClick();
        Host.settle(300);
        SelectDollsActivity others = (SelectDollsActivity) Host.next(appeal);
        assertEquals("101房间抓取记录", text(others, "zf"));
        RecyclerView roomGames = GameRecordsTest.list(others, DollsRecordFragment.class);
        // The adapter holds one item beyond room 101's two games, a..1 and a..3.
        assertEquals(2, roomGames.getAdapter().getItemCount() - 1);
        // Position 1 is the older room-101 game, 泰迪熊; picking it closes the picker and reloads the
        // form.
        tapRow(roomGames, 1);
        assertTrue(others.isFinishing());
        Host.settle(500);
        assertEquals("泰迪熊", text(appeal, "zf"));

        RecyclerView reasons = Host.view(appeal, "s3");
        // Submit stays disabled until a reason is chosen.
        assertTrue(!Host.view(appeal, "a14").isEnabled());
        tapRow(reasons, 1);
        // Choosing reason 1 shows the text box in that row.
        EditText box = reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(com.ruicong.fkwwc.R.id.fz);
        assertTrue(box.isShown());
        box.setText("抓到一半画面卡住了");
        Host.view(appeal, "a14").performClick();
        Host.settle(1500);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("提交成功"));
        assertTrue(appeal.isFinishing());
        Map<String, Object> sent = AppTestRunner.server.store.rows("appeals").stream()
                .filter(r -> ("a" + uid + "1").equals(r.get("record"))).findFirst().get();
        // The reason sent is the position plus one: position 1 sends "2" here, and position 0
        // sends "1" in the room test.
        assertEquals("2", sent.get("reason"));
        assertEquals("抓到一半画面卡住了", sent.get("caption"));
        // List row 2 is the oldest game, a..1, which is the one just appealed.
        assertEquals("申诉中", GameRecordsTest.text(rv, 2, "a0z"));   // the record list reloaded

        // The appeal queues an UploadService intent; running it must bring a log/index call naming
        // uid + ".txt". The loop polls up to 50 times at 200 ms.
        Intent upload = started(UploadService.class);
        assertNotNull("the game log is uploaded", upload);
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        java.util.function.BooleanSupplier reported = () -> AppTestRunner.server.calls.stream().anyMatch(c -> c.startsWith("log/index") && c.contains(uid + ".txt"));
        for (int i = 0; i < 50 && !reported.getAsBoolean(); i++) Host.settle(200);
        assertTrue(reported.getAsBoolean());
    }

    /** The device is on Wi-Fi (the room's play timer shows the network). */
    static void wifi() {
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        // The type name is set separately so the network reads as "WIFI".
        ReflectionHelpers.setField(ni, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ni);
    }

    @Test
    public void inTheRoomTheAppealButtonAppealsTheLastGameOrTheRunningOne() throws Exception {
        String uid = Seed.newUser("13900001203").data.user_id;
        // One earlier lost game in room 301, from 600 s before now, is what l9 opens when the user
        // is not playing.
        Seed.game("r" + uid, "301", "小狐狸", Seed.now() - 600, 0, 0);
        wifi();
        IMClient.connect();
        Host.settle(1500);
        WaWaListInfo info = new WaWaListInfo();
        info.setRoomId("301");
        info.setMachineId("M301");
        info.setDollId("3");
        info.setPrice("30");
        info.setDollName("小狐狸");
        FragmentActivity room = Host.launch(WaWaLiveRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaWaLiveRoomActivity.class).putExtra("info", info));

        // not playing: the appeal screen for the user's last game in this room
        Host.view(room, "l9").performClick();
        Host.settle(300);
        AppealActivity last = (AppealActivity) Host.next(room);
        Host.settle(500);
        assertEquals("小狐狸", text(last, "zf"));
        // The last game is fetched with myAppeal filtered by roomId=301.
        assertTrue(AppTestRunner.server.calls.stream().anyMatch(c -> c.startsWith("userController/myAppeal") && c.contains("roomId=301")));

        // playing: the appeal dialog over the room, for the running game
        Host.view(room, "r0").performClick();
        // r0 starts a round, and the settle lets it begin before l9 is tapped again.
        Host.settle(3000);
        Host.view(room, "l9").performClick();
        Host.settle(1500);
        AppealDialog dialog = null;
        // The dialog is a child fragment of one of the room's fragments, so each fragment's child
        // manager is searched by the class's simple name.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            Fragment d = f.getChildFragmentManager().findFragmentByTag(AppealDialog.class.getSimpleName());
            if (d != null) dialog = (AppealDialog) d;
        }
        assertNotNull(dialog);
        RecyclerView reasons = dialog.getDialog().findViewById(com.ruicong.fkwwc.R.id.appeal_reasons);
        tapRow(reasons, 0);
        dialog.getDialog().findViewById(com.ruicong.fkwwc.R.id.appeal_submit).performClick();
        Host.settle(1000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("提交成功"));
        Map<String, Object> sent = AppTestRunner.server.store.rows("appeals").stream()
                .filter(r -> uid.equals(r.get("user_id"))).findFirst().get();
        // A room appeal names the running game's flow, not a seeded record.
        assertEquals(com.talrera.module.base.MyContext.gameState.flow, sent.get("record"));
        assertEquals("1", sent.get("reason"));

        Host.view(room, "l9").performClick();          // the same game cannot be appealed twice
        Host.settle(300);
        assertEquals("本局游戏已经申诉过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appealRulesCaughtOrAppealedGamesNoAppealsLeftAndTooShortATextSendNothing() throws Exception {
        String uid = Seed.newUser("13900001204").data.user_id;
        long t = Seed.now();
        Seed.game("x" + uid + "1", "102", "柯基", t, 0, 0);
        Seed.game("x" + uid + "2", "102", "柯基", t + 1, 0, 1);
        Seed.game("x" + uid + "3", "102", "柯基", t + 2, 1, 0);
        // Three appeals already dated this month use up the monthly allowance, which drives the
        // toast on row 2.
        for (int i = 0; i < 3; i++) Seed.add("appeals", "record", "old" + i, "user_id", uid, "time", t);   // this month's three
        Activity records = Host.launch(com.talrera.module.customerService.DollsRecordNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.talrera.module.customerService.DollsRecordNewActivity.class).putExtra("from", 1));
        RecyclerView rv = GameRecordsTest.list(records, DollsRecordFragment.class);
        tapRow(rv, 0);                                  // caught
        tapRow(rv, 1);                                  // already appealed
        // Taps on the caught row and the already-appealed row start nothing.
        assertEquals(null, shadowOf(records).getNextStartedActivity());
        tapRow(rv, 2);
        assertEquals("本月申诉次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(records).getNextStartedActivity());

        // Opening the form directly skips the list's checks, so the form's own rules and the
        // server's can be tested.
        AppealActivity appeal = Host.launch(AppealActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppealActivity.class)
                .putExtra("gameRecordId", "x" + uid + "1").putExtra("roomId", "102"));
        RecyclerView reasons = Host.view(appeal, "s3");
        tapRow(reasons, 2);                             // "其他问题" asks for at least 5 characters
        EditText box = reasons.findViewHolderForAdapterPosition(2).itemView.findViewById(com.ruicong.fkwwc.R.id.fz);
        Host.view(appeal, "a14").performClick();
        Host.settle(100);
        // An empty box gives 请输入申诉内容; 卡了 has two characters, fewer than 5, and gives 申诉内容至少5字.
        assertEquals("请输入申诉内容", ShadowToast.getTextOfLatestToast());
        box.setText("卡了");
        Host.view(appeal, "a14").performClick();
        Host.settle(100);
        assertEquals("申诉内容至少5字", ShadowToast.getTextOfLatestToast());
        long sent = AppTestRunner.server.calls.stream().filter(c -> c.startsWith("userController/meToAppeal") && c.contains(uid)).count();
        // Neither refusal reached the server.
        assertEquals(0, sent);

        box.setText("机器一直卡住不动");
        Host.view(appeal, "a14").performClick();
        Host.settle(800);
        // 机器一直卡住不动 has 8 characters and passes the client check, but the server refuses it with
        // the monthly-limit message and the form stays open.
        assertEquals("本月申诉次数已用完", ShadowToast.getTextOfLatestToast());   // the server refuses: the form stays
        assertTrue(!appeal.isFinishing());
        Host.view(appeal, "a14").performClick();
        Host.settle(800);
        sent = AppTestRunner.server.calls.stream().filter(c -> c.startsWith("userController/meToAppeal") && c.contains("x" + uid)).count();
        // Both submissions after the length check reached meToAppeal, so a server refusal does not
        // stop a retry.
        assertEquals(2, sent);
    }
}
