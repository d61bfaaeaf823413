/*
 * Wraps a single AddrsBean from the address list so a default address travels as one object.
 */
package com.talrera.bean.dolls;

/**
 * 默认收货地址, 没有时 address 为 null
 */
public class DefaultAddress {
    private AddressEntity.DataBean.AddrsBean address;

    public AddressEntity.DataBean.AddrsBean getAddress() {
        return address;
    }

    public void setAddress(AddressEntity.DataBean.AddrsBean address) {
        this.address = address;
    }
}
