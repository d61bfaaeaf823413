/*
 * Requests one doll type's details by dollId and passes the answer to showDollsDetails.
 * entity.data is passed when the code is positive, null otherwise, so the view needs just one
 * callback for both outcomes.
 */
package com.talrera.module.dolls.dollsdetails;

import com.talrera.bean.BaseEntity;
import com.talrera.net.Tcallback;

public class DollsDetailsPresenter extends IDollsDetailsMVP.Presenter {

    @Override
    protected void initRequest() {
    }

    @Override
    public void requestDollsDetails(String dollId) {
        mModule.requestDollsDetails(dollId).enqueue(new Tcallback<BaseEntity<DollsDetailsEntity>>() {
            @Override
            public void onCallback(BaseEntity<DollsDetailsEntity> entity, int code) {
                // The view treats null as "no pictures".
                mView.showDollsDetails(code > 0 ? entity.data : null);
            }
        }.showToast(false));
    }
}
