// Stand-in for the (unserved) customer-service chat UI kit: the chat screen with the service account named
// by the "extra_service_im_number" argument — a message list over the conversation and an input bar (text,
// send, and an extend menu: photo / picture / evaluation / video / doll). Views are built in code. A picked video is
// compressed under the kit's progress dialog (ProgressAlert) and sent.
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.util.ProgressAlert;
import com.hyphenate.helpdesk.model.VisitorInfo;

import com.vincent.videocompressor.VideoCompress;

import org.json.JSONObject;

import java.io.File;

public class ChatFragment extends Fragment {

    public interface EaseChatFragmentListener {
        void onAvatarClick(String username);

        boolean onMessageBubbleClick(Message message);

        void onMessageBubbleLongClick(Message message);

        boolean onExtendMenuItemClick(int itemId, View view);

        CustomChatRowProvider onSetCustomChatRowProvider();
    }

    public static final int ITEM_TAKE_PHOTO = 1, ITEM_PICTURE = 2, ITEM_EVALUATION = 3, ITEM_VIDEO = 4, ITEM_DOLL = 5;
    private static final int REQUEST_VIDEO = 0x7e01;
    private static final String[] ITEM_NAMES = {"拍照", "图片", "评价", "视频", "娃娃"};

    /** Authority of the app's FileProvider (for captured photos). */
    protected String FileProvideAuth;
    /** Icons of the extend menu items photo, picture, evaluation, video. */
    protected Drawable[] itemDddds = new Drawable[4];
    protected MessageList messageList;
    protected InputMenu inputMenu;
    protected String toChatUsername;
    protected VisitorInfo visitorInfo;
    private EaseChatFragmentListener chatFragmentListener;
    private final ChatManager.MessageListener messageListener = messages -> {
        if (messageList != null) messageList.post(this::onMessageSent);
    };

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            toChatUsername = args.getString("extra_service_im_number");
            visitorInfo = args.getParcelable("extra_visitor_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new MessageList(context);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        inputMenu = new InputMenu(context);
        root.addView(inputMenu);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageList.listener = chatFragmentListener;
        messageList.provider = chatFragmentListener == null ? null : chatFragmentListener.onSetCustomChatRowProvider();
        messageList.init(toChatUsername);
        onMessageListInit();
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onDestroyView() {
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    /** Called once the message list exists; subclasses style it here. */
    protected void onMessageListInit() {
        messageList.refreshSelectLast();
    }

    /** Shows the conversation again, scrolled to its newest message. */
    public void onMessageSent() {
        if (messageList != null && messageList.adapter != null) messageList.refreshSelectLast();
    }

    /** The extend menu's doll item; the app opens its doll picker here. */
    protected void chooseDoll() {
    }

    protected void sendTextMessage(String content) {
        Message message = Message.createTxtSendMessage(content, toChatUsername);
        if (visitorInfo != null) message.addContent(visitorInfo);
        ChatClient.getInstance().chatManager().sendMessage(message);
    }

    private void onExtendItem(int itemId, View view) {
        if (chatFragmentListener != null && chatFragmentListener.onExtendMenuItemClick(itemId, view)) return;
        switch (itemId) {
            case ITEM_DOLL:
                chooseDoll();
                break;
            case ITEM_VIDEO:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_VIDEO);
                break;
            case ITEM_EVALUATION:
                // An invitation to rate the service joins the conversation, as the service would send it.
                Message invite = Message.createReceiveMessage(Message.Type.TXT);
                invite.setBody(new EMTextMessageBody(""));
                invite.setAttribute("evaluation", new JSONObject());
                invite.setFrom(toChatUsername);
                invite.setStatus(Message.Status.SUCCESS);
                ChatClient.getInstance().chatManager().saveMessage(invite);
                break;
            // Photo and picture items end here with a toast in this stub. The kit's own chat
            // screen takes a photo or picks an image, then sends it as an image message.
            default:
                Toast.makeText(getContext(), "暂只支持文字消息", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            sendVideo(path(data.getData()));
        }
    }

    private String path(Uri uri) {
        if (!"content".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = getContext().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Compresses the video under a progress dialog (back cancels), then sends it. */
    private void sendVideo(String src) {
        if (src == null) return;
        File dst = new File(getContext().getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        ProgressAlert alert = ProgressAlert.newInstance();
        alert.showNow(getChildFragmentManager(), "video_compress");
        alert.setVideoCompressTask(VideoCompress.compressVideoLow(src, dst.getPath(), new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float percent) {
                if (alert.isAdded()) alert.setProgressValue(String.valueOf((int) percent));
            }

            @Override
            public void onSuccess() {
                alert.dismissAllowingStateLoss();
                Message message = Message.createVideoSendMessage(dst.getPath(), null, 0, toChatUsername);
                if (visitorInfo != null) message.addContent(visitorInfo);
                ChatClient.getInstance().chatManager().sendMessage(message);
            }

            @Override
            public void onFail() {
                alert.dismissAllowingStateLoss();
                if (getContext() != null) Toast.makeText(getContext(), "视频压缩失败", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /** The list of messages; holds the looks the rows use. */
    public static class MessageList extends FrameLayout {
        public Drawable myBubbleBg, otherBubbleBg, listButtonBg;
        public int listButtonTextColor;
        public ColorStateList listMenuTextColor;
        public CustomChatRowProvider provider;
        public EaseChatFragmentListener listener;
        private final ListView listView;
        private MessageAdapter adapter;

        public MessageList(Context context) {
            super(context);
            listView = new ListView(context);
            listView.setDivider(null);
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        void init(String username) {
            adapter = new MessageAdapter(getContext(), username, this);
            listView.setAdapter(adapter);
        }

        public void refreshSelectLast() {
            adapter.refresh();
            listView.setSelection(Math.max(0, adapter.getCount() - 1));
        }

        public void setMyBubbleBg(Drawable drawable) {
            myBubbleBg = drawable;
        }

        public void setOtherBuddleBg(Drawable drawable) {
            otherBubbleBg = drawable;
        }

        public void setListButtonStyle(int textColor, Drawable background) {
            listButtonTextColor = textColor;
            listButtonBg = background;
        }

        public void setListMenuTextColor(ColorStateList color) {
            listMenuTextColor = color;
        }
    }

    /** The input bar: the primary row and the extend menu it opens. */
    public class InputMenu extends LinearLayout {
        private final PrimaryMenu primaryMenu;
        private final LinearLayout extendMenu;

        InputMenu(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            primaryMenu = new PrimaryMenu(context);
            addView(primaryMenu);
            extendMenu = new LinearLayout(context);
            extendMenu.setVisibility(GONE);
            int pad = dp(8);
            extendMenu.setPadding(pad, pad, pad, pad);
            for (int i = 0; i < ITEM_NAMES.length; i++) {
                final int itemId = i + 1;
                TextView item = new TextView(context);
                item.setText(ITEM_NAMES[i]);
                item.setGravity(Gravity.CENTER);
                Drawable icon = i < itemDddds.length ? itemDddds[i] : null;
                if (icon != null) item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                item.setOnClickListener(v -> onExtendItem(itemId, v));
                extendMenu.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(extendMenu);
        }

        public PrimaryMenu getPrimaryMenu() {
            return primaryMenu;
        }

        void toggleExtend() {
            boolean open = extendMenu.getVisibility() != VISIBLE;
            extendMenu.setVisibility(open ? VISIBLE : GONE);
            primaryMenu.showMoreState(open);
        }

        int dp(float v) {
            return (int) (v * getResources().getDisplayMetrics().density);
        }
    }

    /** Text field, send button and the button that opens the extend menu. */
    public class PrimaryMenu extends LinearLayout {
        private final TextView more;
        private final EditText edit;
        private final Button send;
        private Drawable moreNormal, moreOpen;

        PrimaryMenu(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            more = new TextView(context);
            more.setText("+");
            more.setTextSize(24);
            more.setPadding(pad, 0, pad, 0);
            more.setOnClickListener(v -> inputMenu.toggleExtend());
            edit = new EditText(context);
            send = new Button(context);
            send.setText("发送");
            send.setOnClickListener(v -> {
                String text = edit.getText().toString();
                if (TextUtils.isEmpty(text.trim())) return;
                edit.setText("");
                sendTextMessage(text);
            });
            addView(more);
            addView(edit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            addView(send);
        }

        /** Icons of the extend-menu button when the menu is closed / open. */
        public void setInputMenuButtonDrawable(Drawable normal, Drawable open) {
            moreNormal = normal;
            moreOpen = open;
            showMoreState(false);
        }

        public void setSendBtnColor(int color) {
            send.setBackgroundColor(color);
        }

        void showMoreState(boolean open) {
            Drawable d = open ? moreOpen : moreNormal;
            if (d == null) return;
            more.setText("");
            more.setBackground(d);
        }
    }
}
