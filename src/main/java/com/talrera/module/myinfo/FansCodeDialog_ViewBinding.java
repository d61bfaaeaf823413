/*
 * Assigns FansCodeDialog's six view fields from the inflated layout and routes clicks on the save
 * text to onViewClicked. It keeps a reference to that view so that unbind can detach its listener.
 * The fragment calls this through ButterKnife.bind with its inflated view, and that view serves as
 * the lookup root. unbind clears every field and the target and throws if it is called a second
 * time.
 */
package com.talrera.module.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class FansCodeDialog_ViewBinding implements Unbinder {
  private FansCodeDialog target;

  private View view7f0903e8;

  /**
   * There is no one-argument constructor because a fragment has no window. The caller must supply
   * the root view.
   */
  @UiThread
  public FansCodeDialog_ViewBinding(final FansCodeDialog target, View source) {
    this.target = target;

    View view;
    target.close = Utils.findRequiredViewAsType(source, R.id.ei, "field 'close'", ImageView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ji, "field 'ivCode'", ImageView.class);
    // The save view is looked up once and serves both as the tvSave field and as the click target.
    view = Utils.findRequiredView(source, R.id.a0l, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.a0l, "field 'tvSave'", TextView.class);
    view7f0903e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along, and the dialog's handler checks its id.
        target.onViewClicked(p0);
      }
    });
    target.clPic = Utils.findRequiredViewAsType(source, R.id.e_, "field 'clPic'", ConstraintLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.zj, "field 'tvNick'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.a25, "field 'tvWx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansCodeDialog target = this.target;
    // The target is dropped before the fields are cleared, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.ivCode = null;
    target.tvSave = null;
    target.clPic = null;
    target.tvNick = null;
    target.tvWx = null;

    // Removing the listener releases the anonymous class's hold on the dialog.
    view7f0903e8.setOnClickListener(null);
    view7f0903e8 = null;
  }
}
