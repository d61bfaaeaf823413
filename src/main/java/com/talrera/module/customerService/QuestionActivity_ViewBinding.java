/*
 * Wires QuestionActivity's annotated fields to the views with matching ids under a root view, and
 * routes clicks on the feedback view to target.onClick. unbind undoes both, and the object can be
 * unbound only once. Between the two calls, the activity fields hold live views.
 */
package com.talrera.module.customerService;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.TitleBar;
import com.ruicong.fkwwc.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  /**
   * Holds the feedback view so unbind can detach its listener after the target's fields are
   * cleared.
   */
  private View view7f090390;

  @UiThread
  public QuestionActivity_ViewBinding(QuestionActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.vd, "field 'mTitleBar'", TitleBar.class);
    target.mCvAvatarQ = Utils.findRequiredViewAsType(source, R.id.ey, "field 'mCvAvatarQ'", ImageView.class);
    target.mTvNameQ = Utils.findRequiredViewAsType(source, R.id.zg, "field 'mTvNameQ'", TextView.class);
    target.mTvDateQ = Utils.findRequiredViewAsType(source, R.id.xj, "field 'mTvDateQ'", TextView.class);
    target.mTvStatusQ = Utils.findRequiredViewAsType(source, R.id.a10, "field 'mTvStatusQ'", TextView.class);
    // One lookup serves as both the field value and the click source.
    view = Utils.findRequiredView(source, R.id.y8, "field 'mTvFeedback' and method 'onClick'");
    target.mTvFeedback = Utils.castView(view, R.id.y8, "field 'mTvFeedback'", TextView.class);
    view7f090390 = view;
    // The debouncing listener drops clicks that arrive right after one it has just handled, so a
    // double tap launches customer service once.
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
    QuestionActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCvAvatarQ = null;
    target.mTvNameQ = null;
    target.mTvDateQ = null;
    target.mTvStatusQ = null;
    target.mTvFeedback = null;

    // Removes the listener, which captures target, so the view no longer keeps the activity
    // reachable.
    view7f090390.setOnClickListener(null);
    view7f090390 = null;
  }
}
