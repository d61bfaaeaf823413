/*
 * Runs string or JSON requests and file downloads over one shared OkHttp client, and posts each
 * listener callback through a main-looper handler. get puts the parameters in the query and post
 * builds a form or multipart body. Both hand off to execute, which posts onStart, enqueues the
 * call, then parses the body as text or a fastjson-mapped class and posts onSucceed or onFailed,
 * each followed by onFinish. download writes the response to a file, appending when the server
 * answers a Range request with 206.
 */
package com.talrera.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain HTTP over OkHttp for what does not go through Retrofit: string/JSON requests and file
 * downloads. Work runs on OkHttp's threads; every callback is posted to the main thread.
 */
public class TalreraHttp {
    /**
     * Built on the first call to client() and then reused by every request and download, including
     * RegisterByWechatActivity's calls.
     */
    private static OkHttpClient client;
    /**
     * Every listener callback is posted here, so listeners may touch views; posts run in order, so
     * onStart always precedes the result.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static TalreraHttp createHttp() {
        return new TalreraHttp();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two clients; timeouts are 15 s to
     * connect and 30 s per read.
     */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public <T> void get(TalreraRequestParams params, Class<T> clazz, OnTalreraResponseListener<T> listener) {
        // A malformed url throws IllegalArgumentException to the caller here, before execute, so
        // the listener gets no callback at all.
        HttpUrl url = HttpUrl.get(params.url);
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        execute(new Request.Builder().url(builder.build()).get().build(), clazz, listener);
    }

    public <T> void post(TalreraRequestParams params, Class<T> clazz, OnTalreraResponseListener<T> listener) {
        RequestBody body;
        // With no files this is a url-encoded form; one added file switches the whole body to
        // multipart, with the strings as plain parts.
        if (params.files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.params.entrySet()) {
                multi.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : params.files.entrySet()) {
                File f = e.getValue();
                // The file is read only when OkHttp writes the body, on its own thread.
                multi.addFormDataPart(e.getKey(), f.getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), f));
            }
            body = multi.build();
        }
        execute(new Request.Builder().url(params.url).post(body).build(), clazz, listener);
    }

    private <T> void execute(Request request, Class<T> clazz, OnTalreraResponseListener<T> listener) {
        MAIN.post(listener::onStart);
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    // -1 marks that no HTTP answer came (connect error, timeout or cancel).
                    listener.onFailed(e, -1);
                    listener.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                try {
                    // A non-2xx status goes to the catch, so onFailed receives the real code, e.g.
                    // 500.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + code);
                    }
                    String text = response.body().string();
                    // A fastjson parse error also lands in the catch, reported with the status,
                    // e.g. 200.
                    T result = clazz == String.class ? clazz.cast(text) : JSON.parseObject(text, clazz);
                    TalreraResponse<T> r = new TalreraResponse<>(result);
                    MAIN.post(() -> {
                        listener.onSucceed(r);
                        listener.onFinish();
                    });
                } catch (Exception e) {
                    MAIN.post(() -> {
                        listener.onFailed(e, code);
                        listener.onFinish();
                    });
                } finally {
                    // Closes the response on every path, including the error paths where the body
                    // was never read.
                    response.close();
                }
            }
        });
    }

    /**
     * Saves url to dir/fileName.
     *
     * @param isRange     continue a partial file with a Range request
     * @param isDeleteOld delete a file already there before starting
     */
    public void download(String url, String dir, String fileName, boolean isRange, boolean isDeleteOld,
                         CommonDownloadListener listener) {
        File file = new File(dir, fileName);
        // Deleting first also makes start 0 below, so even with isRange the download starts from
        // scratch.
        if (isDeleteOld && file.exists()) {
            file.delete();
        }
        // E.g. isRange with 1000 bytes already on disk requests "bytes=1000-".
        long start = isRange && file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onDownloadError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Only 206 counts as resumed; a server that ignores Range answers 200 with the
                    // whole file, so offset is 0 and the file is rewritten.
                    boolean resumed = response.code() == 206;
                    long offset = resumed ? start : 0;
                    // contentLength is -1 when unknown; otherwise the total is offset plus length,
                    // e.g. 1000 on disk and 4000 sent gives 5000.
                    long length = response.body().contentLength();
                    TalreraHeaders headers = new TalreraHeaders(response.headers());
                    MAIN.post(() -> listener.onStart(resumed, offset, headers, length < 0 ? -1 : offset + length));
                    // Its result is ignored; if the directory cannot be made, opening the stream
                    // throws and ends in onDownloadError.
                    file.getParentFile().mkdirs();
                    // The stream appends only when resumed; otherwise it truncates any existing
                    // file.
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file, resumed)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    }
                    // Reached only after try-with-resources has closed both streams, so the file
                    // is complete when onFinish runs.
                    String path = file.getAbsolutePath();
                    MAIN.post(() -> listener.onFinish(path));
                } catch (Exception e) {
                    // The partial file is left on disk, and a later isRange call continues from
                    // its length.
                    MAIN.post(() -> listener.onDownloadError(e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
