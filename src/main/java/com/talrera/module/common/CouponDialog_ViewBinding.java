/*
 * Binds CouponDialog's annotated view fields to the views of the inflated layout and clears them
 * again. The constructor looks up and casts each id, and unbind nulls the fields, throwing if it
 * is called a second time.
 */
package com.talrera.module.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class CouponDialog_ViewBinding implements Unbinder {
    private CouponDialog target;

    @UiThread
    public CouponDialog_ViewBinding(CouponDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has a
        // different type, so the layout and the field types must match.
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.lg, "field 'ivTitle'", ImageView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.x6, "field 'tvCount'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.a1m, "field 'tvUnit'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.a1a, "field 'tvTime'", TextView.class);
        target.tvExp = Utils.findRequiredViewAsType(source, R.id.xy, "field 'tvExp'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind fail the null check above.
        this.target = null;

        target.ivTitle = null;
        target.tvCount = null;
        target.tvUnit = null;
        target.tvTime = null;
        target.tvExp = null;
    }
}
