/*
 * Describes one delivery option: the shipping company name, its price, the sender name, whether it
 * is the default, and how the return is paid. Serializable, so whole instances can be written to a
 * Bundle or Intent.
 */
package com.talrera.module.myinfo.userdolls;

import java.io.Serializable;

public class ExpressEntity implements Serializable {


//                    appType整型0安卓，1苹果，2H5
//                     "return_bet":返回的币数
//                    "dollAmount":在unity环境下，就是对应json中的list数组长度；在H5环境下，就是已选择的娃娃个数

    private int appType;

    private int dollAmount;

    private int id;

    private String postname;

    /**
     * Shipping cost as a float; the unit depends on pay_type, coins when it is 1 and RMB when it
     * is 2.
     */
    private float price;

    private String sendname;

    private int is_default; //1 默认， 0，否

    /**
     * Number of coins returned, as described in the comment above.
     */
    private int return_bet;

    public int getReturn_bet() {
        return return_bet;
    }

    public void setReturn_bet(int return_bet) {
        this.return_bet = return_bet;
    }

    //   "pay_type":1 返回的币种 1：币付 2; RMB
    private int pay_type = 2;

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * True only when pay_type is 2. A freshly constructed instance therefore reports RMB until
     * setPay_type stores another value such as 1 (coins).
     */
    public boolean payByRmb() {
        return pay_type == 2;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getDollAmount() {
        return dollAmount;
    }

    public void setDollAmount(int dollAmount) {
        this.dollAmount = dollAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSendname() {
        return sendname;
    }

    public void setSendname(String sendname) {
        this.sendname = sendname;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
