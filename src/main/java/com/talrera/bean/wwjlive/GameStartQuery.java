package com.talrera.bean.wwjlive;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The query child of GameStartSendIq. The client fills xmlns and req; the server's reply carries
 * flow, the balance after paying, the settle countdown and the guarantee progress.
 */
@Root(name = "query", strict = false)
public class GameStartQuery {

    @Attribute(required = false)
    public String xmlns;
    @Element(required = false)
    public String req;
    @Element(required = false)
    public String flow;
    @Element(required = false)
    public String amount;
    @Element(required = false)
    public int callMachineLeftTime;
    @Element(required = false)
    public String reverseMsg;
    @Element(required = false)
    public GameStartSendIq.GuaranteeCatch guaranteeCatch;
}
