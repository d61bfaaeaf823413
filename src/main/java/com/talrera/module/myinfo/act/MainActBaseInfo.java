/*
 * Holds one response made up of lists of activities, share entries, charge-window entries,
 * purchase items and coupons, plus two int counters. chargeWindow and purchaseItems are public
 * fields, and every other value goes through its getter and setter.
 */
package com.talrera.module.myinfo.act;

import com.talrera.bean.ActBuyItem;
import com.talrera.bean.ExpireCoupon;

import java.util.List;

public class MainActBaseInfo {
    public List<ActInfo> chargeWindow;
    public List<ActBuyItem> purchaseItems;

    private List<ExpireCoupon> coupon;
    /**
     * An int rather than a boolean, so it reads 0 when never set.
     */
    private int hasnew;
    private List<ActInfo> activity;
    private List<ActInfo> share;
    /**
     * A plain int count that is likewise 0 when never set.
     */
    private int unRevTask;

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
