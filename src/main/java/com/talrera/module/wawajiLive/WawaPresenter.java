/*
 * Forwards each live-room action to the Retrofit calls on mModule, enqueues them asynchronously,
 * and hands the parsed body and HTTP status to the matching method on mView. The calls wrapped in
 * NetCallback deliver a transport failure as a null body with code -1, and they post an ErrorCode
 * event when a BaseEntity body carries code 302 or 304. jumpNextRoom uses Tcallback instead and
 * passes only the body on. mModule and mView come from IWawaMVP.Presenter and are used without
 * null checks, so both must be set before any request method runs.
 */
package com.talrera.module.wawajiLive;

import com.talrera.bean.BaseBean;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.wwjlive.AudienceBaseInfo;
import com.talrera.bean.wwjlive.EnterRoomBaseInfo;
import com.talrera.bean.wwjlive.GiveUpKeepEntity;
import com.talrera.bean.wwjlive.NextRoomInfo;
import com.talrera.bean.wwjlive.YuyueInfo;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.main.ReserveBaseInfo;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;

public class WawaPresenter extends IWawaMVP.Presenter {

    @Override
    public void enterRoom(String sessionId, String roomId) {
        mModule.enterRoom(sessionId, roomId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<EnterRoomBaseInfo>>() {
            @Override
            public void onResult(BaseEntity<EnterRoomBaseInfo> response, int code) {
                mView.showEnterRoom(response, code);
            }
        }));
    }

    @Override
    public void outRoom(String sessionId, String roomId) {
        // The result handler is empty, so the only effects of leaving the room are NetCallback's
        // own: a toast on failure, or an ErrorCode event on code 302 or 304.
        mModule.outRoom(sessionId, roomId).enqueue(new NetCallback<>(new BaseCallBack<BaseBean>() {
            @Override
            public void onResult(BaseBean response, int code) {

            }
        }));
    }

    @Override
    public void getAudienceList(String roomId) {
        mModule.getAudienceList(roomId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<AudienceBaseInfo>>() {
            @Override
            public void onResult(BaseEntity<AudienceBaseInfo> response, int code) {
                mView.showAudienceList(response, code);
            }
        }));
    }

    @Override
    public void getReserveData(String sessionId, String roomId, String isReserve) {
        mModule.getReserveData(sessionId, roomId, isReserve).enqueue(new NetCallback<>(new BaseCallBack<ReserveBaseInfo>() {
            @Override
            public void onResult(ReserveBaseInfo response, int code) {
                mView.showReserveResult(response, code);
            }
        }));
    }

    @Override
    public void getRankPeople(String sessionId, String roomId) {
        mModule.getRankPeople(sessionId, roomId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<YuyueInfo>>() {
            @Override
            public void onResult(BaseEntity<YuyueInfo> response, int code) {
                mView.showRankInfo(response, code);
            }
        }));
    }

    @Override
    public void giveUpGame(String sessionId, String recordId) {
        // giveUpGame and giveUpKeep both report to handleComeAgain with the same GiveUpKeepEntity
        // type, so the callback alone does not show the view which request answered.
        mModule.giveUpGame(sessionId, recordId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GiveUpKeepEntity>>() {
            @Override
            public void onResult(BaseEntity<GiveUpKeepEntity> response, int code) {
                mView.handleComeAgain(response, code);
            }
        }));
    }

    @Override
    public void giveUpKeep(String sessionId, String machineId) {
        mModule.giveUpKeep(sessionId, machineId).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GiveUpKeepEntity>>() {
            @Override
            public void onResult(BaseEntity<GiveUpKeepEntity> response, int code) {
                mView.handleComeAgain(response, code);
            }
        }));
    }

    @Override
    public void jumpNextRoom(String sessionId, String roomId) {
        // This call uses Tcallback rather than NetCallback, and the status code it receives is
        // dropped before it reaches the view.
        mModule.jumpNextRoom(sessionId, roomId).enqueue(new Tcallback<BaseEntity<NextRoomInfo>>() {
            @Override
            public void onCallback(BaseEntity<NextRoomInfo> response, int code) {
                mView.jumpNextRoomResult(response);
            }
        });
    }

    /**
     * Issues no request of its own, so network traffic starts only when one of the methods above
     * is invoked.
     */
    @Override
    protected void initRequest() {

    }
}
