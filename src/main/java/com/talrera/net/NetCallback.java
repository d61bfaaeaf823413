/*
 * Adapts Retrofit's Callback to BaseCallBack. A response is passed on as its body and HTTP status.
 * A transport failure is passed on as null with code -1 and shows a short toast. A BaseEntity body
 * whose own code is 302 or 304 also triggers an ErrorCode event on the EventBus default instance.
 */
package com.talrera.net;

import android.widget.Toast;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.ErrorCode;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实现了retrofit网络请求回调接口
 */
public class NetCallback<T> implements Callback<T> {
    private BaseCallBack<T> baseCallback;

    public NetCallback(BaseCallBack<T> callBack) {
        baseCallback = callBack;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // Runs before the 302/304 check, so the caller's handler sees the result first; Retrofit's
        // body() is null for non-2xx responses.
        baseCallback.onResult(response.body(), response.code());
        if (response.body() != null) {
            T t = response.body();
            if (t instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) (response.body());
                // This is the code field inside the body, not the HTTP status passed above.
                if (base != null && (base.code == 302 || base.code == 304)) {
                    EventBus.getDefault().post(new ErrorCode(base.code));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        // -1 marks a failure with no HTTP response, so handlers must allow for a null body.
        baseCallback.onResult(null, -1);
        Toast.makeText(App.mContext, "网络不给力", Toast.LENGTH_SHORT).show();
    }
}
