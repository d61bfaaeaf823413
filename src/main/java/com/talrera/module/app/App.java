/*
 * Starts the app and holds its shared static state. onCreate must keep its order: mContext is set
 * before AppConfig.switchEnvironment reads assets through it, dispatchRetrofit is built before
 * getDispatchAddress uses it, and postVersion runs after getDispatchAddress has refreshed the
 * cached "dispatcher" answer it reads. Lifecycle callbacks keep a started-activity count that
 * drives hasPressedKeyHome, while activities register in myActivities so cleanAndKick and
 * cleanBeforeKick can finish them in bulk.
 */
package com.talrera.module.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ruicong.fkwwc.R;
import com.talrera.bean.Data;
import com.talrera.bean.im.ChanelIq;
import com.talrera.bean.im.HoldMachineContent;
import com.talrera.bean.im.Query;
import com.talrera.bean.im.TaskFinishIq;
import com.talrera.bean.im.XMPPMapping;
import com.talrera.bean.live.GameResultIq;
import com.talrera.bean.live.GameStatusIq;
import com.talrera.bean.live.GashaponResultIq;
import com.talrera.bean.live.LipStickResultIq;
import com.talrera.bean.live.RedPacketIq;
import com.talrera.bean.live.RefreshRoomInfoIq;
import com.talrera.bean.live.RewardWindow;
import com.talrera.bean.live.RoomReserveIq;
import com.talrera.bean.live.StartNoticeIq;
import com.talrera.bean.wwjlive.GameStartSendIq;
import com.talrera.bean.wwjlive.NextUserRecvIq;
import com.talrera.bean.xml.Version;
import com.talrera.constant.MyConstants;
import com.talrera.constant.Xmlns;
import com.talrera.module.account.Account;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.LoginActivity;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;

import org.litepal.LitePal;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Application: app-wide state (account, server bases, open activities) and start-up.
 */
public class App extends Application {

    /**
     * Set at the start of onCreate; static helpers such as getAppName read app.
     */
    public static App app;
    public static Context mContext;
    /**
     * cleanAndKick replaces it with an empty Account holding an empty Data.
     */
    public static Account myAccount;
    /**
     * Filled and emptied through addActivity and remove.
     */
    public static List<Activity> myActivities = new ArrayList<>();

    // Server bases, built by AppConfig.getDispatchAddress from the dispatch answer.
    public static Retrofit retrofit;
    /**
     * Each one is built by AppConfig from one key of the dispatch answer; they stay null when
     * there was neither an answer nor a cached copy.
     */
    public static Retrofit economicRetrofit;
    public static Retrofit gamehallRetrofit;
    public static Retrofit couponRetrofit;
    public static Retrofit logRetrofit;
    public static Retrofit adRetrofit;
    public static Retrofit activateRetrofit;
    public static Retrofit dispatchRetrofit;

    /** "V" + versionName, e.g. "V1.0.0". */
    public static String curVersion;
    /** The channel, sent to the server as downfrom. */
    public static String downLoadUrl;
    /**
     * Set from the "image" and "upload" keys of the dispatch answer.
     */
    public static String LOADIMAGE_URL;
    public static String qiNiuUploadUrl;
    /** Directory for cropped avatars. */
    public static String ICON_PATH;
    /** Pages showing the floating button (substring match); null hides it everywhere. */
    public static String floatPosition;

    public static boolean isSound = true;
    public static boolean kefuSwitch;
    public static boolean isEmulator;
    public static boolean hasActivity;
    public static boolean isSwicthAccount;
    /** True while no activity of the app is started (home key pressed, app in background). */
    public static boolean hasPressedKeyHome;

    /** IM xmlns -> bean class that IMUtils.mappingXml posts. */
    public static List<XMPPMapping.Mapping> mapping = new ArrayList<>();

    /**
     * Started-but-not-stopped activities; only the lifecycle callbacks change it.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mContext = getApplicationContext();
        curVersion = APPUtils.getVersion(this, true);
        downLoadUrl = APPUtils.getChannel(this);
        File icons = new File(getFilesDir(), "icon");
        // The result is ignored; mkdirs also returns false when the directory already exists.
        icons.mkdirs();
        ICON_PATH = icons.getAbsolutePath();

        LitePal.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        trackForeground();

        // An empty value keeps AppConfig's default OPERATION; a stored name must match DEVELOP,
        // TEST or OPERATION exactly, or valueOf throws IllegalArgumentException.
        String env = (String) SPUtils.get(this, "environment", "");
        if (!TextUtils.isEmpty(env)) {
            AppConfig.environment = AppConfig.Environment.valueOf(env);
        }
        // Sets MyConstants.DISPATCH_ADDRESS, which the next statement uses as the base URL.
        AppConfig.switchEnvironment();
        // The scalars converter returns the dispatch answer as a raw String, which AppConfig
        // parses with fastjson.
        dispatchRetrofit = new Retrofit.Builder().baseUrl(MyConstants.DISPATCH_ADDRESS)
                .addConverterFactory(ScalarsConverterFactory.create()).build();
        // Blocks onCreate until the dispatch answer arrives or AppConfig's timeout passes.
        AppConfig.getDispatchAddress(this);
        // The list is cleared first, so running this again does not duplicate entries.
        initMapping();
        postVersion();
    }

    /**
     * The dispatch answer also names the newest release ("version": ver, url#md5, content); Home's
     * dialog queue takes it as the sticky MsgEvent 1008 and offers the update when it is newer.
     */
    private void postVersion() {
        // Reads the answer getDispatchAddress just cached, or the older cached copy when the
        // server did not answer.
        JSONObject d = JSON.parseObject(ACache.get(this).getAsString("dispatcher"));
        Version ver = d == null ? null : d.getObject("version", Version.class);
        if (ver != null) {
            // Sticky, so a Home screen that registers later still receives it; since MsgEvent
            // equality is by what, removeStickyEvent(MsgEvent.obtain(1008)) drops it.
            EventBus.getDefault().postSticky(MsgEvent.obtain(1008, ver));
        }
    }

    private void initMapping() {
        // full "true": the bean reads the whole <iq> (roomid, type are on it); else only its child.
        mapping.clear();
        mapping.add(new XMPPMapping.Mapping(Xmlns.CHANNEL, ChanelIq.class.getName(), "false"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.GAME_START, GameStartSendIq.class.getName(), "true"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.START_NOTICE, StartNoticeIq.class.getName(), "true"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.OPERAT_DOLL, Query.class.getName(), "false"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.GAME_RESULT, GameResultIq.class.getName(), "false"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.GAME_STATUS, GameStatusIq.class.getName(), "true"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.REFRESH_ROOM_INFO, RefreshRoomInfoIq.class.getName(), "true"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.ROOM_RESERVE, RoomReserveIq.class.getName(), "true"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.NEXT_USER, NextUserRecvIq.class.getName(), "true"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.HOLD_MACHINE, HoldMachineContent.class.getName(), "false"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.RED_PACKAGE, RedPacketIq.class.getName(), "false"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.REWARD_WINDOW, RewardWindow.class.getName(), "false"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.TASK_FINISH, TaskFinishIq.class.getName(), "false"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.LIPSTICK_RESULT, LipStickResultIq.class.getName(), "false"));
        mapping.add(new XMPPMapping.Mapping(Xmlns.EGG_RESULT, GashaponResultIq.class.getName(), "false"));
    }

    private void trackForeground() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Going from activity A to B starts B before A stops, so the count goes 1, 2, 1
                // and never reaches 0, leaving hasPressedKeyHome false.
                startedActivities++;
                hasPressedKeyHome = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // Pressing home with one activity open takes the count from 1 to 0, which sets
                // hasPressedKeyHome to true.
                hasPressedKeyHome = startedActivities <= 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static String getAppName() {
        // Plugin builds report a fixed name; other builds use the string resource.
        return AppConfig.isPlugin ? "duimian" : app.getString(R.string.hh);
    }

    public static void addActivity(Activity activity) {
        myActivities.add(activity);
    }

    public static void remove(Activity activity) {
        myActivities.remove(activity);
    }

    /**
     * Logs the user out of the UI: drops the in-memory account, finishes every open activity and
     * opens the login screen from the given one.
     */
    public static void cleanAndKick(Activity activity) {
        // An empty Account rather than null, so callers of myAccount.getData() after logout get an
        // empty Data.
        myAccount = new Account();
        myAccount.setData(new Data());
        // NEW_TASK with CLEAR_TASK starts login in a fresh task, clearing the old one.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Loops over a copy, so any change to myActivities during finish does not disturb the
        // iteration.
        for (Activity a : new ArrayList<>(myActivities)) {
            a.finish();
        }
        // Emptied at once rather than waiting for each finished activity to call remove.
        myActivities.clear();
    }

    /**
     * After a login that has just started HomeActivity: finishes the login screens and anything
     * else still open, keeping HomeActivity.
     */
    public static void cleanBeforeKick() {
        for (Activity a : new ArrayList<>(myActivities)) {
            // Every HomeActivity in the list is kept open; the other activities are finished but
            // are not removed from myActivities here.
            if (!(a instanceof HomeActivity)) {
                a.finish();
            }
        }
    }
}
