/*
 * Wraps a SurfaceView around a SmartPlayerJni native player. start builds a player and handle,
 * binds this view as the render surface, applies fixed settings and begins playback of the given
 * URL. toggle switches the URL on the open handle, and onStart replays the last stored URL through
 * start. Native events return through the inner callback, which only logs them.
 */
package com.talrera.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import com.daniulive.smartplayer.SmartPlayerJni;
import com.eventhandle.SmartEventCallback;

public class DaNiuVideoView extends SurfaceView {
    private static final String TAG = "DaNiuVideoView";
    private SmartPlayerJni libPlayer = null;
    /**
     * Zero means no open native player; start closes a nonzero handle before making a new one, so
     * repeated starts do not stack handles.
     */
    private long playerHandle = 0;   // 播放器句柄
    private boolean switchUrlFlag;
    private String url;

    public DaNiuVideoView(Context context) {
        super(context);
    }

    public DaNiuVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DaNiuVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*连接url*/
    public void start(String url) {
        // Stored before init so that onStart retries the same URL even when init or playback fails
        // below.
        this.url = url;
        // Each call closes the previous handle, then builds a new player and handle.
        if (libPlayer != null && playerHandle != 0) {
            libPlayer.SmartPlayerClose(playerHandle);
            playerHandle = 0;
        }
        libPlayer = new SmartPlayerJni();
        playerHandle = libPlayer.SmartPlayerInit(getContext());
        // On a zero handle the new libPlayer is kept but nothing is configured, and the next start
        // skips the close step.
        if (playerHandle == 0) {
            Log.e(TAG, "surfaceHandle with nil..");
            return;
        }
        // The callback is registered before playback starts, so events raised while connecting are
        // logged.
        libPlayer.SetSmartPlayerEventCallback(playerHandle, new EventHande());
        libPlayer.SmartPlayerSetSurface(playerHandle, this);
        libPlayer.SmartPlayerSetAudioOutputType(playerHandle, 0);
        libPlayer.SmartPlayerSetBuffer(playerHandle, 200);
        libPlayer.SmartPlayerSetFastStartup(playerHandle, 1); // 快速启动
        libPlayer.SmartPlayerSaveImageFlag(playerHandle, 1); // 保存截图文件
        libPlayer.SmartPlayerSetMute(playerHandle, 1); // 静音

        int hwChecking = libPlayer.SetSmartPlayerVideoHWDecoder(playerHandle, 0);
        Log.i(TAG, "hwChecking--" + hwChecking);
        // A nonzero result only logs; the handle stays open and is closed by the next start.
        int nRet = libPlayer.SmartPlayerStartPlayback(playerHandle, url);
        if (nRet != 0) {
            Log.e(TAG, "StartPlayback strem failed..");
            return;
        } else {
            Log.i(TAG, "Start playback stream--");
        }
    }

    /*切换播放URL*/
    public void toggle(String url) {
        // Needs an earlier start, since libPlayer is null until then; the stored url also makes a
        // later onStart play the new address.
        this.url = url;
        libPlayer.SmartPlayerSwitchPlaybackUrl(playerHandle, url);
    }

    public void onStart() {
        start(url);
    }

    public void onStop() {
        stop();
    }

    public void stop() {

    }

    /*获取回调信息*/
    class EventHande implements SmartEventCallback {
        @Override
        public void onCallback(int msg, long param1, long param2, String param3, String param4, Object param5) {
            // Each known code only writes a log line; unknown codes reach default and are ignored.
            switch (msg) {
                case 16777217:
                    Log.i(TAG, "开始。。");
                    break;
                case 16777218:
                    Log.i(TAG, "连接中。。");
                    break;
                case 16777219:
                    Log.i(TAG, "连接失败。。");
                    break;
                case 16777220:
                    Log.i(TAG, "连接成功。。");
                    break;
                case 16777221:
                    Log.i(TAG, "连接断开。。");
                    break;
                case 16777225:
                    Log.i(TAG, "切换播放URL。。");
                    break;
                case 16777224:
                    Log.i(TAG, "收不到媒体数据，可能是url错误。。");
                    break;
                case 16777223:
                    Log.i(TAG, "分辨率信息: width: " + param1 + ", height: " + param2);
                    break;
                case 16777222:
                    Log.i(TAG, "关闭。。");
                    break;
                case 16777226:
                    Log.i(TAG, "快照: " + param1 + " 路径：" + param3);
                    // param1 carries the snapshot result, with zero taking the success branch, and
                    // param3 holds the path.
                    if (param1 == 0) {
                        Log.i(TAG, "截取快照成功。.");
                    } else {
                        Log.i(TAG, "截取快照失败。.");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
