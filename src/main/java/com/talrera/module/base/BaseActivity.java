/*
 * Serves as the common base for the app's screens. onCreate sets portrait orientation and a
 * see-through status bar, inflates the subclass layout, binds views, and registers with EventBus
 * and a connectivity receiver. If the screen implements BaseView, onCreate also builds a Retrofit
 * model from the first generic argument and a presenter wired to it. The subclass hooks
 * getContentView and initData run inside onCreate, after the loading dialog is built. EventBus
 * handlers react to account conflicts, server error codes that trigger a silent re-login or a
 * kick, reward windows and pushed game results, mostly only on the top screen. The static isLogin
 * flag and expireCoupon are shared by every screen, and onDestroy undoes what onCreate registered.
 */
package com.talrera.module.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bugtags.library.Bugtags;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.ConflictInfo;
import com.talrera.bean.ErrorCode;
import com.talrera.bean.EventTypes;
import com.talrera.bean.ExpireCoupon;
import com.talrera.bean.WaWaListInfo;
import com.talrera.bean.live.GameResultIq;
import com.talrera.bean.live.RewardWindow;
import com.talrera.bean.wwjlive.GiveUpKeepEntity;
import com.talrera.bean.wwjlive.NextUserRecvIq;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.constant.MyConstants;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.common.InviteRewardDialog;
import com.talrera.module.kefu.KefuLogin;
import com.talrera.module.main.LoginModel;
import com.talrera.module.main.WelcomeActivity;
import com.talrera.module.wawajiLive.IWawaMVP;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.net.im.IMClient;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.InstanceUtil;
import com.talrera.util.LogUtil;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtil;
import com.talrera.view.SystemBarTintManager;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.view.dialog.handledialog.ITwoBtnClickListener;
import com.talrera.view.dialog.handledialog.SuccessFailDialog;
import com.ruicong.fkwwc.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import retrofit2.Call;
import retrofit2.Response;

/**
 * M is handed to Retrofit as a service interface in buildM, and P is the presenter built in
 * onCreate. IUiListener receives QQ share callbacks, which onActivityResult routes back into this
 * class.
 */
public abstract class BaseActivity<M, P extends BasePresenter> extends AppCompatActivity implements IUiListener
{

	/**
	 * 广告展示间隔
	 */
	public static long AdInterval = 0;
	
	/**
	 * Static, so it holds the time of the most recent pause of any screen. It uses
	 * elapsedRealtime, which keeps counting in sleep and is not moved by wall-clock changes.
	 */
	private static long LastPauseTime = 0;
	
    /**
     * Each live screen registers its own receiver, so one connectivity change makes every open
     * screen post its own MsgEvent.
     */
    private BroadcastReceiver iReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                handleNetwork();
            }
        }
    };
	
    /**
     * Stays null unless the subclass implements BaseView.
     */
    protected M mModel;
	protected P mPresenter;
	
	/**
	 * Created lazily by addPengingTask and drained on the next onResume.
	 */
	private List<Runnable> mPengingTask;

	private ImageView iv_loading1, iv_loading2;

    private TextView mTextView;

    private EasyDialog progressDialog;
    private Animation operatingAnim1,operatingAnim2;
    
    private DollService mDollService;

    /**
     * 是否正在自动登录, 防止多个同时调用
     */
    private static boolean isLogin = false;
    
    public View getView()
    {
        return getWindow().getDecorView();
    }

	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyContext.onResume(this);
		Bugtags.onResume(this);
        if(AppConfig.ENABLE_DATA_DOT) MobclickAgent.onResume(this);
		// Queued tasks run in insertion order and each is removed right after it runs, so a task
		// runs on only the first resume after it was queued.
		if(mPengingTask != null)
		{
			for (ListIterator<Runnable> iter = mPengingTask.listIterator(); iter.hasNext(); )
			{
				Runnable runnable = iter.next();
				runnable.run();
				iter.remove();
			}
		}
		LogService.writeLog(this, getLocalClassName() + "->onResume");
		
		LogUtil.i(getClass().toString()+"-onResume");
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The touch is dispatched normally first and its result kept. Bugtags only observes the
		// event and cannot change the return value.
		boolean ret = super.dispatchTouchEvent(ev);
		Bugtags.onDispatchTouchEvent(this, ev);
		return ret;
	}

	@Override
	protected void onPause()
    {
        super.onPause();
        LastPauseTime = SystemClock.elapsedRealtime();
        MyContext.onPause(this);
        Bugtags.onPause(this);
        if(AppConfig.ENABLE_DATA_DOT) MobclickAgent.onPause(this);
        LogService.writeLog(this, getLocalClassName() + "->onPause");
        LogUtil.i(getClass().toString()+"-onPause");
    }

    protected abstract int getContentView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the screen is being recreated, so fragments restored by the
        // system are dropped before the layout is set.
        if (savedInstanceState != null) {
            onCreateWithSavedState(savedInstanceState);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Lets content draw under the status bar, which the following branches then make
        // transparent or tint.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and above, a hidden DecorView field is set by reflection to clear the
                // status bar's grey scrim. Any failure is swallowed, and the default scrim stays.
                try {
                    Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                } catch (Exception e) {

                }
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            // Only on API 19 and 20. getStatusColor defaults to 0, which is Color.TRANSPARENT.
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintColor(getStatusColor());//设置状态栏颜色
        }
        // Must precede ButterKnife.bind and findViewById below, since both look up views in the
        // inflated layout.
        setContentView(getContentView());
		MyContext.init(this);
        acquireImei();
		ButterKnife.bind(this);
		App.addActivity(this);
		EventBus.getDefault().register(this);
		boolean useMVP = this instanceof BaseView;
        if (useMVP) {
            mModel = buildM();
            // The unchecked cast is not checked at run time. A null result leaves the presenter
            // unwired and mPresenter null.
            mPresenter = (P) InstanceUtil.getInstance(this, 1);
            if (mPresenter != null) {
                mPresenter.setMV(this, mModel, this);
            }
        }
		// Built before initData so a subclass can call showProgress from initData.
		initProgressDialog();
		initData();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(iReceiver, filter);
        // The toolbar is optional. Its built-in title is hidden because setTitle writes into a
        // separate TextView instead.
        Toolbar tb = findViewById(R.id.vm);
		if (tb != null) {
			setSupportActionBar(tb);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
		}
	}

    protected void onCreateWithSavedState(@NonNull Bundle savedInstanceState) {
        // Runs before setContentView, so the subclass rebuilds its fragments from scratch.
        clearExistFragments();
    }

    protected void clearExistFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The support FragmentManager returns an empty list rather than null when nothing was
        // restored.
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        for (Fragment fragment : fragments) {
            // Glide's SupportRequestManagerFragment is kept because Glide uses it to follow this
            // screen's lifecycle. Every other fragment is removed.
            if (!(fragment instanceof SupportRequestManagerFragment)) {
                transaction.remove(fragment);
            }
        }
        // commit is asynchronous, so the removals take effect when the transaction runs, not on
        // return.
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's home arrow acts as back. Returning true for every item means the menu
        // event is consumed even for ids handled nowhere.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle is not called, so when no TextView with this id exists the call does
        // nothing at all.
        View titleView = findViewById(butterknife.R.id.title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    protected abstract void initData();

    /**
     * 获取IMEI
     */
    private void acquireImei() {
        // The IMEI is cached in a static field, so after one success no later screen asks again.
        if (!TextUtils.isEmpty(MyConstants.IMEI)) {
            return;
        }
        // Compared by simple class name, so the welcome screen never triggers the permission
        // prompt.
        if (WelcomeActivity.class.getSimpleName().equals(this.getClass().getSimpleName())) {
            return;
        }
        Activity context = this;
        // No denial action is set, so on denial the field stays empty and the next screen's
        // onCreate asks again.
        AndPermission.with(context)
                .runtime()
                .permission(
                        "android.permission.READ_PHONE_STATE"
                )
                .onGranted(new Action<List<String>>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onAction(List<String> permissions) {
                        //获取IMEI
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                        if (tm != null) {
                            MyConstants.IMEI = tm.getDeviceId();
                        }
                    }
                })
                .start();
    }
	
    private void handleNetwork()
    {
    	// Uses the application context, which outlives this screen, to query the active network.
    	ConnectivityManager cm = (ConnectivityManager)App.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    	if (networkInfo != null && networkInfo.isAvailable()) {
    		//有网络..
			EventBus.getDefault().post(MsgEvent.obtain(2019, true));
    	}
    	else
    	{
    		EventBus.getDefault().post(MsgEvent.obtain(2019, false));
    		// Every screen receives the broadcast, but only the top one shows the toast, so the
    		// user sees it once.
    		if(isTopActivity(this))
    			ToastUtil.showToast(this, "网络开了点小差,请检查网络");
    	}
    }
    
    @SuppressWarnings("unchecked")
    public M buildM() {
    	// Reads the first type argument of the direct generic superclass. For example, class X
    	// extends BaseActivity<HomeApi, HomePresenter> gives Retrofit.create(HomeApi.class). A
    	// subclass whose superclass is not parameterized fails the ParameterizedType cast, and
    	// Retrofit requires M to be an interface.
    	return (M) App.retrofit.create(((Class)(((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0])));
    }
    
    private void initProgressDialog() {
        progressDialog = new EasyDialog(this, R.layout.bs, false);

        iv_loading1 = (ImageView) progressDialog.getView(R.id.kj);
        operatingAnim1 = AnimationUtils.loadAnimation(this, R.anim.a_);
        // A linear interpolator keeps the animation at constant speed with no easing at the ends.
        operatingAnim1.setInterpolator(new LinearInterpolator());

        iv_loading2 = (ImageView) progressDialog.getView(R.id.kk);
        operatingAnim2 = AnimationUtils.loadAnimation(this, R.anim.aa);
        operatingAnim2.setInterpolator(new LinearInterpolator());
    }

    public void showLoadingProgress(){
    	showProgress();
    }
    
    public void dismissLoadingProgress(){
    	dismissProgress();
    }
    
    public void loadingImmediately(){}

    public void showProgress() {
    	LogUtil.d("SSSSSStart "+progressDialog.isShowing());
        progressDialog.showDialog();
        // new Handler() binds to the calling thread's looper, so showProgress must run on a thread
        // with a looper, normally the main thread. The two animations start 50 ms after the dialog
        // is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iv_loading2 != null) {
                    iv_loading2.startAnimation(operatingAnim2);
                }

                if (iv_loading1 != null) {
                    iv_loading1.startAnimation(operatingAnim1);
                }
            }
        }, 50);

    }

    public void dismissProgress() {
    	// Each step has its own try, so a failure clearing one animation does not stop the other
    	// step or the dialog dismissal.
    	try {
			if (iv_loading1!=null) {
				iv_loading1.clearAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        try {
            if (iv_loading2!=null) {
                iv_loading2.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		try {
			progressDialog.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so its window is not left attached to a
		// destroyed screen.
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismissDialog();
		}
		super.onDestroy();
		// Undoes the EventBus, activity-list and receiver registrations made in onCreate.
		EventBus.getDefault().unregister(this);
		App.remove(this);
		
		unregisterReceiver(iReceiver);
	}
	
	protected int getStatusColor() {
		return 0;
	}
	
	 private boolean checkActivityIsOnTop(Activity act){
	        boolean isTop = false;
	        if(App.myActivities.size() > 0){
	            for(int i = 0 ; i < App.myActivities.size(); i++){
	                Activity activity = App.myActivities.get(App.myActivities.size()-1);
	                if(activity.equals(act)){
	                    isTop = true;
	                    return isTop;
	                }
	            }
	        }
	        return false;
	    }

	 public void onEventMainThread(ConflictInfo info){
		 if(info != null && info.isConflict()){
			 // A conflict event goes through the same kick path as an invalid login.
			 handleKickOrInvalid("您的帐号在别处登录,请仔细检查登录环境!");
		 }
	 }

	private void handleKickOrInvalid(String string) {
		// All screens subscribe, so only the top one acts. That keeps the cache removal, IM
		// disconnect, kick and logout from running once per open screen.
		if(isTopActivity(this)){
			ToastUtil.showToast(this, string);
			// Removes the same cache key that a successful auto-login writes in
			// onEventMainThread(ErrorCode).
			ACache.get(this).remove("save_my_account_data");
		 	IMClient.disconnect();
			App.cleanAndKick(this);
			KefuLogin.logout();
		 }
	}

	/**
	 * 检查activity是否在top
	 * @param activity
	 */
	private boolean isTopActivity(Activity activity) {
		boolean isTop = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Compares the class name of the top activity in the first running task with this class's
		// simple name by substring. Two open instances of the same class therefore both count as
		// top.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String name = cn.getClassName();
		if(name.contains(activity.getClass().getSimpleName()))
		{
			isTop = true;
		}
		return isTop;
	}
	 
	 public void onEventMainThread(ActivityCompat ac){
		 
	 }

	 public void onEventMainThread(String msg)
	 {
		 
	 }
	 
	 public void onEventMainThread(NextUserRecvIq iq)
	 {

	 }
	 
    public void onEventMainThread(ErrorCode errorCode){
    	if(errorCode == null) return;
    	// Code 302 starts a silent re-login with the stored token. It is skipped while one is
    	// already running or when no token is stored, and App.myAccount.data must be non-null.
    	if(errorCode.getCode() == 302) //自动登陆
    	{
    		if(isLogin) return;
    		if(TextUtils.isEmpty(App.myAccount.data.token)) return;
    		isLogin = true;
        	try
        	{
        		// The IM connection is dropped first and reopened with connect only after a
        		// successful login.
        		IMClient.disconnect();
        	}
        	catch(Exception e){
        		e.printStackTrace();
        	}
        	// The push id is read from shared preferences under "message_red_dot" and defaults to
        	// an empty string.
        	String pushId = (String)SPUtils.get(App.mContext, "message_red_dot", "");
    		try
        	{
        		// In plugin builds the token argument is sent empty. Otherwise the stored token is
        		// reused.
        		App.retrofit.create(LoginModel.class).login("", SystemUtil.getIMEI(App.mContext), SystemUtil.getSystemModel(), 
        				pushId, AppConfig.isPlugin ? "" : App.myAccount.data.token, "Android", App.downLoadUrl, "", "", App.myAccount.data.nick, "", 
        				App.myAccount.data.avatar,
        				null,getString(R.string.hh), App.curVersion, SystemUtil.getLocalMacAddressFromWifiInfo(App.mContext), 
						"", "", "", "", null, null).enqueue(new retrofit2.Callback<Account>()
            	{
					@Override
					public void onResponse(Call<Account> call, Response<Account> response) 
					{
						// The guard is reset first, so every response, including one with an empty
						// body, lets a later 302 try again.
						isLogin = false;
						// The account is stored even when this screen is finishing.
						LogUtil.i(response.toString());
						if(response == null || response.body() == null){
							return;
						}
						// On 200 the new account replaces the static one, is cached as JSON for
						// the next launch, and only then is IM reconnected.
						if(response.body().getCode() == 200){
	                        App.myAccount = response.body();
	                        ACache.get(App.mContext).put("save_my_account_data", JSON.toJSONString(App.myAccount));
							LogService.uploadLog(getContext());
							IMClient.connect();
							
	                    }
						else if(response.body().getCode() != 302 && response.body().getCode() != 304){//302、304不提示, 其他的统一提示msg
							ToastUtil.showToast(App.mContext, response.body().getMsg());
						}
						
					}
					@Override
					public void onFailure(Call<Account> call, Throwable t) 
					{
						// A network-level failure also clears the guard, so the next 302 retries.
						isLogin = false;
						ToastUtil.showToast(App.mContext, "登录失败");
					}
            	});
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
    	
    	}
    	else if(errorCode.getCode() == 304)
    	{
    		// Code 304 drops the session through the kick path rather than retrying.
    		handleKickOrInvalid("登录失效,请重新登录");
    	}
	 }
	 
    public void setViewVisible(View view, boolean visible)
    {
    	view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Called with no views, the loop does nothing.
     */
    public void showView(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }
    
    /**
     * A task added while the screen is already resumed still waits for the next onResume; it never
     * runs immediately.
     */
    protected void addPengingTask(Runnable runnable)
	{
		if(mPengingTask == null) mPengingTask = new ArrayList<Runnable>();
		mPengingTask.add(runnable);
	}

	public Activity getActivity() {
		return this;
	}

	public Context getContext() {
		return this;
	}

    public DollService getApi() {
        // One service proxy is created lazily and reused for this screen's lifetime.
        if (mDollService == null) {
            mDollService = App.retrofit.create(DollService.class);
        }
        return mDollService;
    }
    
    /**
     * Remembered so handleRespond can later tell which QQ platform the callback belongs to.
     */
    private int qShareRequestCode;
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only QQ and QZone share results are forwarded. Tencent then calls back onComplete,
		// onError or onCancel on this screen.
		if(requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE || requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
			qShareRequestCode = requestCode;
			Tencent.onActivityResultData(requestCode, resultCode, data, BaseActivity.this);
		}
	}
    
    /**
     * Callers pass 1 for complete, 2 for cancel and 3 for error, and the result is broadcast as a
     * ShareRespond.
     */
    public void handleRespond(int code, String msg)
    {
    	ShareRespond shareRespond = new ShareRespond();
		// qShareRequestCode keeps the last QQ or QZone request code. REQUEST_QZONE_SHARE maps to
		// qzone and anything else to qq.
		shareRespond.sharePlatform = qShareRequestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE ? ShareManager.SharePlatform.qzone : ShareManager.SharePlatform.qq;
		shareRespond.code = code;
		shareRespond.msg = msg;
		EventBus.getDefault().post(shareRespond);
    }
    
	@Override
	public void onComplete(Object response)
	{
		handleRespond(1, response.toString());
	}

	@Override
	public void onError(UiError error) {
		handleRespond(3, error.errorMessage);
	}

	@Override
	public void onCancel() {
		handleRespond(2, "cancel");
	}
	
	/**
	 * Static, so a coupon captured on one screen can be shown later from whichever screen receives
	 * ShowInviteDialog.
	 */
	public static ExpireCoupon expireCoupon;
	public void onEventMainThread(RewardWindow rewardWindow) {
		if(isTopActivity(this)){
			expireCoupon = new ExpireCoupon();
			expireCoupon.setId(rewardWindow.wondow_id);
			expireCoupon.setCondition(rewardWindow.coupon_condition);
			expireCoupon.setCoupon_id(rewardWindow.coupon_id);

			expireCoupon.setEnd(rewardWindow.coupon_end);
			expireCoupon.setName(rewardWindow.coupon_name);
			expireCoupon.setType(rewardWindow.coupon_type);
			expireCoupon.inviteCoin = rewardWindow.invite_coin;
			expireCoupon.setExtra(rewardWindow.coupon_extra);
			// In the live room the coupon is kept but not shown, and waits for a later
			// ShowInviteDialog event.
			if(this instanceof WaWaLiveRoomActivity )
				return;
			showInviteDialog();
		}
	}

	private void showInviteDialog() {
		InviteRewardDialog.newInstance(expireCoupon).show(getSupportFragmentManager(), "");
		// Cleared after showing, so each coupon is shown once.
		expireCoupon = null;
	}

	public void onEventMainThread(EventTypes.ShowInviteDialog showInviteDialog) {
		if(isTopActivity(this)){
			showInviteDialog();
		}

	}

	protected void setFullScreen() {
		// Only below N. On N and above the call changes nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Keeps the account across process death. Serialization errors are printed and the
            // state is saved without it.
            outState.putSerializable("Account", App.myAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // This runs after onStart, so onCreate and initData of a recreated screen still see
            // whatever App.myAccount held before the restore.
            App.myAccount = (Account) savedInstanceState.getSerializable("Account");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送过来的游戏结果消息,放弃守娃或者弹出结果窗口
     */
    public void onEventMainThread(GameResultIq event) {
        if (event == null) {
            return;
        }
        GameResultIq.Hit hit = event.hit;
        // The result is ignored unless the app is in the foreground, this is the current screen,
        // and the hit belongs to the signed-in user.
        if (hit == null || !MyContext.isAppShown()//app在后台
                || !MyContext.isCurrentAct(this)//非当前页面
                || !TextUtils.equals(hit.userid, App.myAccount.data.user_id)//不是自己
                ) {
            return;
        }

        // A matching flow means the stored game is the one that ended, so its result is shown. A
        // different flow releases the stored machine instead.
        if (TextUtils.equals(event.flow, MyContext.gameState.gameInfo.flow)) {
            //用户还在直播页,就不处理,由直播页处理
            Class<?>[] cls = {WaWaLiveRoomActivity.class};
            for (Class<?> cl : cls) {
                if (this.getClass().equals(cl)) {
                    return;
                }
            }
            showResultDialog(event);
        } else {
            giveUpGame();
        }
    }

    private void showResultDialog(GameResultIq event) {
        // As in the room (WaWaFragment.showHandlerResult): tradingCatch 1 is a guaranteed win
        // (DIALOG_BAOJIA), otherwise hit.ret tells a win (DIALOG_SUCCESS) from a miss (DIALOG_FAIL).
        boolean success = event.hit.ret || event.guaranteeCatch.tradingCatch == 1;
        int dialogType = !success ? SuccessFailDialog.DIALOG_FAIL : event.guaranteeCatch.tradingCatch == 1 ? SuccessFailDialog.DIALOG_BAOJIA : SuccessFailDialog.DIALOG_SUCCESS;
        SuccessFailDialog dialog = SuccessFailDialog.newInstance(dialogType, new ITwoBtnClickListener() {
            @Override
            public void onClickLeftBtn(int layoutId, Dialog dialog) {
                // Releasing the machine uses the stored game info, so it runs before that info is
                // cleared.
                giveUpGame();
                MyContext.gameState.clearGameInfo();
            }

            @Override
            public void onCLickRightBtn(int layoutId, Dialog dialog) {
                // There is no share card outside the room: the win dialogs' share button is "rest" here.
                if (layoutId == SuccessFailDialog.ActionShare) {
                    dialog.dismiss();
                    return;
                }
                // setStart is called on the stored info before it is captured and cleared, and the
                // captured reference is handed to the room.
                MyContext.gameState.gameInfo.setStart(true);
                WaWaListInfo gameInfo = MyContext.gameState.gameInfo;
                MyContext.gameState.clearGameInfo();
                WaWaLiveRoomActivity.start(BaseActivity.this, gameInfo);
            }
        });
        // The win dialog plays again from its first button and shares from the second (SuccessFailDialog.onViewClicked).
        if (dialogType == SuccessFailDialog.DIALOG_SUCCESS) dialog.setButton("再战一局", "休息一下，下次再来");
        else dialog.setButton("休息一下，下次再来", "再战一局");
        // The doll image comes from the stored game info, which is still set while the dialog is
        // built.
        dialog.setDollImage(MyContext.gameState.gameInfo.getDollImage());
        dialog.showAllowingLoss(getSupportFragmentManager(), null);
        // commitAllowingStateLoss does not throw if the screen's state has already been saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MD_1");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 通知服务器,放弃守娃
     */
    private void giveUpGame() {
        // With no machine id there is nothing to release, so no request is sent.
        if (TextUtils.isEmpty(MyContext.gameState.gameInfo.machineId)) {
            return;
        }
        // The server's reply is ignored; the request is fire-and-forget.
        App.retrofit.create(IWawaMVP.Model.class)
                .giveUpKeep(App.myAccount.data.getSid(), MyContext.gameState.gameInfo.machineId)
                .enqueue(new Tcallback<BaseEntity<GiveUpKeepEntity>>() {
                    @Override
                    public void onCallback(BaseEntity<GiveUpKeepEntity> entity, int code) {

                    }
                });
    }
}
