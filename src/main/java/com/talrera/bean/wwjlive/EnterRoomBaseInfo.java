/*
 * Bundles the enter-room answer into three parts: room state and the current player in EnterRoom,
 * the caller's balance and flags in EnterSelf, and charge settings in ChargeInfo. Any part can be
 * null until set. EnterRoom mixes private fields that have getters with public fields read
 * directly, so both access styles exist on the same object.
 */
package com.talrera.bean.wwjlive;

import java.util.List;

/**
 * 进入房间的返回: 房间状态, 自己的状态, 充值配置
 */
public class EnterRoomBaseInfo {
    /**
     * Null until set, like self and chargeInfo.
     */
    private EnterRoom room;
    private EnterSelf self;
    private ChargeInfo chargeInfo;

    public EnterRoom getRoom() {
        return room;
    }

    public void setRoom(EnterRoom room) {
        this.room = room;
    }

    public EnterSelf getSelf() {
        return self;
    }

    public void setSelf(EnterSelf self) {
        this.self = self;
    }

    public ChargeInfo getChargeInfo() {
        return chargeInfo;
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    /**
     * flow 为 "0" 表示空闲; status "1" 表示游戏中
     */
    public static class EnterRoom {
        private String id;
        private String machineId;
        /**
         * sid1, sid2 and game_sid are opaque strings; nothing here combines or checks them.
         */
        private String sid1;
        private String sid2;
        private String game_sid;
        /**
         * status and flow are strings, so compare them with equals against "1" and "0", never with
         * ==.
         */
        private String status;
        /**
         * The price is received text; convert it before doing arithmetic.
         */
        private String price;
        private String username;
        private String nick;
        private String avatar;
        /**
         * From here on the fields are public and have no accessors; they are read and written
         * directly.
         */
        public String flow;
        public String icon;
        public String doll_id;
        public String doll_name;
        /**
         * Primitive ints default to 0 when absent, so 0 cannot be told apart from a missing value.
         */
        public int left_time;
        public int callLeftTime;
        public int callLimitTime;
        public int is_put_doll;
        public int total_trading_value;
        public int roomFirstCatchShareAwardNumber;
        /**
         * Null until set; nothing here creates an empty list.
         */
        public List<String> message;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMachineId() {
            return machineId;
        }

        public void setMachineId(String machineId) {
            this.machineId = machineId;
        }

        public String getSid1() {
            return sid1;
        }

        public void setSid1(String sid1) {
            this.sid1 = sid1;
        }

        public String getSid2() {
            return sid2;
        }

        public void setSid2(String sid2) {
            this.sid2 = sid2;
        }

        public String getGame_sid() {
            return game_sid;
        }

        public void setGame_sid(String game_sid) {
            this.game_sid = game_sid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * The caller's own state in the room: balance text plus two flags.
     */
    public static class EnterSelf {
        private String amount;
        /**
         * Primitive booleans, so false when never set.
         */
        private boolean played;
        private boolean ordered;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public boolean isPlayed() {
            return played;
        }

        public void setPlayed(boolean played) {
            this.played = played;
        }

        public boolean isOrdered() {
            return ordered;
        }

        public void setOrdered(boolean ordered) {
            this.ordered = ordered;
        }
    }
}
