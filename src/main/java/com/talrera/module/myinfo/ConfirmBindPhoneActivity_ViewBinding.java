/*
 * Connects ConfirmBindPhoneActivity's phone TextView field and sends clicks on its button to
 * onViewClicked. The reference to the button is kept only so that unbind can detach its listener.
 * unbind then clears the field and drops the target, and it may run only once.
 */
package com.talrera.module.myinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class ConfirmBindPhoneActivity_ViewBinding implements Unbinder {
  private ConfirmBindPhoneActivity target;

  private View view7f09035b;

  @UiThread
  public ConfirmBindPhoneActivity_ViewBinding(ConfirmBindPhoneActivity target) {
    // Looks up views under the window's decor view, so the activity's layout must be inflated
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmBindPhoneActivity_ViewBinding(final ConfirmBindPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.zv, "field 'tvPhone'", TextView.class);
    // This id is bound only for its click handler and has no field, so its lookup checks that the
    // view exists but does no cast.
    view = Utils.findRequiredView(source, R.id.ws, "method 'onViewClicked'");
    view7f09035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because the target method takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmBindPhoneActivity target = this.target;
    // The target is nulled first, so a repeated call fails here before touching any views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;

    view7f09035b.setOnClickListener(null);
    view7f09035b = null;
  }
}
