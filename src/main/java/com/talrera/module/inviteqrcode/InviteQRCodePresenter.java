/*
 * Passes the activity's two requests to the model and forwards each reply, with its code,
 * unchanged to the matching view method: the code reply to showQRCode and the invite statistics to
 * showInvite.
 */
package com.talrera.module.inviteqrcode;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.InviteBean;
import com.talrera.bean.QRCodeBaseInfo;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

public class InviteQRCodePresenter extends IInviteQRCodeMVP.Presenter {


    /**
     * Empty, because the requests are started from the activity's initData instead.
     */
    @Override
    protected void initRequest() {

    }

    @Override
    public void getQRCode(String sid, String appname) {
        mModule.getQRCode(sid, appname).enqueue(new NetCallback<>(new BaseCallBack<QRCodeBaseInfo>() {
            @Override
            public void onResult(QRCodeBaseInfo result, int code) {
                mView.showQRCode(result, code);
            }
        }));
    }

    @Override
    public void getInviteInfo(String sid, String appname) {
        mModule.getInviteInfo(sid, appname).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<InviteBean>>() {
            @Override
            public void onResult(BaseEntity<InviteBean> result, int code) {
                mView.showInvite(result, code);
            }
        }));
    }

}
