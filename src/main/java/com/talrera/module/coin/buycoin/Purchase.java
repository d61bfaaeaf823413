/*
 * Serializable holder for three PurchaseEntity lists: activity-priced, super coupon and original
 * items.
 */
package com.talrera.module.coin.buycoin;

import java.io.Serializable;
import java.util.List;

public class Purchase implements Serializable {

    public List<PurchaseEntity> activityItems;//含有活动价的列表
    public List<PurchaseEntity> couponItems;//超级优惠券列表
    public List<PurchaseEntity> purchaseItems;//原来的列表
}
