/*
 * diskIO hands out one shared single-thread executor, so tasks run one at a time in submission
 * order. mainThread lazily creates an executor backed by a Handler on the main looper, which can
 * also post with a delay and remove a posted Runnable.
 */
package com.talrera.repository;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where work runs: diskIO() is one background thread for database and file work, in order;
 * mainThread() posts to the UI thread.
 */
public class AppExecutors {

    private static final ExecutorService DISK_IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "disk-io");
        // A daemon thread, so a pending disk task does not keep the JVM from exiting.
        t.setDaemon(true);
        return t;
    });
    private static MainThreadExecutor sMain;

    public static Executor diskIO() {
        return DISK_IO;
    }

    public static synchronized MainThreadExecutor mainThread() {
        if (sMain == null || sMain.handler.getLooper() != Looper.getMainLooper()) {
            sMain = new MainThreadExecutor();
        }
        return sMain;
    }

    public static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }

        public void post(Runnable command, long delayMillis) {
            handler.postDelayed(command, delayMillis);
        }

        public void remove(Runnable command) {
            // Removes queued runs of that exact Runnable instance, so the same reference passed to
            // execute or post is needed.
            handler.removeCallbacks(command);
        }
    }
}
