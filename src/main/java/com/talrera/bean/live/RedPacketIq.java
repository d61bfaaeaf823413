package com.talrera.bean.live;

import com.talrera.bean.im.NameSpace;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 红包雨: {@code <query xmlns=".."><redpackage redpackage_type=".." record_id=".." redpackage_id=".."/></query>}.
 * redpackage_type is matched against RedPacketConfig.Bean.id; record_id and redpackage_id are
 * sent back when the packet is opened.
 */
@NameSpace(desc = "jabber:iq:doll:redpackage")
@Root(name = "query", strict = false)
public class RedPacketIq {

    @Element(required = false)
    public RedPacket redpackage;

    @Root(name = "redpackage", strict = false)
    public static class RedPacket {
        @Attribute(required = false)
        public String redpackage_type;
        @Attribute(required = false)
        public String record_id;
        @Attribute(required = false)
        public String redpackage_id;
    }
}
