/*
 * Checks Home's pop-up sequence as driven by server data. Each test seeds entries in the server's
 * "windows" store, opens Home, and either walks the dialogs as they appear or checks that they
 * wait behind the game-restore offer. The store is read by the server too, so every write holds
 * its lock. @Before snapshots the store and @After puts the snapshot back, so seeded rows do not
 * reach other tests. closeAll is the walker: per round it dismisses one showing dialog and records
 * its name.
 */
package com.talrera.start;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.module.common.CouponDialog;
import com.talrera.module.common.RestoreGameDialog;
import com.talrera.module.main.HomeActivity;
import com.talrera.repository.AppDatabase;
import com.talrera.repository.GameRestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.talrera.Host.settle;
import static com.talrera.start.Steps.await;
import static org.junit.Assert.assertEquals;

/** Home's pop-up queue: activity/window_list decides which dialogs show, one at a time, each once per its frequency. */
@RunWith(AppTestRunner.class)
public class HomePopupTest {
    /**
     * An end time in epoch seconds, far enough ahead that every seeded coupon is still valid when
     * Home checks it.
     */
    private static final long END = 4102444800L; // 2100-01-01
    /**
     * This is the live map inside the server's store, not a copy, so writes here change what the
     * server answers.
     */
    private final Map<String, Object> windows = AppTestRunner.server.store.obj("windows");
    private Map<String, Object> seed;

    @Before
    public void keep() {
        Steps.today();
        // app time passes only as the test lets it (animation frames do not run the clock on)
        ShadowChoreographer.setPaused(true);
        // A shallow copy is enough because tests replace whole keys through serve rather than
        // changing the lists already stored.
        seed = new HashMap<>(windows);
    }

    @After
    public void restore() {
        // Clear and refill happen under the store's lock, so the server never reads a
        // half-restored map.
        synchronized (AppTestRunner.server.store) {
            windows.clear();
            windows.putAll(seed);
        }
    }

    /**
     * Builds a map from alternating keys and values, e.g. row("id", "a1", "title", "x") gives
     * {id=a1, title=x}. Keys must be Strings, and an odd count throws on kv[i + 1].
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Each kind of pop-up gets a one-element list, and calling again with the same key replaces
     * the earlier row.
     */
    private void serve(String key, Map<String, Object> row) {
        synchronized (AppTestRunner.server.store) {
            windows.put(key, Collections.singletonList(row));
        }
    }

    /**
     * coupon_id is "1" followed by the id, e.g. coupon("c1", "charge") has coupon_id "1c1". Every
     * coupon shares condition 600, extra 20 and END.
     */
    private static Map<String, Object> coupon(String id, String type) {
        return row("id", id, "coupon_id", "1" + id, "name", "充值加成券", "type", type, "condition", 600, "extra", 20, "end", END,
                "inviteCoin", "20");
    }

    /** Closes each pop-up as it shows and returns their names in order ("share" is the plain share dialog). */
    private static List<String> closeAll(HomeActivity h) {
        List<String> seen = new ArrayList<>();
        // Twelve rounds bound the walk in case a dialog keeps coming back. The 800 ms settle gives
        // the next queued pop-up time to appear after the previous one is dismissed.
        for (int i = 0; i < 12; i++) {
            settle(800);
            String name = null;
            Dialog plain = null;
            List<Dialog> ofFragments = new ArrayList<>();
            // Fragment dialogs are checked first. Only the first showing one is named by its class
            // and dismissed, but every fragment-owned dialog is collected so the next loop can
            // tell them apart.
            for (Fragment f : h.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) continue;
                ofFragments.add(((DialogFragment) f).getDialog());
                if (name == null && ((DialogFragment) f).getDialog().isShowing()) {
                    name = f.getClass().getSimpleName();
                    ((DialogFragment) f).dismiss();
                }
            }
            // A showing dialog that no fragment owns and that has no view with id kj is taken as
            // the plain share dialog. It is only picked when no fragment dialog was found this
            // round.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (name == null && d.isShowing() && !ofFragments.contains(d) && d.findViewById(R.id.kj) == null) plain = d;
            }
            // At most one dialog is handled per round, so the recorded order is the order in which
            // they were shown.
            if (plain != null) {
                name = "share";
                plain.dismiss();
            }
            // A round with nothing showing ends the walk.
            if (name == null) break;
            seen.add(name);
        }
        return seen;
    }

    @Test
    public void popupsShowOneAtATimeOncePerFrequency() throws Exception {
        // chargeWindow's amount_price_id c6 matches the productId of the purchaseItems row,
        // linking the offer to a product.
        serve("chargeWindow", row("id", "ch1", "amount_price_id", "c6", "frequency", "everyday", "title", "首充特惠", "image",
                "", "btn_text", "立即购买"));
        serve("purchaseItems", row("productId", "c6", "amount", 60, "rmb", "6"));
        serve("activity", row("id", "a1", "title", "周末活动", "image", "", "url", "app://myWallet"));
        synchronized (AppTestRunner.server.store) {
            // activity_frequency is a plain value rather than a one-row list, so it is put
            // directly instead of through serve.
            windows.put("activity_frequency", "everyday");
        }
        serve("coupon", coupon("c1", "charge"));
        serve("couponSend", coupon("s1", "express"));
        serve("share", row("id", "sh1", "title", "邀请好友得乐币", "subtitle", "每邀请一位好友", "btn_text", "去邀请", "frequency", "always"));
        serve("inviteReward", coupon("i1", "charge"));

        HomeActivity h = HomeTest.home().get();
        assertEquals(Arrays.asList("BuyPurchaseDialog", "ActivitiesDialog", "CouponDialog", "WelfareDialog", "share",
                "InviteRewardDialog"), closeAll(h));
        HomeActivity again = HomeTest.home().get();
        assertEquals("shown today, coupons once: only the 'always' share again", Collections.singletonList("share"), closeAll(again));
    }

    @Test
    public void popupsWaitWhileTheRestoreOfferIsUp() throws Exception {
        serve("coupon", coupon("c2", "charge"));
        // A restore row for user 10001, stamped with the current time, is stored before Home opens
        // so that Home finds it at start-up.
        GameRestore g = new GameRestore();
        g.setUserId("10001");
        g.setRoom("101");
        g.setMachineId("M101");
        g.setTime(System.currentTimeMillis());
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).gameRestoreDao().insert(g);
        HomeActivity h = HomeTest.home().get();
        await("the restore offer", () -> Steps.dialog(h, RestoreGameDialog.class) != null);
        // Waiting 1.5 s gives queued pop-ups the time they would need to show, so the count below
        // proves they are held back rather than just slow.
        settle(1500);
        assertEquals("nothing over it", 1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        Steps.dialog(h, RestoreGameDialog.class).getView().findViewById(R.id.og).performClick();
        await("given up: the pop-ups go on", () -> Steps.dialog(h, CouponDialog.class) != null);
    }
}
