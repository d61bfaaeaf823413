package com.talrera.module.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.talrera.bean.EventTypes;
import com.talrera.bean.WebShareParam;
import com.talrera.common.share.core.ShareHelper;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.lib.utils.Md5;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.coin.buycoin.AliPayBean;
import com.talrera.module.coin.buycoin.WeiXinPayInfoBean;
import com.talrera.module.dolls.dollsorder.EditAddrActivity;
import com.talrera.module.inviteqrcode.ShareDialog;
import com.talrera.net.ServerApi;
import com.talrera.service.LogService;
import com.talrera.util.ALMd5;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.FormatUtils;
import com.talrera.util.LogUtil;
import com.talrera.util.PayHelper;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.view.FrameAnimiImage;
import com.talrera.view.dialog.EasyDialog;
import com.ruicong.fkwwc.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.kh)
    FrameAnimiImage ivLight;
    @BindView(R.id.ki)
    GifImageView ivEmpty;
    @BindView(R.id.a2x)
    ConstraintLayout vEmpty;
    @BindView(R.id.a49)
    WebView mWebView;
    @BindView(R.id.la)
    ImageView ivShare;
    @BindView(R.id.bl)
    ImageView bnBack;
    @BindView(R.id.lg)
    ImageView ivTitle;
    @BindView(butterknife.R.id.title)
    TextView title;

    /**
     * Holds the current page, not only the launch URL: shouldOverrideUrlLoading and onPageFinished
     * overwrite it, and getSign and handleShowLipstick test it.
     */
    private String webUrl;
    /**
     * Recomputed by handleShowLipstick each time a page finishes loading; it decides back-press
     * behaviour and whether onStart restarts the game music.
     */
    private boolean isLipstickPage = false;
    /**
     * Last title reported by the chrome client; it is copied into the toolbar only when a non-game
     * page finishes loading.
     */
    private String titlePage = "";
    /**
     * Created on the first purchaseItem link and registered with EventBus there; onDestroy
     * unregisters it.
     */
    private WebPayAgent payAgent;
    private String product_type;
    /**
     * Per-user switch for button sound effects only; background music is gated by App.isSound
     * instead.
     */
    private boolean isSound;
    /**
     * Looping background-music player for the game page; initMusic creates it, and
     * handleShowLipstick, onStop and onDestroy release it and set it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Effect files chosen by the index the page passes to effectsPlay, so valid indexes are 0 to
     * 3.
     */
    final String[] lipstickClick = {"gameSuccess_audio.mp3", "gameFail_audio.mp3", "insert_audio.mp3",
            "success_audio.mp3"};
    private String bgString = "lipstick_bg_audio.mp3";
    private MediaPlayer pressMediaPlayer;
    private MediaPlayer pressMediaPlayer2;
    private MediaPlayer pressMediaPlayer3;
    /**
     * Slots for effect players: index 0 and index 1 both use slot 0, 2 uses slot 1 and 3 uses slot
     * 2, so effects 0 and 1 share a player.
     */
    private List<MediaPlayer> playerList = new ArrayList<>();

    /**
     * Bridge methods post here so button and finish changes run on the thread that created the
     * handler, which is the activity's main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by changeButState: a positive arg1 enables the back and share buttons, and
                // zero or a negative value disables both.
                case 0:
                    int arg1 = msg.arg1;
                    bnBack.setEnabled(arg1 > 0);
                    ivShare.setEnabled(arg1 > 0);
                    break;
                // Sent by closePage with the page's answer to app.isClosePage: a positive arg1
                // finishes the activity, anything else keeps it open.
                case 1:
                    if (msg.arg1 > 0) {
                        finish();
                    }
                    break;
                // Fallback sent with a 2000 ms delay by onBackPressed; closePage removes it, so it
                // only runs when the page has not answered in time.
                case 2:
                    close();
                    break;
            }
        }
    };

    /**
     * Adds no NEW_TASK flag, so callers should pass an Activity context; toWebView handles other
     * contexts.
     */
    public static void start(Context ac, String url) {
        Intent i = new Intent(ac, WebViewActivity.class);
        i.putExtra("url", url);
        ac.startActivity(i);
    }

    /**
     * Like start, from any context (a non-Activity one starts a new task).
     */
    public static void toWebView(Context ctx, String url) {
        Intent i = new Intent(ctx, WebViewActivity.class);
        i.putExtra("url", url);
        if (!(ctx instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }


    @Override
    protected void initData() {
        // When the extra is missing, no page is loaded below.
        webUrl = getIntent().getStringExtra("url");
        // Short-circuit order means that with no logged-in account sound is on; otherwise the
        // preference key is the user id followed by "sound_control", and it defaults to true.
        isSound = App.myAccount == null || App.myAccount.data == null
                || (Boolean) SPUtils.get(getContext(), App.myAccount.data.user_id + "sound_control", true);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // 2: mixed content compatibility mode
            mWebView.getSettings().setMixedContentMode(2);
        }

        // Downloads are not handled inside the WebView; the URL is handed to another app through a
        // browsable VIEW intent.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 调用系统浏览器来下载
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                startActivity(i);
            }

        });
        if (!TextUtils.isEmpty(webUrl)) {
            Map<String, String> header = new HashMap<>();
            // Timestamp is in whole seconds, and key is a fresh six-character value from
            // FormatUtils.getStringRandom, so each load sends different header values.
            String timeStamp = System.currentTimeMillis() / 1000 + "";
            String key = FormatUtils.getStringRandom(6);
            header.put("timestamp", timeStamp);
            header.put("key", key);
            header.put("os", "android");
            header.put("version", App.curVersion);
            // Without an account only timestamp, key, os and version are sent, with no username,
            // session or sign.
            if (App.myAccount != null && App.myAccount.data != null) {
                header.put("username", App.myAccount.data.user_id);
                header.put("sessionId", App.myAccount.data.getSid());
                // The sign is an MD5 of an MD5: the inner hash covers timestamp + user id + sign
                // key, and its hex result has the random key appended before hashing again, so the
                // sign changes with both headers sent beside it.
                String sign = ALMd5.encode(ALMd5.encode(timeStamp + App.myAccount.data.user_id + "YOUR_SIGN_KEY") + key);
                header.put("sign", sign);
            }
            mWebView.loadUrl(webUrl, header);
        }
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        // Exposes AndroidJavaScript's annotated methods to page scripts as the global object
        // "client".
        mWebView.addJavascriptInterface(new AndroidJavaScript(), "client");
        // Effect players are created in advance only for the game URL with sound on; otherwise
        // setClickMusic fills the list on its first call.
        if (isSound && webUrl.contains("client/lipstick_machine")) {
            pressMediaPlayer = new MediaPlayer();
            pressMediaPlayer2 = new MediaPlayer();
            pressMediaPlayer3 = new MediaPlayer();
            playerList.add(pressMediaPlayer);
            playerList.add(pressMediaPlayer2);
            playerList.add(pressMediaPlayer3);
        }
    }


    /**
     * Runs from onPageFinished after webUrl has been set to the finished URL, so each new page
     * switches the toolbar and music to match it.
     */
    private void handleShowLipstick() {
        isLipstickPage = webUrl.contains("client/lipstick_machine");
        if (isLipstickPage) {
            //口红机的页面
            if (App.isSound) {
                initMusic();
            }
            // The demoGame variant keeps the title image but hides both the share button and the
            // text title.
            if (webUrl.contains("demoGame")) {
                showView(ivTitle);
                hideView(ivShare, title);
            } else {
                showView(ivShare, ivTitle);
                hideView(title);
            }
            bnBack.setImageResource(R.drawable.q2);
            ivLight.startAnimation();
        } else {
            // Stops the title light and releases the game music so that neither carries over to an
            // ordinary page.
            ivLight.cancel();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            //普通的H5页面
            showView(title);
            hideView(ivShare, ivTitle);
            title.setText(titlePage);
            bnBack.setImageResource(R.drawable.y3);
        }
    }

    /**
     * Paired with onStop: onStart posts MusicBackground with open false and onStop posts it with
     * open true, so together they bracket the time this page is visible; initMusic does nothing if
     * a player already exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (App.isSound) {
            //进入h5页面声音切换
            if (isLipstickPage) {
                initMusic();
            }
            EventTypes.MusicBackground event = new EventTypes.MusicBackground();
            event.open = false;
            EventBus.getDefault().post(event);
        }
    }


    /**
     * Unregisters the pay agent and releases every effect player and the music player before the
     * base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        if (payAgent != null) {
            EventBus.getDefault().unregister(payAgent);
        }
        for (MediaPlayer mp : playerList) {
            if (mp != null) {
                mp.stop();
                mp.release();
            }
        }
        playerList.clear();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The empty-state GIF's decoded frames are freed explicitly; the check on isRecycled
        // avoids recycling the drawable twice.
        if (ivEmpty != null) {
            Drawable drawable = ivEmpty.getDrawable();
            if (drawable != null && drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                if (gifDrawable != null && !gifDrawable.isRecycled()) {
                    gifDrawable.recycle();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Creates a player only when none exists, so repeated calls from onStart and
     * handleShowLipstick never stack players. The asset is prepared asynchronously and started in
     * onPrepared. On the first completion it restarts and turns looping on, so later playback
     * repeats. Errors while opening or preparing the asset are only printed.
     */
    private void initMusic() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor assetFileDescriptor = null;
            try {
                assetFileDescriptor = App.mContext.getResources().getAssets().openFd(bgString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        WebViewActivity.this.mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        WebViewActivity.this.mediaPlayer.start();
                        WebViewActivity.this.mediaPlayer.setLooping(true);
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The back button goes through onBackPressed so the game page's close confirmation applies;
     * the share button hands sharing to the page's own app.topShare function.
     */
    @OnClick({R.id.bl, R.id.la})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bl:
                onBackPressed();
                break;
            case R.id.la:
                mWebView.loadUrl("javascript:app.topShare()");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentView() {
        return com.ruicong.fkwwc.R.layout.av;
    }

    /**
     * Only records the title; the toolbar text changes when handleShowLipstick runs after the page
     * finishes.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titlePage = title;
        }

    }

    /**
     * On the game page the page decides through closePage. For example, an answer of "1" finishes
     * the activity and "0" keeps it open. If there is no answer within 2 s, close() runs. Other
     * pages go straight to close().
     */
    @Override
    public void onBackPressed() {
        if (isLipstickPage) {
            mHandler.sendEmptyMessageDelayed(2, 2000);
            mWebView.loadUrl("javascript:app.isClosePage()");
        } else {
            close();
        }
    }

    /**
     * Steps back through the WebView history first and finishes only when there is no earlier
     * page.
     */
    private void close() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Methods called from page scripts; any UI change they need is posted to mHandler instead of
     * being made directly.
     */
    public class AndroidJavaScript {

        /**
         * Only strings starting with "{" are parsed as WebShareParam JSON; null or any other text
         * opens no dialog.
         */
        @JavascriptInterface
        public void share(final String result) {
            LogUtil.d("打印js调用:" + result);
            WebShareParam param = null;
            if (result != null && result.startsWith("{")) {
                param = JSON.parseObject(result, WebShareParam.class);
            }
            if (param == null) return;
            ShareDialog.newInstance(WebViewActivity.this, param)
                    .show();
        }

        /**
         * Checks webUrl, which is the last page seen, not the launch URL. For an accepted page the
         * result is the MD5 of needSign followed by "&key=" and the sign key; for needSign
         * "a=1&b=2" the hashed text is "a=1&b=2&key=" plus that key.
         */
        @JavascriptInterface
        public String getSign(String needSign) {
            // only the app's own pages get a signature
            if (TextUtils.isEmpty(AppConfig.H5_BASE) || !webUrl.startsWith(AppConfig.H5_BASE)) return "";
            needSign += "&key=" + "YOUR_SIGN_KEY";
            return Md5.encode(needSign);
        }

        /**
         * pos must be a decimal integer from 0 to 3; it selects both the file in lipstickClick and
         * the player slot.
         */
        @JavascriptInterface
        public void effectsPlay(String pos) {
            //按钮音效播放；
            if (isSound) {
                int key = Integer.parseInt(pos);
                setClickMusic(key);
            }
        }

        /**
         * The page passes "1" or "0", parsed as an integer and forwarded as message 0.
         */
        @JavascriptInterface
        public void changeButState(String enable) {
            LogUtil.d("打印js调用:type=" + enable);
            int state = Integer.parseInt(enable);
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = state;
            mHandler.sendMessage(message);
        }

        /**
         * Removing message 2 first stops the delayed fallback close from running after the page
         * has answered.
         */
        @JavascriptInterface
        public void closePage(String close) {
            //H5页面点击关闭之后，根据返回值确定是否关闭当前页；
            LogUtil.d("打印js调用:type=" + close);
            mHandler.removeMessages(2);
            int state = Integer.parseInt(close);
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = state;
            mHandler.sendMessage(message);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the empty or loading view as soon as any page finishes.
            vEmpty.setVisibility(View.GONE);
            super.onPageFinished(view, url);
            webUrl = url;
            // The light is always cancelled here, and handleShowLipstick restarts it only for game
            // pages.
            ivLight.cancel();
            handleShowLipstick();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // A null URL gets the default WebView handling.
            if (url == null) return false;
            webUrl = url;
            Log.d("wetool", "shouldOverrideUrlLoading: " + url);
            // 如果不需要其他对点击链接事件的处理返回true，否则返回false
            // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
            try {
                // These schemes open in the apps that handle them. If no app is found, the
                // exception reaches the outer catch, which returns false.
                if (url.startsWith("weixin://")
                        || url.startsWith("alipays://")
                        || url.startsWith("mailto:")
                        || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    if (url.startsWith("app://")) {
                        //url:app://pay?banner_id=11&goods_id=12&site=1
                        if (url.contains("pay")) {
                            // For the sample URL above, this yields banner_id "11", goods_id "12"
                            // and site "1".
                            String banner_id = APPUtils.getValueByName(url, "banner_id");
                            final String goods_id = APPUtils.getValueByName(url, "goods_id");
                            final String site = APPUtils.getValueByName(url, "site");
                            product_type = APPUtils.getValueByName(url, "product_type");
                            DialogUtils.showChoicePay(WebViewActivity.this, true, new DialogUtils.IDialogSelect() {
                                @Override
                                public void onSelected(EasyDialog ed, int pos) {
                                    // Taps that APPUtils.isFastClick flags are ignored, and the
                                    // dialog stays open.
                                    if (APPUtils.isFastClick()) {
                                        return;
                                    }
                                    switch (pos) {
                                        case 0://微信支付
                                            // When WeChat is not reported as installed, no order
                                            // is placed and the dialog stays open.
                                            if (ShareHelper.isWechatInstalled(WebViewActivity.this, true)) {
                                                // The order result goes to PayHelper.wxPay. Payment
                                                // success reaches this activity only through the
                                                // EventBus handlers further down.
                                                App.economicRetrofit.create(ServerApi.class).secKillUnifiedorder(App.myAccount.data.sid, banner_id, goods_id, "Android",
                                                        site, 1)
                                                        .enqueue(new Callback<WeiXinPayInfoBean>() {
                                                    @Override
                                                    public void onResponse(Call<WeiXinPayInfoBean> call, Response<WeiXinPayInfoBean> response) {
                                                        PayHelper.wxPay(response);
                                                    }

                                                    @Override
                                                    public void onFailure(Call<WeiXinPayInfoBean> call, Throwable throwable) {
                                                        ToastUtil.showToast(WebViewActivity.this, "网络错误，请稍后重试");
                                                    }
                                                });
                                                // The dialog closes right after the request is
                                                // queued, before any response.
                                                ed.dismissDialog();
                                            }
                                            break;
                                        case 1:
                                            //支付宝支付
                                            App.economicRetrofit.create(ServerApi.class).secKillCreateOrder(App.myAccount.data.sid, banner_id,
                                                    goods_id, "Android", site)
                                                    .enqueue(new Callback<AliPayBean>() {
                                                        @Override
                                                        public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
                                                            PayHelper.alPlay(WebViewActivity.this, response);
                                                        }

                                                        @Override
                                                        public void onFailure(Call<AliPayBean> call, Throwable throwable) {
                                                            ToastUtil.showToast(WebViewActivity.this, "网络错误，请稍后重试");
                                                        }
                                                    });
                                            ed.dismissDialog();
                                            break;
                                    }
                                }
                            });
                        } else if (url.contains("addAddress")) {
                            // Request code 520 is matched in onActivityResult, which tells the
                            // page through app.addr_callback.
                            Intent intent = new Intent(WebViewActivity.this, EditAddrActivity.class);
                            startActivityForResult(intent, 520);
                        } else if (url.contains("purchaseItem")) {
                            purchase(url);
                        } else {
                            APPUtils.jumpUrl(WebViewActivity.this, url);
                        }
                        return true;
                    }
                    // If no app handles the Weibo link, a toast is shown and the download page
                    // opens in a browser instead.
                    if (url.startsWith("sinaweibo://")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showToast(WebViewActivity.this, "请安装微博App");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://c.weibo.cn/client/guide/download"));
                            startActivity(intent);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
            // Every remaining URL is loaded explicitly into this WebView, keeping navigation in
            // the app.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load, so that page is not shown.
            sslErrorHandler.cancel();
        }
    }

    /**
     * Queries the order for the last product_type, logs the event and tells the page the payment
     * succeeded with pay_result('1').
     */
    public void onEventMainThread(EventTypes.WeiXinPaySuccess event) {
        PayHelper.queryOrder(product_type);
        LogService.writeLog(this, "微信支付成功，queryOrder");
        mWebView.loadUrl("javascript:app.pay_result('1')");

    }

    /**
     * Same handling as WeChat success, without the log entry.
     */
    public void onEventMainThread(EventTypes.ALPaySuccess event) {
        PayHelper.queryOrder(product_type);
        mWebView.loadUrl("javascript:app.pay_result('1')");
    }

    /**
     * Only MsgEvent messages whose what equals 2007 trigger the order query and the page
     * notification.
     */
    public void onEventMainThread(MsgEvent event) {
        if (event.what == 2007) {
            PayHelper.queryOrder(product_type);
            mWebView.loadUrl("javascript:app.pay_result('1')");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request 520 reaches the page; anything else is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 520) {
                mWebView.loadUrl("javascript:app.addr_callback()");
                return;
            }
        }
    }


    /**
     * 处理物品购买
     *
     * @param url
     */
    private void purchase(String url) {
        Pattern pt = Pattern.compile("product_type=(.*?)(&|$)");
        Matcher mh = pt.matcher(url);
        if (mh.find()) {
            product_type = mh.group(1);
        }
        // A single agent is created and registered once; later purchases reuse it.
        if (payAgent == null) {
            payAgent = new WebPayAgent(this);
            EventBus.getDefault().register(payAgent);
        }

        payAgent.payWeb(url);

    }

    /**
     * Plays one effect through the slot mapped from index. If that slot is already playing, the
     * request is dropped. Otherwise the player is reset, loaded with the asset, prepared
     * asynchronously, started when prepared and stopped on completion, so the next call can reset
     * and reuse it.
     */
    private void setClickMusic(final int index) {
        MediaPlayer mediaplayer;
        // The list is empty when initData did not pre-create players; three are added here,
        // matching slots 0 to 2.
        if (playerList.isEmpty()) {
            playerList.add(new MediaPlayer());
            playerList.add(new MediaPlayer());
            playerList.add(new MediaPlayer());
        }
        if (index == 0) {
            mediaplayer = playerList.get(0);
        } else {
            mediaplayer = playerList.get(index - 1);
        }
        AssetFileDescriptor assetFileDescriptor = null;
        if (mediaplayer == null) {
            mediaplayer = new MediaPlayer();
        } else {
            if (mediaplayer.isPlaying()) {
                return;
            }
        }
        String fileName = lipstickClick[index];
        try {
            assetFileDescriptor = App.mContext.getResources().getAssets().openFd(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaplayer != null) {
            mediaplayer.reset();
        }
        try {
            mediaplayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Starts the player in the same slot mapping used above; when that slot held a
                    // player, this is the one just prepared.
                    playerList.get(index == 0 ? 0 : index - 1).start();
                }
            });
            mediaplayer.prepareAsync();
            mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playerList.get(index == 0 ? 0 : index - 1).stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the game music and posts MusicBackground with open true; onStart reverses both when
     * the page is shown again.
     */
    @Override
    protected void onStop() {
        if (App.isSound) {
            //离开口红机页面停止播放声音
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            EventTypes.MusicBackground event = new EventTypes.MusicBackground();
            event.open = true;
            EventBus.getDefault().post(event);
        }
        super.onStop();
    }

    /**
     * Codes 1 to 3 show success, cancel and failure toasts, codes 4 and 5 show a shared error
     * toast, and a null response or any other code shows nothing.
     */
    public void onEventMainThread(ShareRespond respond){
        if(respond != null){
            switch (respond.code){
                case 1:
                    ToastUtil.showToast(this, "分享成功");
                    break;
                case 2:
                    ToastUtil.showToast(this, "分享取消");
                    break;
                case 3:
                    ToastUtil.showToast(this, "分享失败");
                    break;
                case 4:
                case 5:
                    ToastUtil.showToast(this, "分享出现错误");
                    break;
            }
        }
    }
}
