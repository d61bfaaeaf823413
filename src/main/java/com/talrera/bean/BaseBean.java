package com.talrera.bean;

/**
 * Bare server answer: {"code":200,"msg":"..."} with no data, or the parent of an answer whose
 * payload sits beside code and msg.
 */
public class BaseBean {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
