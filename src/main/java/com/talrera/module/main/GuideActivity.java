/*
 * Shows a four-page swipeable intro in full screen with a page indicator, recording that it has
 * been seen as soon as it opens. The last page holds the button that moves on to login.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.util.SPUtils;
import com.talrera.view.GuideNavigator;
import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.a45)
    ViewPager vp;
    @BindView(R.id.i7)
    MagicIndicator indicator;

    private GuideAdapter guideAdapter;

    @Override
    protected int getContentView() {
        setFullScreen();
        return R.layout.ag;
    }

    @Override
    protected void initData() {
        // Seen once: later starts without an account go straight to login.
        SPUtils.put(App.mContext, "is_show_app_guide", false);
        guideAdapter = new GuideAdapter(getSupportFragmentManager());
        setUpIndicator();
    }

    private void setUpIndicator() {
        // Page size 4 must match getCount in GuideAdapter, or the indicator dots and the pages no
        // longer line up.
        GuideNavigator guideNavigator = new GuideNavigator(this).setPageSize(4).setMargin(10f);
        guideNavigator.build();
        indicator.setNavigator(guideNavigator);
        vp.setAdapter(guideAdapter);
        // Binding makes the indicator follow page swipes and scroll offsets.
        ViewPagerHelper.bind(indicator, vp);
    }

    private class GuideAdapter extends FragmentPagerAdapter {

        /**
         * Caches one fragment per position, so repeated getItem calls for a position return the
         * same instance.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = fragments.get(position);
            if (f == null) {
                // The position passed here chooses the page's background and whether the enter
                // button shows.
                f = GuidePageFragment.newInstance(position);
                fragments.put(position, f);
            }
            return f;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * Starts the guide from the given context; the Intent carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }
}
