/*
 * Finds the feedback screen's input field, remaining-count label, commit button, QR image and
 * title bar by id, and assigns each one to the matching field on the activity.
 * findRequiredViewAsType fails if a view is absent or is not of the expected type. unbind sets
 * those fields to null so the activity no longer holds its views, and calling it a second time
 * throws.
 */
package com.talrera.module.myinfo.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.view.TitleBar;
import com.ruicong.fkwwc.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Defaults the root to the window's decor view, so binding must run after the activity's
    // layout is in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.etInputFeedback = Utils.findRequiredViewAsType(source, R.id.g2, "field 'etInputFeedback'", EditText.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.a18, "field 'tvTextCount'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.wz, "field 'tvCommit'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.kv, "field 'ivQrCode'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.vd, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputFeedback = null;
    target.tvTextCount = null;
    target.tvCommit = null;
    target.ivQrCode = null;
    target.titleBar = null;
  }
}
