/*
 * Customizes the help-desk chat screen in three ways. It applies themed drawables and colors,
 * slides the whole view above the soft keyboard, and plugs in a row provider that renders order
 * and evaluation text messages with custom rows. Picking a doll starts a selection screen with
 * request code 1000, and the result is passed back to the hosting KefuActivity, which sends it as
 * an order message. The fragment registers itself as its own chat listener in onCreate; the
 * bubble, avatar and menu callbacks it receives do nothing or return false.
 */
package com.talrera.module.kefu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowEvaluation;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.talrera.bean.DollsRecordEntity;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.customerService.SelectDollsActivity;
import com.talrera.view.SoftInputHelper;
import com.ruicong.fkwwc.R;

public class CustomChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener {

    /**
     * Custom row view types for order and evaluation messages, each split into sent and received
     * variants so both directions get their own row.
     */
    public static final int MESSAGE_TYPE_SENT_ORDER = 3;
    public static final int MESSAGE_TYPE_RECV_ORDER = 4;
    public static final int MESSAGE_TYPE_SENT_EVAL = 5;
    public static final int MESSAGE_TYPE_RECV_EVAL = 6;

    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        return new OrderEvaluationRowProvider();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        FileProvideAuth= MyConstants.FileProvider;


        // Reads four input-menu icons from the Kefu styleable by index; the TypedArray is recycled
        // right after the reads.
        TypedArray a = getContext().obtainStyledAttributes(R.style.ey,com.talrera.voicebroadcast.R.styleable.Kefu);
        Drawable takePhoto = a.getDrawable(6);
        Drawable picture = a.getDrawable(2);
        Drawable evaluation = a.getDrawable(0);
        Drawable video = a.getDrawable(10);
        a.recycle();

        Drawable[] itemDrawable = {takePhoto,picture,evaluation,video};


        // Copies only as many icons as both arrays hold: if itemDddds has 3 slots, the video icon
        // at index 3 is dropped; if it has more than 4, the extra slots keep their previous
        // values.
        System.arraycopy(itemDrawable,0,itemDddds,0,Math.min(itemDddds.length,itemDrawable.length));


        // Registering itself routes bubble, avatar and extend-menu callbacks to the overrides
        // below.
        setChatFragmentListener(this);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new SoftInputHelper(getActivity()).setKeyboardListener(new SoftInputHelper.OnKeyboardListener() {
            @Override
            public void onKeyboard(boolean visible, int height) {

                View v = getView();
                // getView returns null once the fragment's view is gone, so a late keyboard event
                // is ignored.
                if(v==null) return;
                ObjectAnimator objectAnimator;
                if(visible){
                    // Keyboard shown: moves the view from Y 0 up to -height in 200 ms, so a 600 px
                    // keyboard leaves the view at Y -600.
                    objectAnimator= ObjectAnimator.ofFloat(v,View.Y,0,-height);
                    objectAnimator.setDuration(200);
                }else{
                    // Keyboard hidden: animates from the view's current Y back to 0 in 150 ms, so
                    // an interrupted slide still returns to its resting place.
                    objectAnimator =ObjectAnimator.ofFloat(v,View.Y,v.getY(),0);
                    objectAnimator.setDuration(150);
                }

                objectAnimator.start();
            }
        });
    }

    @Override
    protected void chooseDoll() {
        super.chooseDoll();

        // Passes the current user id and a from value of 2 to the doll picker; request code 1000
        // is matched again in onActivityResult.
        Intent intent = new Intent(getContext(),SelectDollsActivity.class);
        intent.putExtra("userid", App.myAccount.data.user_id);
        intent.putExtra("from", 2);
        startActivityForResult(intent,1000);
    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000 is handled; other requests get only the base
        // handling above.
        if(resultCode==Activity.RESULT_OK && requestCode==1000){
            DollsRecordEntity.PlayListBean doll = (DollsRecordEntity.PlayListBean) data.getSerializableExtra("doll");

            // The doll is forwarded only when the host is KefuActivity; a null doll there makes
            // sendDollMessage fall back to the doll in the activity's launch bundle.
            if(getActivity() instanceof KefuActivity)
                ((KefuActivity)getActivity()).sendDollMessage(doll);
        }
    }

    @Override
    public boolean onMessageBubbleClick(Message message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(Message message) {

    }

    @Override
    protected void onMessageListInit() {
        super.onMessageListInit();
        // Obtains the same styleable again to set bubble backgrounds, input button icons and list
        // button and menu colors, then recycles it; getColor(4, 0) yields 0 when that attribute is
        // absent.
        TypedArray a = getContext().obtainStyledAttributes(R.style.ey,com.talrera.voicebroadcast.R.styleable.Kefu);
        messageList.setMyBubbleBg(a.getDrawable(8));
        messageList.setOtherBuddleBg(a.getDrawable(7));

        inputMenu.getPrimaryMenu().setInputMenuButtonDrawable(a.getDrawable(1),a.getDrawable(9));
        inputMenu.getPrimaryMenu().setSendBtnColor(getResources().getColor(R.color.g_));

        messageList.setListButtonStyle(a.getColor(4,0), a.getDrawable(3));
        messageList.setListMenuTextColor(a.getColorStateList(5));
        messageList.setBackgroundColor(getResources().getColor(R.color.gn));
        a.recycle();
    }


    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    private final class OrderEvaluationRowProvider implements CustomChatRowProvider {

        /**
         * Only text messages whose extension type is order or evaluation get a custom type, with
         * direction picking the sent or received variant; every other message yields -1.
         */
        @Override
        public int getCustomChatRowType(Message message) {

            if (message.getType() == Message.Type.TXT) {
                switch(MessageHelper.getMessageExtType(message)){
                    case OrderMsg:
                        return message.direct() == Message.Direct.RECEIVE?MESSAGE_TYPE_RECV_ORDER:MESSAGE_TYPE_SENT_ORDER;
                    case EvaluationMsg:
                        return message.direct() == Message.Direct.RECEIVE?MESSAGE_TYPE_RECV_EVAL:MESSAGE_TYPE_SENT_EVAL;
                }
            }
            return -1; // invalid
        }

        @Override
        public ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter) {
            // Builds the row that matches getCustomChatRowType: ChatRowOrder for orders,
            // ChatRowEvaluation given EvaluateActivity.class for evaluations, and null for
            // anything else.
            if (message.getType() == Message.Type.TXT) {
                switch(MessageHelper.getMessageExtType(message)){
                    case OrderMsg:
                        return new ChatRowOrder(getActivity(), message, position, adapter);
                    case EvaluationMsg:
                        return new ChatRowEvaluation(getActivity(), message, position, adapter, EvaluateActivity.class);
                }
            }
            return null;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            // The number of custom row types reported to the adapter.
            return 11;
        }
    }

}
