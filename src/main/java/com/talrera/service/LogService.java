/*
 * Appends timestamped log lines to a per-user file in app-private storage and hands that file's
 * folder to UploadService. writeLog stamps the text with the current time and passes it in an
 * intent extra to this service. onHandleIntent then appends it, in UTF-8, to
 * <now_time>_<user_id>.txt inside the folder log_<user_id>. uploadLog points UploadService at that
 * same folder and uses the same file name as the key. Writing needs App.myAccount.data to be set.
 */
package com.talrera.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talrera.module.app.App;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Function: 记录log文件
 */
public class LogService extends IntentService {
    /**
     * SimpleDateFormat is not thread-safe, so this one shared instance is only used inside
     * synchronized(dateFormat).
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss:SSS");
    /**
     * Serves as both the intent extra key and the getDir name, so the writer and uploadLog resolve
     * the same folder.
     */
    private static final String TAG = "l_o_g";

    public LogService() {
        super("log_oper");
    }

    public LogService(String name) {
        super(name);
    }

    /**
     * Objects other than String are logged via toString(); nothing is logged until an account is
     * loaded, and startService failures are swallowed.
     */
    public static void writeLog(Context context, Object log) {
        if (log == null || context == null) return;
        String text = null;
        if (log instanceof String) {
            text = (String) log;
        } else {
            text = log.toString();
        }
        if (App.myAccount == null || App.myAccount.data == null) return;
        try {
            Intent intent = new Intent(context, LogService.class);
            String time;
            synchronized (dateFormat) {
                time = dateFormat.format(new Date());
            }
            // There is no separator between the timestamp and the text; the newline ends each
            // line.
            intent.putExtra(TAG, time + text + "\n");
            context.startService(intent);
        } catch (Exception e) {

        }

    }

    public static void uploadLog(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, UploadService.class);
        APPUtils.checkAccount();
        intent.putExtra("key", App.myAccount.data.now_time + "_" + App.myAccount.data.user_id + ".txt");
        // The data URI is the folder, not the file, so UploadService uploads every file in it,
        // each with an index suffix on the key.
        intent.setData(Uri.fromFile(new File(context.getDir(TAG, Context.MODE_PRIVATE), "log_" + App.myAccount.data.user_id)));
        try {
            context.startService(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * IntentService handles intents one at a time on a single worker thread, so appends from
     * concurrent writeLog calls never interleave.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (App.myAccount == null || App.myAccount.data == null) return;
        if (intent == null) return;
        String log = intent.getStringExtra(TAG);
        if (TextUtils.isEmpty(log)) return;
        File logDir = new File(getDir(TAG, Context.MODE_PRIVATE), "log_" + App.myAccount.data.user_id);
        if (!logDir.isDirectory()) {
            logDir.mkdirs();
        }

        // Checked again because mkdirs can fail; without a folder no file can be opened.
        if (!logDir.isDirectory()) {
            LogUtil.d("创建娃娃机日志文件失败");
            return;
        }

        // The name includes now_time, so a new now_time starts a new file in the same folder.
        String fileName = App.myAccount.data.now_time + "_" + App.myAccount.data.user_id + ".txt";
        File file = new File(logDir, fileName);
        FileOutputStream fos = null;
        try {
            if (!file.isFile()) {
                file.createNewFile();
            }
            // true opens in append mode, so earlier lines are kept.
            fos = new FileOutputStream(file, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            osw.write(log);
            osw.flush();
            osw.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing osw already closes fos; this covers an exception thrown before osw.close().
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
