/*
 * Binds GuideFragment's image view to view id k9 and forwards debounced clicks on it to
 * onViewClicked; unbind clears the field and the listener, and throws if it is called a second
 * time.
 */
package com.talrera.module.gashapon;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  private View guideView;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.k9, "field 'ivGuide' and method 'onViewClicked'");
    target.ivGuide = Utils.castView(view, R.id.k9, "field 'ivGuide'", ImageView.class);
    // The view is kept so unbind can remove its click listener.
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the exception above.
    this.target = null;

    target.ivGuide = null;

    guideView.setOnClickListener(null);
    guideView = null;
  }
}
