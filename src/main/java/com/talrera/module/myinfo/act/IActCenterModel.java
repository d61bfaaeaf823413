/*
 * Declares GET endpoints for a Retrofit client, with each argument sent as a named query
 * parameter. Callers create the interface from a Retrofit instance and enqueue the returned Call.
 * The activity center uses getActData to fetch one page of ActInfo wrapped in BaseEntity.
 */
package com.talrera.module.myinfo.act;

import com.talrera.bean.ActInfo;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.CouponEntity;
import com.talrera.bean.FansCodeInfo;
import com.talrera.bean.MyInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IActCenterModel {

    @GET("userController/myPersonalCenter")
    Call<MyInfo> getUserInfoData(@Query("sessionId") String sessionId);

    /**
     * page starts at 1 as the activity center sends it, and pageSize sets how many rows come back.
     * The activity center passes "Android" for os and App.downLoadUrl for downfrom.
     */
    @GET("activity/activity_list")
    Call<BaseEntity<List<ActInfo>>> getActData(@Query("sessionId") String sessionId, @Query("page") int page,
                                               @Query("pageSize") int pageSize, @Query("version") String version,
                                               @Query("os") String os, @Query("downfrom") String downfrom);

    /**
     * The fully qualified name selects com.talrera.bean.MainActBaseInfo, not the class of that name
     * in this package.
     */
    @GET("activity/window_list")
    Call<BaseEntity<com.talrera.bean.MainActBaseInfo>> getMainActData(@Query("sessionId") String sessionId,
                                                     @Query("version") String version,
                                                     @Query("os") String os, @Query("downfrom") String downfrom, @Query("lastTime") String lastTime);

    /**
     * Returns CouponEntity directly rather than inside a BaseEntity, so callers read the result
     * from that type itself.
     */
    @GET("vip/user_coupon")
    Call<CouponEntity> getUserCouponData(@Query("sessionId") String sessionId, @Query("type") String type, @Query("page") int page,
                                         @Query("pageSize") int pageSize);

    @GET("sys/businessFans")
    Call<BaseEntity<FansCodeInfo>> getFansCode(@Query("sessionId") String sessionId);
}
