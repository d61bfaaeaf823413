/*
 * Declares the appeal screen's contract: the view receives the loaded appeal and the submit reply,
 * the presenter starts both requests, and the model describes them as Retrofit GET calls.
 */
package com.talrera.module.appeal;

import com.talrera.bean.AppealEntity;
import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IAppealMVP {
    interface View extends BaseView {
        void showSendAppealResult(String result) ;

        void showMyAppeal(BaseEntity<AppealEntity> response, int code);

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getMyAppeal(String sid, String gameRecord, String roomId);//获取我的申诉

        abstract void sendAppeal(String sid, String gameRecord, String problemName, String reasonId, String caption);//我要申诉
    }

    interface Model {
        /**
         * Every value, including the session id, travels as a URL query parameter; Retrofit
         * URL-encodes them and omits any that are null.
         */
        @GET("userController/myAppeal")
        Call<BaseEntity<AppealEntity>> getMyAppeal(@Query("sessionId") String sessionId, @Query("gameRecordId") String gameRecordId,  @Query("roomId") String roomId);

        /**
         * The free-text caption also goes in the query string, alongside the reason id and problem
         * name.
         */
        @GET("userController/meToAppeal")
        Call<BaseEntity> sendAppeal(@Query("sessionId") String sessionId, @Query("gameRecordId") String gameRecordId, @Query("problemName") String problemName, @Query("reasonId") String reasonId, @Query("caption") String caption);
    }
}
