/*
 * Runs the app's main screen: four tabs switched through a FragmentHost, plus the startup work
 * that needs a ready session. initData queues a game-restore entry in a HomeDialogManager and
 * subscribes a sticky EventBus receiver for pushed links. It then either logs in again with the
 * stored token or reuses the current session, and both paths end in onAfterLogin. onAfterLogin
 * fires separate requests (popups, region data, the customer-service switch, push token, game
 * restore) whose results land in App, MyContext, ACache and SPUtils. Popups are pushed into the
 * shared dialog queue and started with mDialogManager.run, and both show methods call runNext on
 * dismiss.
 */
package com.talrera.module.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bugtags.library.Bugtags;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lljjcoder.bean.City;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.talrera.bean.ActBuyItem;
import com.talrera.bean.ActInfo;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.bean.ExpireCoupon;
import com.talrera.bean.LoginBean;
import com.talrera.bean.MainActBaseInfo;
import com.talrera.bean.SensitiveWorldBean;
import com.talrera.bean.SwitchInfo;
import com.talrera.bean.im.ChanelIq;
import com.talrera.bean.im.TaskFinishIq;
import com.talrera.bean.wwjlive.EnterRoomBaseInfo;
import com.talrera.constant.MyConstants;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.MyContext;
import com.talrera.module.common.HomeDialogManager;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.RestoreGameDialog;
import com.talrera.module.gashapon.GashaponFragment;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.lipstick.LipstickFragment;
import com.talrera.module.myinfo.MyFragment;
import com.talrera.module.myinfo.act.IActCenterModel;
import com.talrera.module.wawajiLive.IWawaMVP;
import com.talrera.net.DollService;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.net.im.IMClient;
import com.talrera.receiver.AlarmReceiver;
import com.talrera.repository.AppDatabase;
import com.talrera.repository.AppExecutors;
import com.talrera.repository.GameRestore;
import com.talrera.service.LogService;
import com.talrera.service.MusicBgService;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.Base64;
import com.talrera.util.ConditionRunner;
import com.talrera.util.DialogUtils;
import com.talrera.util.LogUtil;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.util.TransitionTime;
import com.talrera.view.DropView;
import com.talrera.view.dialog.EasyDialog;
import com.ruicong.fkwwc.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HomeActivity extends BaseActivity {

    /**
     * The four tab views are passed to FragmentHost in the same order as the fragment classes, so
     * tab1 to tab4 map to HomeFragment, LipstickFragment, GashaponFragment and MyFragment.
     */
    @BindView(R.id.uk)
    LinearLayout tab1;

    @BindView(R.id.ul)
    LinearLayout tab2;

    @BindView(R.id.um)
    LinearLayout tab3;

    @BindView(R.id.un)
    LinearLayout tab4;

    @BindView(R.id.ur)
    ImageView tabBg;

    private FragmentHost mHost;
    /**
     * Bit set of UnreadAct and UnreadTask, changed only through updateDot and exposed by
     * getUnread; for example 3 means both red dots are on.
     */
    private int mUnread = 0;
    /**
     * Created on the first sound that plays and reused for later tab clicks; onDestroy stops and
     * releases it.
     */
    private MediaPlayer pressMediaPlayer;
    /**
     * Lets the first playBg call pass silently; every later call may play the click sound.
     */
    private boolean isFristCome = true;

    /**
     * The latest popup response from reqActDialog. addtowindow reads purchaseItems from it, and
     * addActivities reads the activity list and activity_frequency.
     */
    private MainActBaseInfo mPopupInfo;

    /**
     * Built in prepareDropAnimation with the image count; each loaded bitmap posts the Runnable
     * returned by add(), and conditionRun starts the rain.
     */
    private ConditionRunner mAnimRunner;

    /**
     * Stays null until the ViewStub is inflated. The null check in prepareDropAnimation keeps that
     * inflation to one time, because a ViewStub can be inflated only once.
     */
    private DropView dropView = null;

    /**
     * Queue of home popups shared by initData, reqActDialog, the show methods and dealGameRestore;
     * onDestroy destroys it.
     */
    private HomeDialogManager mDialogManager;

    /**
     * Distinct bits so both can be held at once in mUnread, for example UnreadAct | UnreadTask =
     * 3.
     */
    public static final int UnreadAct = 1; // 1，活动；2，未领取的任务
    public static final int UnreadTask = 2;

    /**
     * Separate subscriber registered with registerSticky, so it also gets events posted before
     * Home existed. What 1015 carries in obj is a link to open, and 2020 restarts from
     * WelcomeActivity. Each sticky event is removed as it is handled, so it is not delivered again
     * on a later registration. A 1015 link is skipped while hasJumped is true, which dealPushJump
     * sets for 500 ms after it opens the launch intent's url.
     */
    private Object mPushRunner = new Object() {
        public void onEventMainThread(MsgEvent event) {
            if (event.what == 1015) {
                EventBus.getDefault().removeStickyEvent(event);
                if (!hasJumped) APPUtils.jumpUrl(HomeActivity.this, (String) event.obj);
            } else if (event.what == 2020) {
                EventBus.getDefault().removeStickyEvent(event);
                Intent intent = new Intent(HomeActivity.this, WelcomeActivity.class);
                // NEW_TASK with CLEAR_TASK starts WelcomeActivity in a fresh task and clears the
                // current stack, this activity included.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    };

    /**
     * XOR toggles the bit, so a second call with the same flag clears it (mUnread 1, updateDot(1)
     * gives 0). Callers that must only set a bit test it first, as onEventMainThread(TaskFinishIq)
     * does.
     */
    public void updateDot(int flag) {
        mUnread = mUnread ^ flag;
    }

    public int getUnread() {
        return mUnread;
    }

    @Override
    protected int getStatusColor() {
        return 0;
    }

    @Override
    protected void initData() {
        // Created first because the push below, the login callbacks and dealGameRestore all use
        // it.
        mDialogManager = new HomeDialogManager(this);
        // Pushed before any activity dialog is queued. dealGameRestore later either shows the
        // restore dialog, which this entry holds the queue for until it is gone, or clears this
        // entry with clearToken.
        mDialogManager.push(new HomeDialogManager.DialogModel(new GameRestore(), true, true, 0)); // 先压入游戏恢复

        // Registered before onAfterLogin posts its sticky 2002: EventBus keeps one sticky event per
        // class, so that post would replace a pushed link (sticky 1015) still waiting for Home.
        EventBus.getDefault().registerSticky(mPushRunner);
        // Set by WelcomeActivity on launch; with it, a full token login runs even if a session id
        // is cached.
        boolean isFromWelcom = getIntent().getBooleanExtra("from_welcome_activity", false);
        initMarketIcon();
        // With a network the cached sid is cleared before the token login; without one it is kept
        // and login() still runs.
        if (isFromWelcom || TextUtils.isEmpty(App.myAccount.data.sid)) {
            if (APPUtils.isNetworkAvailable(this)) {
                App.myAccount.data.sid = "";
            }
            login();
        } else {
            // A cached sid is reused as is: IM connects and the post-login work runs at once, with
            // no login request.
            IMClient.connect();
            onAfterLogin();
        }

        // R.id.ep is the container the tab fragments go into; classes and tab views are parallel
        // arrays.
        mHost = new FragmentHost(this, R.id.ep, new Class[]{HomeFragment.class, LipstickFragment.class, GashaponFragment.class, MyFragment.class}, new View[]{tab1, tab2, tab3, tab4});
        // On each tab click the floating fragment in R.id.gz, if present, is told the new position
        // before the click sound plays.
        mHost.setClicker(position -> {
            HomeFloatFrag frag = (HomeFloatFrag) getSupportFragmentManager().findFragmentById(R.id.gz);
            if (frag != null) frag.setPosition(position);
            playBg();
        });
        mHost.selectTab(0);

        // login() only enqueues a request, so these two run with the App.myAccount present at this
        // point, not the one login returns.
        requestSensitiveWorld();
        showNotification();

        // Handles a url extra on the launch intent; onNewIntent does the same for later intents.
        dealPushJump(getIntent());
        // Runs now if MyContext.mHomeAnimation is already set; MsgEvent 1017 tries again later.
        prepareDropAnimation();
    }

    private void playBg() {

        if (isFristCome) {
            isFristCome = false;
            return;
        }

        // The sound switch is stored per user, keyed by user id plus "sound_control", and defaults
        // to on.
        boolean isOpenSound = (boolean) SPUtils.get(getContext(), App.myAccount.data.user_id + "sound_control", true); // 是否打开音效开关
        if (isOpenSound) {
            if (pressMediaPlayer == null) pressMediaPlayer = new MediaPlayer();
            AssetFileDescriptor fileDescriptor = null;
            try {
                fileDescriptor = App.mContext.getResources().getAssets().openFd("caozuodianji.mp3");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // reset returns the reused player to the idle state, which setDataSource needs on
            // every call after the first.
            if (pressMediaPlayer != null)
                pressMediaPlayer.reset();
            try {
                // If openFd failed, fileDescriptor is null here; the NullPointerException is
                // caught below and no sound plays.
                pressMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength()); // 播放 assets 中的点击音效
                // setDataSource has already taken the file, so the asset descriptor is closed
                // right after it.
                fileDescriptor.close();
                pressMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                pressMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        pressMediaPlayer.start();
                    }
                });
                // Prepares off the main thread; playback starts only in onPrepared.
                pressMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending popups and stops pushed-link delivery before the player is released.
        mDialogManager.destroy();
        EventBus.getDefault().unregister(mPushRunner);

        if (pressMediaPlayer != null) {
            pressMediaPlayer.stop();
            pressMediaPlayer.release();
            pressMediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rain animation runs only while this screen is in the foreground; onPause pauses it.
        if (dropView != null) dropView.resumeAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dropView != null) dropView.pauseAnimation();
    }

    private void reqSwitch() {
        // Reads the "customService" switch; only the value "1" turns App.kefuSwitch on, and a
        // result with code <= 0 leaves its old value.
        App.retrofit.create(DollService.class).reqSwitch(App.myAccount.data.user_id, "customService").enqueue(new Tcallback<BaseEntity<SwitchInfo>>() {
            @Override
            public void onCallback(BaseEntity<SwitchInfo> entity, int code) {
                if (entity.code <= 0) return;
                App.kefuSwitch = TextUtils.equals(entity.data.customService, "1");
            }
        });
    }

    private void login() {
        // When no token is left after checkAccount, the else branch opens LoginActivity and
        // finishes this activity.
        APPUtils.checkAccount();
        if (null != App.myAccount && !TextUtils.isEmpty(App.myAccount.data.token)) {
            try {
                // Any old IM session is dropped first; errors from disconnect are only printed so
                // the login still goes ahead.
                IMClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            showLoadingProgress();
            LoginBean bean = new LoginBean();
            bean.token = App.myAccount.data.token;
            App.retrofit.create(LoginModel.class).login(bean.toMap()).enqueue(new retrofit2.Callback<Account>() {
                @Override
                public void onResponse(Call<Account> call, Response<Account> response) {
                    // A late response after finish does nothing.
                    if (HomeActivity.this.isFinishing()) return;
                    dismissProgress();
                    // A missing body or data only dismisses the progress, with no toast.
                    if (null != response && response.body() != null && response.body().data != null) {
                        if (response.body().getCode() == 200) {
                            // The new account replaces the global one before the account cache
                            // write and the IM connect, which run on a new thread; onAfterLogin
                            // runs on the main thread without waiting for them.
                            App.myAccount = response.body();
                            new Thread(() -> {
                                ACache.get(App.mContext).put("save_my_account_data", JSON.toJSONString(App.myAccount));
                                IMClient.connect();
                            }).start();
                            LogService.uploadLog(getContext());
                            onAfterLogin();
                        } else if (response.body().getCode() == 302 || response.body().getCode() == 304) {

                        } else {
                            ToastUtil.showToast(App.mContext, response.body().getMsg());
                        }
                    }

                }

                @Override
                public void onFailure(Call<Account> call, Throwable t) {
                    // Any network failure ends with a generic failure toast, and no retry.
                    dismissProgress();
                    ToastUtil.showToast(App.mContext, "登录失败");
                }
            });

        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
    }

    private void onAfterLogin() {
        // Tags crash reports with the user id, sid and current channel id; a later ChanelIq
        // updates the channel id only for reports after that.
        Bugtags.setUserData("UserID", App.myAccount.data.getUser_id());
        Bugtags.setUserData("SID", App.myAccount.data.getSid());
        Bugtags.setUserData("ChannelId", MyConstants.ChannelId);

        // The background music setting is stored per user and defaults to on; it is read before
        // MusicBgService starts.
        App.isSound = (Boolean) SPUtils.get(this, App.myAccount.data.user_id + "wwj_music", true);
        startService(new Intent(this, MusicBgService.class));

        // Sticky so subscribers that register soon after still get 2002; 4000 ms later the
        // activity asks EventBus to remove it.
        EventBus.getDefault().postSticky(MsgEvent.obtain(2002));
        AppExecutors.mainThread().post(() -> EventBus.getDefault().removeStickyEvent(MsgEvent.obtain(2002)), 4000);
        reqActDialog();
        handleAddress();
        reqSwitch();
        uploadToken();
        // Last in the list because it starts the dialog queue, which the popup results from
        // reqActDialog also feed.
        dealGameRestore();
    }

    private void initMarketIcon() {
        // Fetches market info for this version and platform into MyContext.marketInfo; a null body
        // or non-200 code shows a toast, while a network failure is silent.
        App.retrofit.create(IMainMVP.Model.class).getMarketIcon(App.curVersion, "Android").enqueue(new retrofit2.Callback<BaseEntity<MarketInfo>>() {
            @Override
            public void onResponse(Call<BaseEntity<MarketInfo>> call, Response<BaseEntity<MarketInfo>> response) {
                if (null != response && response.body() != null) {
                    if (response.body().code == 200) {
                        if (response.body().data != null) {
                            MyContext.marketInfo = response.body().data;
                        }
                    } else {
                        ToastUtil.showToast(getContext(), "请求失败");
                    }

                } else {
                    ToastUtil.showToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<MarketInfo>> call, Throwable t) {
            }
        });
    }

    public void handleAddress() {
        // The region list is cached with its version; when the cached version is set and equals
        // the account's region_version, the cached JSON is parsed on the disk thread instead of
        // fetched.
        if (!TextUtils.isEmpty(ACache.get(this).getAsString("region_version")) && App.myAccount.data.region_version.equals(ACache.get(this).getAsString("region_version"))) {
            AppExecutors.diskIO().execute(() -> CityPicker.citys = new Gson().fromJson(ACache.get(getActivity()).getAsString("citys"), City.class));
        } else {
            App.retrofit.create(DollService.class).region(App.myAccount.data.sid)
                    .enqueue(new retrofit2.Callback<City>() {
                        @Override
                        public void onResponse(Call<City> call, Response<City> response) {

                            if (getActivity() == null) return;
                            if (response.body() != null && response.body().code == 200) {
                                // Parsing result and cache writes run on the disk thread; the
                                // version is cached with the JSON so the next call can skip the
                                // request.
                                AppExecutors.diskIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        CityPicker.citys = response.body();
                                        ACache.get(getActivity()).put("region_version", CityPicker.citys.data.version);
                                        ACache.get(getActivity()).put("citys", new Gson().toJson(CityPicker.citys));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<City> call, Throwable throwable) {
                            System.out.println("throw:" + throwable.getMessage());
                        }
                    });
        }

    }

    public void showNotification() {
        Data data = App.myAccount.data;
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent service = new Intent(this, AlarmReceiver.class);
        // Clears the request-code-0 alarm first; alarms for codes 1, 2, 10 and 11 are replaced
        // when set again with the same PendingIntent.
        am.cancel(PendingIntent.getBroadcast(HomeActivity.this, 0, service, PendingIntent.FLAG_UPDATE_CURRENT));
        // Registration time comes in seconds and is turned into milliseconds.
        long registerTimeMs = data.register_time * 1000L;
        // When last_login_time is 0, three reminders are set at 12:00 on the 1st, 2nd and 6th day
        // after registration. Only hour and minute are reset, so a registration at 09:30:15 gives
        // 12:00:15 on each of those days, in the device's time zone.
        if (data.last_login_time == 0) {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            Calendar calendar3 = Calendar.getInstance();
            // 毫秒
            calendar1.setTimeInMillis(registerTimeMs + 24 * 60 * 60 * 1000L);
            calendar1.set(Calendar.HOUR_OF_DAY, 12);
            calendar1.set(Calendar.MINUTE, 0);
            calendar2.setTimeInMillis(registerTimeMs + 24 * 60 * 60 * 2 * 1000L);
            calendar2.set(Calendar.HOUR_OF_DAY, 12);
            calendar2.set(Calendar.MINUTE, 0);
            calendar3.setTimeInMillis(registerTimeMs + 24 * 60 * 60 * 6 * 1000L);
            calendar3.set(Calendar.HOUR_OF_DAY, 12);
            calendar3.set(Calendar.MINUTE, 0);
            am.set(AlarmManager.RTC, calendar1.getTimeInMillis(), PendingIntent.getBroadcast(HomeActivity.this, 0, service, PendingIntent.FLAG_UPDATE_CURRENT));
            am.set(AlarmManager.RTC, calendar2.getTimeInMillis(), PendingIntent.getBroadcast(HomeActivity.this, 1, service, PendingIntent.FLAG_UPDATE_CURRENT));
            am.set(AlarmManager.RTC, calendar3.getTimeInMillis(), PendingIntent.getBroadcast(HomeActivity.this, 2, service, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (data.now_time - data.register_time > 24 * 60 * 60 * 15) {
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 24 * 60 * 60 * 3 * 1000L, PendingIntent.getBroadcast(HomeActivity.this, 10, service, PendingIntent.FLAG_UPDATE_CURRENT));
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 24 * 60 * 60 * 7 * 1000L, PendingIntent.getBroadcast(HomeActivity.this, 11, service, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without "pos" selects tab 0, and a pos not below the tab count keeps the
        // current tab.
        int pos = intent.getIntExtra("pos", 0);
        if (pos < mHost.getSize()) mHost.selectTab(pos);
        dealPushJump(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.ah;
    }

    @Override
    public void onBackPressed() {
        // Without a live room the activity just closes; with one, the user must confirm, since
        // leaving cancels the reservation.
        if (MyContext.gameState.liveInfo == null) {
            finish();
            return;
        }
        MessageDialog.newInstance()
                .setTitle("确定退出？")
                .setMsg("退出娃娃机，将会取消预约")
                .setButton("取消", "退出")
                .setOnClickListener(view -> HomeActivity.this.finish())
                .showAllowingLoss(getSupportFragmentManager(), null);
    }

    private void uploadToken() {
        // Uploads the vendor push token stored in SPUtils; it stops when there is no user id or no
        // token.
        if (TextUtils.isEmpty(App.myAccount.data.user_id)) return;

        String channelToken = (String) SPUtils.get(getContext(), "other_to_ken", "");

        if (TextUtils.isEmpty(channelToken)) {
            LogUtil.d("无厂商 push token");
            return;
        }

        String channelName = (String) SPUtils.get(getContext(), "other_ty_pe", "");

        App.gamehallRetrofit.create(DollService.class)
                .uploadToken(App.myAccount.data.user_id, channelName, channelToken)
                .enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                    @Override
                    public void onCallback(BaseEntity<JSONObject> entity, int code) {
                        // Results with code <= 0 are ignored; there is no retry until MsgEvent
                        // 1016 calls this again.
                        if (code <= 0) return;

                        LogUtil.d("厂商 push token 上传成功");
                    }
                }.acceptNullData(true));
    }

    private void requestSensitiveWorld() {
        String ver = (String) SPUtils.get(App.mContext, MyConstants.VerSensiWord, "");
        // Skips the request when the stored word version is set and equals the account's
        // st_word_version.
        if (ver.length() > 0 && ver.equals(App.myAccount.data.st_word_version))
            return;
        App.retrofit.create(IMainMVP.Model.class)
                .getSensitiveWorld(App.curVersion)
                .enqueue(new NetCallback<>(new BaseCallBack<SensitiveWorldBean>() {
                    @Override
                    public void onResult(SensitiveWorldBean entity, int resultCode) {
                        if (entity == null)
                            return;
                        if (entity.getCode() == 200) {

                            // An empty account version is not stored, so the stored one stays
                            // empty and the next launch requests the list again.
                            if (!TextUtils.isEmpty(App.myAccount.data.st_word_version))
                                SPUtils.put(App.mContext, MyConstants.VerSensiWord,
                                        App.myAccount.data.st_word_version);

                            AppExecutors.diskIO().execute(() -> {
                                ACache acache = ACache.get(App.mContext);
                                // The word list arrives Base64-encoded and is decoded and cached
                                // on the disk thread.
                                acache.put("save_sensitive_world", Base64.decode(entity.getData()));
                            });
                        }
                    }
                }));
    }

    public void onEventMainThread(MsgEvent event) {
        // What 1016 triggers is a push-token upload, and 1017 tries the drop animation again.
        if (event.what == 1016) {
            uploadToken();
        } else if (event.what == 1017) {
            prepareDropAnimation();
        }
    }

    public void onEventMainThread(ChanelIq iq) {
        // Keeps the channel id that onAfterLogin passes to Bugtags up to date.
        MyConstants.ChannelId = iq.channelId;
    }

    private void dealPushJump(Intent intent) {
        String jumpUrl = intent.getStringExtra("url");
        if (TextUtils.isEmpty(jumpUrl)) return;
        APPUtils.jumpUrl(this, jumpUrl);
        // Opens the link at once, then for 500 ms blocks mPushRunner from opening a pushed link a
        // second time.
        hasJumped = true;
        AppExecutors.mainThread().post(new Runnable() {
            @Override
            public void run() {
                hasJumped = false;
            }
        }, 500);
    }

    /**
     * The "pos" extra is read only by onNewIntent; a new instance always starts on tab 0.
     */
    public static void start(Context context, int pos) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    private boolean hasJumped = false;

    private void reqActDialog() {
        // Time of the last successful request for this user, in seconds as a string, "0" if none;
        // it is sent with the request.
        String cacheTime = (String) SPUtils.get(App.mContext, "main_wwj_act_request_time" + App.myAccount.data.user_id, "0");
        App.gamehallRetrofit.create(IActCenterModel.class).getMainActData(App.myAccount.data.sid, App.curVersion, "Android", App.downLoadUrl, cacheTime)
                .enqueue(new Tcallback<BaseEntity<MainActBaseInfo>>() {
                    @Override
                    public void onCallback(BaseEntity<MainActBaseInfo> entity, int code) {
                        if (code <= 0) return;
                        // Saved before the popups are checked, so it moves on even when nothing is
                        // shown.
                        SPUtils.put(App.mContext, "main_wwj_act_request_time" + App.myAccount.data.user_id, System.currentTimeMillis() / 1000 + "");
                        mPopupInfo = entity.data;

                        int status = mPopupInfo.getHasnew();
                        if (getActivity() instanceof HomeActivity) {
                            if (status > 0) ((HomeActivity) getActivity()).updateDot(UnreadAct);
                            // The task bit is only toggled on when it is off, since updateDot
                            // would clear a set bit.
                            if (mPopupInfo.getUnRevTask() > 0 && (mUnread & UnreadTask) == 0)
                                ((HomeActivity) getActivity()).updateDot(UnreadTask);
                        }
                        EventBus.getDefault().post(MsgEvent.obtain(1010));

                        // Pushes entries in this order: charge, activity, coupon, coupon send,
                        // share and invite reward, then starts the queue.
                        if (!APPUtils.isListEmpty(mPopupInfo.chargeWindow))
                            addtowindow(mPopupInfo.chargeWindow, HomeDialogManager.Charge);
                        if (!APPUtils.isListEmpty(mPopupInfo.getActivity()))
                            addActivities();
                        if (!APPUtils.isListEmpty(mPopupInfo.getCoupon()))
                            pushCoupon(mPopupInfo.getCoupon(), HomeDialogManager.Coupon);
                        if (!APPUtils.isListEmpty(mPopupInfo.couponSend))
                            pushCoupon(mPopupInfo.couponSend, HomeDialogManager.CouponSend);
                        if (!APPUtils.isListEmpty(mPopupInfo.getShare()))
                            addtowindow(mPopupInfo.getShare(), HomeDialogManager.Share);
                        if (!APPUtils.isListEmpty(mPopupInfo.inviteReward))
                            pushCoupon(mPopupInfo.inviteReward, HomeDialogManager.InviteAward);

                        mDialogManager.run();
                    }
                });
    }

    private void addtowindow(List<ActInfo> actInfos, int type) {
        for (ActInfo actInfo : actInfos) {

            // Each popup's last shown time is stored under user id plus popup id, and needShowAct
            // weighs it against the popup's frequency.
            String lastTime = (String) SPUtils.get(App.mContext, App.myAccount.data.user_id + actInfo.getId(), "");

            String fre = actInfo.getFrequency();
            actInfo.setLastTime(System.currentTimeMillis() / 1000 + "");

            boolean isShow = TransitionTime.needShowAct(lastTime, fre, 0);

            // 充值弹窗只在有匹配的商品时显示 (and, like the others, only when its frequency is due)
            if (type == HomeDialogManager.Charge && isShow) {
                isShow = false;
                for (ActBuyItem item : mPopupInfo.purchaseItems) {
                    if (TextUtils.equals(item.productId, actInfo.amount_price_id)) {
                        isShow = true;
                        break;
                    }
                }
            }

            if (isShow)
                mDialogManager.push(new HomeDialogManager.DialogModel(actInfo, type));
            // The new time is stored for every item, shown or not.
            SPUtils.put(App.mContext, App.myAccount.data.user_id + actInfo.getId(), actInfo.getLastTime());
        }
    }

    private void addActivities() {
        // One key per user covers the whole activity list, which goes into the queue as one
        // dialog; a missing frequency counts as "everyday".
        String id = App.myAccount.data.user_id + "_act_id";
        String lastTime = (String) SPUtils.get(App.mContext, id, "");
        String fre = mPopupInfo.activity_frequency;
        if (fre == null) fre = "everyday";
        boolean isShow = TransitionTime.needShowAct(lastTime, fre, 0);

        if (isShow)
            mDialogManager.push(new HomeDialogManager.DialogModel(mPopupInfo.getActivity(), HomeDialogManager.Activiy));
        SPUtils.put(App.mContext, id, "" + System.currentTimeMillis() / 1000);
    }

    private void pushCoupon(List<ExpireCoupon> coupons, int type) {
        if (coupons == null || coupons.isEmpty()) return;

        for (int i = 0; i < coupons.size(); i++) {
            // Only the first coupon of the list is ever looked at.
            if (i >= 1) return;
            final ExpireCoupon coupon = coupons.get(i);

            // Key is user id, coupon id, "__" and type; no stored value means not yet shown. It is
            // set to false before the push, so each coupon shows at most once per user and type on
            // this device.
            boolean hasShow = (boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + coupon.getId() + "__" + type, true);
            if (!hasShow) continue;

            SPUtils.put(App.mContext, App.myAccount.data.user_id + coupon.getId() + "__" + type, false);
            mDialogManager.push(new HomeDialogManager.DialogModel(coupon, type));
        }
    }

    public void showShareDialog(ActInfo actInfo) {
        DialogUtils.showHomeShareDialog(getActivity(),
                actInfo.getSubtitle(),
                actInfo.getTitle(),
                actInfo.getBtn_text(),
                new DialogUtils.IDialogSelect() {
                    @Override
                    public void onSelected(EasyDialog dialog, int index) {
                        // Accepting opens the invite QR code screen and closes the dialog; the
                        // analytics event is sent only when ENABLE_DATA_DOT is set.
                        startActivity(new Intent(getActivity(), InviteQRCodeActivity.class));
                        dialog.toggleDialog();
                        if (AppConfig.ENABLE_DATA_DOT)
                            MobclickAgent.onEvent(getContext(), "box_invite");
                    }
                })
                .getDialog()
                .setOnDismissListener(dialog -> mDialogManager.runNext());
    }

    public void showActDialog(ActInfo actInfo) {
        DialogUtils.showHomeActDialog(this, actInfo.getImage(), new DialogUtils.IDialogSelect() {
            @Override
            public void onSelected(EasyDialog dialog, int index) {
                // Index 1 opens the popup's url if it has one and leaves the dialog open; index 0
                // closes it, and its dismiss listener then moves the queue on.
                switch (index) {
                    case 1:
                        String url = actInfo.getUrl();
                        if (!TextUtils.isEmpty(url))
                            APPUtils.jumpUrl(getContext(), url);
                        if (AppConfig.ENABLE_DATA_DOT)
                            MobclickAgent.onEvent(getContext(), "box_activity");
                        break;
                    case 0:
                        dialog.dismissDialog();
                        break;
                    default:
                        break;
                }
            }
        }).getDialog().setOnDismissListener(dialog -> mDialogManager.runNext());
    }

    public void onEventMainThread(TaskFinishIq iq) {
        if (iq == null) return;
        // Turns the task dot on only when it is off, because updateDot toggles.
        boolean isShowing = (mUnread & UnreadTask) > 0;
        if (!isShowing) updateDot(UnreadTask);
    }

    private void dealGameRestore() {
        // Starts the queue at once; the restore entry pushed in initData stays at its head until
        // one branch below clears it.
        mDialogManager.run();
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // The saved game is read on the disk thread; none, or one past its restore time,
                // clears the entry with no dialog.
                GameRestore game = AppDatabase.getInstance(getContext()).gameRestoreDao().get(App.myAccount.data.user_id);
                if (game == null || APPUtils.overRestoreTime(game)) {
                    mDialogManager.clearToken(GameRestore.class);
                    return;
                }

                App.retrofit.create(IWawaMVP.Model.class).enterRoom(App.myAccount.data.sid, game.getRoom()).enqueue(new Tcallback<BaseEntity<EnterRoomBaseInfo>>() {
                    @Override
                    public void onCallback(BaseEntity<EnterRoomBaseInfo> entity, int code) {
                        // Restore time is checked again, since the room request takes time.
                        if (code <= 0 || APPUtils.overRestoreTime(game)) {
                            mDialogManager.clearToken(GameRestore.class);
                            return;
                        }

                        boolean canRestore = true;
                        boolean isInGame = false;

                        EnterRoomBaseInfo.EnterRoom room = entity.data.getRoom();
                        // A room with flow other than "0" and status "1" is in play: by another
                        // user no restore is offered, by this user the dialog opens with isInGame
                        // true. Any other room state offers a restore with isInGame false.
                        if (!"0".equals(room.flow) && "1".equals(room.getStatus())) { // 正在游戏
                            if (!App.myAccount.data.user_id.equals(room.getUsername())) {
                                canRestore = false;
                            } else {
                                isInGame = true;
                            }
                        }

                        if (canRestore) {
                            RestoreGameDialog dialog = RestoreGameDialog.newInstance(game, isInGame);
                            // The queue waits on the restore token while the restore dialog is up,
                            // so activity popups don't cover it, and goes on once it is gone.
                            dialog.getLifecycle().addObserver((LifecycleEventObserver) (owner, e) -> {
                                if (e == Lifecycle.Event.ON_DESTROY) mDialogManager.clearToken(GameRestore.class);
                            });
                            dialog.show(getSupportFragmentManager(), null);
                        } else {
                            mDialogManager.clearToken(GameRestore.class);
                        }
                    }
                });

            }
        });
    }

    private void prepareDropAnimation() {
        // Runs once a drop animation with pictures is set and dropView is still null, so later
        // calls do nothing.
        if (dropView == null && MyContext.mHomeAnimation != null && !TextUtils.isEmpty(MyContext.mHomeAnimation.pic)) {
            final String actImgUrl = MyContext.mHomeAnimation.pic;
            // pic is a comma-separated list of image paths; "a.png,b.png" gives two images and a
            // ConditionRunner(2).
            String[] imgs = actImgUrl.split(",");

            dropView = (DropView) ((ViewStub) findViewById(R.id.as)).inflate();
            // Speed 400 is the default for a missing or unknown value; "slow" gives 300, "normal"
            // 550 and "quick" 800.
            dropView.setSpeed(400);
            if ("slow".equals(MyContext.mHomeAnimation.speed)) {
                dropView.setSpeed(300);
            } else if ("normal".equals(MyContext.mHomeAnimation.speed)) {
                dropView.setSpeed(550);
            } else if ("quick".equals(MyContext.mHomeAnimation.speed)) {
                dropView.setSpeed(800);
            }

            mAnimRunner = new ConditionRunner(imgs.length) {
                @Override
                public void conditionRun() {
                    dropView.startRain();
                }
            };

            for (String item : imgs) {
                Glide.with(this).asBitmap().load(APPUtils.getImgUrl(item)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        dropView.addPacketBitmap(resource);
                        // Posted on the view's queue, so the count runs on the main thread after
                        // the bitmap is added.
                        dropView.post(mAnimRunner.add());
                    }
                });
            }
        }
    }
}
