package com.talrera.rest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.main.GuideActivity;
import com.talrera.module.main.LoginActivity;
import com.talrera.module.main.WelcomeActivity;
import com.talrera.view.GuideNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First-run guide: a first start without an account shows the four guide pages, the last one leads to login; later starts go straight to login. */
@RunWith(AppTestRunner.class)
public class GuideTest {

    @Test
    public void firstRunShowsTheGuideOnceThenLogin() throws Exception {
        Intent next = skipSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Host.launch(GuideActivity.class, next);
        ViewPager pager = Host.view(guide, "a45");
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("a dot per page", 4, ((GuideNavigator) ((MagicIndicator) Host.view(guide, "i7")).getNavigator()).getChildCount());
        assertEquals("no enter button on the first page", View.GONE, enter(guide, pager).getVisibility());
        pager.setCurrentItem(3, false);
        Host.settle(300);
        View enter = enter(guide, pager);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Host.settle(300);
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        assertEquals("the next start goes straight to login", LoginActivity.class.getName(),
                skipSplash().getComponent().getClassName());
    }

    /** The current page's enter button. */
    private static View enter(GuideActivity guide, ViewPager pager) {
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (c.getLeft() == pager.getScrollX()) page = c;
        }
        return page.findViewById(guide.getResources().getIdentifier("jw", "id", guide.getPackageName()));
    }

    /** The app starts with no account; the user skips the splash ad; where the app goes. */
    private static Intent skipSplash() {
        WelcomeActivity w = Host.launch(WelcomeActivity.class, null);
        for (int i = 0; i < 100 && Host.view(w, "ys").getVisibility() != View.VISIBLE; i++) Host.settle(100);
        Host.view(w, "a34").performClick();
        Host.settle(300);
        Intent next = shadowOf((Activity) w).getNextStartedActivity();
        assertTrue("the splash routes", next != null);
        return next;
    }
}
