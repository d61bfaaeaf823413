/*
 * Models a VIP offer answer: a code and message wrap one DataBean, which carries the product id,
 * two prices, an expiry and a list of privilege entries. Every member is a plain field reached
 * through a getter and setter with no checks, so any missing part stays null or zero.
 */
package com.talrera.bean;

import java.util.List;

/**
 * VIP 商品和特权; expire_time 为秒
 */
public class VipInfo {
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
        private String vip_id;
        /**
         * Both prices are kept as the received strings; nothing here parses or compares them.
         */
        private String original_price;
        private String now_price;
        /**
         * A long of seconds; multiply by 1000 before passing it to millisecond-based time APIs,
         * e.g. 3600 seconds becomes 3600000 ms.
         */
        private long expire_time;
        /**
         * No default list is created, so this is null until set.
         */
        private List<PowersBean> powers;

        public String getVip_id() {
            return vip_id;
        }

        public void setVip_id(String vip_id) {
            this.vip_id = vip_id;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getNow_price() {
            return now_price;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        public List<PowersBean> getPowers() {
            return powers;
        }

        public void setPowers(List<PowersBean> powers) {
            this.powers = powers;
        }

        /**
         * One privilege entry: a display name, a description and an icon reference, all strings.
         */
        public static class PowersBean {
            private String name;
            private String describe;
            private String icon;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
