package com.talrera.module.main;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentHost implements View.OnClickListener {

    private final int id;// 容器

    Fragment[] mFrags; // 集合
    private Class<?>[] mFragClass;//类
    private String[] tags;
    View[] mViews;
    private FragmentManager manager;
    private Context ctx;
    private View mLast; //上一个

    private onTabClickListener mClicker; //Tab点击效果

    public FragmentHost(Object e, int id, Class<?>[] froms, View[] tabs) {
        this.id = id;
        if (tabs.length != froms.length) throw new RuntimeException("FragmentHost");
        if (e instanceof FragmentActivity) {
            FragmentActivity ac = (FragmentActivity) e; //Activity
            ctx = ac;
            manager = ac.getSupportFragmentManager();
        } else if (e instanceof Fragment) {
            Fragment ff = (Fragment) e; //Fragment
            ctx = ff.getContext();
            manager = ff.getChildFragmentManager(); //内部fragment
        } else {
            throw new RuntimeException("FragmentHost");
        }
        tags = new String[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            View vv = tabs[i];
            vv.setOnClickListener(this);
            tags[i] = "_" + vv.getId();
        }
        mFrags = new Fragment[tabs.length];
        for (int i = 0; i < tabs.length; i++) mFrags[i] = manager.findFragmentByTag(tags[i]);
        this.mViews = tabs;
        this.mFragClass = froms;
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
                    mFrags[i] = Fragment.instantiate(ctx, mFragClass[i].getName(), null);
                    trans.add(id, mFrags[i], tags[i]);
                } else {
                    trans.show(mFrags[i]); //显示
                }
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
