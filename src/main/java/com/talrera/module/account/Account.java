package com.talrera.module.account;

import com.talrera.bean.Data;

import java.io.Serializable;

/**
 * Login answer {"code":200,"msg":"...","data":{user}}. Held in App.myAccount, cached as JSON
 * under "save_my_account_data", and posted on EventBus when the user's data changes.
 */
public class Account implements Serializable {

    public int code;
    public String msg;
    public Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
