/*
 * Holds the payment-order answer: code and msg are the reply envelope, and data carries the order
 * fields. Nothing here checks code, so the caller decides whether data can be used.
 */
package com.talrera.module.coin.buycoin;

/**
 * 支付宝下单结果, data.ordersign 交给支付宝 SDK
 */
public class AliPayBean {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Stays null when the answer has no data object, so getData().getOrdersign() needs a null
     * check first.
     */
    public static class Data {
        private String ordersign;
        private String out_trade_no;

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
}
