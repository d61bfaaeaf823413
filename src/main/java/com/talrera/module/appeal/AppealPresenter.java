/*
 * Connects the appeal view to the model: each method enqueues the model's network call and hands
 * the callback result to the view. sendAppeal passes only the reply's msg, and a null reply
 * becomes an empty string, which the view treats as a failed submission. initRequest has nothing
 * to set up.
 */
package com.talrera.module.appeal;

import com.talrera.bean.AppealEntity;
import com.talrera.bean.BaseEntity;
import com.talrera.net.Tcallback;

public class AppealPresenter extends IAppealMVP.Presenter {

    @Override
    protected void initRequest() {

    }

    @Override
    void getMyAppeal(String sid, String gameRecord, String roomId) {
        // The response and code go straight to showMyAppeal, whether null or not, and that method
        // handles the null cases.
        mModule.getMyAppeal(sid, gameRecord, roomId).enqueue(new Tcallback<BaseEntity<AppealEntity>>() {
            @Override
            public void onCallback(BaseEntity<AppealEntity> response, int code) {
                mView.showMyAppeal(response, code);

            }
        });
    }

    @Override
    void sendAppeal(String sid, String gameRecord, String problemName, String reasonId, String caption) {
        mModule.sendAppeal(sid, gameRecord, problemName, reasonId, caption).enqueue(new Tcallback<BaseEntity>() {
            @Override
            public void onCallback(BaseEntity response, int code) {
                mView.showSendAppealResult(response == null ? "" : response.msg);
            }
        });
    }
}
