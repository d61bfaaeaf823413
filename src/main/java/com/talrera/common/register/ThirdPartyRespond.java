// Stand-in for the app's third-party sign-in module (not in the first commit): the result event of a sign-in.
package com.talrera.common.register;

import com.talrera.common.share.core.ShareManager;

/**
 * Result of a third-party sign-in, posted on EventBus (LoginActivity). code 1 = signed in (user
 * set), 2 = cancelled, 3 = failed or the platform's app is missing.
 */
public class ThirdPartyRespond {
    private final ShareManager.SharePlatform platform;
    private final int code;
    private final String msg;
    private final User user;

    public ThirdPartyRespond(ShareManager.SharePlatform platform, int code, String msg, User user) {
        this.platform = platform;
        this.code = code;
        this.msg = msg;
        this.user = user;
    }

    public ShareManager.SharePlatform getPlatform() {
        return platform;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "ThirdPartyRespond{" + platform + ", code=" + code + ", msg='" + msg + "'}";
    }

    /** Profile the platform returns after sign-in. sex: 1 male, 2 female, 0 unknown. */
    public static class User {
        private String nick, openId, accessToken, avatar, city, country, province, unionId;
        private int sex;

        public User(String openId, String unionId, String accessToken, String nick, int sex, String avatar,
                    String country, String province, String city) {
            this.openId = openId;
            this.unionId = unionId;
            this.accessToken = accessToken;
            this.nick = nick;
            this.sex = sex;
            this.avatar = avatar;
            this.country = country;
            this.province = province;
            this.city = city;
        }

        public String getNick() {
            return nick;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public int getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getUnionId() {
            return unionId;
        }
    }
}
