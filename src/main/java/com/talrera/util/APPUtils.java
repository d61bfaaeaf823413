package com.talrera.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.SuperCouponInfo;
import com.talrera.bean.WaWaListBaseData;
import com.talrera.bean.WaWaListInfo;
import com.talrera.bean.xml.CouponInfo;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.MonitoredActivity;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.dolls.dollsorder.JumpOrderRunner;
import com.talrera.module.dolls.dollsorder.LogisticsActivity;
import com.talrera.module.dolls.dollsorder.OrderDetailActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.kefu.KefuLogin;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.myinfo.feedback.FeedbackActivity;
import com.talrera.module.myinfo.userdolls.UserDollsActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.vip.VipNewActivity;
import com.talrera.module.wawaList.WaWaListActivity;
import com.talrera.module.wawaList.WaWaListMVP;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.NetCallback;
import com.talrera.repository.AppExecutors;
import com.talrera.repository.GameRestore;
import com.ruicong.fkwwc.R;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class APPUtils {

    /**
     * Codes returned by getNetWorkType and switched on in getNetWorkStrength; getNetWorkType can
     * also return -1, which is not one of these constants.
     */
    public static final int NETWORKTYPE_WIFI = 0;
    public static final int NETWORKTYPE_4G = 1;
    public static final int NETWORKTYPE_3G = 2;
    public static final int NETWORKTYPE_2G = 3;
    public static final int NETWORKTYPE_NONE = 4;

    /**
     * Time in epoch milliseconds of the last click that isFastClick accepted. It is static, so one
     * accepted click from any screen affects every later caller.
     */
    private static long lastClickTime;

    /**
     * Builds a new Retrofit proxy for the interface on every call, so App.retrofit must already be
     * initialized.
     */
    public static <T> T getService(Class<T> cls) {
        return App.retrofit.create(cls);
    }

    public static void startActivity(Context from, Class<?> cls) {
        startActivity(from, cls, null);
    }

    /**
     * Extras are copied only when a bundle is given. The caller's context is both the package
     * context for setClass and the object that starts the activity.
     */
    public static void startActivity(Context from, Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setClass(from, cls);
        from.startActivity(intent);
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when a system connectivity service exists, an active network is
        // reported, and that network is both connected and in state CONNECTED. Otherwise it
        // returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if ((networkInfo != null) && (networkInfo.isConnected()) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        // Stays empty if the package lookup throws NameNotFoundException, so callers such as
        // createShortCut may receive an empty label.
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // getApplicationLabel returns a CharSequence, which is cast to String here.
            appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getMacAddress() {

        // Tries the interface "eth1" first, then "wlan0". It returns a fixed default string when
        // neither exists or when a SocketException is thrown.
        StringBuffer buf = new StringBuffer();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }
            byte[] addr = networkInterface.getHardwareAddress();
            // Each byte is written as two uppercase hex digits followed by a colon, and the
            // trailing colon is removed afterwards. For example, bytes 0x0A and 0xFF give
            // "0A:FF:", which becomes "0A:FF". The Formatter maps a negative byte to its unsigned
            // value.
            for (byte b : addr) {
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:02";
    }

    /**
     * 创建快捷方式
     *
     * @param drawable_id 快捷方式图片id
     */
    public static void createShortCut(Context context, int drawable_id) {
        // 应用名
        String appName = getAppName(context);
        // 创建快捷方式的Intent
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷图标的标题
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        // The shortcut uses the app label from getAppName and an icon decoded from the given
        // drawable resource.
        Bitmap iconResource = BitmapFactory.decodeResource(context.getResources(), drawable_id);
        // 快捷图标的图标
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconResource);

        // 设置点击快捷方式的动作
        Intent launcherIntent = new Intent();
        launcherIntent.setAction(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The launch target is the runtime class of the passed context, so tapping the shortcut
        // opens that same class. This is only meaningful when the context is an Activity.
        launcherIntent.setClassName(context, context.getClass().getName());
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        // The shortcut request is sent as a broadcast with the launcher install action, carrying
        // the title, the icon and the launch intent as extras.
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * @description 获取当前应用的版本号
     */
    public static String getVersion(Context context, boolean hasV) {
        String version;
        try {
            // versionName comes from the package info. With hasV set, for example, "1.2.3" becomes
            // "V1.2.3".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (hasV) {
                return String.format("%s%s", "V", version);
            }
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "can not get app version";
    }

    /**
     * @return 渠道
     * @description 获取当前渠道
     */
    public static String getChannel(Context context) {
        // Default channel text. It is kept when the lookup throws, and restored when the meta-data
        // value is missing or empty.
        String channel = "http://www.vendor.example";
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Bundle.getString returns null when the key is absent or holds a non-string
                // value, so the emptiness check below also restores the default in those cases.
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
                if (TextUtils.isEmpty(channel)) {
                    channel = "http://www.vendor.example";
                }
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return channel;
    }

    /**
     * 判断是否快速点击
     */
    public static boolean isFastClick() {
        // Rejected clicks do not update lastClickTime, so the one-second window counts from the
        // last accepted click. For example, clicks at 0, 600 and 1200 ms give false, true and
        // false, because 1200 - 0 >= 1000.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 跳转到应用市场
     */
    public static void goAppStore(Context context) {
        // Tries the market: scheme first. If no activity handles it, it falls back to the store's
        // web page for the same package id.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到应用市场
     */
    public static void goAppStore(Context context, String packageName) {
        // Same fallback as the other overload, but for any package name the caller supplies.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isInstallPackage(Context context, String pkgName) {
        // Any exception, including NameNotFoundException for an absent package, leaves the result
        // false.
        boolean isInstallPackage = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                isInstallPackage = true;
            }
        } catch (Exception e) {
        }
        return isInstallPackage;
    }

    /**
     * 隐藏输入法。
     */
    public static void hideInputMethod(Activity context) {
        // Does nothing when the activity has no focused view, because the window token is taken
        // from that view.
        if (context.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void hideInputMethod(Context context, EditText et) {
        // A null context is skipped. The EditText itself must be non-null because its window token
        // is read.
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    public static void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so it hides the keyboard if it is
        // already shown.
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSoftInput(final EditText editor) {
        // Shows the keyboard after a 1000 ms delay, which gives the editor time to attach and take
        // focus. The task runs on the new Timer's own background thread, not the UI thread.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editor.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editor, 0);
            }
        }, 1000);
    }

    /**
     * 隐藏输入法。
     */
    public static void hideKeyBoard(Activity context) {
        // Uses the focused view's application window token. It is a no-op when there is no input
        // method service or no focused view.
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && context.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
        }
    }

    /**
     * 通过浏览器访问
     */

    public static void goWebByUrl(Context context, String url) {
        // Any scheme that parses into a Uri is sent as ACTION_VIEW. It throws
        // ActivityNotFoundException if nothing can handle it.
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the primary clip with plain text under the label "text".
        clip.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void setMusicMute(Context context, boolean mute) {

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only the music stream is muted or unmuted; other audio streams are left as they are.
        am.setStreamMute(AudioManager.STREAM_MUSIC, mute);

    }

    public static void showSoftInput(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles with SHOW_FORCED, so the keyboard stays up until it is hidden explicitly rather
        // than only implicitly.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static boolean cameraIsCanUse() {
        // Probes the camera by opening the default camera and writing its own parameters back. Any
        // failure in that round trip marks the camera unusable.
        boolean isCanUse = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        // The camera is released whenever it was opened. A failure during release is printed but
        // does not change the answer already computed.
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    public static boolean isVoicePermission() {
        try {
            // Probes microphone access by recording 22050 Hz mono 16-bit PCM with the minimum
            // buffer size. If recording stays STOPPED after startRecording, it returns false, and
            // any exception also returns false.
            int bufSize = AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
            audioRecord.startRecording();

            // 判断是否可获得数据
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                return false;
            } else {
                audioRecord.release();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 身份证效验
     */
    public static boolean checkIdentityCode(String IDStr) {
        // Requires exactly 17 digits followed by a digit, x or X, for 18 characters in all. A null
        // argument throws. For example, "000000199001010000" passes this step.
        if (!IDStr.matches("\\d{17}(\\d|x|X)$")) {
            return false;
        }
        Date myDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        int nowInt = Integer.parseInt(sdf.format(myDate));

        // Characters 6 to 9 are read as a year, and any year below 1900 fails. They are also
        // compared with today's date formatted as the integer yyyyMMdd.
        if (Integer.parseInt(IDStr.substring(6, 10)) < 1900 || Integer.parseInt(IDStr.substring(6, 10)) > nowInt) {
            return false;
        }
        // Characters 10 and 11 must form a month from 1 to 12, and characters 12 and 13 a day from
        // 1 to 31. Days are not checked against the length of each month, and the final check
        // character is never computed.
        if (Integer.parseInt(IDStr.substring(10, 12)) < 1 || Integer.parseInt(IDStr.substring(10, 12)) > 12) {
            return false;
        }
        if (Integer.parseInt(IDStr.substring(12, 14)) < 1 || Integer.parseInt(IDStr.substring(12, 14)) > 31) {
            return false;
        }
        return true;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the type of the active network is checked, not whether it is connected. No active
        // network gives false.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Null is ignored, and every Throwable thrown by close() is swallowed, including Errors.
     */
    public static void closeSilently(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }

    /**
     * Runs a job on a worker thread while keeping its progress dialog in step with the activity.
     * The dialog is hidden on stop and shown on start, and the dialog is dismissed and the
     * listener removed once the job ends or the activity is destroyed.
     */
    private static class BackgroundJob extends MonitoredActivity.LifeCycleAdapter
            implements Runnable {

        private final MonitoredActivity mActivity;
        private final ProgressDialog mDialog;

        private final Runnable mJob;
        private final Handler mHandler;
        /**
         * Removes this listener and dismisses the dialog, but only while the dialog still has a
         * window. It runs through mHandler's queue, or directly from onActivityDestroyed.
         */
        private final Runnable mCleanupRunner = new Runnable() {
            public void run() {
                mActivity.removeLifeCycleListener(BackgroundJob.this);
                if (mDialog.getWindow() != null)
                    mDialog.dismiss();
            }
        };

        public BackgroundJob(MonitoredActivity activity, Runnable job,
                             ProgressDialog dialog, Handler handler) {
            mActivity = activity;
            mDialog = dialog;
            mJob = job;
            // The listener is registered in the constructor, so lifecycle callbacks can arrive
            // before run() starts on the worker thread.
            mActivity.addLifeCycleListener(this);
            mHandler = handler;
        }

        public void run() {
            try {
                // The finally block posts cleanup even when the job throws, so the dialog is
                // dismissed on failure as well.
                mJob.run();
            } finally {
                mHandler.post(mCleanupRunner);
            }
        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {
            // We get here only when the onDestroyed being called before
            // the mCleanupRunner. So, run it now and remove it from the queue
            mCleanupRunner.run();
            // Removing the queued copy stops cleanup from running a second time after it has just
            // run here.
            mHandler.removeCallbacks(mCleanupRunner);
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {
            mDialog.hide();
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {
            mDialog.show();
        }
    }

    public static void startBackgroundJob(MonitoredActivity activity,
                                          String title, String message, Runnable job, Handler handler) {
        // Make the progress dialog uncancelable, so that we can gurantee
        // the thread will be done before the activity getting destroyed
        ProgressDialog dialog = ProgressDialog.show(
                activity, title, message, true, false);
        // Each call starts a new raw Thread; there is no pool or limit.
        new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
    }

    /**
     * 自动缩放图像
     *
     * @param matrix 图像的缩放比例
     * @param dst_w  需要缩放到的宽
     * @param dst_h  需要缩放到的高
     * @param scaleUp  为false时，原图小于目标尺寸则不放大，居中截取
     */
    public static Bitmap transform(Matrix matrix, Bitmap bitmap,
                                   int dst_w, int dst_h, boolean scaleUp) {
        // The caller's matrix receives a new scale through setScale whenever the image is resized.
        // The input bitmap is never recycled here.
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        boolean scaled = true;
        Bitmap scaled_bitmap = null;

        int deltaX = src_w - dst_w;
        int deltaY = src_h - dst_h;
        //以第一张图片的大小为基准
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            /**
             * 如果老图的宽或高中的任意一个小于新规定的宽或高  则 以没有缩小前的 宽或高为基准
             * 求出中心区域的位置 截取 中间的一块
             */
            //截取区域的起始位置
            int offsetX = Math.max(0, deltaX / 2);
            int offsetY = Math.max(0, deltaY / 2);
            //实际绘制区域的大小
            int realDstPartWidth = Math.min(dst_w, bitmap.getWidth());
            int realDstPartHeight = Math.min(dst_h, bitmap.getHeight());
            //下面的代码是将截取的裁剪区域 居中绘制并留出透明边
            int margin_left = 0, margin_top = 0;
            Bitmap output = Bitmap.createBitmap(dst_w, dst_h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Rect dstRect = new Rect(offsetX, offsetY, offsetX + realDstPartWidth, offsetY + realDstPartHeight);
            // Continuing the example: margin_left is (200-100)/2 = 50 and margin_top is 0, so the
            // part lands at (50,0,150,200) with 50 px transparent bands on the left and right.
            // With an odd difference, the target is one pixel wider than the part and the part is
            // stretched by that pixel.
            margin_left = (dst_w - dstRect.width()) / 2;
            margin_top = (dst_h - dstRect.height()) / 2;
            final Rect targetRect = new Rect(margin_left, margin_top, dst_w - margin_left, dst_h - margin_top);
            canvas.drawBitmap(bitmap, dstRect, targetRect, null);
            return output;
        } else {
            //以新图片的大小为基准
            float src_ratio = (float) src_w / (float) src_h;
            float dst_ratio = (float) dst_w / (float) dst_h;
            // A source wider than the target, by aspect ratio, is scaled to the target height;
            // otherwise it is scaled to the target width. In either case the scaled image covers
            // the target in one dimension before cropping.
            if (src_ratio > dst_ratio) {
                float ratio = (float) dst_h / (float) src_h;
                // A ratio from 0.9 to 1 inclusive skips scaling and keeps the original bitmap,
                // which avoids a resample for a shrink of at most 10 percent. Any enlargement or
                // larger shrink is scaled.
                if (ratio < 0.9f || ratio > 1f) {
                    matrix.setScale(ratio, ratio);
                } else {
                    scaled = false;
                }
            } else {
                float ratio = (float) dst_w / (float) src_w;
                if (ratio < 0.9f || ratio > 1f) {
                    matrix.setScale(ratio, ratio);
                } else {
                    scaled = false;
                }
            }
            if (scaled) {
                scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else {
                scaled_bitmap = bitmap;
            }
            // Crops the centre to the target size. For example, source 400x200 and target 100x100:
            // the ratio 2 exceeds 1, so the scale is 100/200 = 0.5, giving 200x100. Then dx is 100
            // and dy is 0, and the crop is taken from (50,0).
            int dx = Math.max(0, scaled_bitmap.getWidth() - dst_w);
            int dy = Math.max(0, scaled_bitmap.getHeight() - dst_h);
            Bitmap result = Bitmap.createBitmap(scaled_bitmap,
                    dx / 2, dy / 2, dst_w, dst_h);
            // Only an intermediate bitmap made here is recycled; the caller's bitmap is left
            // alone.
            if (scaled_bitmap != bitmap) scaled_bitmap.recycle();
            return result;
        }
    }

    /**
     * 缩放图片
     *
     * @param bitmap 原图
     * @param w      要缩放宽
     * @param h      要缩放的高
     * @return 新的图片
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        // Width and height are scaled independently, so the aspect ratio changes unless w/h equals
        // the source ratio. For example, 200x100 to 100x100 uses scales 0.5 and 1.0.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // Only a hint to the collector after the copy is made; the result does not depend on it.
        System.gc();
        return newbmp;

    }

    public static String getRequestId() {
        // The id is "DD" followed by the first 15 characters of a month-to-second stamp (10
        // characters) plus a random int. For example, "0315142530" plus "-12345678" is cut to
        // "0315142530-1234", giving "DD0315142530-1234".
        String rid = "DD";
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String stamp = sdf.format(date);
        Random r = new Random();
        // nextInt can be negative, so a minus sign can appear in the id.
        int num = r.nextInt();
        stamp = stamp + num;
        stamp = stamp.substring(0, 15);
        rid = rid + stamp;
        return rid;
    }

    /**
     * 产生指定个数随机字母和数字的组成的字符串
     */
    public static String getRandomCharAndNumr(Integer length) {
        // length must be non-null, because it is unboxed in the loop test. For each position, a
        // fair coin picks an uppercase letter A to Z (65 + 0..25) or a digit 0 to 9.
        String str = "";
        Random random = new Random();
        for (int j = 0; j < length; j++) {
            if (random.nextBoolean()) {
                // 产生字母
                str += (char) (random.nextInt(26) + 65);
            } else {
                // 产生数字
                str += String.valueOf(random.nextInt(10));
            }
        }
        return str;
    }

    /**
     * 获取不带小数点的数据
     *
     * @param f 是个浮点型的数据
     * @return String的类型，不带小数点
     */
    public static String getNoDecimalPointNum(float f) {
        try {
            // "%.0f" rounds half up in the default locale, so 2.5f gives "3" and 1.4f gives "1".
            // An empty string is returned only if formatting throws.
            return String.format("%.0f", f);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean needUpdate(String appVersion) {
        // No update is reported for an empty server version, in plugin mode, or when the strings
        // are equal. App.curVersion must be non-null.
        if (TextUtils.isEmpty(appVersion) || AppConfig.isPlugin) {
            return false;
        }

        if (App.curVersion.equals(appVersion)) {
            return false;
        }

        //匹配正则表达式
        String pattern = "[Vv](\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})";
        Pattern r = Pattern.compile(pattern);

        boolean isHigh = false;

        Matcher localmatcher = r.matcher(App.curVersion);
        Matcher servermatcher = r.matcher(appVersion);

        // Both strings must contain the pattern; otherwise the answer is false.
        if (!(servermatcher.find() && localmatcher.find())) {
            return false;
        }

        // Compares major, minor and patch in order, and the first part that differs decides. For
        // example, local "V1.2.9" against server "v1.3.0" stops at minor 3 > 2 and returns true.
        // If all three parts are equal, the answer stays false.
        for (int i = 1; i < 4; i++) {
            int localv = Integer.parseInt(localmatcher.group(i));
            int serverv = Integer.parseInt(servermatcher.group(i));
            if (serverv != localv) {
                isHigh = serverv > localv;
                break;
            }
        }

        return isHigh;
    }

    public static int setPercentSize(View view, int gravity, float value) {
        int size;
        // Gravity 0 sets the width and any other value sets the height, but both branches size
        // from a percentage of the screen width. For example, a 1080 px wide screen with value 50
        // gives 540 px. Layout params are assigned only when they differ.
        if (gravity == 0) {
            size = APPUtils.getWidth(view.getContext(), value);
            if (view.getLayoutParams().width != size)
                view.getLayoutParams().width = size;
        } else {
            size = APPUtils.getWidth(view.getContext(), value);
            if (view.getLayoutParams().height != size) {
                view.getLayoutParams().height = size;
            }
        }
        return size;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidth(Context context, float value) {
        // value is a percentage of the screen width, truncated to int. For example, 25 on 1080 px
        // gives 270.
        return (int) (value * (float) context.getResources().getDisplayMetrics().widthPixels / 100F);
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getHeight(Context context, float value) {
        // value is a percentage of the screen height, truncated to int in the same way as
        // getWidth.
        return (int) (value * (float) context.getResources().getDisplayMetrics().heightPixels / 100F);
    }

    public static String getValueByName(String domain, String name) {
        String result = "";
        // Takes everything after the first '?', or the whole string when there is no '?' because
        // indexOf gives -1. The remainder is split on '&'.
        String[] strs = domain.substring(domain.indexOf("?") + 1).split("&");
        for (String str : strs) {
            if (str.contains(name)) {
                result = str.replace(name + "=", "");
                return result;
            }
        }
        return result;
    }

    /**
     * 判断是否兼容系统版本
     *
     * @param v 大于当前版本，返回false；
     */
    public static boolean sdk(int v) {
        // True when the device API level is at least v.
        return (Build.VERSION.SDK_INT >= v);
    }

    public static boolean isListEmpty(Collection list) {
        // A null collection counts as empty.
        if (list == null) {
            return true;
        }
        return list.isEmpty();
    }

    public static boolean isOPPO() {
        // Compares the brand exactly and case-sensitively, unlike isHuawei, which ignores case for
        // its two brand strings.
        return "OPPO".equals(Build.BRAND);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    public static String getImgUrl(String path) {
        // A path starting with "http" is returned unchanged; anything else is prefixed with
        // App.LOADIMAGE_URL. A null path is joined as the text "null".
        if (!TextUtils.isEmpty(path) && path.startsWith("http"))
            return path;
        return App.LOADIMAGE_URL + path;
    }

    public static void recycleDrawable(Drawable drawable) {
        // Stops an animation and clears the callback of every frame, then clears the drawable's
        // own callback, so no view stays referenced through them. A null drawable does nothing.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.stop();
            for (int i = 0, j = animation.getNumberOfFrames(); i < j; i++) {
                Drawable frame = animation.getFrame(i);
                frame.setCallback(null);
            }
        }
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }

    public static void showFloatButton(String w, View view) {
        // Visible only when App.floatPosition is non-empty and contains w as a substring;
        // otherwise the view is GONE, which removes it from layout.
        boolean res = !TextUtils.isEmpty(App.floatPosition) && App.floatPosition.contains(w);
        view.setVisibility(res ? View.VISIBLE : View.GONE);
    }

    public static boolean showFloatButton(String w) {
        // Same substring test as the overload above, without touching any view.
        return !TextUtils.isEmpty(App.floatPosition) && App.floatPosition.contains(w);
    }

    public static void jumpUrl(Context context, String url) {
        // Delegates directly to dealUrl.
        dealUrl(context, url);
    }

    /**
     * 处理跳转链接
     */
    public static void dealUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("app://")) {
                // Branches test substrings in order, so the first match wins. A link containing
                // both "mydolls" and "editAddr" takes the "mydolls" branch. A "myReward" link
                // matches but performs no action.
                if (url.contains("myReward")) {

                } else if (url.contains("myWallet")) {
                    // App.mContext only supplies the package for the component; the passed context
                    // is the one that starts the activity.
                    context.startActivity(new Intent(App.mContext, BuyCoinNewActivity.class));

                } else if (url.contains("couponPage")) {
                    context.startActivity(new Intent(App.mContext, CouponActivity.class));

                } else if (url.contains("mydolls")) {
                    // With an orderId, JumpOrderRunner is posted to the main-thread executor with
                    // that id; without one, the award screen opens.
                    if (url.contains("orderId")) {
                        String id = getValueByName(url, "orderId");
                        AppExecutors.mainThread().execute(new JumpOrderRunner(context, id));
                    } else {
                        AwardActivity.start(context);
                    }


                } else if (url.contains("invitePage")) {
                    context.startActivity(new Intent(App.mContext, InviteQRCodeActivity.class));

                } else if (url.contains("myVipPage")) {
                    context.startActivity(new Intent(App.mContext, VipNewActivity.class));

                } else if (url.contains("jump_dollpage")) {
                    context.startActivity(new Intent(App.mContext, HomeActivity.class));

                } else if (url.contains("dollRoomPage")) {
                    // Room links go through jumpListOrLiveRoom, which reads the dollId from the
                    // link and sends its results to App.mContext rather than the passed context.
                    jumpListOrLiveRoom(url);

                } else if (url.contains("machineInfo?roomId")) {
                    // Builds a room entry from the link's roomId, dollImage and dollId values and
                    // opens the live room directly, without a request.
                    String roomId = getValueByName(url, "roomId");
                    String dollImage = getValueByName(url, "dollImage");
                    String dollId = getValueByName(url, "dollId");


                    WaWaListInfo info = new WaWaListInfo();
                    info.setRoomId(roomId);
                    info.setDollImage(dollImage);
                    info.setDollId(dollId);
                    WaWaLiveRoomActivity.start(context, info);


                }else if(url.contains("lipstick_machine")){
                    HomeActivity.start(context,1);
                } else if (url.contains("doll_order")) {
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    UserDollsEntity.Dolls dolls = new UserDollsEntity.Dolls();
                    // Keys here are lower-case (sendid, sendcode, sendname), and the values are
                    // passed in the "doll" extra.
                    dolls.sendId = getValueByName(url, "sendid");
                    dolls.sendCode = getValueByName(url, "sendcode");
                    dolls.sendName = getValueByName(url, "sendname");
                    intent.putExtra("doll", dolls);
                    context.startActivity(intent);

                } else if (url.contains("feedBackPage")) {
                    context.startActivity(new Intent(context, FeedbackActivity.class));

                } else if (url.contains("kefuPage")) {

                    // The context is cast to BaseActivity, so this branch requires one and throws
                    // ClassCastException otherwise.
                    KefuLogin.newInstance((BaseActivity) context).launchKefu(null);

                } else if (url.contains("userDollList")) {
                    String userName = getValueByName(url, "username");
                    String nick = "";
                    try {
                        // The nick value is URL-decoded as UTF-8. If decoding throws
                        // UnsupportedEncodingException, nick stays empty.
                        nick = URLDecoder.decode(getValueByName(url, "nick"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String avatar = getValueByName(url, "avatar");
                    UserDollsActivity.startUserDollsActivity(context, userName, avatar, nick);

                }else if (url.contains("listOrRoom")){

                    String dollId = getValueByName(url, "dollId");

                    // Requests page 1 with 10 rows for the doll using the current account's sid,
                    // so App.myAccount and its data must be set. The result is handled in the
                    // callback with the passed context.
                    App.retrofit.create(WaWaListMVP.Model.class).getWaWaData(App.myAccount.data.sid,1,10,dollId).
                            enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<WaWaListBaseData>>() {
                                @Override
                                public void onResult(BaseEntity<WaWaListBaseData> data, int flag) {

                                    try {
                                        if (data.code == 200) {
                                            // Exactly one room: status 2 shows the string resource
                                            // toast, and any other status copies the doll image
                                            // onto the room and opens it live. Zero or several
                                            // rooms open the list screen instead.
                                            if (data.data.getRooms().size() == 1) {
                                                if (data.data.getRooms().get(0).getStatus() == 2) {
                                                    ToastUtil.showToast(context, context.getString(R.string.lb));
                                                } else {
                                                    data.data.getRooms().get(0).setDollImage(data.data.getDollImg());
                                                    WaWaLiveRoomActivity.start(context, data.data.getRooms().get(0));
                                                }
                                            } else {
                                                WaWaListActivity.start(context, dollId);
                                            }

                                        } else {
                                            // Any non-200 code shows the server message.
                                            // Exceptions thrown while reading the response, such
                                            // as null data, are caught and printed.
                                            ToastUtil.showToast(context, data.msg);
                                        }
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                }
                            })
                            );

                }else if (url.contains("order_detail")){
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    // The link's order_id becomes the "submitId" extra, and goods_type is passed
                    // under the same key.
                    String orderId = getValueByName(url, "order_id");
                    String type = getValueByName(url, "goods_type");
                    intent.putExtra("submitId", orderId);
                    intent.putExtra("goods_type",type);
                    context.startActivity(intent);
                }else if (url.contains("editAddr")){
                    // Follows the same orderId rule as the "mydolls" branch; without an id it
                    // launches the order screen with a null second argument and 1.
                    if (url.contains("orderId")) {
                        String id = getValueByName(url, "orderId");
                        AppExecutors.mainThread().execute(new JumpOrderRunner(context, id));
                    } else {
                        DollsOrderActivity.launch(context,null,1);
                    }
                }
            } else if (url.startsWith("http") && url.length() > 8) {
                WebViewActivity.toWebView(context, url);
            }
        }
    }

    public static void jumpListOrLiveRoom(String url){
        // Captures the text after the first "dollId=" up to the next '&', which may be empty.
        // Without a match, no request is sent.
        Pattern p = Pattern.compile("dollId=([^&]*)");
        Matcher m = p.matcher(url);
        if (m.find()) {
            String dollId = m.group(1);


            // Same request and room choice as dealUrl's "listOrRoom" branch, but toasts and
            // launches go through the application context App.mContext.
            App.retrofit.create(WaWaListMVP.Model.class).getWaWaData(App.myAccount.data.sid,1,10,dollId).
                    enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<WaWaListBaseData>>() {
                        @Override
                        public void onResult(BaseEntity<WaWaListBaseData> data, int flag) {

                            try {
                                if (data.code == 200) {
                                    if (data.data.getRooms().size() == 1) {
                                        if (data.data.getRooms().get(0).getStatus() == 2) {
                                            ToastUtil.showToast(App.mContext, App.mContext.getString(R.string.lb));
                                        } else {
                                            data.data.getRooms().get(0).setDollImage(data.data.getDollImg());
                                            WaWaLiveRoomActivity.start(App.mContext, data.data.getRooms().get(0));
                                        }
                                    } else {

                                        WaWaListActivity.start(App.mContext, dollId);
                                    }

                                } else {
                                    ToastUtil.showToast(App.mContext, data.msg);
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }
                    })
                    );
        }



    }


    /*
    * 是否支持客服5.0
    * */
    public static boolean supportKefu(){
        // True on API level 21 and above.
        return Build.VERSION.SDK_INT > 20;
    }

    /**
     * 获取网络网络类型
     */
    public static int getNetWorkType(Context context) {
        // -1 is returned only for a connected network whose type name is neither WIFI nor MOBILE.
        // NETWORKTYPE_NONE covers both a null active network and one that is not connected.
        int netWorkType = -1;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();

            if (type.equalsIgnoreCase("WIFI")) {
                netWorkType = NETWORKTYPE_WIFI;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                netWorkType = getMobileNetworkType(networkInfo);
            }
        } else {
            netWorkType = NETWORKTYPE_NONE;
        }


        return netWorkType;
    }

    private static int getMobileNetworkType(NetworkInfo networkInfo) {
        int mobileType = 0;
        // Maps the cellular subtype: the listed 2G subtypes give 2G, the listed 3G subtypes give
        // 3G, and LTE gives 4G. The initial 0 is overwritten in every branch.
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                mobileType = NETWORKTYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                mobileType = NETWORKTYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                mobileType = NETWORKTYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                mobileType = NETWORKTYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                mobileType = NETWORKTYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                mobileType = NETWORKTYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                mobileType = NETWORKTYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                mobileType = NETWORKTYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                mobileType = NETWORKTYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                mobileType = NETWORKTYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                mobileType = NETWORKTYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                mobileType = NETWORKTYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                mobileType = NETWORKTYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                mobileType = NETWORKTYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                mobileType = NETWORKTYPE_4G;
                break;
            default:
                // 中国移动 联通 电信 3种3G制式
                String subTypeName = networkInfo.getSubtypeName();
                if (subTypeName.equalsIgnoreCase("TD-subTypeName")
                        || subTypeName.equalsIgnoreCase("WCDMA")
                        || subTypeName.equalsIgnoreCase("CDMA2000")) {
                    mobileType = NETWORKTYPE_3G;
                } else {
                    mobileType = NETWORKTYPE_NONE;
                }
                break;
        }
        return mobileType;
    }

    public static String getNetWorkStrength(SignalStrength signalStrength){

        String networkStrength = "差";
        int level = 0;
        // API 23 and above uses the public getLevel. Older levels call it through reflection, and
        // any failure there leaves level at 0.
        if (Build.VERSION.SDK_INT >=23){
            level = signalStrength.getLevel();

        }else {

            Method method = null; //利用反射获得
            try {
                method = SignalStrength.class.getDeclaredMethod("getLevel", new Class[]{});
                method.setAccessible(true);
                level = (int) method.invoke(signalStrength, new Object[]{});

            } catch (Exception e) {
            }
        }


        // Levels 1 to 4 get their own labels. Level 0, or any other value, keeps the initial
        // label.
        switch (level) {

            case 1:
                networkStrength = "较差";
                break;
            case 2:
                networkStrength = "一般";
                break;
            case 3:
                networkStrength = "良好";
                break;
            case 4:
                networkStrength = "优";
                break;
        }

        // Reads the network type through the application context, independent of the signal object
        // passed in.
        int netWorkType = getNetWorkType(App.mContext);

        String msg = "当前网络为wifi,信号强度为：";
        // The initial text already matches the wifi case, so any code not listed here keeps the
        // wifi wording. For example, level 3 on LTE gives the 4G prefix followed by the level-3
        // label.
        switch (netWorkType) {
            case NETWORKTYPE_WIFI:
                msg = "当前网络为wifi,信号强度为：";
                break;
            case NETWORKTYPE_2G:
                msg = "当前网络为2G网络,信号强度为：";
                break;
            case NETWORKTYPE_3G:
                msg = "当前网络为3G网络,信号强度为：";
                break;
            case NETWORKTYPE_4G:
                msg = "当前网络为4G网络,信号强度为：";
                break;
            case -1:
                msg = "当前网络错误,信号强度为：";
                break;
            case NETWORKTYPE_NONE:
                msg = "当前没有网络,信号强度为：";
                break;


        }


        return msg+networkStrength;

    }

    public static String subZeroAndDot(String s) {

        // Trimming happens only when a '.' appears after the first character, so integers like
        // "100" keep their zeros. "12.500" becomes "12.5", and "3.000" becomes "3." and then "3".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;

    }

    /***
     * 判断是否超过48秒的恢复期
     * 已抓中时超过18秒即算超过
     */
    public static boolean overRestoreTime(GameRestore gameRestore) {
        long lastTime = gameRestore.getTime();
        long curTime = System.currentTimeMillis();
        // Elapsed whole seconds, truncated by integer division. For example, 20 s after a catch
        // gives true because 20 >= 18, while 20 s without a catch gives false, because that case
        // needs 48 s.
        long restoreTime = (curTime - lastTime) / 1000;
        return restoreTime >= 48 || (gameRestore.isCatched() && restoreTime >= 18);
    }

    public static void checkAccount() {
        // Reloads the account from the cache when there is none or its token is empty. If
        // App.myAccount exists, its data must be non-null. The global is replaced only when cached
        // JSON is present.
        if (App.myAccount == null || TextUtils.isEmpty(App.myAccount.data.token)) {
            String account = ACache.get(App.mContext).getAsString("save_my_account_data");
            if (!TextUtils.isEmpty(account)) {
                App.myAccount = JSON.parseObject(account, Account.class);
            }
        }
    }

    public static String getCouponName(List<SuperCouponInfo> data){
        StringBuilder stringBuilder = new StringBuilder();
        // Each entry adds a type label, then "x" and its count, with "、" between entries but not
        // after the last. For example, express 2 and revive 1 give "包邮券x2、畅玩券x1". An unknown type
        // adds only the count part, and an empty list gives "".
        for (int i = 0; i < data.size(); i++){
            CouponInfo couponInfo = data.get(i).couponInfo;
            switch (couponInfo.couponType){
                case "express":
                    stringBuilder.append("包邮券");
                    break;
                case "charge":
                    stringBuilder.append("充值券");
                    break;
                case "revive":
                    stringBuilder.append("畅玩券");
                    break;
                default:
                    break;
            }

            stringBuilder.append("x" + couponInfo.couponNum);
            if (i != data.size() - 1) stringBuilder.append("、");
        }
        return stringBuilder.toString();
    }
}
