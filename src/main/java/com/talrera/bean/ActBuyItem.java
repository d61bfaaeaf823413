package com.talrera.bean;

import java.io.Serializable;

/**
 * 活动弹窗里可购买的商品, productId 对应 ActInfo.amount_price_id
 */
public class ActBuyItem implements Serializable {
    public String productId;
}
