/*
 * Holds a reservation answer: code and msg are public and read directly, while the details sit in
 * data behind accessors.
 */
package com.talrera.module.main;

/**
 * 预约结果
 */
public class ReserveBaseInfo {
    public int code;
    public String msg;
    private ReserveInfo data;

    public ReserveInfo getData() {
        return data;
    }

    public void setData(ReserveInfo data) {
        this.data = data;
    }

    public static class ReserveInfo {
        /**
         * Both values are kept as received text; callers parse them and must allow null.
         */
        private String isReserve;
        private String count;

        public String getIsReserve() {
            return isReserve;
        }

        public void setIsReserve(String isReserve) {
            this.isReserve = isReserve;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
