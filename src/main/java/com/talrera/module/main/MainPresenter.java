/*
 * Main-screen presenter: each public method enqueues one call from the inherited mModule, wraps
 * its callback in NetCallback, and hands the result and code unchanged to the matching mView
 * method. No branching or caching happens here, so error handling rests with NetCallback and the
 * view. initRequest issues no request, so each load starts only when its own method is called.
 */
package com.talrera.module.main;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollTypeInfo;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;
import com.ruicong.fkwwc.R;

/**
 * 主界面的presenter，继承了{@link IMainMVP.Presenter}
 */

public class MainPresenter extends IMainMVP.Presenter {

    @Override
    protected void initRequest() {

    }

    @Override
    public void getLoginSignInfo(String sid, String deviceId) {
        mModule.getLoginSignInfo(sid, deviceId).enqueue(new NetCallback<>(new BaseCallBack<LoginSignBaseInfo>() {
            @Override
            public void onResult(LoginSignBaseInfo result, int code) {
                mView.showLoginSignInfo(result, code);
            }
        }));
    }

    @Override
    public void signReward(String sid, String token) {
        // The third argument is fixed to "2" for every sign-reward call.
        mModule.signReward(sid, token, "2").enqueue(new NetCallback<>(new BaseCallBack<LoginSignBaseInfo>() {
            @Override
            public void onResult(LoginSignBaseInfo result, int code) {
                mView.showSignReward(result, code);
            }
        }));
    }

    @Override
    public void getBanner() {
        // Reads App.myAccount.data.sid, so the account must be loaded before this call. The last
        // argument is "duimian" when AppConfig.isPlugin is set, otherwise a string resource.
        mModule.getBanner(null, App.myAccount.data.sid, AppConfig.isPlugin ? "duimian" : App.mContext.getString(R.string.hh)).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<BannerBaseInfo>>() {
            @Override
            public void onResult(BaseEntity<BannerBaseInfo> result, int code) {
                mView.showBanner(result, code);
            }
        }));
    }

    @Override
    public void getWaWaData(String sid, int page, int pageSize, String dollType) {
        // Paging and doll type are passed through untouched; the presenter keeps no page state
        // between calls.
        mModule.getWaWaData(sid, page, pageSize, dollType).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<MainBaseDolls>>() {
            @Override
            public void onResult(BaseEntity<MainBaseDolls> result, int code) {
                mView.showWaWaData(result, code);
            }
        }));
    }

    @Override
    public void getWaWaType() {
        mModule.getWaWaType().enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<DollTypeInfo>>() {
            @Override
            public void onResult(BaseEntity<DollTypeInfo> result, int code) {
                mView.showWaWaType(result, code);
            }
        }));
    }
}
