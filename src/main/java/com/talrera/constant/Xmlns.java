package com.talrera.constant;

/**
 * Namespaces of the IM stanzas. The receiver routes an {@code <iq>} by the xmlns of its child
 * (App.mapping); a stanza that contains PING anywhere is a heartbeat.
 */
public class Xmlns {
    public static final String PING = "urn:xmpp:ping";

    public static final String CHANNEL = "jabber:connect:channel";
    public static final String GAME_START = "jabber:iq:doll:gameStart";
    public static final String START_NOTICE = "jabber:iq:doll:startNotice";
    public static final String OPERAT_DOLL = "jabber:iq:doll:operatDoll";
    public static final String GAME_RESULT = "jabber:iq:doll:gameResult";
    public static final String GAME_STATUS = "jabber:iq:doll:gameStatus";
    public static final String REFRESH_ROOM_INFO = "jabber:iq:doll:refreshRoomInfo";
    public static final String ROOM_RESERVE = "jabber:iq:doll:roomReserve";
    public static final String NEXT_USER = "jabber:iq:doll:nextUser";
    public static final String HOLD_MACHINE = "jabber:iq:doll:holdMachine";
    public static final String RED_PACKAGE = "jabber:iq:doll:redpackage";
    public static final String REWARD_WINDOW = "jabber:iq:doll:rewardWindow";
    public static final String TASK_FINISH = "jabber:iq:doll:taskFinish";
    public static final String LIPSTICK_RESULT = "jabber:iq:doll:lipstickResult";
    public static final String EGG_RESULT = "jabber:iq:doll:eggResult";
}
