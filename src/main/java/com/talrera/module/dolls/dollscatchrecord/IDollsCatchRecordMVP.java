/*
 * Contract of a room's catch-record list. Model is the Retrofit interface for GET
 * roomController/catchRecords. View receives either the decoded page or a failure. Presenter ties
 * the two together through BasePresenter's Model and View types.
 */
package com.talrera.module.dolls.dollscatchrecord;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Catch records of one room (who caught its doll, and when), shown in the live room's tab.
 */
public interface IDollsCatchRecordMVP {

    interface Model {
        /**
         * roomId, page and pageSize are strings and are sent as query values just as given.
         */
        @GET("roomController/catchRecords")
        Call<BaseEntity<DollsCatchRecordEntity>> requestCatchRecords(@Query("roomId") String roomId,
                                                                    @Query("page") String page,
                                                                    @Query("pageSize") String pageSize);
    }

    interface View extends BaseView {
        void showCatchRecordsList(DollsCatchRecordEntity entity);

        void showLoadFail();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void requestCatchRecords(String roomId, String page, String pageSize);
    }
}
