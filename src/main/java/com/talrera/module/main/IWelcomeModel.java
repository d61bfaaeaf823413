/*
 * Retrofit endpoints for first-launch calls: activating the user for this device and fetching the
 * welcome advertisement. Each method only builds a Call that the caller must enqueue or execute.
 */
package com.talrera.module.main;

import com.talrera.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IWelcomeModel {

    /**
     * 激活用户
     */
    @GET("client/activateuser/index")
    Call<BaseBean> activateUser(@Query("os") String os,
                                @Query("imei") String imei,
                                @Query("version") String version,
                                @Query("downfrom") String downfrom,
                                @Query("key") String key,
                                @Query("sign") String sign,
                                @Query("appname") String appname);

    /**
     * 请求广告url
     */
    @GET("client/welcome/index")
    Call<ADWelcomeBean> requestWelcomeAD(@Query("os") String os,
                                   @Query("lan") String language,
                                   @Query("width") int width,
                                   @Query("height") int height,
                                   @Query("version") String version,
                                   @Query("imei") String imei,
                                   @Query("appname") String appname);

}
