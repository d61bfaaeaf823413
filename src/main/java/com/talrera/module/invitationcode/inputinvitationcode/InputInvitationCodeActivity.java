/*
 * Lets the user enter an invitation code, typed or taken from the clipboard on each start, and
 * sends it to the presenter with the account session id. The presenter answers through
 * handleAlreadyInput, which shows either the entry form or the already-filled frame, and through
 * handleResult, which goes to the home screen on success or on some failure codes. The skip button
 * and the back key both open a confirmation dialog that leads home. If a code was taken from the
 * clipboard, the clipboard is replaced with empty text when the screen is destroyed.
 */
package com.talrera.module.invitationcode.inputinvitationcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseBean;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.main.HomeActivity;
import com.talrera.util.APPUtils;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputInvitationCodeActivity extends BaseActivity<IInputInvitationCodeMVP.Model, InputInvitationCodePresenter> implements IInputInvitationCodeMVP.View {

	@BindView(R.id.fx)
	EditText		etCode;

	@BindView(R.id.wz)
	TextView		tvCommit;

	@BindView(R.id.yp)
	TextView		tvInviteFriend;

	@BindView(R.id.ep)
	View			contentFrame;

	@BindView(R.id.fl)
	View			emptyFrame;

	@BindView(R.id.ys)
	TextView		tvJump;

	private ClipboardManager cm;
	/**
	 * Set only by the latest getClipContent run, and it stays true even if the user later edits
	 * the field; onDestroy reads it to decide whether to clear the clipboard.
	 */
	private boolean codeFromClip;
	private static final int  NORECEIVE 			= 0;// 未领取
	private static final int  SUCCESS 				= 200;// 领取成功
	private static final int  FAIL 					= 701;
	private static final int  ALREADY_RECEIVED 		= 702;// 已经领取

	public static void start(Context activity) {
		Intent intent = new Intent(activity, InputInvitationCodeActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.bf;
	}

	@Override
	protected void initData() {
	}

	@Override
	public void handleResult(BaseBean result) {
		// Code 500 does nothing: no toast is shown and the screen stays open. Codes 702, 704 and
		// 705 show the message and go home after 1000 ms. Any other failure only shows the
		// message.
		if (result.code == SUCCESS) {
			gotoHome();
		} else if(result.code == 500) {
		
		} else {
			ToastUtil.showToast(this, result.msg);
			if(result.code == ALREADY_RECEIVED || result.code == 704 || result.code == 705){
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						gotoHome();
					}
				}, 1000);
			}
		}
	}

	private void gotoHome(){
		HomeActivity.start(this,0);
		// Finishing here keeps the back key on the home screen from returning to this form.
		finish();
	}

	@Override
	public void handleAlreadyInput(boolean alreadyEntered) {
		if (alreadyEntered) {
			//填写过邀请码
			hideView(contentFrame);
			showView(emptyFrame);
		}else {
			//未填邀请码
			showView(contentFrame);
			hideView(emptyFrame);
			APPUtils.showSoftInput(etCode);
		}
	}

	@Override
	public void hideLoading() {
		dismissLoadingProgress();
	}

	@Override
	public void onBackPressed() {
		// The back key does not close the screen; it opens the same skip dialog as the skip
		// button.
		onViewClicked(tvJump);
	}

	@OnClick({ R.id.wz, R.id.ys })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.wz:
			String code = etCode.getText().toString();
			// Empty input shows a toast. Non-empty input with an empty session id is dropped
			// without any message or loading indicator.
			if(!TextUtils.isEmpty(code)) {
				if (!TextUtils.isEmpty(App.myAccount.data.sid)) {
					showLoadingProgress();
					mPresenter.inputInvitationCode(App.myAccount.data.sid, code);
				}
			} else {
				ToastUtil.showToast(this,R.string.ga);
			}
			break;
		case R.id.ys:
			MessageDialog.newCleanIns().setMsg("跳过即放弃填写，跳过后将无法\n再次填写邀请码").showClose(false).setOnClickListener(v -> {
				HomeActivity.start(this,0);
				finish();
			}).showAllowingLoss(getSupportFragmentManager(), null);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onStart() {
		// Runs on every onStart, so coming back to the screen can overwrite text the user typed if
		// the clipboard still holds a matching code.
		getClipContent();
		super.onStart();
	}

	private void getClipContent(){
		if (cm == null) {
			cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		}
		String text = "";
		codeFromClip = false;
		// The catch also covers a clip whose first item has no text, where calling toString on the
		// null text would throw.
		try {
			ClipData cData = cm.getPrimaryClip();
			if (cData != null) {
				text  = cData.getItemAt(0).getText().toString(); //获取剪贴板上的数据
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Only clips containing ":talrera" are used. Seven digits win over six: "x12345678:talrera"
		// fills "1234567".
		if(!TextUtils.isEmpty(text) && text.contains(":talrera")){
			Pattern p1 = Pattern.compile("(\\d{7})");
			Pattern p2 = Pattern.compile("(\\d{6})");
			Matcher m1 = p1.matcher(text);
			Matcher m2 = p2.matcher(text);
			if(m1.find()){
				etCode.setText(m1.group());
				etCode.setSelection(m1.group().length());
				codeFromClip = true;
			} else if(m2.find()){
				etCode.setText(m2.group());
				etCode.setSelection(m2.group().length());
				codeFromClip = true;
			}
			
		}
	}
	
	@Override
	protected void onDestroy() {
		// On destroy, if a code was filled in from the clipboard, the clipboard is replaced with
		// empty text, so the same code is not filled in again.
		ClipData clipData=ClipData.newPlainText("","");
		if (null != cm && codeFromClip) {
			cm.setPrimaryClip(clipData);
		}
		super.onDestroy();
	}
}
