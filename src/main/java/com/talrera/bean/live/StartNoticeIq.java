/*
 * Payload of a start-notice IQ: a roomid attribute and a query element that nests the gamingUser
 * element with its userid, avatar and nick attributes. Every part is optional, so readers must
 * null-check both query and query.gamingUser before using them.
 */
package com.talrera.bean.live;

import com.talrera.bean.im.NameSpace;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@NameSpace(desc = "jabber:iq:doll:startNotice")
@Root(strict = false)
public class StartNoticeIq {
    @Root(strict = false)
    public static class GamingUser{

      @Attribute(required = false)
        public String userid;
      @Attribute(required = false)
        public String avatar;
      @Attribute(required = false)
        public String nick;
    }
    @Root(strict = false)
    public static class Query{
        @Element(required = false)
        public GamingUser gamingUser;
    }

    @Element(required = false)
    public Query query;
    @Attribute(required = false)
    public String roomid;
}
