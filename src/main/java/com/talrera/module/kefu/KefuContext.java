package com.talrera.module.kefu;

import com.hyphenate.chat.Message;

import org.json.JSONObject;

/**
 * State of the customer-service chat shared by KefuLogin, KefuActivity and EvaluateActivity.
 */
public class KefuContext {

    /**
     * The chat partner (service account) of the current visitor; set by KefuLogin.
     */
    public static String serviceImNumber;

    /**
     * True while no agent holds a session with the visitor (so a new greeting starts a new one).
     * A session-closed notice sets it again.
     */
    public static boolean StaffClosed = true;

    /**
     * Whether message is the service's notice that it closed the session (attribute "weichat" with
     * ctrlType "SessionClosed").
     */
    public static boolean isSessionClosed(Message message) {
        JSONObject weichat = message.getJSONObjectAttribute("weichat");
        boolean closed = weichat != null && "SessionClosed".equals(weichat.optString("ctrlType"));
        if (closed) StaffClosed = true;
        return closed;
    }
}
