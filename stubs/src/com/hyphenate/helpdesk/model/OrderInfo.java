// Stand-in for the (unserved) customer-service chat SDK: an order card attached to a message.
package com.hyphenate.helpdesk.model;

public class OrderInfo {
    /**
     * Keeps only four strings. The SDK's order card also carries a price and an item link.
     */
    private String title, orderTitle, desc, imageUrl;

    public OrderInfo title(String title) {
        this.title = title;
        return this;
    }

    public OrderInfo orderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
        return this;
    }

    public OrderInfo desc(String desc) {
        this.desc = desc;
        return this;
    }

    public OrderInfo imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
