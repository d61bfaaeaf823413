/*
 * Declares a Retrofit interface with four GET endpoints, each taking the session id and returning
 * a Call that the caller executes or enqueues. One endpoint claims a task reward and one lists the
 * user's tasks for a version. Two create flash-sale orders under the alipay and wx paths. Each
 * response is converted into the bean type named in its Call.
 */
package com.talrera.net;

import com.talrera.bean.TaskBean;
import com.talrera.module.coin.buycoin.AliPayBean;
import com.talrera.module.coin.buycoin.WeiXinPayInfoBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServerApi {

    @GET("task/reward")
    Call<Reward> reward(@Query("sessionId") String sessionId,
                        @Query("taskId") String taskId);

    @GET("task/userTasks")
    Call<TaskBean> userTasks(@Query("sessionId") String sessionId,
                          @Query("version") String version);


    @GET("alipay/secKillCreateOrder")
    Call<AliPayBean> secKillCreateOrder(@Query("sessionId") String sessionId,
                                         @Query("banner_id") String banner_id,
                                         @Query("seckill_id") String seckill_id,
                                         @Query("platform") String platform,
                                         @Query("site") String site);

    /**
     * Takes the same parameters as secKillCreateOrder plus an integer isMwVersion flag sent as a
     * query value.
     */
    @GET("wx/secKillUnifiedorder")
    Call<WeiXinPayInfoBean> secKillUnifiedorder(@Query("sessionId") String sessionId,
                                         @Query("banner_id") String banner_id,
                                         @Query("seckill_id") String seckill_id,
                                         @Query("platform") String platform,
                                         @Query("site") String site,
                                         @Query("isMwVersion") int isMwVersion);

}
