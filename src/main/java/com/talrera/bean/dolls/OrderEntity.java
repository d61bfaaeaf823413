package com.talrera.bean.dolls;

/**
 * 提交发货后的订单: 余额, 订单号, 提交时间(秒)
 */
public class OrderEntity {
    public int totalLebei;
    public String submitId;
    public long addrTime;
}
