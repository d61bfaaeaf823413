/*
 * A Runnable that turns an order id into one screen. An empty id goes straight to AwardActivity.
 * Otherwise the id is sent to queryOrderInfo, and the screen is chosen from the submitId and
 * finished fields of the first returned doll. That choice happens later, in the network callback,
 * after run() has returned.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.dolls.DollOrderInfoEntity;
import com.talrera.module.app.App;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.myinfo.userdolls.WawaDetailsActivity;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;

/**
 * Opens the screen an app:// link's orderId points at: the prize list while the doll is not yet
 * submitted, the doll's details once it is handled without an order, else the order detail.
 */
public class JumpOrderRunner implements Runnable {

    /**
     * May be an Activity or not. open() adds FLAG_ACTIVITY_NEW_TASK in the second case.
     */
    private final Context mContext;
    private final String mOrderId;

    public JumpOrderRunner(Context context, String orderId) {
        mContext = context;
        mOrderId = orderId;
    }

    @Override
    public void run() {
        // A null or empty id skips the request entirely.
        if (TextUtils.isEmpty(mOrderId)) {
            AwardActivity.start(mContext);
            return;
        }
        App.retrofit.create(IDollsOrderMVP.Model.class).queryOrderInfo(mOrderId)
                .enqueue(new Tcallback<BaseEntity<DollOrderInfoEntity>>() {
                    @Override
                    public void onCallback(BaseEntity<DollOrderInfoEntity> entity, int code) {
                        // A failed request or an empty list opens nothing and shows nothing beyond
                        // what Tcallback does.
                        if (code <= 0 || APPUtils.isListEmpty(entity.data.list)) return;
                        UserDollsEntity.Dolls doll = entity.data.list.get(0);
                        // No submitId means the doll has no shipping order. finished 0 sends the
                        // user to the prize list, and any other value opens the doll's details.
                        if (TextUtils.isEmpty(doll.submitId)) {
                            if (doll.finished == 0) {
                                AwardActivity.start(mContext);
                            } else {
                                open(new Intent(mContext, WawaDetailsActivity.class).putExtra("doll", doll));
                            }
                        } else {
                            // goods_type becomes a String by concatenation, so 2 is sent as "2".
                            open(new Intent(mContext, OrderDetailActivity.class)
                                    .putExtra("goods_type", doll.goods_type + "")
                                    .putExtra("submitId", doll.submitId));
                        }
                    }
                });
    }

    private void open(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
