/*
 * Assigns WXPublicNumActivity's QR image view and title bar from the given root and sets them back
 * to null in unbind(). The activity adds its own long-press listener.
 */
package com.talrera.module.myinfo.about;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.view.TitleBar;
import com.ruicong.fkwwc.R;

public class WXPublicNumActivity_ViewBinding implements Unbinder {
  private WXPublicNumActivity target;

  /**
   * The decor view is the search root, so this must run after the activity has set its content
   * view.
   */
  @UiThread
  public WXPublicNumActivity_ViewBinding(WXPublicNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPublicNumActivity_ViewBinding(WXPublicNumActivity target, View source) {
    this.target = target;

    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.kw, "field 'mIvQrcode'", ImageView.class);
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.vj, "field 'mTitlebar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPublicNumActivity target = this.target;
    // The target is cleared before the fields are, so a repeated call fails at this check rather
    // than touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQrcode = null;
    target.mTitlebar = null;
  }
}
