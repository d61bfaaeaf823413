/*
 * Tests Home's lobby tab against the test server's data store: the category pager and its pages,
 * banner, nav icons, ticker and slot, the doll grid and the room list it leads to, the floating ad
 * per tab and the falling-item animation. Most tests start with home(), which signs in, launches
 * HomeActivity with the splash's extra and waits for a known doll on the first page. Helpers find
 * fragments and views by walking fragment managers and view trees. serve() changes a store row and
 * records an undo, which restore() replays after each test so later tests see the seeded data.
 */
package com.talrera.lobby;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.DollTypeItemInfo;
import com.talrera.bean.HomeBean.CatchedLine;
import com.talrera.bean.WaWaListInfo;
import com.talrera.module.app.App;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.home.BannerAdapter;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.HomeFragment;
import com.talrera.module.main.HomeNavigationFrag;
import com.talrera.module.main.WelcomeActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.vip.VipNewActivity;
import com.talrera.module.wawaList.WaWaListActivity;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.im.IMReceiverHandler;
import com.talrera.view.DropView;
import com.talrera.view.LoopViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lobby (Home's first tab): categories, a category's page, a doll's room list, the floating ad, the rain. */
@RunWith(AppTestRunner.class)
public class LobbyTest {
    /**
     * Filled by serve() and by tests that add rows. JUnit makes a new instance per test, so each
     * test starts with an empty list.
     */
    private final List<Runnable> undo = new ArrayList<>();

    @After
    public void restore() {
        // Undo steps run under the store's lock, the same lock serve() and the row edits in these
        // tests take.
        synchronized (AppTestRunner.server.store) {
            for (Runnable r : undo) r.run();
        }
    }

    /** Changes a value of the stand-in's data for this test only. */
    private void serve(Map<String, Object> row, String key, Object value) {
        synchronized (AppTestRunner.server.store) {
            // put returns the previous value, or null when the key was absent; the undo puts that
            // value back under the same key.
            Object old = row.put(key, value);
            undo.add(() -> row.put(key, old));
        }
    }

    private static Map<String, Object> row(String list, String field, String value) {
        // Compares String.valueOf of the field, so a number in the store matches its decimal text:
        // row("rooms", "roomId", "102") finds a room whose roomId is 102 or "102". No match fails
        // the test, naming the list and value.
        for (Map<String, Object> r : AppTestRunner.server.store.rows(list)) if (value.equals(String.valueOf(r.get(field)))) return r;
        throw new AssertionError(list + " " + value);
    }

    static void await(String what, BooleanSupplier cond) {
        // Checks up to 200 times, calling Host.settle(100) between checks and stopping at the
        // first true. The final assert makes a condition that never held fail with the given
        // label.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) Host.settle(100);
        assertTrue(what, cond.getAsBoolean());
    }

    static int calls(String call) {
        int n = 0;
        synchronized (AppTestRunner.server.calls) {
            // Counts logged server calls by prefix. A full call string such as
            // "roomController/dollList {sessionId=…, start=1, pageSize=20, dollType=1}" matches
            // only that request; a bare path matches every request to it.
            for (String c : AppTestRunner.server.calls) if (c.startsWith(call)) n++;
        }
        return n;
    }

    /** Home as the splash opens it for a signed-in user, its lobby loaded. */
    static HomeActivity home() throws Exception {
        Host.signIn("T10001a");
        HomeActivity h = Host.launch(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from_welcome_activity", true));
        // Waits for the pager's current page and a known doll in its grid. cell() scrolls the grid
        // while it searches, so the grid is then scrolled back to the top and settled before Home
        // is returned.
        await("the lobby's first page shows its dolls", () -> page(h) != null && cell(page(h), "泰迪熊") != null);
        ((RecyclerView) page(h).getView().findViewById(R.id.q4)).scrollToPosition(0);
        Host.settle(0);
        return h;
    }

    static HomeFragment lobby(HomeActivity h) {
        // First HomeFragment among Home's fragments, or null when none is attached yet.
        for (Fragment f : h.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) return (HomeFragment) f;
        return null;
    }

    /** The category page on screen. */
    static HomeNavigationFrag page(HomeActivity h) {
        ViewPager pager = Host.view(h, "hu");
        // The pager keeps several category fragments alive. The one on screen is the fragment that
        // has a view and whose "key" argument's type name equals the title of the pager's current
        // item.
        for (Fragment f : lobby(h).getChildFragmentManager().getFragments()) {
            DollTypeItemInfo type = (DollTypeItemInfo) f.getArguments().getSerializable("key");
            if (f.getView() != null && pager.getAdapter().getPageTitle(pager.getCurrentItem()).equals(type.getTypeName())) {
                return (HomeNavigationFrag) f;
            }
        }
        return null;
    }

    /** The grid cell of the doll with that name, scrolled into view; null when the page has no such doll. */
    static View cell(HomeNavigationFrag page, String name) {
        RecyclerView grid = page.getView().findViewById(R.id.q4);
        // Scrolls each adapter position into view and settles so its holder is bound. Positions
        // without a holder are skipped, and the grid is left scrolled to the last position
        // visited.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            Host.settle(0);
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            TextView title = holder == null ? null : holder.itemView.findViewById(R.id.xt);
            if (title != null && name.contentEquals(title.getText())) return holder.itemView;
        }
        return null;
    }

    static List<String> titles(HomeActivity h) {
        ViewPager pager = Host.view(h, "hu");
        List<String> l = new ArrayList<>();
        // String.valueOf turns a null page title into "null" instead of failing.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) l.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        return l;
    }

    static View withText(View v, String text) {
        // Depth-first, the view itself before its children in order. Returns the first TextView
        // whose text equals the given text, or null.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static Intent started(Activity a, Class<?> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks a
        // later start. No start fails with "opens <class>".
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("opens " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void theLobbyHasOnePagePerDollCategory() throws Exception {
        HomeActivity h = home();
        assertEquals("the server's categories, in order", List.of("热门", "萌宠", "动漫"), titles(h));
        // The first page's request carries the current session id, start=1, pageSize=20 and
        // dollType=1.
        assertTrue(calls("roomController/dollList {sessionId=" + App.myAccount.data.sid + ", start=1, pageSize=20, dollType=1}") > 0);

        // The user picks 动漫 on the indicator: its page asks the dolls of its type.
        withText(Host.view(h, "ht"), "动漫").performClick();
        // Tapping the indicator tab switches the pager, so page(h) now returns that category's
        // fragment, and its grid must hold a doll of that type.
        await("动漫 shows its dolls", () -> page(h) != null && cell(page(h), "龙猫") != null);
        assertNull("no doll of another type", cell(page(h), "泰迪熊"));

        // A new category on the server: pulling a page down fetches the categories again.
        List<Map<String, Object>> types = AppTestRunner.server.store.rows("dollTypes");
        // A copy of the first category row, so the new row has every field a category row has;
        // only dollType and typeName change.
        Map<String, Object> extra = new HashMap<>(types.get(0));
        extra.put("dollType", "9");
        extra.put("typeName", "新品");
        synchronized (AppTestRunner.server.store) {
            AppTestRunner.server.store.add("dollTypes", extra);
        }
        // The undo drops the last row of the list rows() returned, which is the category just
        // added.
        undo.add(() -> types.remove(types.size() - 1));
        // Called directly, as a pull-down refresh on the page would call it.
        page(h).onRefresh();
        await("a page for the new category", () -> titles(h).equals(List.of("热门", "萌宠", "动漫", "新品")));
    }

    @Test
    public void aCategoryPageShowsTheLobbyAndOpensADoll() throws Exception {
        HomeActivity h = home();
        View top = page(h).getView();
        // Banner: the server's two home banners; a tap opens its link (app://myWallet).
        ViewPager banner = top.findViewById(R.id.b7);
        // Waits until the banner adapter reports two showing banners.
        await("two banners", () -> ((BannerAdapter) banner.getAdapter()).getShowingCount() == 2);
        // A finger on the banner holds its autoplay. No frame is drawn here: the pager's running scroll is ended as the
        // next frame would end it.
        ((LoopViewPager) banner).stop();
        Host.settle(1000);
        // After the 1000 ms settle, two computeScroll calls advance the pager's scroller to its
        // end, as drawn frames would.
        banner.computeScroll();
        banner.computeScroll();
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // only that child is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        }
        started(h, BuyCoinNewActivity.class);
        // Nav icons: six from the server, so the bar and its page dots show.
        RecyclerView navs = top.findViewById(R.id.s5);
        assertEquals(View.VISIBLE, navs.getVisibility());
        // Six icons from the server, and with them the page dots ("ia") show as well.
        assertEquals(6, navs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, top.findViewById(R.id.ia).getVisibility());
        // Ticker: the server's latest catches; slot: the hot dolls on three reels, the rocker spins them.
        assertTrue(((AdapterViewFlipper) top.findViewById(R.id.gv)).getAdapter().getCount() > 0);
        View rocker = top.findViewById(R.id.cg);
        // The rocker is disabled while the reels turn, and a spin runs on load, so the tap waits
        // for that spin to end.
        await("the first spin ends", rocker::isEnabled);
        rocker.performClick();
        // Checked right after the tap, with no settle, while the reels are still turning.
        assertFalse("the rocker waits for the reels", rocker.isEnabled());
        await("the three reels spun and stopped", rocker::isEnabled);

        // Grid: name, price and guarantee of each doll.
        View bear = cell(page(h), "泰迪熊");
        // Price and guarantee texts come from the doll's data as the grid binds each cell.
        assertEquals("X20", ((TextView) bear.findViewById(R.id.a04)).getText().toString());
        assertEquals("200保夹", ((TextView) bear.findViewById(R.id.wg)).getText().toString());
        // A doll in two rooms opens its room list.
        bear.performClick();
        // peek leaves the intent queued, so started() below can still read it. The wait covers the
        // room request the tap sends.
        await("asked the rooms", () -> shadowOf(h).peekNextStartedActivity() != null);
        // The room list gets the doll id as the string extra "doll".
        assertEquals("1", started(h, WaWaListActivity.class).getStringExtra("doll"));
        // A doll in one room opens that room.
        cell(page(h), "小黄鸭").performClick();
        await("asked the rooms", () -> shadowOf(h).peekNextStartedActivity() != null);
        // A doll in a single room skips the list; the room's WaWaListInfo travels as the "info"
        // extra.
        WaWaListInfo room = (WaWaListInfo) started(h, WaWaLiveRoomActivity.class).getSerializableExtra("info");
        assertEquals("201", room.getRoomId());
    }

    @Test
    public void theTickerTakesCatchesNotMisses() throws Exception {
        HomeActivity h = home();
        // The test pushes IQ stanzas over IM, so it waits until the server holds a channel for
        // 10001 and the client's stream is open.
        await("IM open", () -> AppTestRunner.server.imChannel("10001") != null && IMReceiverHandler.isOpenStream);
        AdapterViewFlipper ticker = page(h).getView().findViewById(R.id.gv);
        // Format slots in order are the flow number after "F", the hit's ret flag and the nick.
        // Each send uses its own flow (F1, F2).
        String result = "<iq type=\"set\" roomid=\"301\"><query xmlns=\"jabber:iq:doll:gameResult\"><flow>F%s</flow>"
                + "<hit userid=\"10002\" ret=\"%s\" roomid=\"301\" nick=\"%s\" avatar=\"\" dollname=\"小狐狸\"/>"
                + "<guaranteeCatch tradingCatch=\"0\" currentTradingValue=\"0\" totalTradingValue=\"0\"/></query></iq>";
        AppTestRunner.server.imSend("10001", String.format(result, 1, true, "抓中的人"));
        await("the catch is on the ticker", () -> ticked(ticker, "抓中的人"));
        AppTestRunner.server.imSend("10001", String.format(result, 2, false, "失手的人"));
        // A fixed wait rather than await, because the miss must never appear.
        Host.settle(1500);
        assertFalse("a miss is not", ticked(ticker, "失手的人"));
        // The earlier catch is still listed after the miss arrived.
        assertTrue("nor does it push a catch out", ticked(ticker, "抓中的人"));
    }

    @SuppressWarnings("unchecked")
    private static boolean ticked(AdapterViewFlipper ticker, String nick) {
        for (int i = 0; i < ticker.getAdapter().getCount(); i++) {
            // Each item is a Pair of CatchedLine; only first is searched, and a null first is
            // skipped.
            CatchedLine line = ((Pair<CatchedLine, CatchedLine>) ticker.getAdapter().getItem(i)).first;
            if (line != null && nick.equals(line.getNick())) return true;
        }
        return false;
    }

    @Test
    public void aDollsRoomListOpensOpenRoomsOnly() throws Exception {
        HomeActivity h = home();
        cell(page(h), "泰迪熊").performClick();
        await("asked the rooms", () -> shadowOf(h).peekNextStartedActivity() != null);
        WaWaListActivity list = (WaWaListActivity) Host.next(h);
        RecyclerView rooms = Host.view(list, "si");
        // At least three items: a header at position 0, then the doll's two rooms.
        await("the doll's two rooms under its header", () -> rooms.getAdapter().getItemCount() >= 3);
        assertEquals("泰迪熊", ((TextView) Host.view(list, "xt")).getText().toString());
        // The header line is built from the doll's price per play and doll count.
        assertEquals("20币/次 · 120个娃娃", ((TextView) Host.view(list, "xs")).getText().toString());
        // Room lists are asked ten at a time, from the first page, for dollId=1.
        assertTrue(calls("roomController/dollRoomList {sessionId=" + App.myAccount.data.sid
                + ", start=1, pageSize=10, dollId=1}") > 0);

        // Position 1 is the first room (101) and position 2 the second (102), after the header.
        cover(rooms, 1).performClick();
        assertEquals("101", ((WaWaListInfo) started(list, WaWaLiveRoomActivity.class).getSerializableExtra("info")).getRoomId());

        // Room 102 goes into maintenance; leaving a live room (event 1003) reloads the list.
        serve(row("rooms", "roomId", "102"), "status", 2);
        // The call count is taken before the event, so the wait below passes only on a request the
        // event caused.
        int asked = calls("roomController/dollRoomList");
        de.greenrobot.event.EventBus.getDefault().post(1003);
        await("reloaded", () -> calls("roomController/dollRoomList") > asked);
        // Lets the reloaded list rebind before room 102's cover is tapped.
        Host.settle(300);
        cover(rooms, 2).performClick();
        assertEquals("机器维护中，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The earlier room start was already consumed, so an empty queue shows the tap on 102
        // opened nothing.
        assertNull("stays on the list", shadowOf(list).getNextStartedActivity());
    }

    private static View cover(RecyclerView rooms, int pos) {
        // Scrolls and settles first, because findViewHolderForAdapterPosition returns null for a
        // position that is not laid out.
        rooms.scrollToPosition(pos);
        Host.settle(0);
        return rooms.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.p4);
    }

    @Test
    public void theFloatingAdFollowsTheTab() throws Exception {
        Map<String, Object> icons = AppTestRunner.server.store.obj("floatIcons");
        // Both icon lists are set before home(), so Home's first load reads them; each list holds
        // one icon with a picture and a link.
        serve(icons, "gashapon", Collections.singletonList(Map.of("pic", "@float_egg.png", "url", "app://myVipPage")));
        serve(icons, "userpage", Collections.singletonList(Map.of("pic", "@float_me.png", "url", "app://myWallet")));
        HomeActivity h = home();
        View ad = Host.view(h, "h0");
        // The lobby's ad comes from the store's own data, not from the values set here, and opens
        // InviteQRCodeActivity.
        assertEquals("the lobby's ad", View.VISIBLE, ad.getVisibility());
        ad.performClick();
        started(h, InviteQRCodeActivity.class);

        // Switching tabs swaps the ad: "ul" shows none, "um" shows the gashapon icon and "un" the
        // userpage icon.
        Host.view(h, "ul").performClick();
        Host.settle(300);
        assertEquals("no ad for the lipstick tab", View.GONE, ad.getVisibility());
        Host.view(h, "um").performClick();
        Host.settle(300);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        started(h, VipNewActivity.class); // the gashapon tab's own link
        Host.view(h, "un").performClick();
        Host.settle(300);
        ad.performClick();
        started(h, BuyCoinNewActivity.class);
    }

    /** How many pixels the view draws. */
    private static int drawn(View v) {
        // An ARGB_8888 bitmap starts fully transparent. The view needs a non-zero width and
        // height, or createBitmap throws IllegalArgumentException.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        int n = 0;
        // Samples every second pixel of every second row and counts those with non-zero alpha (the
        // top byte). A fully drawn 100x100 view gives 2500, a quarter of its pixels.
        for (int y = 0; y < b.getHeight(); y += 2) for (int x = 0; x < b.getWidth(); x += 2) if (b.getPixel(x, y) >>> 24 != 0) n++;
        return n;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void itemsRainOverHomeAsTheServerSays() throws Exception {
        Host.signIn("T10001a");
        Host.launch(WelcomeActivity.class, null);
        // The splash fetches the home animation into MyContext.mHomeAnimation; Home is launched
        // only after that value is set.
        await("the splash asked the animation", () -> MyContext.mHomeAnimation != null);
        HomeActivity h = Host.launch(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from_welcome_activity", true));
        // The rain view is the third child of the parent of the "gz" view.
        DropView rain = (DropView) ((ViewGroup) Host.view(h, "gz").getParent()).getChildAt(2);
        // 550 is the speed the app sets for the server's "normal" setting.
        assertEquals("\"normal\" speed", 550, rain.getSpeed());
        await("the pictures fall", () -> drawn(rain) > 0);

        // No pictures configured: no rain.
        serve(AppTestRunner.server.store.obj("homeAnimation"), "pic", "");
        Host.launch(WelcomeActivity.class, null);
        await("asked again", () -> MyContext.mHomeAnimation != null);
        HomeActivity h2 = Host.launch(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from_welcome_activity", true));
        // The second Home still holds the "as" view; serve() puts the old pic value back after the
        // test.
        assertNotNull("the stub is still there", Host.view(h2, "as"));
    }
}
