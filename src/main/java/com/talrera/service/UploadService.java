/*
 * Uploads a log file, or every file in a folder, named by the intent's data URI, to
 * App.qiNiuUploadUrl through TalreraUploadManager. Keys are "log/" plus the "key" extra. Each
 * upload gets its own DeletFileCallback. When an upload completes, the callback reports the key to
 * a log endpoint via Retrofit and deletes the local file once that report gets a response.
 */
package com.talrera.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.talrera.module.app.App;
import com.talrera.net.DollService;
import com.talrera.util.LogUtil;
import com.ruicong.fkwwc.R;

import java.io.File;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Function:文件上传服务
 */
public class UploadService extends IntentService {

    public UploadService() {
        super("UploadService");
        LogUtil.d("上传服务启动");
    }

    public UploadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null || intent.getData() == null) return;
        String filePath = intent.getData().getPath();
        // A missing "key" extra is concatenated as the text "null".
        String key = "log/" + intent.getStringExtra("key");
        Log.d("UploadService", "onHandleIntent: 上传");
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) {
            Log.d("UploadService", "文件不存在");
            return;
        }
        Type type = new Type("PhotoServlet", "", "imeach");
        String uploadUrl = App.qiNiuUploadUrl;
        // Each file in a folder gets the key plus "_" and its index in listFiles order, so keys
        // for the same file can differ between runs.
        if (file.isDirectory() && file.listFiles() != null) {
            File[] files = file.listFiles();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    TalreraUploadManager.createQiniuUpload(uploadUrl, type).upload(key + "_" + i, files[i].getAbsolutePath(), new DeletFileCallback(files[i], key + "_" + i));
                }
            }
        } else if (file.isFile()) {
            // A path that is neither a folder nor a file uploads nothing.
            TalreraUploadManager.createQiniuUpload(uploadUrl, type).upload(key, file.getAbsolutePath(), new DeletFileCallback(file, key));
        }
    }

    /**
     * Holds the exact file and key of one upload so that completion can report and delete that
     * file alone.
     */
    private static class DeletFileCallback implements IUploadCallback {

        private final File file;
        private final String key;

        DeletFileCallback(File file, String key) {
            this.file = file;
            this.key = key;
        }

        /**
         * Failure only logs; the file stays on disk and is picked up by the next folder upload.
         */
        @Override
        public void onUploadFail(int errorType) {
            Log.d("UploadService", "上传失败" + errorType);
        }

        @Override
        public void onComplete(String key) {
            LogUtil.e("----上传onComplete----" + this.key);
            // Reports this.key, not the key parameter passed to onComplete, along with the user
            // id, the hh string resource and "Android".
            App.logRetrofit.create(DollService.class).reportLog(App.myAccount.data.user_id, App.app.getString(R.string.hh),
                    "Android", this.key)
                    .enqueue(new Callback<JSONObject>() {
                        @Override
                        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                            // Retrofit calls onResponse for any HTTP response, error statuses
                            // included, so the file is deleted whenever the server answers.
                            file.delete();
                            LogUtil.e("----上传report成功----");
                        }

                        @Override
                        public void onFailure(Call<JSONObject> call, Throwable t) {
                            LogUtil.e("----上传report失败----");
                        }
                    });
        }


    }
}
