/*
 * Forwards the fragment's page requests to the model's HTTP call. It then routes the asynchronous
 * result back to the view as either a ranking list or a failed load.
 */
package com.talrera.module.dolls.dollsrankinglist;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollsRankingListEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

public class DollsRankingListPresenter extends IDollsRankingListMVP.Presenter {

    /**
     * Nothing is loaded up front; the fragment starts paging itself from initData.
     */
    @Override
    protected void initRequest() {
    }

    @Override
    public void requestDollsRankingList(int page, int pageSize) {
        // Code 200 with non-null data reaches the view as the list; any other result as a failed
        // load.
        mModule.requestDollsRankingList(page, pageSize).enqueue(new NetCallback<BaseEntity<DollsRankingListEntity>>(new BaseCallBack<BaseEntity<DollsRankingListEntity>>() {
            @Override
            public void onResult(BaseEntity<DollsRankingListEntity> entity, int code) {
                switch (code) {
                    case 200:
                        // Code 200 with null data breaks out of the switch and ends at
                        // showLoadFail.
                        if (entity.data != null) {
                            mView.showRankingList(entity.data);
                            return;
                        }
                        break;
                }
                mView.showLoadFail();
            }
        }));
    }
}
