package com.talrera.net;

import com.talrera.bean.StartGameBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Test screen (module.test.wawaji): asks the server for a game session on a machine; the answer
 * carries the flow the gameStart iq is sent with.
 */
public interface RequestMode {
    @GET("game/start")
    Call<StartGameBean> start(@Query("machineId") String machineId, @Query("userId") String userId);
}
