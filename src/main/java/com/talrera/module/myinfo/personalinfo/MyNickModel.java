/*
 * A single Retrofit GET that sets the session user's nickname from query parameters and is
 * answered with a BaseBean.
 */
package com.talrera.module.myinfo.personalinfo;

import com.talrera.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MyNickModel {

    @GET("userController/modifyNick")
    Call<BaseBean> modifyNick(@Query("sessionId") String sessionId, @Query("nick") String nick);
}
