/*
 * Holds a product order query: a code and msg envelope plus a DataBean with the order's outcome.
 */
package com.talrera.module.coin.buycoin;

/**
 * 商品(乐币/VIP)订单查询结果; DataBean 也作为支付成功事件发出
 */
public class QueryProductOrderBean {
    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * expiryTime is a long read through its getter, while amount, vipLevel and type are public
     * fields; expiryTime has no unit given here, and every field reads 0 or null when absent.
     */
    public static class DataBean {
        private long expiryTime;
        public String amount;
        public int vipLevel;
        public String type;

        public long getExpiryTime() {
            return expiryTime;
        }

        public void setExpiryTime(long expiryTime) {
            this.expiryTime = expiryTime;
        }
    }
}
