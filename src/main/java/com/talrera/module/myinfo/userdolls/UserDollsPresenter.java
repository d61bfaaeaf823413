/*
 * Loads a page of user dolls through mModule and reports to mView. The request is enqueued through
 * a NetCallback that wraps a BaseCallBack. Code 200 with data goes to showUserDollsInfo, and every
 * other code to showLoadFail. initRequest and requestGetGameRecord have empty bodies.
 */
package com.talrera.module.myinfo.userdolls;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

public class UserDollsPresenter extends IUserDollsMVP.Presenter {


    @Override
    protected void initRequest() {

    }



    @Override
    public void requestUserDollsInfo(String userId, int nextPage, int pageSize) {
        mModule.requestUserDollsInfo(userId, nextPage, pageSize, App.curVersion).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<UserDollsEntity>>() {

            @Override
            public void onResult(BaseEntity<UserDollsEntity> result, int code) {

                // Code 200 with null data calls neither view method, so the view gets no callback
                // for that request.
                if (code == 200) {
                    if (result.data != null) {
                        mView.showUserDollsInfo(result.data);
                    }
                } else
                    mView.showLoadFail();
            }
        }));
    }

    @Override
    public void requestGetGameRecord(String userId) {

    }
}
