/*
 * Holds the gold count as a String, the way both GoldConvertModel calls return it.
 */
package com.talrera.module.coin.buycoin;

/**
 * 金币兑换: 当前金币数
 */
public class GoldConvertInfo {
    private String gold;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
