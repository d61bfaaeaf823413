/*
 * Declares one Retrofit GET call that carries the feedback in eleven query parameters. The caller
 * executes or enqueues the returned Call and reads the reply as a BaseBean.
 */
package com.talrera.module.myinfo.feedback;

import com.talrera.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Sends the user's feedback text together with the app and device facts support needs.
 */
public interface IFeedBackModel {

    /**
     * Every argument travels in the URL query string, so longer feedback text makes a longer URL.
     * Retrofit leaves out a parameter whose argument is null.
     */
    @GET("userController/feedback")
    Call<BaseBean> commitFeedBack(@Query("user_id") String userId,
                                  @Query("content") String content,
                                  @Query("contact") String contact,
                                  @Query("version") String version,
                                  @Query("platform") String platform,
                                  @Query("osVersion") String osVersion,
                                  @Query("model") String model,
                                  @Query("downFrom") String downFrom,
                                  @Query("time") String time,
                                  @Query("appname") String appname,
                                  @Query("romFree") String romFree);
}
