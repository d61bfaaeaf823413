/*
 * Holds the list of recharge coupons a user can apply. code and msg are the reply envelope, and
 * data wraps a single list of coupon entries. Every field starts at the Java default (0 or null),
 * so a field the answer leaves out reads as 0 or null.
 */
package com.talrera.module.coin.buycoin;

import java.util.List;

/**
 * 用户可用的充值券
 */
public class CouponBean {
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
         * Stays null, not an empty list, when nothing set it, so callers need a null check before
         * iterating.
         */
        private List<ChargeCouponBean> charge_coupon;

        public List<ChargeCouponBean> getCharge_coupon() {
            return charge_coupon;
        }

        public void setCharge_coupon(List<ChargeCouponBean> charge_coupon) {
            this.charge_coupon = charge_coupon;
        }

        /**
         * One coupon, identified by its int id, with a display name and two integer values.
         */
        public static class ChargeCouponBean {
            private int id;
            private String name;
            /**
             * condition and extra are plain ints with no unit given here; both read 0 when absent.
             */
            private int condition;
            private int extra;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCondition() {
                return condition;
            }

            public void setCondition(int condition) {
                this.condition = condition;
            }

            public int getExtra() {
                return extra;
            }

            public void setExtra(int extra) {
                this.extra = extra;
            }
        }
    }
}
