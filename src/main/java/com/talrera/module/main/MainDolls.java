/*
 * Holds one hall doll as read from the server: ids, name, icon, price and amount as strings, a
 * trading total as an int, and a marketing icon id whose icon address is filled in later. Each
 * accessor only reads or writes its field, with no checks.
 */
package com.talrera.module.main;

/**
 * 大厅里的一种娃娃. isFree: 0 空闲, 1 火爆, 2 维修; markeIcon 由 MarketInfo 按 marketingIconId 填入
 */
public class MainDolls {
    private String dollId;
    private String dollName;
    private String icon;
    private String price;
    private String amount;
    /**
     * Kept as a string, so "0", "1" and "2" must be compared as text, not as numbers.
     */
    private String isFree;
    /**
     * The only numeric field; it reads 0 until set.
     */
    private int total_trading_value;
    private String marketingIconId;
    /**
     * Null until filled from marketingIconId.
     */
    private String markeIcon;

    public String getDollId() {
        return dollId;
    }

    public void setDollId(String dollId) {
        this.dollId = dollId;
    }

    public String getDollName() {
        return dollName;
    }

    public void setDollName(String dollName) {
        this.dollName = dollName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public int getTotal_trading_value() {
        return total_trading_value;
    }

    public void setTotal_trading_value(int total_trading_value) {
        this.total_trading_value = total_trading_value;
    }

    public String getMarketingIconId() {
        return marketingIconId;
    }

    public void setMarketingIconId(String marketingIconId) {
        this.marketingIconId = marketingIconId;
    }

    public String getMarkeIcon() {
        return markeIcon;
    }

    public void setMarkeIcon(String markeIcon) {
        this.markeIcon = markeIcon;
    }
}
