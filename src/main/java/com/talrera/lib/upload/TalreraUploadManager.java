/*
 * Reads the whole file at path into memory on the caller's thread, builds a multipart form from
 * the Type's servlet, ext and bucket plus an optional key, and posts it to the URL given at
 * creation through TalreraHttp's shared client. The outcome reaches the IUploadCallback on the
 * main thread: -2 for an unreadable file, -1 for no answer or an unparsable body, and otherwise
 * the server's JSON code decides between onComplete and onUploadFail. Instances keep no per-call
 * state, so one manager can run several uploads at once.
 */
package com.talrera.lib.upload;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrera.lib.http.TalreraHttp;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * Uploads a file by HTTP POST (multipart/form-data) to the upload URL from the dispatch answer
 * (App.qiNiuUploadUrl). Form fields: servlet, ext, bucket, key (only when given; otherwise the
 * server picks one) and the file part "file". The server answers
 * {"code":200,"msg":"...","data":"&lt;key&gt;"}.
 */
public class TalreraUploadManager {
    /**
     * Every outcome is posted through this main-looper handler, so callbacks run on the UI thread
     * whether they come from upload's caller or from OkHttp's worker thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final Type type;

    private TalreraUploadManager(String url, Type type) {
        this.url = url;
        this.type = type;
    }

    public static TalreraUploadManager createQiniuUpload(String url, Type type) {
        return new TalreraUploadManager(url, type);
    }

    public void upload(String key, String path, IUploadCallback callback) {
        File file = new File(path);
        byte[] bytes;
        try (BufferedSource in = Okio.buffer(Okio.source(file))) {
            bytes = in.readByteArray();
        } catch (IOException e) {
            // Posted rather than called directly, so the callback never runs inside upload itself;
            // the return means no request is made.
            MAIN.post(() -> callback.onUploadFail(-2));
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("servlet", type.servlet)
                .addFormDataPart("ext", type.ext)
                .addFormDataPart("bucket", type.bucket);
        // A null key leaves the field out and the server picks one; an empty string would still be
        // sent.
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.get("application/octet-stream"), bytes));
        Request request = new Request.Builder().url(url).post(body.build()).build();
        TalreraHttp.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onUploadFail(-1));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // code starts as the HTTP status, so a 500 reply skips parsing and is reported as
                // 500; on a 2xx reply the body's code replaces it, e.g. {"code":200,"data":"abc"}
                // ends in onComplete("abc") and {"code":403} in onUploadFail(403).
                int code = response.code();
                String stored = null;
                try {
                    if (response.isSuccessful()) {
                        JSONObject answer = JSON.parseObject(response.body().string());
                        code = answer.getIntValue("code");
                        stored = answer.getString("data");
                    }
                } catch (Exception e) {
                    // A body that cannot be read or parsed reports -1, the same as no answer at
                    // all.
                    code = -1;
                } finally {
                    // Closes the response on every path, including non-2xx replies whose body is
                    // never read.
                    response.close();
                }
                // The lambda needs effectively final copies of the values set in the try block.
                final int result = code;
                final String storedKey = stored;
                MAIN.post(() -> {
                    // Both checks are needed: code 200 with no "data" is reported as
                    // onUploadFail(200).
                    if (result == 200 && storedKey != null) {
                        callback.onComplete(storedKey);
                    } else {
                        callback.onUploadFail(result);
                    }
                });
            }
        });
    }
}
