/*
 * Serializable holder of a coupon type string and a count, both public fields.
 */
package com.talrera.bean.xml;

import java.io.Serializable;

/**
 * 超级优惠券里的券信息
 */
public class CouponInfo implements Serializable {
    public String couponType;
    public int couponNum;
}
