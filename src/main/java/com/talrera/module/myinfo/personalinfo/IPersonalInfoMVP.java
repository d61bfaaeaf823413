package com.talrera.module.myinfo.personalinfo;

import com.talrera.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Personal info screen. The avatar is uploaded first; changeHead then stores the uploaded file id
 * as the user's avatar.
 */
public interface IPersonalInfoMVP {

    interface Model {
        @GET("userController/changeHead")
        Call<BaseBean> changeHead(@Query("sessionId") String sessionId, @Query("fileId") String fileId);
    }
}
