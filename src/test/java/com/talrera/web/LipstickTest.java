/*
 * Opens Home's second tab by clicking view ul, checks the lipstick machines it lists, and checks
 * that a machine opens WebViewActivity at its game URL. The three static helpers find the tab's
 * fragment and scroll a RecyclerView on one of its child pages. The single test uses them to find
 * rows by text with Web.byText. A machine under maintenance shows a cover and starts nothing, and
 * on the game page the music player exists only once the page has loaded.
 */
package com.talrera.web;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.app.AppConfig;
import com.talrera.module.lipstick.LipstickFragment;
import com.talrera.module.lipstick.LipstickListFragment;
import com.talrera.module.lipstick.LipstickMainFragment;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.talrera.web.Web.byText;
import static com.talrera.web.Web.calls;
import static com.talrera.web.Web.field;
import static com.talrera.web.Web.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The lipstick game: Home's second tab lists the machines; a machine opens its game page with the game music. */
@RunWith(AppTestRunner.class)
public class LipstickTest {

    static HomeActivity lipstickTab() throws Exception {
        // Every media source reports a 60-second track, so the game music can be prepared and is
        // still playing when it is checked.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Host.signIn("T10001a");
        HomeActivity home = Host.launch(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from_welcome_activity", true));
        // Clicking ul switches to the lipstick tab; the settle lets its pages and its banner
        // request finish first.
        Host.view(home, "ul").performClick();
        Host.settle(1500);
        return home;
    }

    static View tab(HomeActivity home) {
        // Returns the view of the first LipstickFragment among Home's fragments, and fails the
        // test if the tab was never created.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof LipstickFragment) return f.getView();
        throw new AssertionError("no lipstick tab");
    }

    /** The list of the tab's page of that kind (the home page, or the category shown), scrolled to that row. */
    static View list(HomeActivity home, Class<? extends Fragment> page, int row) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof LipstickFragment)) continue;
            for (Fragment p : f.getChildFragmentManager().getFragments()) {
                // Skips pages of another class, and category pages the user cannot see, so that
                // only the category on show is used; a home page is used whatever its visible
                // hint.
                if (!page.isInstance(p) || !p.getUserVisibleHint() && p instanceof LipstickListFragment) continue;
                RecyclerView rv = p.getView().findViewById(R.id.q4);
                // Scrolling first lets the row at that position be laid out so its text can be
                // found; the settle lets that layout pass run.
                rv.scrollToPosition(row);
                Host.settle(300);
                return rv;
            }
        }
        throw new AssertionError("no page " + page);
    }

    @Test
    public void aMachineOpensItsGamePageWithTheMusic() throws Exception {
        // The mark is a point in the server's call log, so calls(mark, …) counts only the requests
        // made by this test.
        int mark = Web.mark();
        HomeActivity home = lipstickTab();
        View tab = tab(home);
        // Exactly one banner request with position=lipstick must be made when the tab opens.
        assertEquals("the lipstick banner", 1, calls(mark, "userController/userbanner").stream().filter(c -> c.contains("position=lipstick")).count());
        for (String shown : new String[]{"推荐", "热门", "新品"}) assertTrue(shown, byText(tab, shown) != null);
        // Rows 2 and 0 of the home page hold different sections, so each row is scrolled into view
        // before its texts are checked.
        View main = list(home, LipstickMainFragment.class, 2);
        for (String shown : new String[]{"本周上架", "橘色", "40乐币/次"}) assertTrue(shown, byText(main, shown) != null);
        main = list(home, LipstickMainFragment.class, 0);
        for (String shown : new String[]{"人气色号", "正红色", "60乐币/次", "豆沙色"}) assertTrue(shown, byText(main, shown) != null);

        main.findViewById(R.id.k5).performClick();
        // Clicking k5 must start a web page at LipStickDemoUrl.
        assertEquals("how to play", AppConfig.LipStickDemoUrl, started(home).getStringExtra("url"));

        // A machine under maintenance is covered and does not open.
        View busy = (View) byText(main, "豆沙色").getParent();
        // a3g is the cover over the machine's row; the row is reached as the text view's parent.
        assertTrue(busy.findViewById(R.id.a3g).isShown());
        busy.findViewById(R.id.ba).performClick();
        assertNull(started(home));
        assertFalse(((View) byText(main, "正红色").getParent()).findViewById(R.id.a3g).isShown());

        ((View) byText(main, "正红色").getParent()).findViewById(R.id.ba).performClick();
        Intent open = started(home);
        // The game URL is LipStickUrl followed by the machine's id, which is L1 for this machine.
        assertEquals(AppConfig.LipStickUrl + "L1", open.getStringExtra("url"));
        WebViewActivity game = Host.launch(WebViewActivity.class, open);
        // The web view must load exactly the url extra, and the served page must name the lipstick
        // and its price.
        assertEquals(open.getStringExtra("url"), org.robolectric.Shadows.shadowOf(Web.web(game)).getLastLoadedUrl());
        assertTrue(Web.get(AppConfig.LipStickUrl + "L1").contains("正红色 市场价299元"));
        // Before the page has loaded, the activity holds no media player.
        assertNull("no music before the game is there", field(game, "mediaPlayer"));

        Web.loaded(game);
        // Once the page has loaded, the view a2x is hidden, lg and la are shown and the title view
        // is hidden.
        assertFalse("the loading view is gone", Host.view(game, "a2x").isShown());
        assertTrue(Host.view(game, "lg").isShown() && Host.view(game, "la").isShown());
        assertFalse(Host.view(game, "title").isShown());
        assertTrue("the game music plays", ((MediaPlayer) field(game, "mediaPlayer")).isPlaying());

        // A category page lists its machines; one opens its game page too.
        byText(tab, "新品").performClick();
        Host.settle(1500);
        View item = byText(list(home, LipstickListFragment.class, 0), "橘色");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        assertEquals("专柜价:￥199", ((TextView) item.findViewById(R.id.yr)).getText().toString());
        item.performClick();
        // The category row opens game L3, with the same URL form as on the home page.
        assertEquals(AppConfig.LipStickUrl + "L3", started(home).getStringExtra("url"));
    }
}
