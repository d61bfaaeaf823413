/*
 * Sends the two room requests asynchronously with Retrofit's enqueue and forwards each result to
 * the view. Each callback goes through NetCallback into a BaseCallBack, whose onResult hands the
 * body to the view unchanged.
 */
package com.talrera.module.wawaList;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.WaWaListBaseData;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.main.ReserveBaseInfo;
import com.talrera.net.NetCallback;

public class WaWaListPresenter extends WaWaListMVP.Presenter {
    @Override
    protected void initRequest() {

    }

    @Override
    public void getWaWaData(String sessionId, int start, int pageSize, String dollId) {
        mModule.getWaWaData(sessionId, start, pageSize, dollId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<WaWaListBaseData>>() {
            @Override
            public void onResult(BaseEntity<WaWaListBaseData> value, int code) {
                // The code argument is unused; the view reads any status from the entity itself.
                mView.showWaWaData(value);
            }
        }));
    }

    @Override
    public void getReserveData(String sessionId, String roomId, String isReserve, int reservePosition) {

        mModule.getReserveData(sessionId,roomId,isReserve).enqueue(new NetCallback<>(new BaseCallBack<ReserveBaseInfo>() {
            @Override
            public void onResult(ReserveBaseInfo value, int code) {
                // reservePosition is captured from the call so the view knows which row the reply
                // belongs to.
                mView.showReserveResult(value,reservePosition);
            }
        }));
    }
}
