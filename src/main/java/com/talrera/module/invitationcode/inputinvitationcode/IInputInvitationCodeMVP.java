package com.talrera.module.invitationcode.inputinvitationcode;

import com.talrera.bean.BaseBean;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A new user enters the code of the friend who invited them. Answer codes: 200 accepted, 701
 * wrong code, 702 already entered, 704/705 not allowed for this account.
 */
public interface IInputInvitationCodeMVP {

    interface Model {
        @GET("userController/inputInviteCode")
        Call<BaseBean> inputInvitationCode(@Query("sessionId") String sessionId, @Query("inviteCode") String code);
    }

    interface View extends BaseView {
        void handleResult(BaseBean result);

        void handleAlreadyInput(boolean alreadyEntered);

        void hideLoading();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void inputInvitationCode(String sessionId, String code);
    }
}
