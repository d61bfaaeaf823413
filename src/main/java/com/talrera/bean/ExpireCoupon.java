/*
 * Holds one coupon shown in a home-screen popup. It keeps both its own id and a separate
 * coupon_id, plus display text and two amounts. All fields are private with accessors except
 * inviteCoin, which is public.
 */
package com.talrera.bean;

/**
 * 首页弹出的券 (过期提醒/赠送/邀请奖励). condition 和 extra 以分计, end 为秒
 */
public class ExpireCoupon {
    private String id;
    private String coupon_id;
    private String name;
    private String type;
    private String descr;
    /**
     * Both amounts are in fen: 500 reads as 5.00 yuan.
     */
    private int condition;
    private int extra;
    /**
     * Seconds; compare with a millisecond clock only after multiplying by 1000.
     */
    private long end;
    /**
     * A String, not an int like the amounts above, so any arithmetic needs parsing first.
     */
    public String inviteCoin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
