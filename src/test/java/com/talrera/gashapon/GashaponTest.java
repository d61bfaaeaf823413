/*
 * Drives the app's gashapon screens end to end under Robolectric against the in-process server
 * held by AppTestRunner, checking what the views show along with the HTTP calls and store rows the
 * server records. Setup snapshots three row lists and two players' balances into an undo list, and
 * teardown replays it, so rounds played or weights changed in one test do not carry over to the
 * next. Static helpers sign in, open Home's gashapon tab or a game screen directly, wait by
 * settling the main looper, and read texts and showing dialogs out of view trees. calls() only
 * sees requests made after the current test started, counted from the log size noted in setup.
 */
package com.talrera.gashapon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.customerService.DollsRecordNewActivity;
import com.talrera.module.gashapon.GashaponFragment;
import com.talrera.module.gashapon.GashaponGameActivity;
import com.talrera.module.gashapon.GashaponRecordFragment;
import com.talrera.module.gashapon.GashaponRewardActivity;
import com.talrera.module.gashapon.GashaponSuccessFailDialog;
import com.talrera.module.gashapon.GuideFragment;
import com.talrera.module.main.HomeActivity;
import com.talrera.net.im.IMReceiverHandler;
import com.talrera.util.NoFastClickUtils;
import com.talrera.util.SPUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's third tab: the machines by category, a machine's game (knobs, result, marquee, rewards), the gashapon records. */
@RunWith(AppTestRunner.class)
public class GashaponTest {
    /**
     * Restoring actions collected by setup and by alwaysDraws; restore() runs them in the order
     * they were added.
     */
    private final List<Runnable> undo = new ArrayList<>();
    /**
     * Static so the static calls() helper can skip every request logged by earlier tests in the
     * same JVM.
     */
    private static int heard;

    @Before
    public void freshProcess() {
        // Marks where this test's requests begin in the server's shared call log.
        heard = AppTestRunner.server.calls.size();
        // The fast-tap guard's last time outlives a test in the sandbox, while the app clock starts again.
        ReflectionHelpers.setStaticField(NoFastClickUtils.class, "lastNoDelayClickTime", 0L);
        // Each list keeps its current length, and the undo later clears everything appended past
        // it: a list of 3 rows that gains 2 during the test is cut back to its first 3.
        for (String list : new String[]{"userDolls", "eggRecords", "bills"}) {
            List<Map<String, Object>> rows = AppTestRunner.server.store.rows(list);
            int size = rows.size();
            undo.add(() -> rows.subList(size, rows.size()).clear());
        }
        // The players start with their seed balances, whatever earlier tests of the JVM did with them.
        for (String[] seed : new String[][]{{"10001", "200"}, {"10002", "5"}}) {
            // The old amount is read before the overwrite, so restore puts back whatever the row
            // held, even a value that is not an integer.
            Map<String, Object> u = row("users", "user_id", seed[0]);
            Object amount = u.get("amount");
            undo.add(() -> u.put("amount", amount));
            u.put("amount", Integer.parseInt(seed[1]));
        }
    }

    @After
    public void restore() {
        // Locked so that server threads still answering requests do not see the store half
        // restored.
        synchronized (AppTestRunner.server.store) {
            for (Runnable r : undo) r.run();
        }
    }

    private static Map<String, Object> row(String list, String field, String value) {
        // Compares string forms, so a numeric field matches its text value; a missing row fails
        // the test with the list name and value instead of returning null.
        for (Map<String, Object> r : AppTestRunner.server.store.rows(list)) if (value.equals(String.valueOf(r.get(field)))) return r;
        throw new AssertionError(list + " " + value);
    }

    /** The stand-in draws this award of machine E1 every time (for this test). */
    @SuppressWarnings("unchecked")
    private void alwaysDraws(String awardDesc) {
        // Only the award whose description matches gets weight 1 and every other gets 0, so the
        // draw has one possible outcome; each old weight is queued for restore.
        for (Object o : (List<Object>) row("eggs", "id", "E1").get("awardInfos")) {
            Map<String, Object> award = (Map<String, Object>) o;
            Object weight = award.get("weight");
            award.put("weight", awardDesc.equals(award.get("awardDesc")) ? 1 : 0);
            undo.add(() -> award.put("weight", weight));
        }
    }

    static void await(String what, BooleanSupplier cond) {
        // At most 200 checks with 100 ms settled between them, about 20 s of looper time; the
        // assertion re-checks afterwards, so a condition met on the last settle still passes.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) Host.settle(100);
        assertTrue(what, cond.getAsBoolean());
    }

    /** The calls of this test the stand-in heard. */
    static List<String> calls(String call) {
        List<String> l = new ArrayList<>();
        // The server appends to the log from its own threads, so the copy is made under its lock
        // and callers can stream the result freely; a call matches when it starts with the given
        // path.
        synchronized (AppTestRunner.server.calls) {
            for (String c : AppTestRunner.server.calls.subList(heard, AppTestRunner.server.calls.size())) if (c.startsWith(call)) l.add(c);
        }
        return l;
    }

    static String text(View root, int id) {
        // The id must name a TextView under root, otherwise the cast or the null lookup throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view. */
    static List<String> texts(View v, List<String> out) {
        // Views not VISIBLE are skipped with their whole subtree; the rest are collected depth
        // first in child order, so indicator titles come out in tab order.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The dialog fragment of that class showing over the activity, or null. */
    static <T extends DialogFragment> T dialog(Activity a, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // A dialog fragment still attached after dismissal does not count, because its dialog
            // must exist and be showing.
            if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return cls.cast(f);
        }
        return null;
    }

    /** Home as the splash opens it for the user, on its third tab (扭蛋) with the first category's machines. */
    static GashaponFragment tab(String token) throws Exception {
        Host.signIn(token);
        HomeActivity h = Host.launch(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from_welcome_activity", true));
        // The view "um" switches Home to the gashapon tab.
        Host.view(h, "um").performClick();
        // A one-element array, because the lambda may only assign through an effectively final
        // local.
        GashaponFragment[] tab = {null};
        await("the first category lists its machines", () -> {
            // If several fragments match, the last one listed wins.
            for (Fragment f : h.getSupportFragmentManager().getFragments()) if (f instanceof GashaponFragment) tab[0] = (GashaponFragment) f;
            // The page must hold more than one item: on the first page the first machine sits at
            // position 1.
            return tab[0] != null && tab[0].isVisible() && page(tab[0], 0) != null && page(tab[0], 0).getAdapter().getItemCount() > 1;
        });
        return tab[0];
    }

    /** The machine list of the tab's page at that position, or null before it is made. */
    static RecyclerView page(GashaponFragment tab, int pos) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // Pages are told apart by their "pos" argument; a page whose view is not created yet
            // is skipped, so the method returns null and polling callers keep waiting instead of
            // failing.
            if (f.getArguments().getInt("pos") == pos && f.getView() != null) return f.getView().findViewById(R.id.q4);
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        // Scrolling first and settling gives the list time to bind a holder for that position; the
        // row must be laid out by then or the lookup returns null.
        list.scrollToPosition(position);
        Host.settle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the machine and opens the game screen it starts. The award strip scrolls without end, so the main looper is
     * never empty while frames come at once: frames follow the clock here (Host.settle lets them run).
     */
    static GashaponGameActivity enter(GashaponFragment tab, View machine) throws Exception {
        ShadowChoreographer.setPaused(true);
        machine.performClick();
        // Host.next returns the screen the tap started from the tab's activity.
        GashaponGameActivity g = (GashaponGameActivity) Host.next(tab.getActivity());
        // Text in "zt" means the room answer has arrived and been bound.
        await("the machine's room data shows", () -> ((TextView) Host.view(g, "zt")).length() > 0);
        return g;
    }

    /** The game screen as a machine's row opens it, for the signed-in user. */
    static GashaponGameActivity game(String eggId) {
        // Same paused choreographer as enter, since the game screen's award strip keeps scheduling
        // frames.
        ShadowChoreographer.setPaused(true);
        // Opens the game with only the eggId extra, skipping the machine list.
        GashaponGameActivity g = Host.launch(GashaponGameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GashaponGameActivity.class).putExtra("eggId", eggId));
        await("the machine's room data shows", () -> ((TextView) Host.view(g, "zt")).length() > 0);
        return g;
    }

    @Test
    public void theThirdTabListsTheMachinesOfEachCategory() throws Exception {
        GashaponFragment tab = tab("T10001a");
        MagicIndicator kinds = tab.getView().findViewById(R.id.ht);
        List<String> titles = texts(kinds, new ArrayList<>());
        // The indicator's visible texts, in tab order, are the two category titles.
        assertEquals("[经典, 限定]", titles.toString());
        // Opening the tab also requests the banner with position=egg.
        assertTrue(calls("userController/userbanner").stream().anyMatch(c -> c.contains("position=egg")));

        // Position 1 is the first machine of the first category.
        View first = row(page(tab, 0), 1);
        assertEquals("萌宠扭蛋", text(first, R.id.gashapon_title));
        assertEquals("10币/次", text(first, R.id.gashapon_price));

        View limited = null;
        // Scans touchables for the text view titled 限定; it must exist or the click below throws.
        for (View t : kinds.getTouchables()) if (t instanceof TextView && "限定".contentEquals(((TextView) t).getText())) limited = t;
        limited.performClick();
        // A second's settle lets the pager switch and the new page load its list.
        Host.settle(1000);
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.hu)).getCurrentItem());
        RecyclerView second = page(tab, 1);
        // On this page position 0 holds the category header and machines start at 1.
        assertEquals("限定扭蛋", text(row(second, 0), R.id.xn));          // the category's header
        assertEquals("动漫扭蛋", text(row(second, 1), R.id.gashapon_title));
        assertEquals("20币/次", text(row(second, 1), R.id.gashapon_price));
        // The second category's list is requested as eggType=2, first page.
        assertTrue(calls("eggMachine/eggList").stream().anyMatch(c -> c.contains("eggType=2") && c.contains("page=1")));
    }

    @Test
    public void theRightKnobPlaysARoundOnTheServerAndShowsTheAward() throws Exception {
        // Forcing the draw makes the result dialog's award predictable.
        alwaysDraws("柯基公仔");
        GashaponFragment tab = tab("T10001a");
        GashaponGameActivity g = enter(tab, row(page(tab, 0), 1));
        // Exactly one room request for E1, sent as the screen opened.
        assertEquals(1, calls("eggMachine/enterEggRoom").stream().filter(c -> c.contains("eggId=E1")).count());
        assertEquals("余额：200", text(g.getWindow().getDecorView(), R.id.wx));
        assertEquals("10币/次", text(g.getWindow().getDecorView(), R.id.zt));

        GuideFragment guide = dialog(g, GuideFragment.class);                 // the first visit explains the knobs
        assertNotNull(guide);
        guide.getView().findViewById(R.id.k9).performClick();
        Host.settle(300);
        assertNull(dialog(g, GuideFragment.class));
        // The guide flag is stored per user under a key starting with the user id; its default is
        // true, so reading false proves the dismissal wrote it.
        assertEquals(false, SPUtils.get(g, "10001is_show_niudan_guide", true));

        Host.view(g, "k6").performClick();                                     // the machine's awards
        Activity rewards = Host.next(g);
        assertTrue(rewards instanceof GashaponRewardActivity);
        List<String> shown = texts(rewards.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("柯基公仔", "5乐币", "谢谢参与")));
        Host.settle(1000);                                                     // (a knob right after a tap is ignored)
        // The win broadcast checked below travels over the IM link, so the stream must be open
        // before the round.
        await("IM open", () -> AppTestRunner.server.imChannel("10001") != null && IMReceiverHandler.isOpenStream);

        Host.view(g, "l5").performClick();
        await("the result shows", () -> dialog(g, GashaponSuccessFailDialog.class) != null);
        assertEquals(1, calls("eggMachine/playEggGame").size());
        GashaponSuccessFailDialog result = dialog(g, GashaponSuccessFailDialog.class);
        assertEquals("柯基公仔", text(result.getView(), R.id.zf));
        assertEquals(View.VISIBLE, result.getView().findViewById(R.id.jr).getVisibility());
        // One 10-coin round: 200 - 10 = 190 on the server side.
        assertEquals(190, ((Number) row("users", "user_id", "10001").get("amount")).intValue());
        Host.settle(1000);
        // After settling, the label shows the server's new balance.
        assertEquals("余额：190", text(g.getWindow().getDecorView(), R.id.wx));

        // The server tells everyone online of the win; the marquee takes it after the player's own result.
        AdapterViewFlipper marquee = Host.view(g, "mn");
        await("the marquee queues the win", () -> marquee.getAdapter().getCount() == 2);
        // Building item 1 with no recycled view renders that marquee line off screen so its text
        // can be read.
        View line = marquee.getAdapter().getView(1, null, marquee);
        assertEquals("小熊扭到了柯基公仔", text(line, R.id.wp));

        result.getView().findViewById(R.id.yf).performClick();                 // give up: back to the machines
        Host.settle(300);
        // Giving up finishes the game screen and starts Home.
        assertTrue(g.isFinishing());
        Intent home = shadowOf(g).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Index 2 is the third tab, counted from 0.
        assertEquals(2, home.getIntExtra("pos", -1));
    }

    @Test
    public void shortOfCoinsTheTryKnobStillPlaysButTheServerRefusesARound() throws Exception {
        // User 10002 holds 5 coins, less than the 10-coin price.
        Host.signIn("T10002b");
        GashaponGameActivity g = game("E1");
        assertEquals("余额：5", text(g.getWindow().getDecorView(), R.id.wx));

        Host.view(g, "kg").performClick();                                     // try: drawn here, free
        await("the try's result shows", () -> dialog(g, GashaponSuccessFailDialog.class) != null);
        GashaponSuccessFailDialog tried = dialog(g, GashaponSuccessFailDialog.class);
        assertTrue(java.util.Arrays.asList("柯基公仔", "5乐币", "谢谢参与").contains(text(tried.getView(), R.id.zf)));
        // The try is drawn on the device, so no play request reaches the server.
        assertTrue(calls("eggMachine/playEggGame").isEmpty());
        tried.getDialog().cancel();                                            // closed: the knobs take taps again
        Host.settle(1000);
        // After the dialog is canceled the real knob is enabled again.
        assertTrue(Host.view(g, "l5").isEnabled());

        Host.view(g, "l5").performClick();
        await("the recharge offer shows", () -> dialog(g, MessageDialog.class) != null);
        // The real knob does send one play request; the server refuses it for the low balance.
        assertEquals(1, calls("eggMachine/playEggGame").size());
        assertNull(dialog(g, GashaponSuccessFailDialog.class));
        MessageDialog offer = dialog(g, MessageDialog.class);
        assertEquals("余额不足，充值后再战", text(offer.getView(), R.id.message));
        // A refused round charges nothing: the balance stays at 5.
        assertEquals(5, ((Number) row("users", "user_id", "10002").get("amount")).intValue());
        assertTrue(Host.view(g, "l5").isEnabled());
        offer.getView().findViewById(R.id.pb).performClick();
        Host.settle(300);
        // The offer's "pb" button leads to the coin purchase screen.
        assertEquals(BuyCoinNewActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGameScreenRecreatedAfterItsProcessDiedKeepsItsMachineAndUser() throws Exception {
        Host.signIn("T10001a");
        Host.grant();
        ShadowChoreographer.setPaused(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GashaponGameActivity.class).putExtra("eggId", "E1");
        // Built through an ActivityController so its state can be saved and the activity destroyed
        // and recreated by hand.
        ActivityController<GashaponGameActivity> first = Robolectric.buildActivity(GashaponGameActivity.class, open).setup();
        Host.settle(1000);
        Bundle saved = new Bundle();
        // Saves state first, then runs the whole teardown, as when the system kills the process.
        first.saveInstanceState(saved).pause().stop().destroy();
        App.myAccount = null;                                                  // a new process: no account in memory yet

        // setup(saved) hands the saved bundle to the new activity's creation.
        GashaponGameActivity g = Robolectric.buildActivity(GashaponGameActivity.class, open).setup(saved).get();
        await("the machine shows again", () -> "10币/次".equals(text(g.getWindow().getDecorView(), R.id.zt)));
        assertEquals("余额：200", text(g.getWindow().getDecorView(), R.id.wx));
        // Two room requests for E1, one per creation: the recreated screen asks for the room
        // again.
        assertEquals(2, calls("eggMachine/enterEggRoom").stream().filter(c -> c.contains("eggId=E1")).count());
    }

    @Test
    public void aRoundPlayedListsInTheGashaponRecords() throws Exception {
        alwaysDraws("5乐币");
        Host.signIn("T10001a");
        GashaponGameActivity g = game("E1");
        Host.view(g, "l5").performClick();
        await("the result shows", () -> dialog(g, GashaponSuccessFailDialog.class) != null);
        // The drawn 5 coins come back after the 10 paid: 200 - 10 + 5 = 195.
        assertEquals(195, ((Number) row("users", "user_id", "10001").get("amount")).intValue());   // 10 paid, 5 won

        // The records screen is opened from the game screen, as the helper below does.
        RecyclerView eggs = eggList(records(g));
        View first = row(eggs, 0);
        assertEquals("萌宠扭蛋", text(first, R.id.zf));
        assertEquals("5乐币", text(first, R.id.a0z));
        // The time must read as year.month.day, two spaces, then hours:minutes:seconds, all
        // zero-padded.
        assertTrue(text(first, R.id.xi), text(first, R.id.xi).matches("\\d{4}\\.\\d{2}\\.\\d{2}  \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("the round, then the list's end", 2, eggs.getAdapter().getItemCount());

        // Switching the signed-in user then reopening the records lists nothing for them.
        Host.signIn("T10002b");                                                // a user who never played
        Activity noRounds = records(g);
        View empty = row(eggList(noRounds), 0);
        assertEquals("暂无扭蛋记录", text(empty, R.id.xw));
        empty.findViewById(R.id.c3).performClick();                            // 去扭蛋: Home's gashapon tab
        Host.settle(300);
        Intent home = shadowOf(noRounds).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Index 2 again: Home opens on its third tab.
        assertEquals(2, home.getIntExtra("pos", -1));
    }

    /** The game records screen as the My tab opens it, on its gashapon tab. */
    static Activity records(Activity from) throws Exception {
        // Opened through the screen's own static starter with 1 and null, then moved to page 2 of
        // pager "a42".
        DollsRecordNewActivity.startDollsSelectorActivity(from, 1, null);
        Activity a = Host.next(from);
        ((ViewPager) Host.view(a, "a42")).setCurrentItem(2);
        // Settled so the gashapon page has time to load its list.
        Host.settle(1000);
        return a;
    }

    static RecyclerView eggList(Activity records) {
        for (Fragment f : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            // The first gashapon record page found gives its list; the test fails when the screen
            // has none.
            if (f instanceof GashaponRecordFragment) return f.getView().findViewById(R.id.s3);
        }
        throw new AssertionError("no gashapon tab");
    }
}
