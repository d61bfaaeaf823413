/*
 * One lipstick product entry: id, icon, name, shop price, amount, status, and a market icon id
 * with its icon. It has accessors only, with no defaults beyond the Java zero values and no logic.
 */
package com.talrera.bean.lipstick;

public class LipstickMainInfo {

    private String id ;

    private String lipstick_icon;

    private String lipstick_name;

    /**
     * Held as a float, so decimal prices such as 19.9 are stored as the nearest binary value, not
     * exactly.
     */
    private float shop_price;

    private int amount;

    private int status;

    private String market_icon_id;

    private String markeIcon;

    public String getMarket_icon_id() {
        return market_icon_id;
    }

    public void setMarket_icon_id(String market_icon_id) {
        this.market_icon_id = market_icon_id;
    }

    public String getMarkeIcon() {
        return markeIcon;
    }

    public void setMarkeIcon(String markeIcon) {
        this.markeIcon = markeIcon;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLipstick_icon() {
        return lipstick_icon;
    }

    public void setLipstick_icon(String lipstick_icon) {
        this.lipstick_icon = lipstick_icon;
    }

    public String getLipstick_name() {
        return lipstick_name;
    }

    public void setLipstick_name(String lipstick_name) {
        this.lipstick_name = lipstick_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getShop_price() {
        return shop_price;
    }

    public void setShop_price(float shop_price) {
        this.shop_price = shop_price;
    }
}
