// Stand-in for the (unserved) customer-service chat UI kit: one row of the message list. A subclass builds
// its views (onInflatView / onFindViewById, once) and fills them for each message it is bound to
// (onSetUpView); a tap goes to the screen's listener first, then to onBubbleClick.
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;

public abstract class ChatRow extends LinearLayout {

    protected static String TAG = ChatRow.class.getSimpleName();

    protected final LayoutInflater inflater;
    protected final Context context;
    protected final Activity activity;
    protected final MessageAdapter adapter;
    protected Message message;
    protected int position;

    public ChatRow(Context context, Message message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = (Activity) context;
        this.message = message;
        this.position = position;
        this.adapter = adapter instanceof MessageAdapter ? (MessageAdapter) adapter : null;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflatView();
        onFindViewById();
    }

    /** Binds the row to a message (rows are reused by the list). */
    public void setUpView(Message message, int position) {
        this.message = message;
        this.position = position;
        onSetUpView();
        onUpdateView();
        final ChatFragment.EaseChatFragmentListener listener = adapter == null ? null : adapter.getChatListener();
        setOnClickListener(v -> {
            if (listener == null || !listener.onMessageBubbleClick(this.message)) onBubbleClick();
        });
        setOnLongClickListener(v -> {
            if (listener != null) listener.onMessageBubbleLongClick(this.message);
            return true;
        });
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onUpdateView();

    protected abstract void onBubbleClick();
}
