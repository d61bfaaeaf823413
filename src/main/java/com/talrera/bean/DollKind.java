/*
 * Describes one group of stored dolls: the group's type and three counts, suitCount, count and
 * selectCount. All four are ints that read 0 until set, and each has a plain getter and setter.
 */
package com.talrera.bean;

/**
 * 寄存娃娃按套组分组时的组信息
 */
public class DollKind {
    private int dollType;
    private int suitCount;
    private int count;
    private int selectCount;

    public int getDollType() {
        return dollType;
    }

    public void setDollType(int dollType) {
        this.dollType = dollType;
    }

    public int getSuitCount() {
        return suitCount;
    }

    public void setSuitCount(int suitCount) {
        this.suitCount = suitCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }
}
