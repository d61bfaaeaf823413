package com.talrera.bean.im;

import com.talrera.constant.Xmlns;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Heartbeat iq: {@code <iq from to id type><ping xmlns="urn:xmpp:ping"/></iq>}. toString() is the
 * stanza as it goes on the wire.
 */
@Root(name = "iq", strict = false)
public class PingBean {
    @Attribute(required = false)
    public String from;
    @Attribute(required = false)
    public String to;
    @Attribute(required = false)
    public String id;
    @Attribute(required = false)
    public String type;

    @Override
    public String toString() {
        return "<iq from=\"" + from + "\" to=\"" + to + "\" id=\"" + id + "\" type=\"" + type
                + "\"><ping xmlns=\"" + Xmlns.PING + "\"/></iq>";
    }
}
