/*
 * Simple XML maps one optional channelId element; strict=false lets other elements pass unread.
 */
package com.talrera.bean.im;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 连接建立后服务器下发的通道号 (query 内部解析)
 */
@NameSpace(desc = "jabber:connect:channel")
@Root(strict = false)
public class ChanelIq {
    @Element(required = false)
    public String channelId;
}
