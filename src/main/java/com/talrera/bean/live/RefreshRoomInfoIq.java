package com.talrera.bean.live;

import com.talrera.bean.im.NameSpace;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 房间信息需要刷新, 整个 iq 解析 (roomid 在 iq 上)
 */
@NameSpace(desc = "jabber:iq:doll:refreshRoomInfo")
@Root(name = "iq", strict = false)
public class RefreshRoomInfoIq {
    @Attribute(required = false)
    public String roomid;
}
