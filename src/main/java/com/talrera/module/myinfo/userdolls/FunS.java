/*
 * Holds a response with a status code, a message and a data object whose getCoin value is a
 * string.
 */
package com.talrera.module.myinfo.userdolls;

public class FunS {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String getCoin;
    }
}
