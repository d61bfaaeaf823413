/*
 * Plain holder for a user's amount, coupon count, VIP flag and VIP expiry time, with getters and
 * setters and no validation or derived values.
 */
package com.talrera.bean;

public class UserInfo {
      private int amount;
    private int coupon_num;
    private long vip_expiry_time;
    private int vip;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public long getVip_expiry_time() {
        return vip_expiry_time;
    }

    public void setVip_expiry_time(long vip_expiry_time) {
        this.vip_expiry_time = vip_expiry_time;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
