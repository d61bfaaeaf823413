/*
 * Binds DollsRecordNewActivity's indicator, toolbar and pager fields to the views with matching
 * ids. When built from the activity alone, it searches the activity's decor view. unbind sets
 * those fields back to null.
 */
package com.talrera.module.customerService;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.view.AutoToolbar;
import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DollsRecordNewActivity_ViewBinding implements Unbinder {
  private DollsRecordNewActivity target;

  @UiThread
  public DollsRecordNewActivity_ViewBinding(DollsRecordNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DollsRecordNewActivity_ViewBinding(DollsRecordNewActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.i7, "field 'indicator'", MagicIndicator.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.vm, "field 'toolbar'", AutoToolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.a42, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsRecordNewActivity target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.toolbar = null;
    target.viewPager = null;
  }
}
