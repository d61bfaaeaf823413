/*
 * Pairs two description strings with one CouponInfo.
 */
package com.talrera.bean;

import com.talrera.bean.xml.CouponInfo;

public class SuperCouponInfo {
    public String topDesc;
    public String timeDesc;
    public CouponInfo couponInfo;
}
