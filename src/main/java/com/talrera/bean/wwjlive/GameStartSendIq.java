package com.talrera.bean.wwjlive;

import com.talrera.bean.im.NameSpace;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Start-game stanza. The client writes it (type "set", query.req "StartNew") and the server's
 * reply is read back into it as a whole iq (type "result", or an error child on failure).
 * Every part is optional, so IMUtils.toXml never fails on a missing value.
 */
@NameSpace(desc = "jabber:iq:doll:gameStart")
@Root(name = "iq", strict = false)
public class GameStartSendIq {

    @Attribute(required = false)
    public String id;
    @Attribute(required = false)
    public String from;
    @Attribute(required = false)
    public String to;
    @Attribute(required = false)
    public String type;
    @Attribute(required = false)
    public String roomid;

    @Element(required = false)
    public GameStartQuery query;

    @Element(required = false)
    public GameStartError error;

    /**
     * 保夹进度: 累计消费达到 totalTradingValue 后必中; tradingCatch 为 1 表示本局是保夹抓中.
     */
    @Root(name = "guaranteeCatch", strict = false)
    public static class GuaranteeCatch {
        @Attribute(required = false)
        public int tradingCatch;
        @Attribute(required = false)
        public int totalTradingValue;
        @Attribute(required = false)
        public int currentTradingValue;
    }
}
