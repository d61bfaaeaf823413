// Stand-in for the (unserved) customer-service chat SDK: tells what kind of message a message is — an order
// card, a robot menu (attribute "msgtype" with a "choice"), an evaluation invitation (attribute
// "evaluation") or a plain one.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

import org.json.JSONObject;

public class MessageHelper {

    public enum ExtMsgType { GeneralMsg, RobotMenuMsg, OrderMsg, EvaluationMsg }

    public static ExtMsgType getMessageExtType(Message message) {
        if (message.getOrderInfo() != null) return ExtMsgType.OrderMsg;
        JSONObject msgtype = message.getJSONObjectAttribute("msgtype");
        if (msgtype != null && msgtype.has("choice")) return ExtMsgType.RobotMenuMsg;
        if (message.getJSONObjectAttribute("evaluation") != null) return ExtMsgType.EvaluationMsg;
        return ExtMsgType.GeneralMsg;
    }

    public static OrderInfo getOrderInfo(Message message) {
        return message.getOrderInfo();
    }
}
