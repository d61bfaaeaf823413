/*
 * Groups the contracts for the user-dolls screen: an abstract presenter bound to the Model and
 * View types, a Retrofit Model whose annotated methods map onto GET endpoints with query
 * parameters, and View callbacks for results. Retrofit builds a Model implementation from the
 * annotations, as UserDollsFragment does with retrofit.create(IUserDollsMVP.Model.class). Each
 * Model method returns an unexecuted Call that the caller must enqueue or execute.
 */
package com.talrera.module.myinfo.userdolls;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollsRecordEntity;
import com.talrera.bean.GashaponRecord;
import com.talrera.bean.LipstickRecordEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IUserDollsMVP {

    /**
     * BasePresenter is given the Model and View types here, so subclasses use mModule and mView
     * as these types without a cast.
     */
    abstract class Presenter extends BasePresenter<Model, View> {


        /**
         * 请求用户娃娃信息
         */
        public abstract void requestUserDollsInfo(String userId, int nextPage, int pageSize);

        /**
         * 请求娃娃记录
         */
        public abstract void requestGetGameRecord(String userId);


    }


    /**
     * Three record queries page with page and pageSize. The user-dolls query instead sends its
     * page value as start, and UserDollsFragment fills it with adapter.getNextPage(). Only the
     * doll game record also filters by roomId.
     */
    interface Model {

        /**
         * 娃娃直播间游戏记录
         */
        @GET("userController/getGameRecord")
        Call<BaseEntity<DollsRecordEntity>> requestGetGameRecord(@Query("sessionId") String sessionId,
                                                                 @Query("page") int pageNo,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("roomId") String roomId);


        /**
         * 口红游戏记录
         */
        @GET("userController/getLipstickGameRecord")
        Call<BaseEntity<LipstickRecordEntity>> requestGetLipstickRecord(@Query("sessionId") String sessionId,
                                                                         @Query("page") int pageNo,
                                                                         @Query("pageSize") int pageSize);

        /**
         * 特殊扭蛋记录
         */
        @GET("eggMachine/getEggGameRecord")
        Call<BaseEntity<GashaponRecord>> requestGetGashaponRecord(@Query("sessionId") String sessionId,
                                                                  @Query("page") int pageNo,
                                                                  @Query("pageSize") int pageSize);


        /**
         * 用户娃娃
         */
        @GET("roomController/userdolls")
        Call<BaseEntity<UserDollsEntity>> requestUserDollsInfo(@Query("userid") String userId,
                                                               @Query("start") int start, @Query("pageSize") int pageSize, @Query("version") String version);
    }


    /**
     * The presenter calls showUserDollsInfo on code 200 with non-null data and showLoadFail for
     * any other code.
     */
    interface View extends BaseView {

        /**
         * 显示用户娃娃信息
         */
        void showUserDollsInfo(UserDollsEntity userDollsEntity);

        /**
         * 加载失败
         */
        void showLoadFail();

        /**
         * 显示游戏记录
         *
         * @param dollsRecordEntity
         */
        void showGetGameRecord(DollsRecordEntity dollsRecordEntity);
    }
}
