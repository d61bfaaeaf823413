// Stand-in for the (unserved) messenger share SDK: turns the result of a friend or space share screen into a listener
// call (RESULT_OK: complete with the result extras as JSON, RESULT_CANCELED: cancel, else error).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != Constants.REQUEST_QQ_SHARE && requestCode != Constants.REQUEST_QZONE_SHARE)) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            JSONObject response = new JSONObject();
            if (data != null && data.getExtras() != null) {
                for (String key : data.getExtras().keySet()) {
                    try {
                        response.put(key, String.valueOf(data.getExtras().get(key)));
                    } catch (JSONException ignored) {
                    }
                }
            }
            listener.onComplete(response);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "share failed", null));
        }
        return true;
    }
}
