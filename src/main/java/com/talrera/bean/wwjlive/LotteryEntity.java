package com.talrera.bean.wwjlive;

/**
 * 打开红包的奖品: type 为 coin/vip/charge/express, name 为 "标题/副标题"
 */
public class LotteryEntity {
    public String type;
    public String name;
    public int value;
}
