// Stand-in for the (unserved, native) live-stream player SDK: plain Java, it renders nothing. A player is a
// handle with settings; starting or switching playback reports the started / connecting / connected
// events (connect failed for an empty url) to the handle's callback, so the caller's state changes run.
package com.daniulive.smartplayer;

import android.content.Context;
import android.text.TextUtils;

import com.eventhandle.SmartEventCallback;

import java.util.HashMap;
import java.util.Map;

public class SmartPlayerJni {

    private static final int EVENT_STARTED = 0x1000001, EVENT_CONNECTING = 0x1000002,
            EVENT_CONNECTION_FAILED = 0x1000003, EVENT_CONNECTED = 0x1000004, EVENT_URL_SWITCHED = 0x1000009;
    private static long nextHandle = 1;

    private final Map<Long, SmartEventCallback> callbacks = new HashMap<>();
    private final Map<Long, Object> surfaces = new HashMap<>();

    public long SmartPlayerInit(Context context) {
        synchronized (SmartPlayerJni.class) {
            return nextHandle++;
        }
    }

    public int SetSmartPlayerEventCallback(long handle, SmartEventCallback callback) {
        callbacks.put(handle, callback);
        return 0;
    }

    public int SmartPlayerSetSurface(long handle, Object surface) {
        surfaces.put(handle, surface);
        return 0;
    }

    public int SmartPlayerSetAudioOutputType(long handle, int type) {
        return 0;
    }

    public int SmartPlayerSetBuffer(long handle, int bufferMs) {
        return 0;
    }

    public int SmartPlayerSetFastStartup(long handle, int on) {
        return 0;
    }

    public int SmartPlayerSaveImageFlag(long handle, int on) {
        return 0;
    }

    public int SmartPlayerSetMute(long handle, int mute) {
        return 0;
    }

    /** 0: software decoding is used (no hardware decoder here). */
    public int SetSmartPlayerVideoHWDecoder(long handle, int on) {
        return 0;
    }

    public int SmartPlayerStartPlayback(long handle, String url) {
        event(handle, EVENT_STARTED, null);
        return connect(handle, url);
    }

    public int SmartPlayerSwitchPlaybackUrl(long handle, String url) {
        event(handle, EVENT_URL_SWITCHED, url);
        return connect(handle, url);
    }

    public int SmartPlayerClose(long handle) {
        callbacks.remove(handle);
        surfaces.remove(handle);
        return 0;
    }

    private int connect(long handle, String url) {
        event(handle, EVENT_CONNECTING, url);
        if (TextUtils.isEmpty(url)) {
            event(handle, EVENT_CONNECTION_FAILED, url);
            return -1;
        }
        event(handle, EVENT_CONNECTED, url);
        return 0;
    }

    private void event(long handle, int msg, String url) {
        SmartEventCallback cb = callbacks.get(handle);
        if (cb != null) cb.onCallback(msg, 0, 0, url, null, null);
    }
}
