/*
 * Binds SelectDollsActivity's title TextView by id under a root view, and unbind clears that field
 * once.
 */
package com.talrera.module.customerService;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class SelectDollsActivity_ViewBinding implements Unbinder {
  private SelectDollsActivity target;

  @UiThread
  public SelectDollsActivity_ViewBinding(SelectDollsActivity target) {
    // The root is the window's decor view, so the content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDollsActivity_ViewBinding(SelectDollsActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.zf, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDollsActivity target = this.target;
    // Clearing target first makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
