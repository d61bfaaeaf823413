/*
 * Binds AboutActivity's version TextView and routes clicks on five rows to target.onViewClicked.
 * It keeps each clicked view so that unbind() can detach the listeners and drop the activity
 * reference.
 */
package com.talrera.module.myinfo.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which makes a second unbind() throw.
   */
  private AboutActivity target;

  /**
   * One field per clickable row. No activity field refers to these views, so these fields are the
   * only way unbind() can reach their listeners.
   */
  private View view2131296921;
  private View view2131296902;
  private View view2131296942;
  private View view2131296936;
  private View view2131296928;

  /**
   * Uses the window's decor view as the root. The activity must already have set its content view,
   * or the required lookups throw.
   */
  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvCurVersion = Utils.findRequiredViewAsType(source, R.id.xh, "field 'tvCurVersion'", TextView.class);
    // Each row is looked up by id alone. The quoted method name appears only in the error message
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.rd, "method 'onViewClicked'");
    view2131296921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qv, "method 'onViewClicked'");
    view2131296902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s0, "method 'onViewClicked'");
    view2131296942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt, "method 'onViewClicked'");
    view2131296936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl, "method 'onViewClicked'");
    view2131296928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears tvCurVersion and then removes the five listeners, each of which holds the activity
   * through the captured target.
   */
  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurVersion = null;

    view2131296921.setOnClickListener(null);
    view2131296921 = null;
    view2131296902.setOnClickListener(null);
    view2131296902 = null;
    view2131296942.setOnClickListener(null);
    view2131296942 = null;
    view2131296936.setOnClickListener(null);
    view2131296936 = null;
    view2131296928.setOnClickListener(null);
    view2131296928 = null;
  }
}
