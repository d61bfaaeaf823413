package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The user's coin records, newest first, one page at a time (economic server).
 */
public interface BillsModel {

    @GET("amountController/amountRecord")
    Call<BaseEntity<BillsEntity>> requestBills(@Query("sessionId") String sessionId,
                                               @Query("page") int page,
                                               @Query("pageSize") int pageSize);
}
