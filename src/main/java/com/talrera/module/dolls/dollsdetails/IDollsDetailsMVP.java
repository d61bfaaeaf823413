/*
 * Contract of the doll-detail request. The Model sends GET roomController/dollDetail with dollId
 * as a query parameter, the View receives showDollsDetails, and the Presenter ties them together
 * through BasePresenter.
 */
package com.talrera.module.dolls.dollsdetails;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The detail pictures of one doll type (image2, comma separated).
 */
public interface IDollsDetailsMVP {

    interface Model {
        @GET("roomController/dollDetail")
        Call<BaseEntity<DollsDetailsEntity>> requestDollsDetails(@Query("dollId") String dollId);
    }

    interface View extends BaseView {
        /**
         * entity may be null; DollsDetailsPresenter passes null whenever the response code is not
         * positive.
         */
        void showDollsDetails(DollsDetailsEntity entity);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void requestDollsDetails(String dollId);
    }
}
