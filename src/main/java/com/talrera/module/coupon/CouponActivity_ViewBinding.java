/*
 * Looks up the indicator and the pager that CouponActivity needs by their ids and assigns them to
 * its fields, then sets them back to null on unbind. The one-argument constructor searches from
 * the window's decor view, so the activity's content view must already be set. If a view is
 * missing or has the wrong type, findRequiredViewAsType fails and names the field.
 */
package com.talrera.module.coupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    target.mIndy = Utils.findRequiredViewAsType(source, R.id.i_, "field 'mIndy'", MagicIndicator.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.a46, "field 'mVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws. The target is cleared first, so the binding keeps no reference to
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndy = null;
    target.mVp = null;
  }
}
