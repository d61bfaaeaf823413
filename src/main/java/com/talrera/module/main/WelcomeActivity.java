/*
 * Runs the launch screen: it plays a splash GIF once, then fetches and shows a welcome ad
 * (picture, GIF or video), and finally routes to home, guide or login depending on a saved token.
 * Control moves through messages on one Handler. The splash GIF posts 2 after its frames' total
 * delay, and 2 requests the ad once the phone-state permission step is settled. Then message 3 (ad
 * timeout or ad GIF end), the countdown, video end, a skip click or a failed request reaches
 * handleJump, which posts 0 or 1. The flags permisisonDone, beginQuestAd and jumpSetting gate this
 * order, and a launch with back set closes the screen instead of routing.
 */
package com.talrera.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talrera.bean.BaseBean;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.bean.HomeAnimation;
import com.talrera.constant.MyConstants;
import com.talrera.flavor.FlavorHelper;
import com.talrera.lib.utils.Md5;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.welcome.ScalableVideoView;
import com.talrera.net.Tcallback;
import com.talrera.util.ACache;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtil;
import com.talrera.util.Preferences;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity {

    private static final int REQUEST_PERMISSION = 0;

    /**
     * Request code for the ad link opened in WebViewActivity; onActivityResult routes only for
     * this code.
     */
    private int REQUESTCODE = 2001;
    /**
     * Set while the user is away in system settings or on a non-http ad link; messages 0 and 1 do
     * nothing while it is true, and onResume clears it and routes.
     */
    boolean jumpSetting = false;

    @BindView(R.id.im)
    ImageView iv360;
    /**
     * Carries the countdown text; initData hides it and an ad with hide 0 shows it.
     */
    @BindView(R.id.ys)   // 跳转
            TextView tvJump;
    @BindView(R.id.a40)   // 背景
            ImageView viewBg;
    @BindView(R.id.k5)
    ImageView ivGif;
    @BindView(R.id.a3s)
    ScalableVideoView adVideo;
    /**
     * Skip area, enabled in initData so it already works during the splash GIF, and disabled after
     * its first click so routing runs once.
     */
    @BindView(R.id.a34)
    View vJump;
    private boolean isActive;
    /**
     * Becomes true when message 2 first arrives, that is once the splash GIF has finished; goNext
     * resends 2 only after that.
     */
    private boolean beginQuestAd = false;
    public static Context context;

    /**
     * hasVideo makes onPause and onResume pause and restart the ad video; hasGif is set when a GIF
     * ad is loaded.
     */
    private boolean hasGif, hasVideo;
    private int index;
    /**
     * Data of the last ad response with code 1; it stays null before that, which the click and
     * touch handlers check.
     */
    private ADWelcomeBean.DataBean body;
    /**
     * True for a launch made to show the ad only; every routing point then calls out() instead of
     * opening another screen.
     */
    private boolean back;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start this screen.
     */
    public static void start(Context context, boolean back) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("back", back);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Android calls this once the content view is set. The active flag is read before acquireImei
     * because acquireImei decides from it whether to report activation.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Preferences.init(App.mContext);
        isActive = Preferences.enableActive();
        acquireImei();
    }

    @Override
    protected int getContentView() {

        // Full-screen mode is applied before the layout id is handed back to the base class.
        setFullScreen();
        return R.layout.bp;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            back = getIntent().getBooleanExtra("back", false);
        }

        // A back launch never opens the home screen, so the home animation request and the flavor
        // hook are skipped.
        if (!back) {
            reqHomeAnimation();
            FlavorHelper.connectFlavor(this);
        }
        context = this;
        App.hasActivity = true;

        handlerLogo();
        //取到 App.myAccount
        String myAccountString = ACache.get(this).getAsString("save_my_account_data");
        LogUtil.i("--myAccountString-->" + myAccountString);
        App.myAccount = JSON.parseObject(myAccountString, Account.class);
        // The splash GIF drives timing: its listener posts message 2 after one full play.
        Glide.with(this).asGif().load(R.drawable.r3).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    // Glide exposes no per-frame delays, so reflection walks GifDrawable's state
                    // to its frame loader and then to the GifDecoder, whose getDelay(i) gives
                    // frame i's delay in ms.
                    Class gifState = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                    Field stateField = GifDrawable.class.getDeclaredField("state");
                    stateField.setAccessible(true);
                    Field frameLoaderField = gifState.getDeclaredField("frameLoader");
                    frameLoaderField.setAccessible(true);
                    Class gifFrameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                    Field gifDecoderField = gifFrameLoader.getDeclaredField("gifDecoder");
                    gifDecoderField.setAccessible(true);
                    Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                    Object gifDecoder = gifDecoderField.get(frameLoaderField.get(stateField.get(resource)));
                    Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                    getDelay.setAccessible(true);
                    // One loop makes the visible play match the summed delay used for the message
                    // below.
                    resource.setLoopCount(1);
                    int delayTime = 0;
                    // The delays are summed over all frames, e.g. 20 frames of 100 ms give 2000
                    // ms, so message 2 arrives as the last frame ends.
                    for (int i = 0, count = resource.getFrameCount(); i < count; i++) {
                        delayTime += (int) getDelay.invoke(gifDecoder, i);
                    }
                    handler.sendEmptyMessageDelayed(2, delayTime);

                } catch (Exception e) {
                    e.printStackTrace();

                    // If reflection fails, the ad request still goes ahead at once rather than
                    // stalling.
                    handler.sendEmptyMessageDelayed(2, 0);
                }
                // Returning false lets Glide set the drawable into ivGif as usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // A failed splash load posts no message.
                return false;
            }
        }).into(ivGif);
        tvJump.setVisibility(View.GONE);
        vJump.setEnabled(true);
        // The background only takes clicks once a GIF ad or the countdown enables it.
        viewBg.setEnabled(false);
    }

    private void handlerLogo() {
        iv360.setVisibility(View.GONE);
    }

    /**
     * The handler is created with the activity on the main thread, so all routing runs on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 0 means a token exists, so go to Home. 1 means no token, so go to
            // Login. 2 means request the ad. 3 means navigate (the ad request timed out, or the ad GIF played once).
            switch (msg.what) {
                case 0:     // 登陆成功
                    if (back) {
                        out();
                        return;
                    }
                    // Routing waits while permission is unsettled or the user is in settings;
                    // onResume or the permission callbacks continue the flow later.
                    if (!permisisonDone || jumpSetting) {
                        return;
                    }
                    Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
                    intent.putExtra("from_welcome_activity", true);
                    startActivity(intent);
                    out();
                    break;
                case 1:     // 登陆失败
                    if (back) {
                        out();
                        return;
                    }
                    if (!permisisonDone || jumpSetting) {
                        return;
                    }
                    // A first run shows the guide first; its last page leads to login.
                    boolean guide = (boolean) SPUtils.get(App.mContext, "is_show_app_guide", true);
                    Intent intent2 = new Intent(WelcomeActivity.this, guide ? GuideActivity.class : LoginActivity.class);
                    startActivity(intent2);
                    out();
                    break;
                case 2:     // 请求广告
                    beginQuestAd = true;
                    // Without permission only the flag is set; goNext resends message 2 once the
                    // permission step ends.
                    if (permisisonDone) {
                        requestAD();
                    }
                    break;
                case 3:
                    handleJump();
                    break;
            }
        }
    };

    /**
     * Called from the permission callbacks. If the splash GIF is still playing, it returns and the
     * GIF's own message 2 requests the ad later.
     */
    public void goNext() {
        if (!beginQuestAd) {
            return;
        }
        handler.sendEmptyMessage(2);
    }

    private void requestAD() {
        // The screen size is sent with the request.
        int width = ALDisplayMetricsManager.getScreenWidth(this);
        int height = ALDisplayMetricsManager.getScreenHeight(this);
        String platform;
        String flavours = getString(R.string.hh);
        // Plugin builds report AppConfig.appname; other builds send the string resource hh.
        if (AppConfig.isPlugin) {
            platform = AppConfig.appname;
        } else {
            platform = flavours;
        }
        // Timeout: if no usable answer comes within 3 s, message 3 routes on.
        handler.sendEmptyMessageDelayed(3, 3000);
        App.adRetrofit.create(IWelcomeModel.class).requestWelcomeAD("Android", "ch",
                width, height, App.curVersion.replace("V", ""),
                SystemUtil.getIMEI(App.mContext), platform).enqueue(new Callback<ADWelcomeBean>() {
            @Override
            public void onResponse(Call<ADWelcomeBean> call, Response<ADWelcomeBean> response) {
                // A response that arrives after the screen has started closing is ignored.
                if (isFinishing()) return;
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        handler.removeMessages(3);
                        body = response.body().getData();
                        long timeInterval = body.getTime_interval();
                        // An interval of 0 becomes -1, positive seconds turn into ms, and
                        // negatives pass through: 5 gives 5000, 0 gives -1, -1 gives -1.
                        if (timeInterval == 0) {
                            timeInterval = -1;
                        }
                        AdInterval = timeInterval > 0 ? timeInterval * 1000 : timeInterval;
                        // a video-only ad may come without photos
                        index = body.getPhotos() == null ? 0 : (int) (Math.random() * body.getPhotos().size());
                        Log.i("TAG", "body == " + body);
                        showAD();
                    } else {
                        handler.removeMessages(3);
                        handleJump();
                    }
                } else {
                    // A missing body only shows a toast; the pending message 3 still routes after
                    // the 3 s timeout.
                    ToastUtil.showToast(WelcomeActivity.this, "请求失败");
                }
            }

            @Override
            public void onFailure(Call<ADWelcomeBean> call, Throwable t) {
                if (isFinishing()) return;
                Log.i("TAG", "body == " + body);
                // On a network failure the timeout is dropped and routing happens at once.
                handler.removeMessages(3);
                handleJump();
            }
        });
    }

    /**
     * Reports activation only when an IMEI is known. The signature is MD5 of (MD5 of IMEI plus a
     * fixed salt) plus a fresh 6-character nonce, and the nonce is sent too.
     */
    private void activateUser() {
        if (TextUtils.isEmpty(MyConstants.IMEI)) {
            return;
        }
        String random = getStringRandom(6);
        String imei = MyConstants.IMEI;
        String sign = Md5.encode(Md5.encode(imei + "SIGN_SALT_PLACEHOLDER") + random);
        String channel = getString(R.string.bt);
        App.activateRetrofit.create(IWelcomeModel.class).activateUser("Android",
                imei, App.curVersion, App.downLoadUrl, random, sign, channel)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response == null || response.body() == null) {
                            return;
                        }
                        BaseBean bean = response.body();
                        // The active flag is saved only on code 1 with msg "success"; any other
                        // answer leaves it false, so the report is sent again on the next launch.
                        if (bean.code == 1 && TextUtils.equals(bean.msg, "success")) {
                            Preferences.saveActive(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        LogUtil.d("激活上报失败");
                    }
                });
    }

    /**
     * A non-empty photo list wins over a video; a GIF ad ends through message 3, a video through
     * its completion or error listener, and a plain picture through countDown.
     */
    private void showAD() {
        List<String> photos = body.getPhotos();
        String video = body.getVideo();
        int hide = body.getHide();
        // true when a non-gif picture is shown, which is followed by the countdown
        boolean plainImage = false;
        if (photos != null && !photos.isEmpty()) {
            int index = new Random().nextInt(photos.size());
            // With hide 0 the skip text shows and vJump works; any other value hides and disables
            // both.
            tvJump.setVisibility(hide == 0 ? View.VISIBLE : View.GONE);
            vJump.setEnabled(hide == 0);
            String url = photos.get(index);
            // "a.gif" with hide 0 plays as a GIF; "a.jpg", an empty URL or any hide value other
            // than 0 loads as a plain picture followed by the countdown.
            plainImage = TextUtils.isEmpty(url) || !url.endsWith(".gif") || hide != 0;
            if (plainImage) {
                ImageUtil.loadIntoWithPlace(this, url, viewBg);
            } else {
                hasGif = true;
                // The GIF ad takes clicks, so tapping it opens the ad link.
                viewBg.setEnabled(true);
                ImageUtil.loadGifInto(this, url, viewBg, new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // This uses the same frame-delay sum as the splash GIF. Message 3 (route)
                        // is posted when the ad GIF has played once. A failure here posts nothing.
                        try {
                            Class gifState = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);
                            Field frameLoaderField = gifState.getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Class gifFrameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoderField = gifFrameLoader.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Object gifDecoder = gifDecoderField.get(frameLoaderField.get(stateField.get(resource)));
                            Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);
                            resource.setLoopCount(1);
                            int delayTime = 0;
                            for (int i = 0, count = resource.getFrameCount(); i < count; i++) {
                                delayTime += (int) getDelay.invoke(gifDecoder, i);
                            }
                            handler.sendEmptyMessageDelayed(3, delayTime);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                });
            }
            viewBg.setVisibility(View.VISIBLE);
            adVideo.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(video)) {
            hasVideo = true;
            adVideo.setVisibility(View.VISIBLE);
            try {
                // The video value is appended to App.LOADIMAGE_URL to form the stream address.
                adVideo.setDataSource(WelcomeActivity.this, Uri.parse(App.LOADIMAGE_URL + video));
                // Preparation completes in a callback, and playback starts only then.
                adVideo.prepare(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        adVideo.start();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // If the source cannot be set, a back launch closes and any other launch routes at
                // once.
                if (back) {
                    out();
                } else {
                    handleJump();
                }
            }
            adVideo.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // The splash GIF and background stay up until the first video frame renders,
                    // and 100 ms later they are hidden and the skip control is shown.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvJump.setVisibility(hide == 0 ? View.VISIBLE : View.GONE);
                                vJump.setEnabled(hide == 0);
                                viewBg.setVisibility(View.GONE);
                                ivGif.setVisibility(View.GONE);
                            }
                        }, 100);
                        return true;
                    }
                    return false;
                }
            });
            adVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (back) {
                        out();
                        return;
                    }
                    handleJump();
                }
            });
            adVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and route a second time.
                    if (back) {
                        out();
                        return true;
                    }
                    handleJump();
                    return true;
                }
            });
            adVideo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch on the video opens the link for result; onActivityResult then
                    // routes.
                    if (body != null && !TextUtils.isEmpty(body.getLink())) {
                        Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                        intent.putExtra("url", body.getLink());
                        startActivityForResult(intent, REQUESTCODE);
                    }
                    // False leaves the touch for the view's normal handling.
                    return false;
                }
            });
        }
        // Only plain pictures need a timer, since GIFs and videos end through their own callbacks.
        if (plainImage) {
            countDown();
        }
    }

    /**
     * 获取指定长度的 随机字符串
     */
    public static String getStringRandom(int length) {

        // Each of the length characters is a letter or a digit by coin flip; a letter starts at 65
        // ('A') or 97 ('a') plus 0–25, a digit is 0–9. A length of 0 or less returns "".
        String val = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    /**
     * Created with the activity, set to null when cancelled, and created again by countDown when
     * needed.
     */
    Timer timer = new Timer();// 1 初始化Timer
    /**
     * Countdown seconds, 6 unless the ad's left_time overrides it.
     */
    int time = 6;
    TimerTask task = null;

    private void countDown() {
        viewBg.setEnabled(true);
        // left_time must be a decimal integer string for Integer.parseInt.
        if (body != null && body.getLeft_time() != null) {
            time = Integer.parseInt(body.getLeft_time());
        }

        if (timer == null)
            timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so view updates are moved to the UI
                // thread.
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        // With time 3: the label starts at 3s, tick 1 shows 3 and sets 2, tick 2
                        // shows 2, tick 3 shows 1 and sets 0, and tick 4 cancels and routes, about
                        // 4 s in.
                        if (time > 0)
                            tvJump.setText("跳转" + time + "s");
                        if (time <= 0 && timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                            handleJump();
                        } else time--;
                    }
                });
            }
        };
        // The first tick comes after 1 s, then one every second.
        timer.schedule(task, 1000, 1000); //启动
        tvJump.setText("跳转" + time + "s");
    }

    @Override
    protected void onDestroy() {
        // Timer, task and pending handler messages are cleared so nothing routes after the screen
        // is gone.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        jumpSetting = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE) {
            // Return from the ad link routes on only after the permission step; a back launch
            // closes instead.
            if (permisisonDone) {
                if (back) {
                    out();
                } else {
                    handleJump();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad video paused in onPause goes on.
        if (adVideo != null && hasVideo) {
            adVideo.start();
        }
        // Reached after returning from system settings or an ad's non-http link. The flag is
        // cleared first so later resumes don't jump again.
        if (jumpSetting) {
            jumpSetting = false;
            handleJump();
            return;
        }
    }

    /**
     * Closes with the m/p transition animations.
     */
    private void out() {
        finish();
        overridePendingTransition(R.anim.m, R.anim.p);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing here lets onResume continue from the same position.
        if (adVideo != null && hasVideo) {
            adVideo.pause();
        }
    }


    /**
     * True once the phone-state step is settled by a cached IMEI, a grant, a skip or a trip to
     * settings; the ad request and routing wait for it.
     */
    boolean permisisonDone = false;

    /**
     * Request code for the settings screen; its return is handled by onResume through jumpSetting,
     * not by onActivityResult.
     */
    int REQUESTIMEI = 2002;

    /**
     * A cached IMEI settles the step at once without asking; otherwise READ_PHONE_STATE is
     * requested and each outcome marks the step done.
     */
    private void acquireImei() {
        if (!TextUtils.isEmpty(MyConstants.IMEI)) {
            if (!isActive) {
                activateUser();
            }
            permisisonDone = true;
            return;
        }

        AndPermission.with(this).runtime().permission("android.permission.READ_PHONE_STATE")
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        MessageDialog messageDialog = MessageDialog.newInstance();
                        messageDialog.setTitle("请允许获取设备信息").
                                setMsg("我们需要获取设备信息，进行设备识别，否则将影响App使用"
                                ).setButton("跳过", "去设置")
                                .setOnCancelListener(view -> {
                                    // Skip: the flow continues without an IMEI.
                                    permisisonDone = true;
                                    goNext();
                                }).setOnClickListener(view -> {
                            permisisonDone = true;
                            // Settings: jumpSetting blocks routing until onResume clears it and
                            // calls handleJump.
                            jumpSetting = true;
                            AndPermission.with(WelcomeActivity.this).runtime().setting().start(REQUESTIMEI);
                        }).showClose(false).setCancelable(false);
                        messageDialog.show(getSupportFragmentManager(), null);
                    }
                }).onGranted(new Action<List<String>>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onAction(List<String> data) {
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (tm != null) {
                    // The IMEI read here is what activateUser needs, so it is stored before
                    // activation runs.
                    MyConstants.IMEI = tm.getDeviceId();
                }
                permisisonDone = true;
                if (!isActive) {
                    activateUser();
                }
                // Resends message 2 if the splash GIF already finished.
                goNext();
            }

        }).start();
    }

    @Override
    protected int getStatusColor() {
        return 0;
    }

    @OnClick({R.id.a34, R.id.a40})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Skip: the countdown and all pending messages (ad timeout, GIF timing) are cancelled
            // so routing happens exactly once here.
            case R.id.a34:     // 跳转
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                vJump.setEnabled(false);
                handler.removeCallbacksAndMessages(null);
                handleJump();
                break;
            case R.id.a40:
                // A click without a link only disables the background.
                if (body != null && !TextUtils.isEmpty(body.getLink())) {
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }

                    // Links starting with "http" open in WebViewActivity for result; others go to
                    // APPUtils.jumpUrl and routing resumes in onResume.
                    if (body.getLink().startsWith("http")) {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("url", body.getLink());
                        startActivityForResult(intent, REQUESTCODE);
                    } else {
                        // the launch goes on when the user comes back, as from system settings
                        jumpSetting = true;
                        APPUtils.jumpUrl(this, body.getLink());

                    }

                }
                // Further clicks on the background are disabled after this one.
                viewBg.setEnabled(false);
                break;
        }
    }

    /**
     * A non-empty token posts 0 (home) and anything else posts 1 (guide or login); neither is
     * posted while MyContext.maintain is set.
     */
    private void handleJump() {
        if (checkAccount()) {
            if (!MyContext.maintain) {
                handler.sendEmptyMessage(0);
            }
        } else {
            // An empty account with empty Data replaces a missing or token-less one, so later code
            // finds non-null objects.
            App.myAccount = new Account();
            App.myAccount.setData(new Data());
            if (!MyContext.maintain) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * True only when the account, its data and a non-empty token are all present.
     */
    private boolean checkAccount() {
        return App.myAccount != null && App.myAccount.getData() != null && !TextUtils.isEmpty(App.myAccount.getData().token);
    }

    private void reqHomeAnimation() {
        // Cleared first so a stale animation from an earlier launch is never used. It is stored
        // and event 1017 posted only when code > 0.
        MyContext.mHomeAnimation = null;
        getApi().reqHomeAnimation().enqueue(new Tcallback<BaseEntity<HomeAnimation>>() {
            @Override
            public void onCallback(BaseEntity<HomeAnimation> obj, int code) {
                if (code > 0) {
                    MyContext.mHomeAnimation = obj.data;
                    EventBus.getDefault().post(MsgEvent.obtain(1017));
                }
            }
        });
    }
}
