/*
 * Assigns HomeActivity's tab background image and four tab layouts from its layout and nulls them
 * on unbind; no listeners are attached here.
 */
package com.talrera.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // With no explicit root, lookups search the activity's decor view, that is, its whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.tabBg = Utils.findRequiredViewAsType(source, R.id.ur, "field 'tabBg'", ImageView.class);
        // Each of the four tabs must exist as a LinearLayout; a missing view or one of another
        // type throws at bind time rather than later.
        target.tab1 = Utils.findRequiredViewAsType(source, R.id.uk, "field 'tab1'", LinearLayout.class);
        target.tab2 = Utils.findRequiredViewAsType(source, R.id.ul, "field 'tab2'", LinearLayout.class);
        target.tab3 = Utils.findRequiredViewAsType(source, R.id.um, "field 'tab3'", LinearLayout.class);
        target.tab4 = Utils.findRequiredViewAsType(source, R.id.un, "field 'tab4'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a second call stops at the check above.
        this.target = null;

        target.tabBg = null;
        target.tab1 = null;
        target.tab2 = null;
        target.tab3 = null;
        target.tab4 = null;
    }
}
