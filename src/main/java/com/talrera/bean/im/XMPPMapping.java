package com.talrera.bean.im;

/**
 * Routing table row type of the IM receiver (App.mapping): the xmlns of an iq's child names the
 * bean class it is read into (IMUtils.mappingXml). full "true" reads the whole {@code <iq>}
 * (attributes such as roomid live on it), otherwise only the child between the first tag and
 * {@code </iq>}.
 */
public class XMPPMapping {

    public static class Mapping {
        public String xmln;
        public String clazz;
        public String full;

        public Mapping(String xmln, String clazz, String full) {
            this.xmln = xmln;
            this.clazz = clazz;
            this.full = full;
        }
    }
}
