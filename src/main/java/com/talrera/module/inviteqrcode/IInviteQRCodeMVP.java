/*
 * Declares the invite and QR-code screen's contract. Model lists four Retrofit GET requests whose
 * arguments are sent as query parameters. View receives the invite info and the QR-code results.
 * Presenter connects Model and View through BasePresenter but exposes only two of the four
 * requests.
 */
package com.talrera.module.inviteqrcode;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.InviteBean;
import com.talrera.bean.InvitedGuysBean;
import com.talrera.bean.QRCodeBaseInfo;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IInviteQRCodeMVP {
	interface Model {
		@GET("userController/myInviteInfo")
		Call<BaseEntity<InviteBean>> getInviteInfo(@Query("sessionId") String sessionId, @Query("appname") String appname);
		@GET("chargeController/inviteFriendList")
		Call<BaseEntity<InvitedGuysBean>> getFriends(@Query("start") String start, @Query("pageSize") String pageSize, @Query("sessionId") String sessionId);
		@GET("userController/myInvitePicture")
		Call<QRCodeBaseInfo> getQRCode(@Query("sessionId") String sessionId, @Query("appname") String appname);
		@GET("userController/shareSuccess")
		Call<BaseEntity<String>> notifyServerShared(@QueryMap Map<String, Object> params);
	}

	interface View extends BaseView {
		/**
		 * The result and a separate int code are both passed to the view.
		 */
		void showInvite(BaseEntity<InviteBean> result, int code);
		void showQRCode(QRCodeBaseInfo result, int code);
	}

	abstract class Presenter extends BasePresenter<Model, IInviteQRCodeMVP.View> {

		public abstract void getInviteInfo(String session, String appname);

		public abstract void getQRCode(String session, String appname);
	}
}
