/*
 * Defines how the ranking screen's model, view and presenter fit together. The model is a Retrofit
 * service for the rank endpoint. The view receives either a list or a failure, and the presenter
 * turns page requests into model calls.
 */
package com.talrera.module.dolls.dollsrankinglist;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollsRankingListEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IDollsRankingListMVP {

    interface Model {
        /**
         * The page number is sent as the start query parameter, next to pageSize.
         */
        @GET("roomController/rank")
        Call<BaseEntity<DollsRankingListEntity>> requestDollsRankingList(@Query("start") int page, @Query("pageSize") int pageSize);
    }

    interface View extends BaseView {
        // 获取排行榜列表
        void showRankingList(DollsRankingListEntity dollsRankingList);

        /**
         * Called for a failed load so the view can undo its page step and let paging be retried.
         */
        void showLoadFail();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        // 加载排行榜列表
        public abstract void requestDollsRankingList(int page, int pageSize);
    }
}
