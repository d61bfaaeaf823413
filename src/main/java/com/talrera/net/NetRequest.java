/*
 * Sends GET or POST requests through TalreraHttp from a URL and a parameter map, and hands back
 * the raw response string. The map is converted into TalreraRequestParams first. On success the
 * callback receives the body with SUCCESS_CODE, and on failure it receives null with the library's
 * response code. A null callback is allowed: success is then neither delivered nor logged, while
 * failures are still logged.
 */
package com.talrera.net;

import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.lib.http.OnTalreraResponseListener;
import com.talrera.module.base.BaseCallBack;
import com.talrera.util.LogUtil;

import java.io.File;
import java.util.Map;

/**
 * 网络请求
 */

public class NetRequest {

    /**
     * Reported for every successful response, whatever the actual HTTP status was.
     */
    public final static int SUCCESS_CODE = 200;//请求成功
    public final static int CLIENT_ERROR_CODE = -1;//请求失败

    /**
     * 获取一个请求参数
     *
     * @param url     请求url
     * @param paramsV 请求参数
     * @return 请求参数对象
     */
    private static TalreraRequestParams getRequestParams(String url, Map<String, Object> paramsV) {
        TalreraRequestParams params = new TalreraRequestParams(url);
        // A null map yields parameters holding only the URL.
        if (paramsV != null) {
            for (Map.Entry<String, Object> m : paramsV.entrySet()) {
                String key = m.getKey();
                Object object = paramsV.get(key);
                // File values are added as files, and every other value is cast to String, so a
                // value such as an Integer throws ClassCastException while null passes the cast.
                if (object instanceof File) {
                    params.add(key, (File) object);
                } else {
                    params.add(key, (String) object);
                }
            }
        }
        return params;
    }


    /**
     * 以get请求方式请求网络
     *
     * @param url       请求路径url
     * @param paramsV   请求参数
     * @param callback  请求结果回调对象
     */
    public static void startGetRequest(String url, Map<String, Object> paramsV,
                                       final BaseCallBack callback) {
        final TalreraRequestParams params = getRequestParams(url, paramsV);
        TalreraHttp.createHttp().get(params, String.class, new OnTalreraResponseListener<String>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(Exception e, int responseCode) {
                // The body is null and the code comes from the library, so a handler must tell
                // failure apart by the null body.
                if (callback != null) {
                    callback.onResult(null, responseCode);
                }
                // Logged whether or not a callback was given.
                LogUtil.e("RECV：" + "错误码：" + responseCode + "/" + e.getMessage());
            }

            @Override
            public void onSucceed(TalreraResponse<String> response) {
                // The body is read and logged only when a callback exists.
                if (callback != null) {
                    String body = response.get();
                    callback.onResult(body, SUCCESS_CODE);
                    LogUtil.d("RECV：" + body);
                }
            }
        });
    }


    /**
     * 以post请求方式请求网络
     *
     * @param url       请求路径url
     * @param paramsV   请求参数
     * @param callback  请求结果回调对象
     */
    public static void startPostRequest(String url, Map<String, Object> paramsV,
                                        final BaseCallBack callback) {
        // The same flow as startGetRequest, sent as a POST.
        final TalreraRequestParams params = getRequestParams(url, paramsV);
        TalreraHttp.createHttp().post(params, String.class, new OnTalreraResponseListener<String>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(Exception e, int responseCode) {
                // As in the GET path, failure gives a null body and the library's code.
                if (callback != null) {
                    callback.onResult(null, responseCode);
                }
                LogUtil.e("RECV：" + "错误码：" + responseCode + "/" + e.getMessage());
            }

            @Override
            public void onSucceed(TalreraResponse<String> response) {
                if (callback != null) {
                    // Success always reports SUCCESS_CODE with the raw string body.
                    String body = response.get();
                    callback.onResult(body, SUCCESS_CODE);
                    LogUtil.d("RECV：" + body);
                }
            }
        });
    }
}
