/*
 * Wraps the list of friends the user invited, each with an avatar, a nickname and a registration
 * time. friends stays null if the answer has none.
 */
package com.talrera.bean;

import java.util.List;

/**
 * 我邀请的好友
 */
public class InvitedGuysBean {
    private List<FriendsBean> friends;

    public List<FriendsBean> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendsBean> friends) {
        this.friends = friends;
    }

    /**
     * registerTime 为秒
     */
    public static class FriendsBean {
        private String avatar;
        private String nick;
        /**
         * A long count of seconds; multiply by 1000 for a millisecond API, so 3600 becomes 3600000
         * ms.
         */
        private long registerTime;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }
    }
}
