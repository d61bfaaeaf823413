package com.talrera.bean.im;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Acknowledgement of one control command (MoveLeft ... Catch), read from the query element.
 */
@NameSpace(desc = "jabber:iq:doll:operatDoll")
@Root(name = "query", strict = false)
public class Query {
    @Element(required = false)
    public String req;
    @Element(required = false)
    public String flow;
}
