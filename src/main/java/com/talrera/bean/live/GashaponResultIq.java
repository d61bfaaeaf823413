package com.talrera.bean.live;

import com.talrera.bean.im.NameSpace;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 扭蛋结果, the same shape as GameResultIq: {@code <query xmlns=".."><hit userid ret roomid avatar nick dollname/></query>}.
 */
@NameSpace(desc = "jabber:iq:doll:eggResult")
@Root(name = "query", strict = false)
public class GashaponResultIq {

    @Element(required = false)
    public Hit hit;

    @Root(name = "hit", strict = false)
    public static class Hit {
        @Attribute(required = false)
        public String userid;
        /** False when the attribute is absent. */
        @Attribute(required = false)
        public boolean ret;
        @Attribute(required = false)
        public String roomid;
        @Attribute(required = false)
        public String avatar;
        @Attribute(required = false)
        public String nick;
        @Attribute(required = false)
        public String dollname;
    }
}
