/*
 * Wraps the coupon answer with its own code, msg and data fields rather than going through
 * BaseEntity. Its DataBean holds per-state counts next to one page of coupons. Every level is a
 * plain bean with a getter and setter for each field.
 */
package com.talrera.bean;

import java.util.List;

/**
 * 我的优惠券: 各状态数量和当前页列表
 */
public class CouponEntity {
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
         * nouse, used and expire are separate counts. They do not depend on how many entries list
         * holds, since list carries only one page.
         */
        private int nouse;
        private int used;
        private int expire;
        /**
         * Stays null if the answer carries no list, so check it before iterating.
         */
        private List<ListBean> list;

        public int getNouse() {
            return nouse;
        }

        public void setNouse(int nouse) {
            this.nouse = nouse;
        }

        public int getUsed() {
            return used;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        public int getExpire() {
            return expire;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * type: charge/express/revive; condition 和 extra 以分计; start/end 为秒
         */
        public static class ListBean {
            private String type;
            private String name;
            private String descr;
            /**
             * Stored in fen, so 1000 stands for 10.00 yuan. Divide by 100 before showing it as
             * money.
             */
            private int condition;
            /**
             * Also in fen: 250 reads as 2.50 yuan.
             */
            private int extra;
            /**
             * total_times and noused_times are kept as two counts, and nothing here checks that
             * the second stays at or below the first.
             */
            private int total_times;
            private int noused_times;
            /**
             * Seconds, so a millisecond API needs start * 1000. For example, 60 becomes 60000 ms.
             * The field is a long, so that product cannot overflow an int.
             */
            private long start;
            /**
             * Same unit as start: multiply by 1000 before comparing with
             * System.currentTimeMillis().
             */
            private long end;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescr() {
                return descr;
            }

            public void setDescr(String descr) {
                this.descr = descr;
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

            public int getTotal_times() {
                return total_times;
            }

            public void setTotal_times(int total_times) {
                this.total_times = total_times;
            }

            public int getNoused_times() {
                return noused_times;
            }

            public void setNoused_times(int noused_times) {
                this.noused_times = noused_times;
            }

            public long getStart() {
                return start;
            }

            public void setStart(long start) {
                this.start = start;
            }

            public long getEnd() {
                return end;
            }

            public void setEnd(long end) {
                this.end = end;
            }
        }
    }
}
