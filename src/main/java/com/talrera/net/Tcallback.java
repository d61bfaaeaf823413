/*
 * Retrofit callback base that turns every outcome into a single onCallback(body, code) call, where
 * code is 200 for success and negative otherwise. HTTP errors and network failures give ERROR with
 * a null body and a toast. A body that is not a BaseEntity is logged and reported as ERROR.
 * Server-level errors are mapped to negative codes and may show the server's msg as a toast. The
 * fluent setters tune toasts and null-data handling; onResponse reads them when the response
 * arrives, so they take effect only if set before then.
 */
package com.talrera.net;

import android.text.TextUtils;
import android.widget.Toast;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.util.LogUtil;
import com.talrera.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class Tcallback<T> implements Callback<T> {

    private Object extra;

    private boolean showToast = true;

    private boolean acceptNullData = false;

    public static final int DATA_ERROR = -2;
    public static final int ERROR = -1;
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.code() != 200) {
            onCallback(null, ERROR);
            Toast.makeText(App.mContext, "请求失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(response.body() instanceof BaseEntity)) {
            onCallback(null, ERROR);//回调服务器错误
            LogUtil.d(this.getClass().getSimpleName() + "的泛型T须是" + BaseEntity.class.getSimpleName());
            return;
        }
        BaseEntity baseEntity = (BaseEntity) response.body();

        if (baseEntity == null) {
            baseEntity = new BaseEntity<>();
            baseEntity.code = DATA_ERROR;
            baseEntity.msg = "数据错误";
        } else if (showToast && baseEntity.code != 200 && !TextUtils.isEmpty(baseEntity.msg)
                && baseEntity.code != 304 && baseEntity.code != 302){
            // Code 506 is the only code that dissmissCoinTips silences. Codes 200, 302 and 304
            // never toast, and neither does an empty msg.
            if(!dissmissCoinTips || baseEntity.code != 506){
                ToastUtil.showToast(App.mContext, baseEntity.msg);
            }
        }
        if (baseEntity.data == null) {
            if (acceptNullData && baseEntity.code == 200) {
                onCallback((T) baseEntity, 200);
            } else {
                // Any non-success is mapped to at most DATA_ERROR. Code 500 gives -500, and code 1
                // gives min(-1, -2) = -2. Code 200 with null data and acceptNullData off gives
                // -200, so callers can treat any code below zero as failure.
                onCallback((T) baseEntity, Math.min(-Math.abs(baseEntity.code), DATA_ERROR));
            }
        } else {
            onCallback((T) baseEntity, baseEntity.code == 200 ? 200
                    : Math.min(-Math.abs(baseEntity.code), DATA_ERROR));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onCallback(null, ERROR);
        Toast.makeText(App.mContext, "网络不给力", Toast.LENGTH_SHORT).show();
    }

    public Tcallback<T> acceptNullData(boolean acceptNullData) {
        this.acceptNullData = acceptNullData;
        return this;
    }

    private boolean dissmissCoinTips;

    public Tcallback<T> dissmissCoinTips(boolean dissmissCoinTips){
        this.dissmissCoinTips = dissmissCoinTips;
        return this;
    }

    public abstract void onCallback(T t, int code);

    public Tcallback<T> showToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public Object getExtra() {
        return extra;
    }

    public Tcallback<T> setExtra(Object extra) {
        this.extra = extra;
        return this;
    }
}
