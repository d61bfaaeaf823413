// Stand-in for the (unserved) customer-service chat SDK: its log helper.
package com.hyphenate.helpdesk.util;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
