/*
 * Public fields: status code, message, and nested data carrying only the flow string.
 */
package com.talrera.bean;

/**
 * 测试页开局结果
 */
public class StartGameBean {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String flow;
    }
}
