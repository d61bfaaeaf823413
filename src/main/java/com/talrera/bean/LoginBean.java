/*
 * Collects login request values: credentials and profile fields set by the caller, plus device and
 * app details filled in when the object is built. toMap turns every non-null public field into a
 * string map keyed by field name.
 */
package com.talrera.bean;

import android.os.Build;

import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.ruicong.fkwwc.R;

import java.lang.reflect.Field;
import java.util.HashMap;

public class LoginBean {

    public String access_token;
    public String openid;
    public String token;
    public String verifycode;

    public String phone;

    public String sex;
    public String province;
    public String city;
    public String country;

    public String third_nick;
    public String third_avatar;
    public String third_type;
    public String third_token;

    /**
     * These initializers run on construction and read App statics and SPUtils, so App.mContext
     * must already be set when a LoginBean is created.
     */
    public String imei = MyConstants.IMEI;
    public String model = Build.MODEL;
    public String os = "Android";
    public String downfrom = App.downLoadUrl;
    public String appname = App.mContext.getString(R.string.hh);
    public String version = App.curVersion;
    public String mac = SystemUtil.getLocalMacAddressFromWifiInfo(App.mContext);
    public String brand = Build.BRAND;
    public String push_token = (String) SPUtils.get(App.mContext, "message_red_dot", "");
    public String channelName = (String) SPUtils.get(App.mContext, "other_ty_pe", "");
    public String channelToken = (String) SPUtils.get(App.mContext, "other_to_ken", "");


    public HashMap<String, String> toMap() {
        // getFields returns public fields only, which here means every field this class declares.
        Field[] fields = this.getClass().getFields();
        HashMap<String, String> map = new HashMap<>();

        try {
            for (Field field : fields) {
                Object value = field.get(this);
                // Null fields are skipped, so a login without a phone sends no phone key, while os
                // is always present as Android.
                if (field.get(this) != null) {
                    map.put(field.getName(), value.toString());
                }
            }
        } catch (Exception e) {
            // A reflection failure is printed, and the entries gathered so far are still returned.
            e.printStackTrace();
        }

        return map;
    }
}
