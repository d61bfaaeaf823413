/*
 * Holds the balance answer: a code and msg envelope plus a data object with a single integer.
 */
package com.talrera.module.coin.buycoin;

/**
 * 乐币余额
 */
public class MyLeBiBean {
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

    public static class DataBean {
        /**
         * Reads 0 both for a real zero balance and when the answer left this field out.
         */
        private int pointcard;

        public int getPointcard() {
            return pointcard;
        }

        public void setPointcard(int pointcard) {
            this.pointcard = pointcard;
        }
    }
}
