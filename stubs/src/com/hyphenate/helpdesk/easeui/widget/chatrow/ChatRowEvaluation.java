// Stand-in for the (unserved) customer-service chat UI kit: the row inviting the visitor to rate the service;
// its button opens the app's evaluation screen (given as a class) with the message id.
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chat.Message;

public class ChatRowEvaluation extends ChatRow {

    private final Class<?> evaluateClass;
    private Button button;

    public ChatRowEvaluation(Context context, Message message, int position, BaseAdapter adapter, Class<?> evaluateClass) {
        super(context, message, position, adapter);
        this.evaluateClass = evaluateClass;
    }

    @Override
    protected void onInflatView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText("请对本次服务进行评价");
        addView(text);
        button = new Button(context);
        button.setText("评价");
        addView(button);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        button.setOnClickListener(v -> onBubbleClick());
    }

    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onBubbleClick() {
        activity.startActivity(new Intent(activity, evaluateClass).putExtra("msgId", message.getMsgId()));
    }
}
