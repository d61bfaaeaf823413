/*
 * Binds CouponFragment's click handler. The constructor finds R.id.yg in the given root and routes
 * its debounced clicks to target.onClick; unbind detaches that listener and drops both references.
 */
package com.talrera.module.coupon.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class CouponFragment_ViewBinding implements Unbinder {
  private CouponFragment target;

  private View view7f090178;

  @UiThread
  public CouponFragment_ViewBinding(final CouponFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.yg, "method 'onClick'");
    view7f090178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090178.setOnClickListener(null);
    view7f090178 = null;
  }
}
