/*
 * Contract for the room list screen, tying a Retrofit model to view callbacks and a presenter. The
 * model declares two GET endpoints under roomController: one fetches a doll's rooms page by page,
 * the other sets a room's reservation. The presenter mirrors these calls and adds a
 * reservePosition that the server never sees.
 */
package com.talrera.module.wawaList;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.WaWaListBaseData;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;
import com.talrera.module.main.ReserveBaseInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WaWaListMVP {


    interface Model {

        /**
         * "start" carries the activity's 1-based page number, not a row offset.
         */
        @GET("roomController/dollRoomList")
        Call<BaseEntity<WaWaListBaseData>> getWaWaData(@Query("sessionId") String sessionId, @Query("start") int start, @Query("pageSize") int pageSize, @Query("dollId") String dollId );

        /**
         * isReserve is sent as a string.
         */
        @GET("roomController/reserve")
        Call<ReserveBaseInfo> getReserveData(@Query("sessionId") String sessionId, @Query("roomId") String roomId, @Query("isReserve") String isReserve);

    }

    interface View extends BaseView {
        void showWaWaData(BaseEntity<WaWaListBaseData> value);

        void showReserveResult(ReserveBaseInfo reserveBaseInfo, int reservePosition);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getWaWaData(String sessionId, int start, int pageSize, String dollId);

        /**
         * reservePosition is not sent; the presenter hands it back to showReserveResult.
         */
        public abstract void getReserveData(String sessionId, String roomId, String isReserve,int reservePosition);

    }
}
