/*
 * Looks up the pager and indicator views by id in the inflated fragment layout and assigns them to
 * the fragment's fields; unbind sets those fields back to null.
 */
package com.talrera.module.myinfo.seckill;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.view.LoopViewPager;
import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SeckillFragment_ViewBinding implements Unbinder {
    private SeckillFragment target;

    @UiThread
    public SeckillFragment_ViewBinding(SeckillFragment target, View source) {
        // Kept so unbind knows which fragment to clear.
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.a42, "field 'viewPager'", LoopViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.i7, "field 'indicator'", MagicIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeckillFragment target = this.target;
        // A second unbind call fails here instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
    }
}
