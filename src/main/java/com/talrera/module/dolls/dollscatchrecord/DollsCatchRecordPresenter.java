/*
 * Fetches one page of a room's catch records through the Model's Retrofit call and reports back to
 * the View. A positive code hands entity.data to showCatchRecordsList; any other code calls
 * showLoadFail.
 */
package com.talrera.module.dolls.dollscatchrecord;

import com.talrera.bean.BaseEntity;
import com.talrera.net.Tcallback;

public class DollsCatchRecordPresenter extends IDollsCatchRecordMVP.Presenter {

    @Override
    protected void initRequest() {
    }

    @Override
    public void requestCatchRecords(String roomId, String page, String pageSize) {
        mModule.requestCatchRecords(roomId, page, pageSize).enqueue(new Tcallback<BaseEntity<DollsCatchRecordEntity>>() {
            @Override
            public void onCallback(BaseEntity<DollsCatchRecordEntity> entity, int code) {
                if (code > 0) {
                    mView.showCatchRecordsList(entity.data);
                } else {
                    mView.showLoadFail();
                }
            }
        }.showToast(false));
    }
}
