/*
 * Holds the result of an order query: a code and msg envelope plus data giving an amount string
 * and whether the order took effect.
 */
package com.talrera.module.coin.buycoin;

/**
 * 保夹订单查询结果
 */
public class QueryOrderBean {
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

    public static class Data {
        private String amount;
        /**
         * effect and leftTime are public fields read directly; amount alone goes through
         * accessors. leftTime has no unit given here.
         */
        public boolean effect;
        public int leftTime;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
