/*
 * Holds app-wide static state and tracks which activity is in front. Activities call onResume and
 * onPause so that isCurrentAct and isAppShown can compare class names. init makes sure
 * App.myAccount and its data exist before they are used.
 */
package com.talrera.module.base;

import android.app.Activity;
import android.content.Context;

import com.talrera.bean.Announcement;
import com.talrera.bean.Data;
import com.talrera.bean.HomeAnimation;
import com.talrera.bean.wwjlive.RedPacketConfig;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.main.MarketInfo;
import com.talrera.module.wawajiLive.GameState;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用上下文
 */

public class MyContext {

    public static RedPacketConfig redpackConfig = new RedPacketConfig();
    public static boolean maintain = false;
    static String lastActivity = "";
    static String curActivity = "";
    public static boolean inKefuConversation;

    public static GameState gameState = new GameState();

    public static List<Announcement.Bean> announcement;
    public static MarketInfo marketInfo = new MarketInfo();
    public static List<Integer> bajiRecord = new ArrayList<>();
    public static HomeAnimation mHomeAnimation;

    public static void onResume(Activity act) {
        curActivity = act.getClass().getName();
        // Clearing lastActivity records that a resume came after the last pause.
        lastActivity = "";
    }

    public static void onPause(Activity act) {
        lastActivity = act.getClass().getName();
    }

    public static boolean isCurrentAct(Activity act) {
        return curActivity.equals(act.getClass().getName());
    }

    public static boolean isAppShown() {
        // Example: A resumes and then pauses, so current and last are both A and the result is
        // false. When B then resumes, last is cleared and the result is true.
        if (curActivity.equals(lastActivity)) {
            return false;
        }

        return true;
    }

    public static void init(Context context) {
        if (App.myAccount == null || App.myAccount.data == null) {
            synchronized (MyContext.class) {
                // Checked again under the lock, so a thread that waited does not replace an
                // account another thread has just created.
                if (App.myAccount == null || App.myAccount.data == null) {
                    App.myAccount = new Account();
                    App.myAccount.data = new Data();
                }
            }
        }
    }
}
