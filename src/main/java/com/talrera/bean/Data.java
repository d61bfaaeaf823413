package com.talrera.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The logged-in user, the data part of the login answer (App.myAccount.data). Times are in
 * seconds. Cached as JSON and kept in the activity state bundle, so it stays Serializable.
 */
public class Data implements Serializable {

    public String sid;
    public String token;
    public String user_id;
    public String nick;
    public String avatar;
    public String phone;
    /** coin balance, as text */
    public String amount;
    public String region_version;
    public String st_word_version;

    public long register_time;
    public long last_login_time;
    public long now_time;

    public boolean isFirstLogin;

    public int vipLevel;
    public int realVip;
    public long vip_expiry_time;

    public String getSid() {
        return sid;
    }

    public String getUser_id() {
        return user_id;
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

    /** 1 while the user is a VIP; the same value as realVip. */
    @JSONField(serialize = false)
    public int getIsvip() {
        return realVip;
    }
}
