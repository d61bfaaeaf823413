/*
 * Holds the answer to a WeChat Pay order request: a code and msg envelope plus a Data object with
 * the values the pay request needs. Nothing here validates code, so a failed answer can still
 * carry a null data.
 */
package com.talrera.module.coin.buycoin;

/**
 * 微信支付下单结果
 */
public class WeiXinPayInfoBean {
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
     * Every value is kept as a String, timestamp included, so this class never parses anything and
     * cannot fail on a malformed number. Each field stays null when the answer leaves it out, so
     * callers check data and its fields before building a request.
     */
    public static class Data {
        private String partnerid;
        private String prepayid;
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;
        /**
         * orderNum sits beside the pay-request values and is kept as its own field with its own
         * accessors.
         */
        private String orderNum;

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }
    }
}
