/*
 * Drives a phone-number screen that logs in with an SMS code, or binds or changes a bound phone,
 * as chosen by the "type" extra. Clicks are validated first, then either request an SMS code or
 * submit phone and code through Retrofit, with a loading indicator shown before each request. A
 * static PhoneTime, shared through loginTime and tempTime, carries the request type and the resend
 * countdown across activity instances. SmsTimer saves the remaining time on each tick, onDestroy
 * stamps an end time, and checkTime later subtracts the time elapsed since then. checkTitle must
 * run before any click, since it sets tempTime.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.EventTypes;
import com.talrera.bean.PhoneTime;
import com.talrera.bean.QRCodeBaseInfo;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.invitationcode.inputinvitationcode.InputInvitationCodeActivity;
import com.talrera.module.inviteqrcode.IInviteQRCodeMVP;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.FormatUtils;
import com.talrera.util.LogUtil;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 手机登录(或者绑定手机)
 */
public class PhoneLoginActivity extends BaseActivity {

	public static final int TYPE_LOGIN = 0;
	public static final int TYPE_BIND = 1;
	//更换绑定
	public static final int TYPE_CHANGE_BIND = 2;

	//登录的时间重置
	public static PhoneTime loginTime = new PhoneTime();
	/**
	 * Set to loginTime in checkTitle; because it is static, a countdown started by one instance is
	 * seen by the next instance in the same process.
	 */
	public static PhoneTime tempTime;

	@BindView(R.id.g5)
	EditText mEtPhone;
	@BindView(R.id.fx)
	EditText mEtCode;
	@BindView(R.id.ww)
	TextView mTvCode;
	@BindView(R.id.mz)
	LinearLayout mLlInput;
	@BindView(R.id.z8)
	TextView mTvLogin;
	@BindView(R.id.a1h)
	TextView mTvTitle;

	private int type;

	/**
	 * Trimmed number captured by VerifyPhone; getCode and checkTime read it, so VerifyPhone must
	 * run first.
	 */
	private String phone;

	private String third_part_uid = "";
	private String third_part_nickname = "";
	private String third_part_gender = "";
	private String third_part_unionid = "";
	private String third_part_head = "";
	private String content;

	public static void start(Context context, int type) {
		Intent intent = new Intent(context, PhoneLoginActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.an;
	}

	@Override
	protected void initData() {
		checkTitle();
	}

	/**
	 * Returns false when a new code must not be requested yet. That is the case when a timer is
	 * already running, or when a stored countdown exists for the same phone as the last successful
	 * request and time remains. The remaining time is the stored time minus the time since the
	 * stored end time. Example: 42000 ms were left at destroy and 12000 ms have passed, so
	 * needTime is 30000, second is 30, and a silent 30 s timer restarts. A remainder under 1000 ms
	 * truncates to 0 and allows the request.
	 */
	private boolean checkTime() {
		String enterPhone = (String) SPUtils.get(App.mContext, "enterphone", "");
		if (tempTime.getTime() != 0 && tempTime.getEndTime() != 0 && TextUtils.equals(phone, enterPhone)) {
			//限时倒计时存在 并且与上次验证得手机号一致
			if (timer != null) return false;
			//花费时间
			long cuSpendTime = System.currentTimeMillis() - tempTime.getEndTime();
			long needTime = tempTime.getTime() - cuSpendTime;
			long second = needTime / 1000;
			if (second > 0) {
				beginTimeDown(second * 1000, false);
				return false;
			}
		}
		return true;
	}

	private void checkTitle() {
		// A missing extra falls back to TYPE_LOGIN; an unknown value keeps the login strings and
		// leaves loginTime's previous type.
		type = getIntent().getIntExtra("type", TYPE_LOGIN);
		String title = getString(R.string.is);
		String doSth = getString(R.string.l2);
		switch (type) {
		case TYPE_LOGIN:
			loginTime.setType(PhoneTime.PhoneType.LOGIN);
			break;
		case TYPE_BIND:
			title = getString(R.string.c5);
			doSth = getString(R.string.f7);
			loginTime.setType(PhoneTime.PhoneType.BIND);
			break;
		case TYPE_CHANGE_BIND:
			title = getString(R.string.dw);
			doSth = getString(R.string.f7);
			loginTime.setType(PhoneTime.PhoneType.CHANG);
			break;
		default:
			break;
		}
		tempTime = loginTime;
		mTvTitle.setText(title);
		mTvLogin.setText(doSth);
	}

	@OnClick({R.id.ww, R.id.z8})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.ww:
			if (VerifyPhone()) {
				showLoadingProgress();
				getCode();
			}
			break;
		case R.id.z8:
			if (VerifyPhone() && isCodeEntered()) {
				showLoadingProgress();
				if (type == TYPE_LOGIN) {
					login();
				} else {
					//绑定与更换绑定
					modifyBind();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 编辑 手机号绑定
	 */
	private void modifyBind() {
		// Sends session id, trimmed phone, code and the PhoneTime type. Only code 200 updates the
		// cached account phone, posts BindPhone on EventBus and closes the screen; other codes
		// just drop the loading indicator.
		App.retrofit.create(LoginModel.class).bindPhone(App.myAccount.data.sid, mEtPhone.getText().toString().trim(),
				mEtCode.getText().toString().trim(), tempTime.getType().toString()).enqueue(new Tcallback<BaseEntity<Integer>>() {
			@Override
			public void onCallback(BaseEntity<Integer> tBaseEntity, int code) {
				dismissLoadingProgress();
				if (code == 200) {
					ToastUtil.showToast(PhoneLoginActivity.this, getString(R.string.c6));
					App.myAccount.data.phone = mEtPhone.getText().toString().trim();
					EventBus.getDefault().post(new EventTypes.BindPhone());
					finish();
				}
			}
		}.acceptNullData(true));
	}

	private boolean isCodeEntered() {
		if (TextUtils.isEmpty(mEtCode.getText())) {
			ToastUtils.showShortToast(this, "请输入短信验证码");
			return false;
		}
		return true;
	}

	/**
	 * Stores the trimmed number in phone as a side effect, then rejects empty input and numbers
	 * FormatUtils does not accept, toasting the reason.
	 */
	private boolean VerifyPhone() {
		phone = mEtPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShortToast(this, "请输入手机号码");
			return false;
		}
		if (!FormatUtils.verifyPhoneNumber(phone)) {
			ToastUtils.showShortToast(this, "请输入正确的手机号码");
			return false;
		}
		return true;
	}

	private void login() {
		String deviceToken = (String) SPUtils.get(this, "message_red_dot", "");
		// Arguments are positional, so the empty strings and nulls must stay where they are; the
		// third-party fields are sent with their empty initial values.
		App.retrofit.create(LoginModel.class).login(mEtPhone.getText().toString().trim(), SystemUtil.getIMEI(this),
				SystemUtil.getSystemModel(), deviceToken,
				"", "Android",
				App.downLoadUrl, third_part_unionid,
				"phone", third_part_nickname,
				mEtCode.getText().toString().trim(), third_part_head,
				"", getString(R.string.hh),
				App.curVersion, SystemUtil.getLocalMacAddressFromWifiInfo(this),
				"", "", "",
				"", null, null).enqueue(new retrofit2.Callback<Account>() {
			@Override
			public void onResponse(Call<Account> call, Response<Account> response) {
				dismissLoadingProgress();
				LogUtil.i(response.toString());
				if (response != null && response.body() != null) {
					// Code 200 replaces the global account, starts the invite-code fetch without
					// waiting for it, navigates, caches the account JSON under
					// "save_my_account_data", uploads logs and calls cleanBeforeKick. Code 5002
					// gets a fixed wrong-code message, and any other code shows the server's msg.
					if (response.body().getCode() == 200) {
						App.myAccount = response.body();
						//昵称为空时用手机号代替
						if (TextUtils.isEmpty(App.myAccount.data.nick)) {
							App.myAccount.data.setNick(App.myAccount.data.phone);
						}
						//登录成功请求推广码(分享数据)
						getInviteCode();
						// First-time users enter an invitation code first, as after WeChat login.
						if (App.myAccount.data.isFirstLogin) {
							InputInvitationCodeActivity.start(PhoneLoginActivity.this);
						} else {
							PhoneLoginActivity.this.startActivity(new Intent(PhoneLoginActivity.this, HomeActivity.class));
						}
						ACache.get(PhoneLoginActivity.this).put("save_my_account_data", JSON.toJSONString(App.myAccount));
						LogService.uploadLog(PhoneLoginActivity.this);
						App.cleanBeforeKick();
					} else if (response.body().getCode() == 5002) {
						ToastUtils.showShortToast(PhoneLoginActivity.this, "请输入正确的短信验证码");
					} else {
						ToastUtils.showShortToast(PhoneLoginActivity.this, response.body().getMsg());
					}

				} else {
					ToastUtils.showShortToast(PhoneLoginActivity.this, "登录失败");
				}

			}

			@Override
			public void onFailure(Call<Account> call, Throwable throwable) {
				dismissLoadingProgress();
				ToastUtils.showShortToast(PhoneLoginActivity.this, throwable.getMessage());
			}
		});
	}

	//登录成功获取推荐码和推广链接
	private void getInviteCode() {
		// Results go into preferences under "ivt_cd" and "ivt_qrcd"; a null info or data leaves
		// the stored values unchanged.
		App.retrofit.create(IInviteQRCodeMVP.Model.class)
				.getQRCode(App.myAccount.data.sid,this.getString(R.string.hh))
				.enqueue(new NetCallback<>(new BaseCallBack<QRCodeBaseInfo>() {
					@Override
					public void onResult(QRCodeBaseInfo info, int code) {
						if (info == null || info.getData()==null)return;
						//两个数据项,持久化保存
						SPUtils.put(App.app, "ivt_cd", info.getData().getInviteCode());
						SPUtils.put(App.app,"ivt_qrcd",info.getData().getLinkUrl());
					}
				}));
	}

	private void getCode() {

		// The network check runs before the countdown check, and each early return dismisses the
		// indicator that onViewClicked showed.
		if (!APPUtils.isNetworkAvailable(App.mContext)) {
			dismissLoadingProgress();
			ToastUtil.showToast(this, getString(R.string.fr));
			return;
		}
		if (!checkTime()) {
			dismissLoadingProgress();
			ToastUtil.showToast(this, getString(R.string.fs));
			return;
		}

		App.retrofit.create(LoginModel.class).code(phone, tempTime.getType().toString(),
				SystemUtil.getLocalMacAddressFromWifiInfo(this)).enqueue(new retrofit2.Callback<Account>() {
			@Override
			public void onResponse(Call<Account> call, Response<Account> response) {
				dismissLoadingProgress();
				if (response.body() == null) {
					ToastUtil.showToast(PhoneLoginActivity.this, "获取验证码失败");
				} else if (response.body().code != 200) {
					ToastUtil.showToast(PhoneLoginActivity.this, response.body().msg);
				} else {
					// Saving the phone as "enterphone" ties a later countdown to this number, so
					// checkTime does not block a request for a different number.
					SPUtils.put(App.mContext, "enterphone", phone);
					beginTimeDown(60 * 1000, true);
				}
				Log.i("TAG", response.toString());
			}

			@Override
			public void onFailure(Call<Account> call, Throwable throwable) {
				dismissLoadingProgress();
				ToastUtils.showShortToast(PhoneLoginActivity.this, throwable.getMessage());
			}
		});
	}

	public SmsTimer timer = null;
	private boolean isShowTimeDown;

	/**
	 * Cancels any running timer first, so only one ticks. A visible countdown makes the code view
	 * unclickable. A silent restart from checkTime leaves it clickable, but a click then fails the
	 * running-timer check in checkTime.
	 */
	private void beginTimeDown(long time, boolean isShow) {


		this.isShowTimeDown = isShow;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new SmsTimer(time, 1000);
		timer.start();
		mTvCode.setClickable(!isShowTimeDown);
	}

	private void cancelTimeTask() {
		// The end timestamp, together with the remaining time saved by the last tick, lets the
		// next instance work out how much countdown is left.
		tempTime.setEndTime(System.currentTimeMillis());
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}


	@Override
	protected void onDestroy() {
		cancelTimeTask();
		super.onDestroy();
	}


	/*******************************
	 * 手机短信倒计时
	 **********************************/
	private class SmsTimer extends CountDownTimer {

		public SmsTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds, truncated: 45500 ms left displays 45.
			if (isShowTimeDown) {
				mTvCode.setText((millisUntilFinished / 1000) + "秒后重新获取");
			}
			tempTime.setTime(millisUntilFinished);
		}

		@Override
		public void onFinish() {
			// Also re-enables the code view, and clearing timer lets checkTime allow new requests.
			tempTime.resetTime();
			mTvCode.setClickable(true);
			mTvCode.setText("获取验证码");
			timer = null;
		}
	}

}
