package com.talrera.module.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.talrera.constant.MyConstants;
import com.talrera.net.im.IMClient;
import com.talrera.repository.AppExecutors;
import com.talrera.util.ACache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/**
 * Build settings and server addresses. The dispatch address of each environment is shipped in
 * assets/server.properties (develop=..., test=..., operation=...); the JVM system property
 * "dispatch" overrides it. So does "wechat" for the property of that name, WeChat's sign-in API. The dispatch call then names every other host.
 */
public class AppConfig {

    private static final String TAG = "AppConfig";
    /** How long a dispatch call may take before the cached answer is used. */
    private static final long DISPATCH_TIMEOUT_MS = 10000;

    public static boolean isPlugin = false;
    public static boolean IS_SHOW_LOG = false;
    public static boolean ENABLE_DATA_DOT = false;
    /** App name sent by plugin builds; empty otherwise. */
    public static String appname = "";

    public enum Environment {
        DEVELOP, TEST, OPERATION
    }

    public static Environment environment = Environment.OPERATION;

    // Web pages, served beside the dispatch host under h5/ (set by switchEnvironment).
    public static String USERPRIVACY_URL;
    public static String USERAGREEMENT_URL;
    public static String QUESTION_URL;
    public static String H5_POINT_MALL;
    /** Where the app's own web pages are: only they get data signed (WebViewActivity's client.getSign). */
    public static String H5_BASE;
    public static String DD_SINA_HOME_PAGE;
    /** Followed by the lipstick machine id. */
    public static String LipStickUrl;
    public static String LipStickDemoUrl;
    /** Base of WeChat's sign-in API (code -> access token, user info): "wechat" in server.properties. */
    public static String WECHAT_API;

    interface DispatchService {
        @GET("address")
        Call<String> address();
    }

    /**
     * Sets MyConstants.DISPATCH_ADDRESS for the current environment, and the web page URLs on its
     * host.
     */
    public static void switchEnvironment() {
        Properties p = new Properties();
        try (InputStream in = App.mContext.getAssets().open("server.properties")) {
            p.load(in);
        } catch (IOException e) {
            Log.e(TAG, "server.properties unreadable", e);
        }
        String address = System.getProperty("dispatch");
        if (TextUtils.isEmpty(address)) {
            address = p.getProperty(environment.name().toLowerCase(Locale.ROOT));
        }
        WECHAT_API = System.getProperty("wechat", p.getProperty("wechat"));
        MyConstants.DISPATCH_ADDRESS = address;
        HttpUrl url = HttpUrl.parse(address);
        String h5 = url == null ? "" : url.resolve("/h5/").toString();
        H5_BASE = h5;
        USERPRIVACY_URL = h5 + "privacy.html";
        USERAGREEMENT_URL = h5 + "agreement.html";
        QUESTION_URL = h5 + "question.html";
        H5_POINT_MALL = h5 + "mall/index.html";
        DD_SINA_HOME_PAGE = h5 + "weibo.html";
        LipStickUrl = h5 + "client/lipstick_machine?id=";
        // The demo is the game page in demo mode: WebViewActivity knows it by both parts of the URL.
        LipStickDemoUrl = h5 + "client/lipstick_machine?demoGame=1";
    }

    /**
     * Asks the dispatch server (App.dispatchRetrofit) for the API, image, upload and IM addresses
     * and builds the Retrofits from them. Blocks the caller until the answer is in (the call
     * itself runs on its own thread); when the server does not answer, the last answer cached
     * under "dispatcher" is used.
     */
    public static void getDispatchAddress(Context ctx) {
        final String[] answer = new String[1];
        final Retrofit dispatch = App.dispatchRetrofit;
        Thread t = new Thread(() -> {
            try {
                Response<String> r = dispatch.create(DispatchService.class).address().execute();
                if (r.isSuccessful()) answer[0] = r.body();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "dispatch failed", e);
            }
        }, "dispatch");
        t.start();
        try {
            t.join(DISPATCH_TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ACache cache = ACache.get(ctx);
        String text = answer[0];
        if (TextUtils.isEmpty(text)) {
            text = cache.getAsString("dispatcher");
        } else {
            cache.put("dispatcher", text);
        }
        if (TextUtils.isEmpty(text)) {
            Log.e(TAG, "no dispatch answer and none cached: " + MyConstants.DISPATCH_ADDRESS);
            return;
        }
        applyDispatch(JSON.parseObject(text));
    }

    private static void applyDispatch(JSONObject d) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        App.retrofit = json(client, d.getString("api"));
        App.economicRetrofit = json(client, d.getString("economic"));
        App.gamehallRetrofit = json(client, d.getString("gamehall"));
        App.couponRetrofit = json(client, d.getString("coupon"));
        App.logRetrofit = json(client, d.getString("log"));
        App.adRetrofit = json(client, d.getString("ad"));
        App.activateRetrofit = json(client, d.getString("activate"));
        App.LOADIMAGE_URL = d.getString("image");
        App.qiNiuUploadUrl = d.getString("upload");
        IMClient.HOST = d.getString("im_host");
        IMClient.PORT = d.getIntValue("im_port");
    }

    /** A JSON Retrofit whose callbacks run on the main thread, as on a device. */
    private static Retrofit json(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .callbackExecutor(AppExecutors.mainThread())
                .build();
    }
}
