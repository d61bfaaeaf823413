/*
 * Carries one value, rank, kept as a string behind a plain getter and setter.
 */
package com.talrera.bean.wwjlive;

/**
 * 预约排队名次
 */
public class YuyueInfo {
    private String rank;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
