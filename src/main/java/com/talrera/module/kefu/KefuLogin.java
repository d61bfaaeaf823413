package com.talrera.module.kefu;

import android.content.Intent;
import android.os.Bundle;

import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;

/**
 * Entry to the customer-service chat: signs the current user in as the chat visitor and opens
 * KefuActivity with the service account and the card to send (Bundle "doll" or "order", may be
 * null). logout() signs the visitor out when the account leaves.
 */
public class KefuLogin {

    /**
     * The service account the visitor chats with.
     */
    public static final String SERVICE_IM_NUMBER = "kefu_service";

    /**
     * The user signed in to the chat, null when nobody is.
     */
    private static String sVisitor;

    private final BaseActivity activity;

    private KefuLogin(BaseActivity activity) {
        this.activity = activity;
    }

    public static KefuLogin newInstance(BaseActivity activity) {
        return new KefuLogin(activity);
    }

    public void launchKefu(Bundle bundle) {
        login(App.myAccount.data.user_id);
        Intent intent = new Intent(activity, KefuActivity.class);
        intent.putExtra("extra_service_im_number", SERVICE_IM_NUMBER);
        // KefuActivity reads the card bundle unconditionally.
        intent.putExtra("extra_bundle", bundle == null ? new Bundle() : bundle);
        activity.startActivity(intent);
    }

    /**
     * A different user starts a new chat session with the service.
     */
    private static synchronized void login(String userId) {
        if (userId.equals(sVisitor)) return;
        sVisitor = userId;
        KefuContext.serviceImNumber = SERVICE_IM_NUMBER;
        KefuContext.StaffClosed = true;
    }

    public static synchronized void logout() {
        sVisitor = null;
        KefuContext.serviceImNumber = null;
        KefuContext.StaffClosed = true;
    }
}
