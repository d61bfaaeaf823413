package com.talrera.records;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.util.ProgressAlert;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.customerService.DollsRecordFragment;
import com.talrera.module.customerService.QuestionActivity;
import com.talrera.module.customerService.SelectDollsActivity;
import com.talrera.module.kefu.ChatRowOrder;
import com.talrera.module.kefu.CustomChatFragment;
import com.talrera.module.kefu.KefuActivity;
import com.talrera.module.kefu.KefuLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class KefuTest {

    /** The first view under root of that class (and text, when given). */
    static <V extends View> V find(View root, Class<V> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return cls.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            V v = find(((ViewGroup) root).getChildAt(i), cls, text);
            if (v != null) return v;
        }
        return null;
    }

    static List<Message> conversation() {
        return ChatClient.getInstance().chatManager().getConversation(KefuLogin.SERVICE_IM_NUMBER).getAllMessages();
    }

    /** The newest row the chat list shows. */
    static View lastRow(Activity kefu) {
        ListView list = find(kefu.getWindow().getDecorView(), ListView.class, null);
        Host.settle(200);
        return list.getChildAt(list.getChildCount() - 1);
    }

    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.settle(500);
    }

    @Test
    public void customerServiceChatFromTheMyTab() throws Exception {
        String uid = Seed.newUser("13900001205").data.user_id;
        Seed.game("k" + uid, "101", "泰迪熊", Seed.now(), 0, 0);
        KefuActivity kefu = (KefuActivity) Seed.fromMyTab("在线客服");
        View chat = kefu.getSupportFragmentManager().findFragmentByTag("chatFragment").getView();

        find(chat, EditText.class, null).setText("娃娃什么时候发货?");
        find(chat, TextView.class, "发送").performClick();
        Message said = conversation().get(conversation().size() - 1);
        assertEquals("娃娃什么时候发货?", said.body().getMessage());
        assertEquals(Message.Status.SUCCESS, said.getStatus());
        assertEquals("娃娃什么时候发货?", find(lastRow(kefu), TextView.class, null).getText().toString());

        // the doll item of the menu: one of the user's games goes to the service as a card
        find(chat, ChatFragment.PrimaryMenu.class, null).getChildAt(0).performClick();   // the menu button
        find(chat, TextView.class, "娃娃").performClick();
        Host.settle(300);
        SelectDollsActivity pick = (SelectDollsActivity) Host.next(kefu);
        RecyclerView games = GameRecordsTest.list(pick, DollsRecordFragment.class);
        AppealTest.tapRow(games, 0);
        back(kefu, pick);
        View card = lastRow(kefu);
        assertTrue(card instanceof ChatRowOrder);
        assertEquals("泰迪熊", ((TextView) card.findViewById(com.ruicong.fkwwc.R.id.xr)).getText().toString());
        assertEquals("机器编号:M101", ((TextView) card.findViewById(com.ruicong.fkwwc.R.id.zb)).getText().toString());

        // a video: compressed under the progress dialog, then sent
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[300 * 1024]);
        find(chat, TextView.class, "视频").performClick();
        Intent chooser = shadowOf(kefu).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(kefu).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        CustomChatFragment fragment = (CustomChatFragment) kefu.getSupportFragmentManager().findFragmentByTag("chatFragment");
        ProgressAlert alert = (ProgressAlert) fragment.getChildFragmentManager().findFragmentByTag("video_compress");
        assertTrue(alert.getDialog().isShowing());
        Host.settle(1500);
        assertTrue(!alert.isAdded());
        Message sent = conversation().get(conversation().size() - 1);
        assertEquals(Message.Type.VIDEO, sent.getType());
        assertEquals(video.length(), new File(sent.getLocalUrl()).length());
        assertEquals("[视频]", find(lastRow(kefu), TextView.class, null).getText().toString());
    }

    @Test
    public void aGameAskedAboutFromTheShippingPageReachesTheServiceAsACard() throws Exception {
        String uid = Seed.newUser("13900001206").data.user_id;
        Seed.game("q" + uid, "102", "小狐狸", Seed.now(), 0, 0);
        // the shipping page's customer-service button (DollsOrderActivity R.id.kd) opens the record picker with from 0
        Activity pick = Host.launch(SelectDollsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectDollsActivity.class)
                .putExtra(SelectDollsActivity.FROM, 0));
        AppealTest.tapRow(GameRecordsTest.list(pick, DollsRecordFragment.class), 0);
        QuestionActivity question = (QuestionActivity) Host.next(pick);
        assertEquals("小狐狸", AppealTest.text(question, "zg"));
        assertEquals("未抓中", AppealTest.text(question, "a10"));
        Host.view(question, "y8").performClick();
        Host.settle(300);
        KefuActivity kefu = (KefuActivity) Host.next(question);
        View card = lastRow(kefu);
        assertTrue(card instanceof ChatRowOrder);
        assertEquals("小狐狸", ((TextView) card.findViewById(com.ruicong.fkwwc.R.id.xr)).getText().toString());
    }
}
