/*
 * Declares the live room's three MVP parts. Model lists the Retrofit GET calls, and Presenter
 * repeats all eight of them, with the same names and parameters, as abstract void methods.
 * Presenter extends BasePresenter typed with this Model and View. View's six callbacks match the
 * reply types: handleComeAgain takes the GiveUpKeepEntity reply that giveUpGame and giveUpKeep
 * share, and no callback takes outRoom's plain BaseBean. Five of the six callbacks also take an
 * int code, while jumpNextRoomResult takes only the body.
 */
package com.talrera.module.wawajiLive;

import com.talrera.bean.BaseBean;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.wwjlive.AudienceBaseInfo;
import com.talrera.bean.wwjlive.EnterRoomBaseInfo;
import com.talrera.bean.wwjlive.GiveUpKeepEntity;
import com.talrera.bean.wwjlive.NextRoomInfo;
import com.talrera.bean.wwjlive.YuyueInfo;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;
import com.talrera.module.main.ReserveBaseInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Contract of the live room (WaWaFragment / WawaPresenter). Model is created on App.retrofit.
 */
public interface IWawaMVP {

    /**
     * Every call except getAudienceList identifies the user by sessionId. getAudienceList needs
     * only the roomId.
     */
    interface Model {
        /**
         * Room data, the caller's balance and charge info; room.message holds the last chat lines.
         */
        @GET("roomController/enterRoom")
        Call<BaseEntity<EnterRoomBaseInfo>> enterRoom(@Query("sessionId") String sessionId, @Query("roomId") String roomId);

        /**
         * Answers with a plain BaseBean, so leaving a room returns no room data.
         */
        @GET("roomController/outRoom")
        Call<BaseBean> outRoom(@Query("sessionId") String sessionId, @Query("roomId") String roomId);

        @GET("roomController/audienceList")
        Call<BaseEntity<AudienceBaseInfo>> getAudienceList(@Query("roomId") String roomId);

        /**
         * Same endpoint as WaWaListMVP.getReserveData.
         */
        @GET("roomController/reserve")
        Call<ReserveBaseInfo> getReserveData(@Query("sessionId") String sessionId, @Query("roomId") String roomId, @Query("isReserve") String isReserve);

        /**
         * Its YuyueInfo reply type is the one View.showRankInfo accepts.
         */
        @GET("roomController/rankPeople")
        Call<BaseEntity<YuyueInfo>> getRankPeople(@Query("sessionId") String sessionId, @Query("roomId") String roomId);

        /**
         * Keyed by the game's recordId, unlike giveUpKeep, which takes the machineId. Both return
         * a GiveUpKeepEntity.
         */
        @GET("game/giveUpGame")
        Call<BaseEntity<GiveUpKeepEntity>> giveUpGame(@Query("sessionId") String sessionId, @Query("recordId") String recordId);

        /**
         * Gives up the machine kept for the user after a game; data.count > 0 means others wait.
         */
        @GET("game/giveUpKeep")
        Call<BaseEntity<GiveUpKeepEntity>> giveUpKeep(@Query("sessionId") String sessionId, @Query("machineId") String machineId);

        /**
         * Takes the current roomId and returns a NextRoomInfo. View.jumpNextRoomResult accepts
         * that reply without a code.
         */
        @GET("roomController/jumpNextRoom")
        Call<BaseEntity<NextRoomInfo>> jumpNextRoom(@Query("sessionId") String sessionId, @Query("roomId") String roomId);
    }

    interface View extends BaseView {
        void showEnterRoom(BaseEntity<EnterRoomBaseInfo> baseEntity, int code);

        void showAudienceList(BaseEntity<AudienceBaseInfo> baseEntity, int code);

        void showRankInfo(BaseEntity<YuyueInfo> baseEntity, int code);

        void handleComeAgain(BaseEntity<GiveUpKeepEntity> baseEntity, int code);

        void jumpNextRoomResult(BaseEntity<NextRoomInfo> baseEntity);

        void showReserveResult(ReserveBaseInfo reserveBaseInfo, int code);
    }

    /**
     * Each abstract method repeats a Model call's parameters but returns void, so the reply cannot
     * come back to the caller directly.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void enterRoom(String sessionId, String roomId);

        public abstract void outRoom(String sessionId, String roomId);

        public abstract void getAudienceList(String roomId);

        public abstract void getReserveData(String sessionId, String roomId, String isReserve);

        public abstract void getRankPeople(String sessionId, String roomId);

        public abstract void giveUpGame(String sessionId, String recordId);

        public abstract void giveUpKeep(String sessionId, String machineId);

        public abstract void jumpNextRoom(String sessionId, String roomId);
    }
}
