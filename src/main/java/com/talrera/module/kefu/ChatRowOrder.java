/*
 * Renders one chat row for an order message, choosing its layout and views by message direction.
 * The chat row base calls inflate, find-views and set-up in turn, and each later step relies on
 * the same direction test. Sent rows fill the doll image, name, machine number and play time from
 * the message's order info. Received rows show only the text body. Only sent rows that carry order
 * info register a status callback, which refreshes the list once the send succeeds.
 */
package com.talrera.module.kefu;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.util.Log;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

/**
 * 聊天信息—订单信息
 *
 */
public class ChatRowOrder extends ChatRow{
    /**
     * Filled only for sent messages; stays null on received rows.
     */
    ImageView ivDoll;
    TextView tvDoll;
    TextView tvMachineNo;
    TextView tvPlayTime;
    /**
     * Filled only for received messages.
     */
    TextView mChatTextView;
	public ChatRowOrder(Context context, Message message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflatView() {
		// Received messages use one layout and sent messages the other; onFindViewById must look
		// up ids in the matching layout, or the views come back null.
		inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.f4 : R.layout.de, this);
	}

	@Override
	protected void onFindViewById() {
		if(message.direct()== Message.Direct.SEND){
			ivDoll =  findViewById(R.id.jr);
			tvDoll =  findViewById(R.id.xr);
			tvMachineNo =  findViewById(R.id.zb);
			tvPlayTime =  findViewById(R.id.zy);
		}else {
			mChatTextView = findViewById(R.id.wv);
		}

	}

	@Override
	protected void onSetUpView() {
		EMTextMessageBody txtBody = (EMTextMessageBody) message.body();

        if(message.direct()== Message.Direct.RECEIVE){
            mChatTextView.setText(txtBody.getMessage());
            // Returning true consumes the long press, so no other long-click handling runs for
            // this text.
            mChatTextView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // The received path ends here, so incoming rows never register a status callback.
            return;
        }else {      //发
            OrderInfo info = MessageHelper.getOrderInfo((message));
            // A sent message without order info leaves the row's views unfilled and skips the
            // status callback below.
            if(info == null){
                return;
            }
            tvDoll.setText(info.getTitle());
            tvMachineNo.setText(info.getOrderTitle());
            tvPlayTime.setText(info.getDesc());
            ImageUtil.loadImg(ivDoll,info.getImageUrl());
        }
		message.setMessageStatusCallback(new Callback() {

			@Override
			public void onSuccess() {
				// The refresh is posted to the UI thread because adapter changes must run there; a
				// MessageAdapter uses refresh(), any other adapter uses notifyDataSetChanged().
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (adapter instanceof MessageAdapter) {
							adapter.refresh();
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				Log.e(TAG, "error:"+error);
			}
		});

	}

	@Override
	protected void onBubbleClick() {
	}

	@Override
	protected void onUpdateView() {
		
	}

	
}
