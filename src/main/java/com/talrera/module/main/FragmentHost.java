/*
 * Switches fragments in one container from a row of tab views, each tab paired by index with a
 * fragment class. The constructor picks the Activity's FragmentManager or the host Fragment's
 * child manager, sets itself as every tab's click listener and looks up fragments the manager
 * already holds under per-tab tags. A click shows that tab's fragment and hides the others,
 * creating it on first use and reusing it after that; selectTab runs the same path from code.
 */
package com.talrera.module.main;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentHost implements View.OnClickListener {

    private final int containerId;// 容器

    Fragment[] mFrags; // 集合
    private Class<?>[] mFragClass;//类
    private String[] tags;
    View[] mViews;
    private FragmentManager manager;
    private Context ctx;
    private View mLast; //上一个

    private onTabClickListener mClicker; //Tab点击效果

    public FragmentHost(Object host, int containerId, Class<?>[] fragClasses, View[] tabs) {
        this.containerId = containerId;
        // Tabs and fragment classes are matched by index, so both arrays must have the same
        // length.
        if (tabs.length != fragClasses.length) throw new RuntimeException("FragmentHost");
        if (host instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) host; //Activity
            ctx = activity;
            manager = activity.getSupportFragmentManager();
        } else if (host instanceof Fragment) {
            Fragment fragment = (Fragment) host; //Fragment
            ctx = fragment.getContext();
            manager = fragment.getChildFragmentManager(); //内部fragment
        } else {
            throw new RuntimeException("FragmentHost");
        }
        tags = new String[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            View tab = tabs[i];
            tab.setOnClickListener(this);
            // Tags come from the tab's view id, so id 42 gives "_42"; ids must therefore be
            // distinct and stable, and the lookup below then finds fragments the manager restored
            // after recreation instead of adding duplicates.
            tags[i] = "_" + tab.getId();
        }
        mFrags = new Fragment[tabs.length];
        for (int i = 0; i < tabs.length; i++) mFrags[i] = manager.findFragmentByTag(tags[i]);
        this.mViews = tabs;
        this.mFragClass = fragClasses;
    }

    @Override
    public void onClick(View v) {
        if (mLast != null) mLast.setActivated(false);
        for (int i = 0; i < mViews.length; i++) {
            if (v.getId() == mViews[i].getId()) {
                if (mClicker != null) mClicker.onTabClick(i);
                mLast = v;
                mLast.setActivated(true); //启用
                FragmentTransaction trans = manager.beginTransaction();
                if (mFrags[i] == null) {
                    // Fragment.instantiate builds the class through its public no-argument
                    // constructor; the tag lets a later constructor lookup find this instance.
                    mFrags[i] = Fragment.instantiate(ctx, mFragClass[i].getName(), null);
                    trans.add(containerId, mFrags[i], tags[i]);
                } else {
                    trans.show(mFrags[i]); //显示
                }
                // Every other fragment already created is hidden in the same transaction, so only
                // the chosen one stays visible after commit.
                for (Fragment f : mFrags) {
                    if (f != null && f != mFrags[i]) {
                        trans.hide(f);
                    }
                }
                trans.commit();
                break;
            }
        }
    }

    public void selectTab(int index) {
        // Out-of-range indexes are ignored rather than throwing.
        if (index < 0 || index >= mViews.length) return;
        onClick(mViews[index]);
    }

    public void setClicker(onTabClickListener clicker) {
        mClicker = clicker;
    }

    public int getSize() {
        return mViews.length;
    }

    interface onTabClickListener {
        void onTabClick(int idx);
    }
}
