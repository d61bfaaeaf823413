/*
 * Each broadcast builds and posts the same reminder. On Android O and later it first makes sure
 * the notification channel exists, and the notification's tap action is the package's launch
 * intent.
 */
package com.talrera.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ruicong.fkwwc.R;

/**
 * Reminder set by HomeActivity.showNotification (AlarmManager): shows a notification that opens
 * the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "reminder";
    /**
     * Fixed id, so a new reminder replaces one still showing instead of adding a second.
     */
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so doing
            // this on every broadcast is fine.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent the notification still appears, only without a tap action. Android
        // 12 targets must pass FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pi = open == null ? null : PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.app_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("娃娃们想你啦，快来抓一个吧！")
                .setAutoCancel(true)
                .setContentIntent(pi);
        nm.notify(NOTIFICATION_ID, b.build());
    }
}
