/*
 * Login screen that starts third-party sign-in by opening RegisterByWechatActivity and handles the
 * ThirdPartyRespond result in onEventMainThread. It then sends the result to the server through
 * LoginModel.login. On a success code it stores App.myAccount, requests the invite code, uploads
 * logs and caches the account as JSON. It then opens either the invitation-code screen or
 * HomeActivity and finishes. isClickWX keeps a second tap from opening the sign-in screen again
 * and is cleared when a login attempt fails. When AppConfig.IS_SHOW_LOG is on, a test panel lets
 * the user pick a server environment and log in with a typed token.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.talrera.bean.QRCodeBaseInfo;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.register.ThirdPartyRespond;
import com.talrera.common.share.core.ShareHelper;
import com.talrera.constant.MyConstants;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.invitationcode.inputinvitationcode.InputInvitationCodeActivity;
import com.talrera.module.inviteqrcode.IInviteQRCodeMVP;
import com.talrera.net.NetCallback;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtil;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtil;
import com.orhanobut.logger.Logger;
import com.ruicong.fkwwc.R;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements OnCheckedChangeListener for the environment radio group in the test panel.
 */
public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.z8)
    TextView tvLogin;
    @BindView(R.id.zw)
    TextView tvPhoneLogin;
    @BindView(R.id.g3)
    EditText etLogin;
    @BindView(R.id.a0o)
    TextView tvSend;
    @BindView(R.id.n2)
    LinearLayout llLogin;
    @BindView(R.id.a26)
    TextView tvXieYi;
    @BindView(R.id.pt)
    RadioButton rbDevelop;
    @BindView(R.id.pu)
    RadioButton rbTest;
    @BindView(R.id.pv)
    RadioButton rbOperation;
    @BindView(R.id.qd)
    RadioGroup rg;
    @BindView(R.id.my)
    LinearLayout llIdLogin;

    /**
     * Set when the sign-in screen is opened and cleared on failed attempts, so a later tap can
     * open it again.
     */
    private boolean isClickWX;
    private String third_part_uid = "";          // 第三方登录详细
    private String third_part_AccessToken = "";  // 第三方登录详细
    private String third_part_nickname = "";    // 第三方登录昵称
    private String third_part_gender = "";       // 第三方登录性别
    private String third_part_unionid = "";      // 第三方登录 有用的 id
    private String third_part_head = "";         // 第三方登录头像
    /**
     * Filled from the third-party user result and sent as query parameters with the login request.
     */
    private String country,province,city;

    private int login_type = 1;

    @Override
    protected int getContentView() {
        setFullScreen();
        return R.layout.bg;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Consumes the touch (returning true) so no view receives it, and shows a toast, unless
     * APPUtils.isHuawei() is true. This happens when any of these hold: App.isEmulator is set,
     * there is no files dir or its path is empty, or the path lacks "data/data/<package>" while
     * fewer than 9 packages are installed. The check is repeated on every touch event, including
     * the installed-package query.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //非华为设备上禁止在模拟器中运行
        if (!APPUtils.isHuawei()
                && (App.isEmulator
                || getFilesDir() == null
                || TextUtils.isEmpty(getFilesDir().getAbsolutePath())
                || (!getFilesDir().getAbsolutePath().contains("data/data/" + getPackageName()) && getPackageManager().getInstalledPackages(0).size() < 9))) {
            Toast.makeText(this, "禁止使用模拟器运行！", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initData() {
        // The dialog appears on each launch until true is stored under "privacy_policy";
        // showAllowingLoss lets it show even if state has already been saved.
        if (!(boolean) SPUtils.get(App.mContext, "privacy_policy", false)) {
            //弹出隐私政策弹窗
            PrivacyPolicyDialog dialog = PrivacyPolicyDialog.newInstance();
            dialog.showAllowingLoss(getSupportFragmentManager(), null);
        }
        // The radio listener is attached only in this branch, so environment switching is
        // reachable only when logging is on.
        if (AppConfig.IS_SHOW_LOG) {
            llLogin.setVisibility(View.VISIBLE);
            rg.setOnCheckedChangeListener(this);
        } else {
            llLogin.setVisibility(View.GONE);
        }

        tvLogin.setOnClickListener(v -> {
            // If the check fails, the tap does nothing further.
            if (!ShareHelper.isWechatInstalled(LoginActivity.this, true)) {
                return;
            }
            // The loader is shown before the isClickWX test, so a repeat tap while a sign-in is
            // pending shows it again without opening a second screen.
            showLoadingProgress();
            if (!isClickWX) {
                isClickWX = true;
                Intent wxLogin = new Intent(LoginActivity.this, RegisterByWechatActivity.class);
                startActivity(wxLogin);
            }
        });
        tvPhoneLogin.setOnClickListener((v) -> {
            Intent phoneLogin = new Intent(LoginActivity.this, PhoneLoginActivity.class);
            startActivity(phoneLogin);
        });

        // The agreement span covers the first "用" through the first "议", and the privacy span
        // covers the last "隐" through the last "议". The layout text must contain these characters,
        // because indexOf returns -1 otherwise and setSpan rejects a negative start.
        String xy = tvXieYi.getText().toString();
        SpannableString spannableString = new SpannableString(xy);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.toWebView(LoginActivity.this, AppConfig.USERAGREEMENT_URL);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5E4C"));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.toWebView(LoginActivity.this, AppConfig.USERPRIVACY_URL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5E4C"));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(agreementSpan, xy.indexOf("用"), xy.indexOf("议") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacySpan, xy.lastIndexOf("隐"), xy.lastIndexOf("议") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive clicks.
        tvXieYi.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the default colour flash when a span is tapped.
        tvXieYi.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvXieYi.setText(spannableString);
    }

    /**
     * 主动登录微信回调
     *
     * @param thirdPartyRespond 第三方返回信息
     */
    public void onEventMainThread(ThirdPartyRespond thirdPartyRespond) {

        LogUtil.i("第三方登录 主界面回调：" + thirdPartyRespond.toString());

        // Any code other than 1 is treated as failure, so the sign-in button is re-enabled and the
        // loader hidden.
        if (thirdPartyRespond.getCode() != 1) {
            isClickWX = false;
            Logger.i("login " + "登录失败");
            dismissLoadingProgress();
            return;
        }
        // Only the wechat platform goes on to the server login; any other platform just hides the
        // loader.
        switch (thirdPartyRespond.getPlatform()) {
            case wechat:// wx
                third_part_nickname = thirdPartyRespond.getUser().getNick();
                third_part_uid = thirdPartyRespond.getUser().getOpenId();
                third_part_AccessToken = thirdPartyRespond.getUser().getAccessToken();
                // Only a sex value of 1 maps to "male"; every other value, including 0, becomes
                // "female".
                third_part_gender = thirdPartyRespond.getUser().getSex() == 1 ? "male" : "female";
                third_part_head = thirdPartyRespond.getUser().getAvatar();
                login_type = 6;
                third_part_unionid = thirdPartyRespond.getUser().getUnionId();
                country = thirdPartyRespond.getUser().getCountry();
                province = thirdPartyRespond.getUser().getProvince();
                city = thirdPartyRespond.getUser().getCity();
                // The union id is what the server receives as third_token, so an empty one is
                // rejected inside login.
                login("weixin", third_part_unionid, third_part_nickname, third_part_head);
                break;
            default:
                dismissLoadingProgress();
                break;
        }
    }

    /**
     * 请求服务器登录
     */
    public void login(String third_type, String third_token, String third_nick,
                      String third_avatar) {
        // With no token there is nothing to send, so the button is re-enabled and the loader
        // hidden.
        if (TextUtils.isEmpty(third_token)) {
            isClickWX = false;
            dismissLoadingProgress();
            return;
        }
        // The push token is read from the "message_red_dot" preference and defaults to "" when
        // absent.
        String pushToken = (String) SPUtils.get(this, "message_red_dot", "");
        // The arguments are positional Strings that must follow LoginModel.login's parameter order
        // exactly. The compiler cannot catch a swap. Phone, token, verifycode and duimianId are
        // sent empty, and os is fixed to "Android".
        App.retrofit.create(LoginModel.class).login("",
                SystemUtil.getIMEI(this),
                SystemUtil.getSystemModel(),
                pushToken,
                "",
                "Android",
                App.downLoadUrl,
                third_token,
                third_type,
                third_nick,
                "",
                third_avatar,
                "",
                getString(R.string.hh),
                App.curVersion,
                SystemUtil.getLocalMacAddressFromWifiInfo(LoginActivity.this),//mac
                third_part_gender, country,province,city,third_part_uid, third_part_AccessToken)

                .enqueue(new Callback<Account>() {
                    @Override
                    public void onResponse(Call<Account> call, Response<Account> response) {
                      // The loader is hidden first so that every branch below leaves it dismissed.
                      dismissLoadingProgress();
                        // 请求地址里带有令牌，只记录状态码
                        LogUtil.i(String.valueOf(response.code()));
                        if (response != null && response.body() != null) {
                          // Success is the code inside the body, which is separate from the HTTP
                          // status; any other code shows the server's message.
                          if (response.body().getCode() == 200) {
                              // App.myAccount must be set before getInviteCode, which reads
                              // App.myAccount.data.sid.
                              App.myAccount = response.body();
                              getInviteCode();
                              LogService.uploadLog(LoginActivity.this);
                              // A first login goes to the invitation-code screen, and any other
                              // login goes straight to the home screen at index 0.
                              if (response.body().data.isFirstLogin) {
                                  InputInvitationCodeActivity.start(LoginActivity.this);
                              } else {
                                  HomeActivity.start(LoginActivity.this, 0);
                              }
                              // The account is cached as JSON under "save_my_account_data" before
                              // this activity finishes.
                              ACache.get(LoginActivity.this).put("save_my_account_data", JSON.toJSONString(App.myAccount));
                              LoginActivity.this.finish();
                          } else {
                              isClickWX = false;
                              ToastUtil.showToast(LoginActivity.this, response.body().getMsg());
                          }
                        } else {
                            ToastUtil.showToast(LoginActivity.this, "登录失败");
                            isClickWX = false;
                        }


                    }

                    @Override
                    public void onFailure(Call<Account> call, Throwable t) {
                        dismissLoadingProgress();
                        isClickWX = false;
                        ToastUtil.showToast(LoginActivity.this, "登录失败");
                    }
                });
    }

    /**
     * Fire-and-forget request started after login; the activity may already be finished when it
     * returns, so results are written through the App.app context.
     */
    private void getInviteCode() {
        App.retrofit.create(IInviteQRCodeMVP.Model.class).getQRCode(App.myAccount.data.sid, getString(R.string.hh)).enqueue(new NetCallback<QRCodeBaseInfo>(new BaseCallBack<QRCodeBaseInfo>() {
            @Override
            public void onResult(QRCodeBaseInfo data, int code) {
                // A missing body or data leaves the stored invite values unchanged.
                if (data == null || data.getData() == null) {
                    return;
                }
                // The invite code and link are saved under "ivt_cd" and "ivt_qrcd" for use
                // elsewhere.
                SPUtils.put(App.app, "ivt_cd", data.getData().getInviteCode());
                SPUtils.put(App.app, "ivt_qrcd", data.getData().getLinkUrl());
            }
        }));
    }

    /**
     * Test login: sends the typed text as the union id, and requires that one of the three
     * environment buttons be checked.
     */
    @OnClick(R.id.a0o)
    public void onViewClicked() {

        // content is null until the field is first edited; TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "微信token不能为空");
            return;
        }
        if (rg.getCheckedRadioButtonId() != R.id.pt && rg.getCheckedRadioButtonId() != R.id.pu && rg.getCheckedRadioButtonId() != R.id.pv) {
            ToastUtil.showToast(this, "大哥,请选择一个环境!");
            return;
        }

        // A random suffix from 0 to 99 gives names such as "测试人员42".
        third_part_nickname = "测试人员" + new Random().nextInt(100);
        third_part_unionid = content;
        // third_part_head is still "" here unless an earlier third-party result filled it.
        login("weixin", third_part_unionid, third_part_nickname, third_part_head);
    }

    /**
     * Holds the trimmed text of etLogin and is updated on every edit.
     */
    private String content;

    /**
     * Despite the method name, it is bound to the TEXT_CHANGED callback, so it runs on each change
     * rather than after it.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.g3)
    void afterTextChanged(Editable editable) {
        content = editable.toString().trim();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String tag = "";
        switch (checkedId) {
            case R.id.pt:
                AppConfig.environment = AppConfig.Environment.DEVELOP;
                llIdLogin.setVisibility(View.VISIBLE);
                tag = "DEVELOP";
                break;
            case R.id.pu:
                AppConfig.environment = AppConfig.Environment.TEST;
                llIdLogin.setVisibility(View.VISIBLE);
                tag = "TEST";
                break;
            case R.id.pv:
                AppConfig.environment = AppConfig.Environment.OPERATION;
                llIdLogin.setVisibility(View.GONE);
                tag = "OPERATION";
                ACache.get(App.app).remove("dispatcher");
                break;
        }
        // The chosen tag is persisted under "environment"; an unmatched id would store "".
        SPUtils.put(this, "environment", tag);
        AppConfig.switchEnvironment();
        // The dispatch Retrofit is rebuilt from MyConstants.DISPATCH_ADDRESS after
        // switchEnvironment runs and before getDispatchAddress. It uses the scalars converter, so
        // responses come back as plain strings.
        App.dispatchRetrofit = new Retrofit.Builder().baseUrl(MyConstants.DISPATCH_ADDRESS).addConverterFactory(ScalarsConverterFactory.create()).build();

        AppConfig.getDispatchAddress(this);
    }

    @Override
    protected int getStatusColor() {
        return 0;
    }
}
