/*
 * Declares the main screen's contract. Model lists Retrofit GET endpoints, each returning an
 * unsent Call. Presenter, a BasePresenter bound to Model and View, exposes the actions the screen
 * triggers. View receives each result with its status code. Presenter and View cover five of
 * Model's seven calls; getSensitiveWorld and getMarketIcon have no presenter action or view
 * callback here.
 */
package com.talrera.module.main;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollTypeInfo;
import com.talrera.bean.SensitiveWorldBean;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IMainMVP {

    /**
     * Each method only builds a Call against the Retrofit base URL; nothing is sent until the
     * caller enqueues or executes it.
     */
    interface Model {
        @GET("userController/userbanner")
        Call<BaseEntity<BannerBaseInfo>> getBanner(@Query("position") String position, @Query("sessionId") String sessionId, @Query("appname") String appname);

        @GET("userController/loginsign")
        Call<LoginSignBaseInfo> getLoginSignInfo(@Query("sessionId") String sessionId, @Query("uuid") String uuid);

        /**
         * Pages through the list using a start offset and pageSize.
         */
        @GET("roomController/dollList")
        Call<BaseEntity<MainBaseDolls>> getWaWaData(@Query("sessionId") String sessionId, @Query("start") int start,
                                             @Query("pageSize") int pageSize, @Query("dollType") String dollType);

        /**
         * signVer is a separate query key, but Presenter.signReward takes only sessionId and uuid,
         * so the implementing presenter supplies that value itself.
         */
        @GET("userController/signreward")
        Call<LoginSignBaseInfo> signReward(@Query("sessionId") String sessionId, @Query("uuid") String uuid  ,
                                           @Query("signVer") String signVer);

        /**
         * Takes no arguments, not even a sessionId.
         */
        @GET("roomController/dollTypeConf")
        Call<BaseEntity<DollTypeInfo>> getWaWaType();

        @GET("sys/sensitiveWord")
        Call<SensitiveWorldBean> getSensitiveWorld(@Query("version") String version);

        @GET("login/marketIcon")
        Call<BaseEntity<MarketInfo>> getMarketIcon(@Query("version") String version,
                                            @Query("platform") String platform);

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * Takes no arguments, while Model.getBanner needs position, sessionId and appname, so the
         * implementation supplies all three.
         */
        public abstract void getBanner();

        public abstract void getLoginSignInfo(String sessionId, String uuid);

        public abstract void getWaWaData(String sessionId, int start, int pageSize, String dollType);

        public abstract void signReward(String sessionId, String uuid);

        public abstract void getWaWaType();

    }

    /**
     * Each callback gets the raw response together with its HTTP status (-1 when the request
     * failed), as NetCallback passes them.
     */
    interface View extends BaseView {

        void showBanner(BaseEntity<BannerBaseInfo> info,int code);

        void showLoginSignInfo(LoginSignBaseInfo info,int code);

        void showSignReward(LoginSignBaseInfo data,int code);

        void showWaWaData(BaseEntity<MainBaseDolls> info , int code);

        void showWaWaType(BaseEntity<DollTypeInfo> data,int code);
    }
}
