/*
 * Binds the settings screen's views to SettingsActivity fields by id and routes clicks on the
 * update row, the about row and the logout text to its onClick. The three clickable views are kept
 * in fields so that unbind can detach their listeners after nulling the activity's fields; a
 * second unbind throws IllegalStateException.
 */
package com.talrera.module.myinfo.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    private View view2131297324;
    private View view2131296899;
    private View view2131297204;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Uses the window's decor view as the search root, which covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.mSwiBackMusic = Utils.findRequiredViewAsType(source, R.id.ue, "field 'mSwiBackMusic'", Switch.class);
        target.mSwiSound = Utils.findRequiredViewAsType(source, R.id.uf, "field 'mSwiSound'", Switch.class);
        // One lookup serves both the field and the click handler; the message names both for the
        // error thrown when the id is not found.
        view = Utils.findRequiredView(source, R.id.a2f, "field 'mUpdateFrame' and method 'onClick'");
        target.mUpdateFrame = Utils.castView(view, R.id.a2f, "field 'mUpdateFrame'", RelativeLayout.class);
        // Stored so unbind can remove this listener later.
        view2131297324 = view;
        // The debouncing listener forwards to the shared onClick, which tells the three views
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qs, "field 'mRlAbout' and method 'onClick'");
        target.mRlAbout = Utils.castView(view, R.id.qs, "field 'mRlAbout'", RelativeLayout.class);
        view2131296899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.z7, "field 'mTvLogOut' and method 'onClick'");
        target.mTvLogOut = Utils.castView(view, R.id.z7, "field 'mTvLogOut'", TextView.class);
        view2131297204 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvSettingsDot = Utils.findRequiredViewAsType(source, R.id.a0s, "field 'mTvSettingsDot'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwiBackMusic = null;
        target.mSwiSound = null;
        target.mUpdateFrame = null;
        target.mRlAbout = null;
        target.mTvLogOut = null;
        target.mTvSettingsDot = null;

        // Listeners are cleared after the fields and the view references are then dropped, so
        // these views no longer reach the activity.
        view2131297324.setOnClickListener(null);
        view2131297324 = null;
        view2131296899.setOnClickListener(null);
        view2131296899 = null;
        view2131297204.setOnClickListener(null);
        view2131297204 = null;
    }
}
