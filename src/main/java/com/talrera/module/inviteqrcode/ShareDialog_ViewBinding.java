/*
 * ButterKnife binder that fills the dialog's four platform buttons and its container, looking each
 * one up by id in the window's decor view. Each lookup is required, so a view that is missing or
 * has the wrong type fails during binding. unbind clears the same fields and may run only once.
 */
package com.talrera.module.inviteqrcode;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Views are looked up from the dialog window's decor view, so the content view must be set
    // before this binder is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    target.llWxPengyouquan = Utils.findRequiredViewAsType(source, R.id.nm, "field 'llWxPengyouquan'", LinearLayout.class);
    target.llWxHaoyou = Utils.findRequiredViewAsType(source, R.id.nk, "field 'llWxHaoyou'", LinearLayout.class);
    target.llQqZone = Utils.findRequiredViewAsType(source, R.id.n_, "field 'llQqZone'", LinearLayout.class);
    target.llSinaWeibo = Utils.findRequiredViewAsType(source, R.id.ne, "field 'llSinaWeibo'", LinearLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.eb, "field 'llContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWxPengyouquan = null;
    target.llWxHaoyou = null;
    target.llQqZone = null;
    target.llSinaWeibo = null;
    target.llContainer = null;
  }
}
