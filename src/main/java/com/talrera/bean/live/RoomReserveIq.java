package com.talrera.bean.live;

import com.talrera.bean.im.NameSpace;

import org.simpleframework.xml.Root;

/**
 * 预约状态变化. The receivers only react to the event; nothing is read from it.
 */
@NameSpace(desc = "jabber:iq:doll:roomReserve")
@Root(name = "iq", strict = false)
public class RoomReserveIq {
}
