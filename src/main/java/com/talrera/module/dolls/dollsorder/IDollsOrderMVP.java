/*
 * Holds the contract of the shipping flow. Model is a Retrofit interface of three GET endpoints.
 * View receives the dolls, the created order and the call to stop loading. Presenter declares the
 * single submission call, which DollsOrderPresenter implements by calling Model.setCatchAddress
 * and then View.hideLoadView and handleSetAddress.
 */
package com.talrera.module.dolls.dollsorder;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.dolls.DollOrderInfoEntity;
import com.talrera.bean.dolls.OrderEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Shipping request for caught dolls: the dolls not yet submitted (with postage, coupons and express
 * plans), the order a notice points at, and the submission with the receiver's address.
 */
public interface IDollsOrderMVP {

    /**
     * Each method only builds a Retrofit Call. Nothing is sent until the caller enqueues or
     * executes it.
     */
    interface Model {
        /**
         * Paged by start and pageSize. The type value is sent as given.
         */
        @GET("roomController/uncommitDolls")
        Call<BaseEntity<UserDollsEntity>> getUncommitDolls(@Query("userid") String userId,
                                                          @Query("start") int page,
                                                          @Query("pageSize") int pageSize,
                                                          @Query("type") int type);

        /**
         * JumpOrderRunner calls this with the id from a link and reads only the first doll of the
         * returned list.
         */
        @GET("order/queryOrderInfo")
        Call<BaseEntity<DollOrderInfoEntity>> queryOrderInfo(@Query("orderId") String orderId);

        /**
         * orderIds: the dolls' order ids, each followed by a comma. couponId 0 = no coupon.
         */
        @GET("order/setCatchAddress")
        Call<BaseEntity<OrderEntity>> setCatchAddress(@Query("sessionId") String sessionId,
                                                     @Query("orderIds") String orderIds,
                                                     @Query("toname") String toName,
                                                     @Query("phone") String phone,
                                                     @Query("addr") String addr,
                                                     @Query("province") String province,
                                                     @Query("city") String city,
                                                     @Query("area") String area,
                                                     @Query("town") String town,
                                                     @Query("couponId") int couponId,
                                                     @Query("expressId") int expressId);
    }

    /**
     * The presenter calls hideLoadView on every submission response before it may call
     * handleSetAddress.
     */
    interface View extends BaseView {
        void showAddrInfo(List<UserDollsEntity.Dolls> dolls);

        /**
         * Receives entity.data of a response with a positive code.
         */
        void handleSetAddress(OrderEntity entity);

        void hideLoadView();
    }

    /**
     * BasePresenter supplies the mModel and mView fields that the implementation uses.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void setCatchAddress(String sessionId, String orderIds, String toName, String phone,
                                             String addr, String province, String city, String area,
                                             String town, int couponId, int expressId);
    }
}
