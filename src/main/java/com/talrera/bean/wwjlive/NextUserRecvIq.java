package com.talrera.bean.wwjlive;

import com.talrera.bean.im.NameSpace;

import org.simpleframework.xml.Root;

/**
 * 轮到预约的下一位用户. The receivers only react to the event; nothing is read from it.
 */
@NameSpace(desc = "jabber:iq:doll:nextUser")
@Root(name = "iq", strict = false)
public class NextUserRecvIq {
}
