/*
 * Samples the app's received-traffic counter once per second on a Timer thread and turns each
 * delta into a KB/s rate. It labels the rate by quality and by the network type from APPUtils,
 * then writes the line to LogUtil and LogService. startShowNetSpeed resets the baseline and
 * replaces any running timer, and stopCheckNetSpeed cancels it.
 */
package com.talrera.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;

import com.talrera.service.LogService;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils {
    private Context context;

    private Handler mHandler;
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    public NetWorkSpeedUtils(Context context) {
        this.context = context;
    }

    public NetWorkSpeedUtils(Context context, Handler handler) {
        this.context = context;
        this.mHandler = handler;
    }

    public static NetWorkSpeedUtils newInstance(Context context) {
        return new NetWorkSpeedUtils(context);
    }

    public void startShowNetSpeed() {
        // The baseline must be taken before the first tick, otherwise the first delta would span
        // all bytes received since boot.
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        stopCheckNetSpeed();
        timer = new Timer();
        // Each start schedules a fresh task that delegates to the task field, so start may be
        // called again, including after stop.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, 1000, 1000); // 1s后启动任务，每1s执行一次
    }

    public void stopCheckNetSpeed() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private Timer timer;

    private long getTotalRxBytes() {
        // Yields 0 when per-uid stats are unsupported. Otherwise it returns the device-wide
        // received bytes divided by 1024, i.e. whole KB.
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }


    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            showNetSpeed();
        }
    };

    public void showNetSpeed() {

        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        // The delta in KB is scaled by 1000 over the elapsed milliseconds. For example, 300 KB
        // over 1500 ms gives 200, which is labelled "优".
        float kbPerSecond = (nowTotalRxBytes - lastTotalRxBytes) * 1000f / (nowTimeStamp - lastTimeStamp);//毫秒转换

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        String type = "差";
        String speedText = ">>>实时网速为" + kbPerSecond + "kb/s";
        // Bands: up to 20 is "差", up to 50 is "一般", up to 100 is "良好", and anything above is "优".
        if (kbPerSecond <= 20)
            type = "差";
        else if (kbPerSecond <= 50)
            type = "一般";
        else if (kbPerSecond <= 100)
            type = "良好";
        else if (kbPerSecond > 100)
            type = "优";

        speedText = type + speedText;
        int netWorkType = APPUtils.getNetWorkType(context);
        String networkText = "当前网络为wifi,网络状态为：";
        // Any type value not listed here keeps the wifi text.
        switch (netWorkType) {
            case -1:
                networkText = "当前网络错误,网络状态为：";
                break;
            case APPUtils.NETWORKTYPE_4G:
                networkText = "当前网络为4G网络,网络状态为：";
                break;
            case APPUtils.NETWORKTYPE_3G:
                networkText = "当前网络为3G网络,网络状态为：";
                break;
            case APPUtils.NETWORKTYPE_2G:
                networkText = "当前网络为2G网络,网络状态为：";
                break;
            case APPUtils.NETWORKTYPE_NONE:
                networkText = "当前没有网络,网络状态为：";
                break;
        }
        String logLine = networkText + speedText;
        LogUtil.d(logLine);
        LogService.writeLog(context, logLine);
    }
}
