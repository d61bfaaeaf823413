/*
 * Forwards messages to Logger when AppConfig.IS_SHOW_LOG is true. When it is false, each call
 * instead blocks the calling thread for about 5 ms.
 */
package com.talrera.util;

import com.talrera.module.app.AppConfig;
import com.orhanobut.logger.Logger;

public class LogUtil {
    public static void e(String message) {
        if (AppConfig.IS_SHOW_LOG)
            Logger.e(message);
        else {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    public static void d(String message) {
        if (AppConfig.IS_SHOW_LOG)
            Logger.i(message);
        else {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * args are passed to Logger.i for message formatting. d and both i methods log at info level,
     * while e logs at error level.
     */
    public static void i(String message, Object... args) {
        if (AppConfig.IS_SHOW_LOG)
            Logger.i(message, args);
        else {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    public static void i(String message) {
        if (AppConfig.IS_SHOW_LOG)
            Logger.i(message);
        else {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

}
