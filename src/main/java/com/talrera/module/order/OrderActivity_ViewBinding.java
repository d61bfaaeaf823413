/*
 * Butter Knife binding for OrderActivity: the constructor finds both MagicIndicator rows and the
 * ViewPager by id and assigns them to the activity's fields, failing at once if any is missing or
 * of the wrong type. unbind clears them.
 */
package com.talrera.module.order;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    target.tabType = Utils.findRequiredViewAsType(source, R.id.uu, "field 'tabType'", MagicIndicator.class);
    target.tabStatus = Utils.findRequiredViewAsType(source, R.id.ut, "field 'tabStatus'", MagicIndicator.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.a42, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabType = null;
    target.tabStatus = null;
    target.mPager = null;
  }
}
