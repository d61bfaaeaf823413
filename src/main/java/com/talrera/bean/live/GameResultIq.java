/*
 * Payload of a game-result IQ in the namespace declared by NameSpace, parsed by Simple XML with
 * unknown nodes ignored. It carries the flow element, a hit element whose attributes describe the
 * player, the room, the doll and the ret flag, and a guarantee-catch element whose type comes from
 * GameStartSendIq.
 */
package com.talrera.bean.live;

import com.talrera.bean.im.NameSpace;
import com.talrera.bean.wwjlive.GameStartSendIq;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@NameSpace(desc = "jabber:iq:doll:gameResult")
@Root(strict = false)
public class GameResultIq {

  @Element(required = false)
    public String flow;
    @Root(strict = false)
    public static class Hit{

      @Attribute(required = false)
        public String userid;
      /**
       * A boolean attribute; if it is absent, ret stays false.
       */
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
    @Element(required = false)
    public Hit hit;

    @Element(required = false)
    public GameStartSendIq.GuaranteeCatch guaranteeCatch;

    /**
     * hit prints through Object's default toString, because Hit does not override it, and
     * guaranteeCatch is not included.
     */
    @Override
    public String toString() {
        return "GameResultIq{" +
                "flow='" + flow + '\'' +
                ", hit=" + hit +
                '}';
    }
}
