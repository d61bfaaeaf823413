package com.talrera.module.invitationcode.inputinvitationcode;

import com.talrera.bean.BaseBean;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

public class InputInvitationCodePresenter extends IInputInvitationCodeMVP.Presenter {

    /** Code the view ignores: the request got no answer, the network toast was already shown. */
    private static final int NO_ANSWER = 500;

    @Override
    protected void initRequest() {
        // The screen is opened right after a first login, so the entry form is shown.
        mView.handleAlreadyInput(false);
    }

    @Override
    public void inputInvitationCode(String sessionId, String code) {
        mModule.inputInvitationCode(sessionId, code).enqueue(new NetCallback<>(new BaseCallBack<BaseBean>() {
            @Override
            public void onResult(BaseBean result, int httpCode) {
                mView.hideLoading();
                if (result == null) {
                    result = new BaseBean();
                    result.code = NO_ANSWER;
                }
                mView.handleResult(result);
            }
        }));
    }
}
