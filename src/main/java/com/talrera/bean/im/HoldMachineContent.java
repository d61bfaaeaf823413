package com.talrera.bean.im;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保夹(占机)结果: {@code <query xmlns=".."><holdMachine amount=".." effect="true" leftTime=".."/></query>}.
 * Also built locally after an HTTP order query, with isHttpSend set.
 */
@NameSpace(desc = "jabber:iq:doll:holdMachine")
@Root(name = "query", strict = false)
public class HoldMachineContent {

    @Element(required = false)
    public HoldMachine holdMachine;

    @Root(name = "holdMachine", strict = false)
    public static class HoldMachine {
        /** 余额 */
        @Attribute(required = false)
        public String amount;
        /** "true" 表示占机生效 */
        @Attribute(required = false)
        public String effect;
        /** 剩余秒数 */
        @Attribute(required = false)
        public String leftTime;
        /** Not in the stanza: true when built from an HTTP answer. */
        public boolean isHttpSend;
    }
}
