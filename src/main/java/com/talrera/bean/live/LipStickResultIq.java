package com.talrera.bean.live;

import com.talrera.bean.im.NameSpace;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 口红机抓中广播, shown in the home page's catch ticker. Same hit shape as GameResultIq.
 */
@NameSpace(desc = "jabber:iq:doll:lipstickResult")
@Root(name = "query", strict = false)
public class LipStickResultIq {

    @Element(required = false)
    public GameResultIq.Hit hit;
}
