/*
 * Carries the personal-centre answer with its own code, msg and data rather than going through
 * BaseEntity. Both levels are Serializable, so the whole answer can be passed in an Intent or
 * Bundle. DataBean mixes public fields without accessors and private fields with them.
 */
package com.talrera.bean;

import java.io.Serializable;

/**
 * 个人中心信息
 */
public class MyInfo implements Serializable {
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

    public static class DataBean implements Serializable {
        /**
         * A count held as text, unlike the int coupon_num, so parse it before any arithmetic.
         */
        public String dollCatchCount;
        public String icon;
        /**
         * Public int without accessors; it reads 0 when absent.
         */
        public int userIntegral;
        private String nick;
        private int coupon_num;
        /**
         * vip and vip_expiry_time are stored separately; this class does not derive one from the
         * other.
         */
        private int vip;
        private long vip_expiry_time;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getCoupon_num() {
            return coupon_num;
        }

        public void setCoupon_num(int coupon_num) {
            this.coupon_num = coupon_num;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public long getVip_expiry_time() {
            return vip_expiry_time;
        }

        public void setVip_expiry_time(long vip_expiry_time) {
            this.vip_expiry_time = vip_expiry_time;
        }
    }
}
