/*
 * Describes one recharge product: a price, a coin amount plus a bonus, display strings, and, for
 * card packs, the coupons that come with it. Private fields go through accessors, while
 * chargeType, getTimes, icon, name_pic and couponList are public fields read directly.
 */
package com.talrera.module.coin.buycoin;

import com.talrera.bean.SuperCouponInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 一个充值商品. chargeType 4 周卡, 5 月卡, 6 超级优惠券包; getTimes 为卡每天可领次数
 */
public class PurchaseEntity implements Serializable {
    private String productId;
    private int amount;
    private int awardAmount;
    /**
     * The price is a double while couponRmb is a String, so the two cannot be compared without
     * parsing couponRmb first.
     */
    private double rmb;
    private String couponRmb;
    private String desc;
    private String picture;
    /**
     * Starts false and changes only through setSelected; nothing in this class keeps other
     * products unselected.
     */
    private boolean selected;
    public int chargeType;
    /**
     * A public String field despite its getter-like name, so it is read as entity.getTimes without
     * parentheses.
     */
    public String getTimes;
    public String icon;
    public String name_pic;
    /**
     * Because the class is Serializable, every element of this list must also be serializable, or
     * serializing the product fails.
     */
    public List<SuperCouponInfo> couponList;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAwardAmount() {
        return awardAmount;
    }

    public void setAwardAmount(int awardAmount) {
        this.awardAmount = awardAmount;
    }

    public double getRmb() {
        return rmb;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public String getCouponRmb() {
        return couponRmb;
    }

    public void setCouponRmb(String couponRmb) {
        this.couponRmb = couponRmb;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
