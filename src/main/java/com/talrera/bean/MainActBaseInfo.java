/*
 * Main screen bundle: coupons, activities, shares, a red-dot flag and a task count. Some lists are
 * private with accessors, and others are public without them.
 */
package com.talrera.bean;

import java.util.List;

public class MainActBaseInfo {

    private List<ExpireCoupon> coupon;
    public List<ExpireCoupon> couponSend;
    private List<ActInfo> activity;
    private List<ActInfo> share;//分享   多个分享
    /**
     * An int red-dot flag that is 0 when not sent.
     */
    private int hasnew;//红点
    public List<ExpireCoupon> inviteReward;
    public List<ActInfo> chargeWindow;
    /**
     * An int count read through getUnRevTask that is 0 when not sent.
     */
    private int unRevTask;
    public List<ActBuyItem> purchaseItems;
    /**
     * Kept as a string, not a number.
     */
    public String activity_frequency;

    public List<ExpireCoupon> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<ExpireCoupon> coupon) {
        this.coupon = coupon;
    }

    public int getHasnew() {
        return hasnew;
    }

    public void setHasnew(int hasnew) {
        this.hasnew = hasnew;
    }

    public List<ActInfo> getActivity() {
        return activity;
    }

    public void setActivity(List<ActInfo> activity) {
        this.activity = activity;
    }

    public List<ActInfo> getShare() {
        return share;
    }

    public void setShare(List<ActInfo> share) {
        this.share = share;
    }

    public int getUnRevTask() {
        return unRevTask;
    }

    public void setUnRevTask(int unRevTask) {
        this.unRevTask = unRevTask;
    }

}
