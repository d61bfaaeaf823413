package com.talrera.module.account;

/**
 * Alipay order answer: the signed order string handed to the Alipay SDK and the order number.
 */
public class PayEntity {

    public String ordersign;
    public String out_trade_no;

    public String getOrdersign() {
        return ordersign;
    }

    public void setOrdersign(String ordersign) {
        this.ordersign = ordersign;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
