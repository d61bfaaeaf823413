/*
 * Holds one page of the user's game records plus the remaining appeal count. Only the inner
 * PlayListBean is Serializable. So a single record can be passed in an Intent or Bundle, but the
 * page wrapper cannot.
 */
package com.talrera.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏记录分页, leftNum 为剩余申诉次数
 */
public class DollsRecordEntity {
    /**
     * Public and without accessors, unlike playList. It defaults to 0, so an answer lacking it
     * reads as no appeals left.
     */
    public int leftNum;
    /**
     * Stays null when the answer has no records, so an empty page must be checked before
     * iterating.
     */
    private List<PlayListBean> playList;

    public List<PlayListBean> getPlayList() {
        return playList;
    }

    public void setPlayList(List<PlayListBean> playList) {
        this.playList = playList;
    }

    /**
     * start_time 为秒 (字符串); result 1 = 抓中
     */
    public static class PlayListBean implements Serializable {
        private String id;
        private String roomid;
        private String machine_id;
        private String icon;
        private String dollname;
        /**
         * Seconds held as text, so it is parsed before use. For example, "90" gives 90 seconds, or
         * 90000 ms. Long.parseLong throws NumberFormatException on null or empty text.
         */
        private String start_time;
        /**
         * Compared with 1 for a caught doll; every other value, including the default 0, is a
         * miss.
         */
        private int result;
        /**
         * appeal_state and unCatchState are raw ints; this class defines no meaning for their
         * values.
         */
        private int appeal_state;
        private int unCatchState;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getMachine_id() {
            return machine_id;
        }

        public void setMachine_id(String machine_id) {
            this.machine_id = machine_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDollname() {
            return dollname;
        }

        public void setDollname(String dollname) {
            this.dollname = dollname;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getAppeal_state() {
            return appeal_state;
        }

        public void setAppeal_state(int appeal_state) {
            this.appeal_state = appeal_state;
        }

        public int getUnCatchState() {
            return unCatchState;
        }

        public void setUnCatchState(int unCatchState) {
            this.unCatchState = unCatchState;
        }
    }
}
