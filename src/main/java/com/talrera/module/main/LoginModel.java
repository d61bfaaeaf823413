/*
 * Retrofit endpoints for account sign-in: requesting an SMS code, logging in and binding a phone
 * to a session. Both login methods target the same path. One takes 22 fixed parameters, and the
 * other takes a map so callers can send any set of keys. Each method returns an unsent Call.
 */
package com.talrera.module.main;

import com.talrera.bean.BaseEntity;
import com.talrera.module.account.Account;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LoginModel {
    /**
     * Returns an Account body even though it only requests a code; type and mac are passed through
     * as given.
     */
    @GET("sys/sendSmsCode")
    Call<com.talrera.module.account.Account> code(@Query("phone") String phone, @Query("type") String type, @Query("mac") String mac);

    @GET("login/login")
    Call<com.talrera.module.account.Account> login(
            @Query("phone") String phone,
            @Query("imei") String imei,
            @Query("model") String model,
            @Query("push_token") String push_token,
            @Query("token") String token,
            @Query("os") String os,
            @Query("downfrom") String downfrom,
            @Query("third_token") String third_token,
            @Query("third_type") String third_type,
            @Query("third_nick") String third_nick,
            @Query("verifycode") String verifycode,
            @Query("third_avatar") String third_avatar,
            @Query("duimianId") String duimianId,
            @Query("appname") String appname,
            @Query("version") String version,
            @Query("mac") String mac,
            @Query("sex") String sex,
            @Query("country") String country,
            @Query("province") String province,
            @Query("city") String city,
            @Query("openid") String openid,
            @Query("access_token") String access_token);

    @GET("login/login")
    Call<com.talrera.module.account.Account> login(@QueryMap HashMap<String,String> map);

    /**
     * The body wraps an Integer result; sms carries the code the user received.
     */
    @GET("userController/bindingPhone")
    Call<BaseEntity<Integer>> bindPhone(@Query("sessionId") String sessionId, @Query("phone") String phone,
                                        @Query("sms") String sms, @Query("type") String type);
}
