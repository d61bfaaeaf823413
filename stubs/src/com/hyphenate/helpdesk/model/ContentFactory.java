// Stand-in for the (unserved) customer-service chat SDK: makes the cards a message can carry.
package com.hyphenate.helpdesk.model;

public class ContentFactory {

    public static OrderInfo createOrderInfo(Object source) {
        return new OrderInfo();
    }

    public static VisitorInfo createVisitorInfo(Object source) {
        return new VisitorInfo();
    }
}
