/*
 * Holds a reward reply: code, message and data.amount.
 */
package com.talrera.net;

/**
 * 任务奖励领取结果
 */
public class Reward {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public int amount;
    }
}
