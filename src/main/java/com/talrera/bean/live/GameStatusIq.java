package com.talrera.bean.live;

import com.talrera.bean.im.NameSpace;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 房间状态变化, 整个 iq 解析 (roomid 在 iq 上)
 */
@NameSpace(desc = "jabber:iq:doll:gameStatus")
@Root(name = "iq", strict = false)
public class GameStatusIq {
    @Attribute(required = false)
    public String roomid;
}
