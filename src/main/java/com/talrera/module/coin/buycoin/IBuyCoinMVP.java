/*
 * Defines the contract for the coin-purchase screens. Model is a Retrofit service whose GET
 * methods each return a Call, with every argument sent as a query parameter. The endpoints cover
 * the user's balance, purchasable items, hold-machine items, VIP info and order creation for the
 * two payment channels. They also cover charge coupons, postage orders and order-status queries.
 * The View interface receives the loaded purchase items, and the abstract Presenter binds Model
 * and View through BasePresenter.
 */
package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.VipInfo;
import com.talrera.module.account.PayEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The outer interface only groups Model, View and Presenter under one name.
 */
public interface IBuyCoinMVP {
    /**
     * Paths are relative and resolve against the base URL of the Retrofit instance that creates
     * this service. A returned Call runs one request, through either execute or enqueue.
     */
    interface Model {

        /**
         * Returns MyLeBiBean directly rather than wrapped in BaseEntity. Its status fields
         * therefore come from that type.
         */
        @GET("amountController/myAmount")
        Call<MyLeBiBean> getMyLeBi(@Query("sessionId") String sessionId);

        /**
         * Takes the same four values, in the same order, as Presenter.requestPurcharseItem.
         */
        @GET("amountController/purchaseItem")
        Call<BaseEntity<Purchase>> requestPurchaseItem(@Query("sessionId") String sessionId,
                                                       @Query("platform") String platform,
                                                       @Query("appname") String appname,
                                                       @Query("version") String version);

        /**
         * Adds downFrom between appname and version, unlike requestPurchaseItem.
         */
        @GET("amountController/holdMachineItem")
        Call<HoldMachine> requestHoldMachineItem(@Query("sessionId") String sessionId,
                                                 @Query("platform") String platform,
                                                 @Query("appname") String appname,
                                                 @Query("downFrom") String downFrom,
                                                 @Query("version") String version);


        /**
         * Sends no version parameter, unlike the two item queries above.
         */
        @GET("amountController/vipItem")
        Call<VipInfo> requestVipInfo(@Query("sessionId") String sessionId,
                                     @Query("platform") String platform,
                                     @Query("appname") String appname);

        /**
         * 支付宝支付
         *
         * @param requestId
         * @param sessionId
         * @param productId
         * @param downFrom
         * @param platform
         * @param timestamp
         * @param appname
         * @param productType
         * @return
         */
        @GET("alipay/createOrder")
        Call<AliPayBean> requestAliPayInfo(@Query("requestId") String requestId,
                                           @Query("sessionId") String sessionId,
                                           @Query("productId") String productId,
                                           @Query("downFrom") String downFrom,
                                           @Query("platform") String platform,
                                           @Query("timestamp") String timestamp,
                                           @Query("appname") String appname,
                                           @Query("productType") String productType,
                                           @Query("couponId") String couponId);

        /**
         * 微信支付
         *
         * @param requestId
         * @param sessionId
         * @param productId
         * @param downFrom
         * @param platform
         * @param timestamp
         * @param appname
         * @param productType
         * @return
         */
        @GET("wx/unifiedorder")
        Call<WeiXinPayInfoBean> requestWXpayInfo(@Query("requestId") String requestId,
                                                 @Query("sessionId") String sessionId,
                                                 @Query("productId") String productId,
                                                 @Query("downFrom") String downFrom,
                                                 @Query("platform") String platform,
                                                 @Query("timestamp") String timestamp,
                                                 @Query("appname") String appname,
                                                 @Query("productType") String productType,
                                                 @Query("couponId") String couponId,
                                                 @Query("isMwVersion") int isMwVersion);

        /**
         * Shares its path with requestholdMachineCreateOrderByAL. payType selects the channel on
         * the server. This variant parses the reply as WeiXinPayInfoBean and is the only one of
         * the two that sends isMwVersion.
         */
        @GET("order/holdMachineCreateOrder")
        Call<WeiXinPayInfoBean> requestholdMachineCreateOrder(@Query("payType") String payType,
                                                              @Query("sessionId") String sessionId,
                                                              @Query("machineId") String machineId,
                                                              @Query("productId") String productId,
                                                              @Query("isMwVersion") int isMwVersion);

        /**
         * Same endpoint as above, but the reply is parsed as AliPayBean. The caller must pick the
         * method that matches the payType it sends, or the reply will not fit the expected type.
         */
        @GET("order/holdMachineCreateOrder")
        Call<AliPayBean> requestholdMachineCreateOrderByAL(@Query("payType") String payType,
                                                           @Query("sessionId") String sessionId,
                                                           @Query("machineId") String machineId,
                                                           @Query("productId") String productId);

        /**
         * 查询我的优惠卷
         *
         * @param sessionId
         * @return
         */
        @GET("amountController/chargeCoupon")
        Call<CouponBean> getUserCoupon(@Query("sessionId") String sessionId);

        /**
         * 支付邮费
         *
         * @param sessionId
         * @param productType
         * @param productId
         * @param orderIdList
         * @param addressId
         * @return
         */
        @GET("alipay/createPostageOrder")
        Call<BaseEntity<PayEntity>> payExpressAli(@Query("sessionId") String sessionId,
                                                  @Query("productType") String productType,
                                                  @Query("productId") int productId,
                                                  @Query("orderIdList") String orderIdList,
                                                  @Query("addressId") int addressId
        );

        /**
         * 邮费 微信支付
         *
         * @param sessionId
         * @param productType
         * @param productId
         * @param orderIdList
         * @param addressId
         * @param isMwVersion
         * @return
         */
        @GET("wx/createPostageOrder")
        Call<BaseEntity<WeiXinPayInfoBean.Data>> payExpressWx(@Query("sessionId") String sessionId,
                                                              @Query("productType") String productType,
                                                              @Query("productId") int productId,
                                                              @Query("orderIdList") String orderIdList,
                                                              @Query("addressId") int addressId,
                                                              @Query("isMwVersion") int isMwVersion
        );

        /**
         * 主动查询抓娃娃付款
         */
        @GET("amountController/queryProductOrder")
        Call<QueryProductOrderBean> queryProductOrder(@Query("sessionId") String sessionId,
                                       @Query("orderNum") String orderNum,
                                       @Query("productType") String productType);


        /**
         * 后台第三方主动查询
         * @param sessionId
         * @param orderNum
         * @return
         */
        @GET("wx/queryOrder")
        Call<QueryOrderBean> queryOrder(@Query("sessionId") String sessionId,
                                                @Query("orderNum") String orderNum);
    }

    /**
     * showPurcharseItem receives the items as three separate lists: plain purchase items, activity
     * (card) items and coupon items.
     */
    interface View extends BaseView {
        void showPurcharseItem(List<PurchaseEntity> purchaseItems, List<PurchaseEntity> activityItems, List<PurchaseEntity> couponItems);
    }

    /**
     * Fixes BasePresenter's model and view types to this contract's Model and View. Concrete
     * presenters supply requestPurcharseItem.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * The four values match the query parameters of Model.requestPurchaseItem in order.
         */
        public abstract void requestPurcharseItem(String sid, String platform, String appname, String version);
    }
}
