package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Gold (from the partner app) to coins, 10 gold for 1 coin. Both answers carry the gold left.
 */
public interface GoldConvertModel {

    @GET("amountController/queryDMGold")
    Call<BaseEntity<GoldConvertInfo>> queryDMGold(@Query("sessionId") String sessionId);

    @GET("amountController/changeGold")
    Call<BaseEntity<GoldConvertInfo>> changeGold(@Query("sessionId") String sessionId, @Query("gold") String gold);
}
