// Stand-in for the (unserved) customer-service chat SDK: a chat message (text body, direction, status,
// JSON attributes and the order / visitor cards attached to it). A video message carries the local file; its text
// body reads "[视频]".
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Message {

    public enum Type { TXT, VIDEO }

    public enum Direct { SEND, RECEIVE }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    private final Type type;
    private final Direct direct;
    private EMTextMessageBody body;
    private String localUrl;
    private String from, to, msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private Status status = Status.CREATE;
    private final Map<String, JSONObject> attributes = new HashMap<>();
    private OrderInfo orderInfo;
    private VisitorInfo visitorInfo;
    Callback statusCallback;

    private Message(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static Message createTxtSendMessage(String content, String to) {
        Message m = new Message(Type.TXT, Direct.SEND);
        m.body = new EMTextMessageBody(content);
        m.to = to;
        return m;
    }

    /**
     * This stub drops thumbPath and timeLength, which the SDK keeps on the message's video body.
     * The message gets a plain text body instead.
     */
    public static Message createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        Message m = new Message(Type.VIDEO, Direct.SEND);
        m.body = new EMTextMessageBody("[视频]");
        m.localUrl = videoPath;
        m.to = to;
        return m;
    }

    /** The file of a video message. */
    public String getLocalUrl() {
        return localUrl;
    }

    public static Message createReceiveMessage(Type type) {
        return new Message(type, Direct.RECEIVE);
    }

    public void addContent(OrderInfo info) {
        orderInfo = info;
    }

    public void addContent(VisitorInfo info) {
        visitorInfo = info;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setBody(EMTextMessageBody body) {
        this.body = body;
    }

    public EMTextMessageBody body() {
        return body;
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public JSONObject getJSONObjectAttribute(String key) {
        return attributes.get(key);
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setMessageTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMessageStatusCallback(Callback callback) {
        statusCallback = callback;
    }
}
