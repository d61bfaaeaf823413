/*
 * Groups one doll's display data with the rooms that offer it, as plain fields behind getters and
 * setters with no checks.
 */
package com.talrera.bean;

import java.util.List;

/**
 * 一种娃娃的房间列表, 以及娃娃的图片/名称/价格/库存
 */
public class WaWaListBaseData {
    private String dollImg;
    private String dollName;
    /**
     * Price and stock count are strings as received; convert them before doing arithmetic.
     */
    private String price;
    private String amount;
    /**
     * Null until set; no empty list is created here, so check before iterating.
     */
    private List<WaWaListInfo> rooms;

    public String getDollImg() {
        return dollImg;
    }

    public void setDollImg(String dollImg) {
        this.dollImg = dollImg;
    }

    public String getDollName() {
        return dollName;
    }

    public void setDollName(String dollName) {
        this.dollName = dollName;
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

    public List<WaWaListInfo> getRooms() {
        return rooms;
    }

    public void setRooms(List<WaWaListInfo> rooms) {
        this.rooms = rooms;
    }
}
