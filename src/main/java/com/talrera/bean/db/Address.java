package com.talrera.bean.db;

import org.litepal.crud.LitePalSupport;

/**
 * 本地收货地址表 (LitePal). EditAddrActivity clears defaultAddr on the other rows when a new
 * default address is chosen, so at most one row keeps the flag.
 */
public class Address extends LitePalSupport {
    private boolean defaultAddr;

    public boolean isDefaultAddr() {
        return defaultAddr;
    }

    public void setDefaultAddr(boolean defaultAddr) {
        this.defaultAddr = defaultAddr;
    }
}
