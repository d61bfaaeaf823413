/*
 * Shows the home screen's pop-up dialogs one at a time from a FIFO queue. Callers push DialogModel
 * entries and call run; run takes the head and shows a dialog chosen by the payload class or
 * winType. Each dialog's dismiss listener calls runNext, which clears mRunning and posts run again
 * after 200 ms. Token entries hold the queue until fillToken turns them into real entries or
 * clearToken releases them to be dropped. EventBus delivers version info, queued as an update
 * dialog and cached in preferences, and payment events that close an open charge dialog.
 */
package com.talrera.module.common;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;

import com.talrera.bean.ActInfo;
import com.talrera.bean.EventTypes;
import com.talrera.bean.ExpireCoupon;
import com.talrera.bean.xml.Version;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.LoginSignInfo;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class HomeDialogManager implements Runnable {

    /**
     * winType values that select the dialog in run; they also become the fragment tag, which lets
     * dismissDialog find a shown dialog by type.
     */
    public static final int Activiy = 0;
    public static final int Coupon = 1;
    public static final int Share = 2;
    public static final int Charge = 3;
    public static final int CouponSend = 4;
    public static final int InviteAward = 5;

    /**
     * One queued dialog. obj is the payload, and winType picks the dialog for payloads other than
     * Version and LoginSignInfo. A token entry blocks the queue while shouldWait is true.
     */
    public static class DialogModel {

        public Object obj;
        public boolean shouldWait = false;
        public boolean isToken = false;
        public int winType = 0;

        public DialogModel(Object obj) {
            this(obj, false, false, 0);
        }

        public DialogModel(Object obj, int type) {
            this(obj, false, false, type);
        }


        public DialogModel(Object o, boolean wait, boolean token, int type) {
            obj = o;
            shouldWait = wait;
            isToken = token;
            winType = type;
        }
    }

    private HomeActivity parent;
    private Queue<DialogModel> mQueue = new LinkedList<>();
    private boolean mRunning = false;
    private boolean mStop = false;
    private Handler mHand = new Handler();

    public HomeDialogManager(HomeActivity activity) {
        parent = activity;

        // registerSticky also hands over an already posted sticky event, such as version info,
        // right after registration.
        EventBus.getDefault().registerSticky(this);
    }

    public void onEventMainThread(MsgEvent event) {
        if (event.what == 1008) {
            EventBus.getDefault().removeStickyEvent(MsgEvent.obtain(1008));

            Version ver = (Version) event.obj;
            if (TextUtils.isEmpty(ver.ver)) return;
            final String curCacheVer = (String) SPUtils.get(App.mContext, "latest_ver", "");
            Boolean pass = (Boolean) SPUtils.get(App.mContext, "pass_update", false);

            final String ver_ = ver.ver;

            boolean needUpdate = APPUtils.needUpdate(ver_);

            // The update dialog is queued only when needUpdate reports a newer version and
            // pass_update is not set; run shows it at once if no dialog is running.
            if (needUpdate && !pass) {
                push(new DialogModel(ver));
                run();
            }

            // The cached version details are refreshed whenever the reported version differs from
            // the cached one, whether or not the dialog was queued, and versionDot is set to true.
            if (!ver_.equals(curCacheVer)) { // 新版本
                SPUtils.put(App.mContext, "latest_ver", ver_);
                SPUtils.put(App.mContext, "apk_url", ver.url);
                SPUtils.put(App.mContext, "alwefjinfo", ver.content);// 更新说明
                SPUtils.put(App.mContext, "versionDot", true);
            }
        } else if (event.what == 2017 || event.what == 2006 || event.what == 2007) {
            dismissDialog(Charge);
        }
    }

    /**
     * Undoes the registration made in the constructor, so events are no longer delivered to this
     * object.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    public void push(DialogModel model) {
        mQueue.add(model);
    }

    /**
     * Replaces the payload of the first token whose placeholder has obj's class and turns it into
     * a normal entry that run will show; later tokens of that class stay. A null obj throws here.
     */
    public void fillToken(Object obj) {
        Iterator<DialogModel> iterator = mQueue.iterator();
        while (iterator.hasNext()) {
            DialogModel next = iterator.next();
            if (next.isToken) {
                if (next.obj.getClass().equals(obj.getClass())) {
                    next.obj = obj;
                    next.isToken = false;
                    break;
                }
            }
        }
    }

    /**
     * Releases the first token whose placeholder class equals clazz, so run drops it on its next
     * pass instead of waiting.
     */
    public void clearToken(Class clazz) {
        Iterator<DialogModel> iterator = mQueue.iterator();
        while (iterator.hasNext()) {
            DialogModel next = iterator.next();
            if (next.isToken) {
                if (next.obj.getClass().equals(clazz)) {
                    next.shouldWait = false;
                    break;
                }
            }
        }
    }

    @Override
    public void run() {
        if (mStop) {
            return;
        }

        // mRunning stays true while a dialog is up, so repeated run calls do nothing until runNext
        // clears it.
        if (mRunning) return;

        if (mQueue.isEmpty()) return;

        final DialogModel model = mQueue.peek();

        mRunning = true;
        if (model.isToken) {

            // While the head token waits, it stays in the queue and run retries every 300 ms,
            // holding back every later entry.
            if (model.shouldWait) {
                mRunning = false;

                mHand.postDelayed(this, 300);
            } else {

                mQueue.poll();
                runNext();
            }

            return;
        }

        DialogModel newModel = mQueue.poll();
        boolean destroyed = false;
        final Object obj = newModel.obj;

        ExposedDialogFragment window = null;
        if (obj instanceof Version) {
            // version dialog
            UpdateDialog.newInstance((Version) obj).setOnDismissListening(dialog -> runNext()).showAllowingLoss(parent.getSupportFragmentManager(), null);
        } else if (obj instanceof LoginSignInfo) {
            // login
            runNext();
        } else {

            switch (newModel.winType) {
                case Activiy:
                    window = ActivitiesDialog.newInstance((List) obj);
                    break;
                case Coupon:
                    window = CouponDialog.newInstance((ExpireCoupon) obj);
                    break;
                case Charge:
                    window = BuyPurchaseDialog.newInstance((ActInfo) obj);
                    break;
                case CouponSend:
                    window = WelfareDialog.newInstance((ExpireCoupon) obj);
                    break;
                case Share:
                    // Share is shown by the activity itself, so window stays null and no dismiss
                    // listener is attached here.
                    parent.showShareDialog((ActInfo) obj);
                    break;
                case InviteAward:
                    window = InviteRewardDialog.newInstance((ExpireCoupon) obj);
            }

            // Activity.isDestroyed exists only from API 17, so below that destroyed stays false.
            if (APPUtils.sdk(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                destroyed = parent.isDestroyed();
            }
            // Shows the dialog only while the activity is alive, tagging it with the winType that
            // dismissDialog uses to find it later.
            if (window != null && !parent.isFinishing() && !destroyed) {
                window.setOnDismissListening(dialog -> runNext()).showAllowingLoss(parent.getSupportFragmentManager(), newModel.winType + "");
            }
        }
    }

    public void runNext() {

        mRunning = false;

        // Leaves a 200 ms gap between dialogs; posting also runs the next step outside the current
        // dismiss callback.
        mHand.postDelayed(this, 200);
    }

    public void onEventMainThread(EventTypes.WeiXinPaySuccess success) {
        dismissDialog(Charge);
    }

    private void dismissDialog(int type) {
        // Looks up the dialog by the winType tag set in run; if none is showing, nothing happens.
        DialogFragment dialog = (DialogFragment) parent.getSupportFragmentManager().findFragmentByTag(type + "");

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * mStop is never reset in this class, so after stop every run returns at once and the emptied
     * queue stays unused.
     */
    public void stop() {
        mStop = true;
        mQueue.clear();
        mRunning = false;
    }
}
