// Stand-in for the (unserved, native) live-stream player SDK: its event callback.
package com.eventhandle;

public interface SmartEventCallback {
    void onCallback(int msg, long param1, long param2, String param3, String param4, Object param5);
}
