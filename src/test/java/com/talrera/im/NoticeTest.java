/*
 * Drives system notices through the IM test server and checks each stage. The client stores the
 * notice with LitePal, acknowledges it by id, shows an unread count on Home's "xu" dot, lists it
 * in NoticeActivtiy and opens the target its url names. The first test follows a logistics notice
 * from arrival to the LogisticsActivity it opens; the second follows a web link to
 * WebViewActivity. Both sign in as user 10001 through ImTest.home. tearDown disconnects the IM
 * client after each test so the next one connects afresh.
 */
package com.talrera.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.im.Message;
import com.talrera.module.dolls.dollsorder.LogisticsActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.notice.NoticeActivtiy;
import com.talrera.net.im.IMClient;
import com.talrera.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;

import java.util.List;

import static com.talrera.im.ImTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System notices over IM: stored, acknowledged, counted on the lobby's notice entry and listed in the notice centre. */
@RunWith(AppTestRunner.class)
public class NoticeTest {
    private final StandInServer server = AppTestRunner.server;

    @After
    public void tearDown() {
        // Runs after each test, passed or failed, so no IM connection carries over into the next
        // test.
        IMClient.disconnect();
    }

    @Test
    public void aShippingNoticeIsStoredAcknowledgedCountedListedAndOpensTheLogistics() throws Exception {
        HomeActivity home = ImTest.home("T10001a", "10001");
        TextView dot = Host.view(home, "xu");
        // Arguments are the target user id, the notice type, the subject, the body and the url.
        // The body's "#hh$^" marker is expected back as a line break in the listed item.
        server.imSystem("10001", "logisticsOrder", "娃娃已发货", "您的小黄鸭已发出#hh$^请注意查收",
                "app://doll_order?sendid=SF1001&sendcode=SF&sendname=顺丰速运");
        // One unread notice: the dot must be visible and must read "1".
        await("unread dot", () -> dot.getVisibility() == View.VISIBLE && "1".equals(dot.getText().toString()));
        // Newest row first, so get(0) is the notice just received.
        List<Message> stored = LitePal.order("id desc").find(Message.class);
        assertEquals("娃娃已发货|app://doll_order?sendid=SF1001&sendcode=SF&sendname=顺丰速运", stored.get(0).subject + "|" + stored.get(0).url);
        String id = stored.get(0).message_id;
        // The acknowledgement is a message stanza sent back to the server with the stored notice's
        // id and type="result". Scanning everything the server heard from 10001 finds it.
        assertTrue(server.imHeard("10001").stream().anyMatch(s -> s.startsWith("<message") && s.contains("id=\"" + id + "\"")
                && s.contains("type=\"result\"")));

        Host.view(home, "c8").performClick();
        Activity notices = Host.next(home);
        assertEquals(NoticeActivtiy.class, notices.getClass());
        // Opening the notice centre marks notices read; the dot is checked after the settle so
        // that update has run.
        Host.settle(300);
        assertEquals(View.GONE, dot.getVisibility());
        RecyclerView list = Host.view(notices, "sm");
        View item = list.getChildAt(0);
        assertEquals("娃娃已发货", ((TextView) item.findViewById(com.ruicong.fkwwc.R.id.title)).getText().toString());
        assertEquals("您的小黄鸭已发出\n请注意查收", ((TextView) item.findViewById(com.ruicong.fkwwc.R.id.cm)).getText().toString());
        TextView button = item.findViewById(com.ruicong.fkwwc.R.id.cy);
        assertEquals("查看", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        // The notice url's sendid, sendcode and sendname query parameters arrive as the doll's
        // sendId, sendCode and sendName.
        assertEquals(LogisticsActivity.class.getName(), next.getComponent().getClassName());
        UserDollsEntity.Dolls doll = (UserDollsEntity.Dolls) next.getSerializableExtra("doll");
        assertEquals("SF1001|SF|顺丰速运", doll.sendId + "|" + doll.sendCode + "|" + doll.sendName);
    }

    @Test
    public void aNoticeWithAWebLinkOpensThePage() throws Exception {
        HomeActivity home = ImTest.home("T10001a", "10001");
        // The link points at a page on the same server: "/dispatch/" in its dispatch address
        // becomes "/h5/question.html".
        String url = server.dispatchAddress().replace("/dispatch/", "/h5/question.html");
        server.imSystem("10001", "activity", "新活动", "周末充值有礼", url);
        // This test checks no dot; it only waits until the message table holds the one notice.
        await("stored", () -> LitePal.order("id desc").find(Message.class).size() == 1);
        Activity notices = Host.launch(NoticeActivtiy.class, null);
        RecyclerView list = Host.view(notices, "sm");
        list.getChildAt(0).findViewById(com.ruicong.fkwwc.R.id.cy).performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        // Class and url are compared in one string so a failure shows both.
        assertEquals(WebViewActivity.class.getName() + " " + url, next.getComponent().getClassName() + " " + next.getStringExtra("url"));
    }
}
