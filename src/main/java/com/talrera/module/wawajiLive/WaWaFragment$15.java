package com.talrera.module.wawajiLive;

import com.talrera.module.app.App;
import com.talrera.repository.AppDatabase;
import com.talrera.repository.GameRestore;
import com.talrera.util.APPUtils;
import com.talrera.view.dialog.handledialog.SuccessFailDialog;

/**
 * Loads the saved restore record for the current user and, if it is still inside its window, shows
 * the fail dialog with the seconds left. The dialog is built and shown through this$0.handler, not
 * on the thread running this.
 */
class WaWaFragment$15 implements Runnable {

    final WaWaFragment this$0;

    WaWaFragment$15(WaWaFragment wawafragment) {
        this.this$0 = wawafragment;
    }

    @Override
    public void run() {
        GameRestore gamerestore = AppDatabase.getInstance(this$0.getContext()).gameRestoreDao().get(App.myAccount.data.user_id);
        if (gamerestore == null || APPUtils.overRestoreTime(gamerestore)) {
            return;
        }
        // Clamped at zero, so a saved time ahead of the clock never adds time.
        long l2 = Math.max(System.currentTimeMillis() - gamerestore.getTime(), 0L);
        long l;
        if (gamerestore.isCatched()) {
            l = 18000L - l2;
        } else {
            l = 48000L - l2;
        }
        // remaining seconds, rounded and capped at 10
        int i = (int) ((500L + Math.min(Math.max(l, 0L), 10000L)) / 1000L);
        // Under 500 ms left rounds to 0, so no dialog is shown. For example, 2600 ms left gives
        // (500 + 2600) / 1000 = 3.
        if (i < 1) {
            return;
        }
        final int countTime = i;
        this$0.handler.post(new Runnable() {

            @Override
            public void run() {
                this$0.failDialog = SuccessFailDialog.newInstance(1, this$0);
                this$0.failDialog.setCountTime(countTime);
                this$0.failDialog.show(this$0.getChildFragmentManager(), null);
            }
        });
    }
}
