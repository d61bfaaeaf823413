/*
 * Hosts the customer-service chat. On first creation it builds visitor info from the logged-in
 * account and adds the chat fragment, passing the service IM number and visitor info as arguments.
 * It then sends an initial doll or order message from the launch bundle and asks for the
 * enterprise welcome text. Doll messages carry structured order info that ChatRowOrder renders,
 * while order messages are plain multi-line text; both attach the visitor info.
 * MyContext.inKefuConversation is true from initData until onDestroy.
 */
package com.talrera.module.kefu;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.talrera.bean.Data;
import com.talrera.bean.DollsRecordEntity;
import com.talrera.bean.OrderInfo;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class KefuActivity extends BaseActivity {

    /**
     * Built in initData and attached to every message this activity sends.
     */
    private VisitorInfo visitorInfo;
    /**
     * Service IM number from the launch extras. It is the recipient of sent messages, and the
     * sender and conversation key for the greeting.
     */
    private String toChatUsername;
    private CustomChatFragment chatFragment;

    @BindView(R.id.h4)
    FrameLayout frame;

    @Override
    protected int getContentView() {
        return R.layout.b7;
    }

    @Override
    protected void initData() {

        // Set first and cleared in onDestroy, so other code can tell that the chat screen is open.
        MyContext.inKefuConversation =true;

        // The extras and extra_bundle are used without null checks, so the launching intent must
        // carry extra_service_im_number and extra_bundle.
        Bundle fragmentArgs = getIntent().getExtras();

        //create visitorInfo;
        visitorInfo = createVisitorInfo();
        toChatUsername = fragmentArgs.getString("extra_service_im_number");


        // Visitor info goes into the same extras bundle that becomes the fragment's arguments.
        fragmentArgs.putParcelable("extra_visitor_info", visitorInfo);
        //new chat fragment
        chatFragment = (CustomChatFragment) getSupportFragmentManager().findFragmentByTag("chatFragment");
        // A fragment found by tag means it was restored with the activity, and then the initial
        // message and greeting are not sent again.
        if (chatFragment == null) {
            chatFragment = new CustomChatFragment();
            chatFragment.setArguments(fragmentArgs);
            getSupportFragmentManager().beginTransaction().add(R.id.h4, chatFragment, "chatFragment").commit();

            Bundle bundle = getIntent().getBundleExtra("extra_bundle");
            DollsRecordEntity.PlayListBean doll = (DollsRecordEntity.PlayListBean) bundle.getSerializable("doll");
            OrderInfo.OrderlistBean order = (OrderInfo.OrderlistBean) bundle.getSerializable("order");

            // At most one initial message is sent, and a doll takes precedence over an order.
            if(doll!=null){
                sendDollMessage(doll);
            }else if(order!=null){
                sendOrderMessage(order);
            }

            getGreeting();
        }
    }

    void sendDollMessage(DollsRecordEntity.PlayListBean doll){

        // A null doll, such as a picker result without one, falls back to the doll in the launch
        // bundle; if that is also null nothing is sent.
        if(doll==null) {
            Bundle bundle = getIntent().getBundleExtra("extra_bundle");
            doll = (DollsRecordEntity.PlayListBean) bundle.getSerializable("doll");
        }

        if(doll==null) return;

        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        com.hyphenate.helpdesk.model.OrderInfo info = ContentFactory.createOrderInfo(null);
        String iconStr = doll.getIcon();
        // Relative icon paths get the image base URL prefix; the "http" check also matches "https"
        // URLs.
        if(!iconStr.startsWith("http"))
            iconStr = App.LOADIMAGE_URL+iconStr;

        // start_time is a string of seconds multiplied by 1000 for Date, so "90" becomes 90000 ms;
        // a non-numeric value makes Long.parseLong throw NumberFormatException.
        info.title(doll.getDollname()).orderTitle("机器编号:"+doll.getMachine_id()).desc(format.format(new Date(Long.parseLong(doll.getStart_time())*1000))).imageUrl(iconStr);
        // The text body is empty; the order info content is what ChatRowOrder reads back through
        // MessageHelper.getOrderInfo to fill the row.
        Message message = Message.createTxtSendMessage("", toChatUsername);
        message.addContent(info);
        message.addContent(visitorInfo);
        ChatClient.getInstance().chatManager().sendMessage(message);
    }

    void sendOrderMessage(OrderInfo.OrderlistBean order){

        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // Builds four labelled lines (order number, status text, doll count and submit time)
        // joined by newlines, with no trailing newline.
        StringBuilder sb = new StringBuilder();
        sb.append("订单号：");
        sb.append(order.getSubmitId());
        sb.append("\n");
        sb.append("订单状态：");
        sb.append(UserDollsEntity.getStatusString(order.getStatus()));
        sb.append("\n");
        sb.append("娃娃数量：");
        sb.append(order.getDollnum());
        sb.append("\n");
        sb.append("提交时间：");
        // 1000L keeps the seconds-to-milliseconds product in long arithmetic, so a large seconds
        // value cannot overflow int.
        sb.append(format.format(new Date(order.getAddr_time()*1000L)));
        // Unlike sendDollMessage, no order info content is added, so this appears as an ordinary
        // text message.
        Message message = Message.createTxtSendMessage(sb.toString(), toChatUsername);
        message.addContent(visitorInfo);
        ChatClient.getInstance().chatManager().sendMessage(message);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyContext.inKefuConversation=false;
    }
    //create the visitor info from the current account
    public VisitorInfo createVisitorInfo() {
        Data bean = App.myAccount.data;
        VisitorInfo visitor =  ContentFactory.createVisitorInfo(null);
        visitor.nickName(bean.getNick())
                .name(bean.getUser_id())
                .description(getString(com.xg.hw.R.string.app_name))
                .phone(bean.phone);
        // Any isvip value above zero adds a single "vip" label; otherwise no vip labels are set.
        if(bean.getIsvip()>0){
            List<String> labels = new ArrayList<>();
            labels.add("vip");
            visitor.vip(labels);
        }
        return  visitor;
    }

    private void getGreeting() {
        ChatManager.getInstance().getEnterpriseWelcome(new ValueCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                 // A null or empty welcome text creates no greeting message.
                 if(TextUtils.isEmpty(s)){
                    return;
                }

                // Html.fromHtml strips the markup so only the visible text remains.
                String content = Html.fromHtml(s).toString();
                Message message = Message.createReceiveMessage(Message.Type.TXT);
                // Content containing "choice" is treated as robot-menu JSON. If it does not parse
                // as one, the greeting is shown as plain text.
                if(!isRobotMenu(content)){
                    message.setBody(new EMTextMessageBody(content));
                }
                else{
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Only ext.msgtype is kept, as the msgtype attribute with an empty text
                        // body; a missing key or invalid JSON throws and lands in the catch.
                        JSONObject msgtypeJson = jsonObject.getJSONObject("ext").getJSONObject("msgtype");
                        message.setAttribute("msgtype", msgtypeJson);
                        message.setBody(new EMTextMessageBody(""));
                    }catch (Exception ex){
                        message.setBody(new EMTextMessageBody(content));
                    }
                }
                // The greeting is built locally as a received message from the service account to
                // the user, with SUCCESS status, the current time and a random UUID as its id.
                message.setFrom(toChatUsername);
                message.setTo(App.myAccount.data.user_id);
                message.setMessageTime(System.currentTimeMillis());
                message.setStatus(Message.Status.SUCCESS);
                message.setMsgId(UUID.randomUUID().toString());
                Conversation conversation = ChatClient.getInstance().chatManager().getConversation(toChatUsername);
                // If there is no conversation for the service account yet, the greeting is
                // dropped.
                if (conversation != null) {

                    List<Message> messages = conversation.getAllMessages();
                    boolean needSave = true;
                    // With empty history needSave stays true. If the last message is a robot menu
                    // it becomes false. If the last message is a general one it is true only when
                    // KefuContext.isSessionClosed reports that message as closing the session. Any
                    // other type keeps it true.
                    if (!messages.isEmpty()) {
                        Message lastMessage = messages.get(messages.size() - 1);
                        MessageHelper.ExtMsgType msgType = MessageHelper.getMessageExtType(lastMessage);
                        needSave = !MessageHelper.ExtMsgType.RobotMenuMsg.equals(msgType);//机器人菜单消息每次都需要保存
                        if (MessageHelper.ExtMsgType.GeneralMsg.equals(msgType)) { //普通消息只需要当前结束对话消息
                            needSave = needSave && (KefuContext.isSessionClosed(lastMessage));
                        }
                    }
                    // Saving also requires KefuContext.StaffClosed; when both hold, the message is
                    // saved and the fragment is notified, but only if it is still attached.
                    if(needSave && KefuContext.StaffClosed) {
                        ChatClient.getInstance().chatManager().saveMessage(message);
                        if(chatFragment != null && chatFragment.isAdded()) {
                            chatFragment.onMessageSent();
                        }
                    }

                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Null or empty content is never a robot menu; otherwise any occurrence of "choice" counts as
     * one.
     */
    private boolean isRobotMenu(String content) {
        if(!TextUtils.isEmpty(content)){
            return content.contains("choice");
        }else{
            return false;
        }
    }

}
