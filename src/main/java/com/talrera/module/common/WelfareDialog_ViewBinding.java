/*
 * Connects a WelfareDialog to its layout. The constructor finds seven required views in the source
 * view, stores them in the dialog's fields and gives the positive button a click handler that
 * calls onViewClicked. unbind undoes all of this, and can run only once per binding.
 */
package com.talrera.module.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class WelfareDialog_ViewBinding implements Unbinder {
  private WelfareDialog target;

  /**
   * Keeps the clickable view so unbind can still remove its listener after the dialog's positive
   * field has been nulled.
   */
  private View positiveView;

  @UiThread
  public WelfareDialog_ViewBinding(final WelfareDialog target, View source) {
    this.target = target;

    View view;
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.xy, "field 'tvExp'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.a1a, "field 'tvTime'", TextView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.lg, "field 'ivTitle'", ImageView.class);
    // The view is fetched once as a plain View, so the same instance can be cast into the field
    // and also carry the listener.
    view = Utils.findRequiredView(source, R.id.pb, "field 'positive' and method 'onViewClicked'");
    target.positive = Utils.castView(view, R.id.pb, "field 'positive'", TextView.class);
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.x6, "field 'tvCount'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.a1m, "field 'tvUnit'", TextView.class);
    target.tvCondition = Utils.findRequiredViewAsType(source, R.id.message, "field 'tvCondition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareDialog target = this.target;
    // A second unbind finds target already null and throws here instead of clearing everything
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExp = null;
    target.tvTime = null;
    target.ivTitle = null;
    target.positive = null;
    target.tvCount = null;
    target.tvUnit = null;
    target.tvCondition = null;

    positiveView.setOnClickListener(null);
    positiveView = null;
  }
}
