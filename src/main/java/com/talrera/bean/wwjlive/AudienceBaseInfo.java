/*
 * Pairs the room's audience count with a list of users that each carry only an avatar string.
 */
package com.talrera.bean.wwjlive;

import java.util.List;

/**
 * 房间观众: 总数和头像列表
 */
public class AudienceBaseInfo {
    /**
     * Kept apart from the list; nothing here ties this count to user.size().
     */
    private int audience;
    private List<AudienceUser> user;

    public int getAudience() {
        return audience;
    }

    public void setAudience(int audience) {
        this.audience = audience;
    }

    public List<AudienceUser> getUser() {
        return user;
    }

    public void setUser(List<AudienceUser> user) {
        this.user = user;
    }

    public static class AudienceUser {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
