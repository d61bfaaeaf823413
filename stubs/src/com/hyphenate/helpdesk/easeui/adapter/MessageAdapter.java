// Stand-in for the (unserved) customer-service chat UI kit: the message list's adapter over one
// conversation. App rows come from the screen's CustomChatRowProvider; other messages get a text bubble
// (robot menus with one button per choice, which sends that choice).
package com.hyphenate.helpdesk.easeui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Has only two built-in row types, sent and received. The kit's adapter has separate rows for
 * images, voice, video, files and other message kinds. Here any message the provider does not
 * claim is drawn as a text bubble, so a video shows only its body text. The built-in rows never
 * show send progress or a failed state, because onUpdateView is empty.
 */
public class MessageAdapter extends BaseAdapter {

    private static final int TYPE_SEND = 0, TYPE_RECEIVE = 1, DEFAULT_TYPES = 2;

    private final Context context;
    private final String username;
    private final ChatFragment.MessageList list;
    private List<Message> messages;

    public MessageAdapter(Context context, String username, ChatFragment.MessageList list) {
        this.context = context;
        this.username = username;
        this.list = list;
        messages = ChatClient.getInstance().chatManager().getConversation(username).getAllMessages();
    }

    /** Reloads the conversation and redraws the list (on the main thread). */
    public void refresh() {
        Runnable reload = () -> {
            messages = ChatClient.getInstance().chatManager().getConversation(username).getAllMessages();
            notifyDataSetChanged();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) reload.run();
        else new Handler(Looper.getMainLooper()).post(reload);
    }

    public ChatFragment.EaseChatFragmentListener getChatListener() {
        return list.listener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return DEFAULT_TYPES + (list.provider == null ? 0 : list.provider.getCustomChatRowTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        Message m = getItem(position);
        CustomChatRowProvider provider = list.provider;
        if (provider != null) {
            int type = provider.getCustomChatRowType(m);
            if (type >= 0) return DEFAULT_TYPES + type;
        }
        return m.direct() == Message.Direct.SEND ? TYPE_SEND : TYPE_RECEIVE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message m = getItem(position);
        ChatRow row = convertView instanceof ChatRow ? (ChatRow) convertView : null;
        if (row == null && getItemViewType(position) >= DEFAULT_TYPES) {
            row = list.provider.getCustomChatRow(m, position, this);
        }
        if (row == null) row = new TextRow(context, m, position, this);
        row.setUpView(m, position);
        return row;
    }

    private static Drawable copy(Drawable d) {
        return d == null || d.getConstantState() == null ? d : d.getConstantState().newDrawable().mutate();
    }

    /** The kit's own row: a text bubble, right for sent and left for received messages. */
    private final class TextRow extends ChatRow {
        private LinearLayout bubble;
        private TextView text;
        private LinearLayout menu;

        TextRow(Context context, Message message, int position, BaseAdapter adapter) {
            super(context, message, position, adapter);
        }

        @Override
        protected void onInflatView() {
            float dp = getResources().getDisplayMetrics().density;
            setPadding((int) (10 * dp), (int) (6 * dp), (int) (10 * dp), (int) (6 * dp));
            bubble = new LinearLayout(context);
            bubble.setOrientation(VERTICAL);
            bubble.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
            text = new TextView(context);
            text.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 7 / 10);
            menu = new LinearLayout(context);
            menu.setOrientation(VERTICAL);
            bubble.addView(text);
            bubble.addView(menu);
            addView(bubble);
        }

        @Override
        protected void onFindViewById() {
        }

        @Override
        protected void onSetUpView() {
            boolean send = message.direct() == Message.Direct.SEND;
            setGravity(send ? Gravity.END : Gravity.START);
            bubble.setBackground(copy(send ? list.myBubbleBg : list.otherBubbleBg));
            text.setText(message.body() == null ? "" : message.body().getMessage());
            menu.removeAllViews();
            if (MessageHelper.getMessageExtType(message) == MessageHelper.ExtMsgType.RobotMenuMsg) {
                addMenu(message.getJSONObjectAttribute("msgtype").optJSONObject("choice"));
            }
            text.setVisibility(text.length() == 0 && menu.getChildCount() > 0 ? GONE : VISIBLE);
        }

        private void addMenu(JSONObject choice) {
            if (choice == null) return;
            TextView title = new TextView(context);
            title.setText(choice.optString("title"));
            if (list.listMenuTextColor != null) title.setTextColor(list.listMenuTextColor);
            menu.addView(title);
            JSONArray items = choice.optJSONArray("items");
            if (items == null) items = choice.optJSONArray("list");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                final String name = item != null ? item.optString("name") : items.optString(i);
                Button b = new Button(context);
                b.setText(name);
                b.setAllCaps(false);
                if (list.listButtonTextColor != 0) b.setTextColor(list.listButtonTextColor);
                if (list.listButtonBg != null) b.setBackground(copy(list.listButtonBg));
                b.setOnClickListener(v -> {
                    ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(name, username));
                });
                menu.addView(b);
            }
        }

        @Override
        protected void onUpdateView() {
        }

        @Override
        protected void onBubbleClick() {
        }
    }
}
