/*
 * Binds SuccessFailDialog's views from an explicit source view, as onCreateView supplies through
 * ButterKnife.bind(this, v). The constructor fills thirteen fields, fails if any id is missing or
 * has the wrong type, and routes clicks on R.id.c9 and R.id.cc to onViewClicked through debouncing
 * listeners. unbind clears every field and listener, and throws if called twice.
 */
package com.talrera.view.dialog.handledialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

public class SuccessFailDialog_ViewBinding implements Unbinder {
  private SuccessFailDialog target;

  private View bnNegativeView;

  private View rightBtnView;

  @UiThread
  public SuccessFailDialog_ViewBinding(final SuccessFailDialog target, View source) {
    this.target = target;

    View view;
    // The description string only names the field in the exception raised when the lookup or the
    // type check fails.
    target.ivAnimGuang = Utils.findRequiredViewAsType(source, R.id.iw, "field 'ivAnimGuang'", FrameAnimiImage.class);
    target.base = Utils.findRequiredView(source, R.id.ba, "field 'base'");
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.lg, "field 'ivTitle'", ImageView.class);
    target.anchorDoll = Utils.findRequiredView(source, R.id.aj, "field 'anchorDoll'");
    target.ivDoll = Utils.findRequiredViewAsType(source, R.id.jr, "field 'ivDoll'", ImageView.class);
    target.ivFail = Utils.findRequiredViewAsType(source, R.id.k0, "field 'ivFail'", ImageView.class);
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.a02, "field 'tvPositive'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.a1d, "field 'tvTimer'", TextView.class);
    // R.id.c9 serves both as a field and as a click target, so it is looked up once and then cast,
    // instead of being searched twice.
    view = Utils.findRequiredView(source, R.id.c9, "field 'bnNegative' and method 'onViewClicked'");
    target.bnNegative = Utils.castView(view, R.id.c9, "field 'bnNegative'", TextView.class);
    bnNegativeView = view;
    // The debouncing listener suppresses clicks only until its main-thread reset; onViewClicked
    // adds its own 1000 ms check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.animFail = Utils.findRequiredViewAsType(source, R.id.ap, "field 'animFail'", LottieAnimationView.class);
    target.animStar = Utils.findRequiredViewAsType(source, R.id.ar, "field 'animStar'", LottieAnimationView.class);
    target.ivBaojia = Utils.findRequiredViewAsType(source, R.id.j4, "field 'ivBaojia'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.ei, "field 'close'", ImageView.class);
    // R.id.cc has no field in the dialog; its view is kept only so that unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.cc, "method 'onViewClicked'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessFailDialog target = this.target;
    // This guard makes a second unbind fail loudly instead of dereferencing the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog's view fields are null; onDestroy's null checks on animStar and
    // animFail rely on that.
    target.ivAnimGuang = null;
    target.base = null;
    target.ivTitle = null;
    target.anchorDoll = null;
    target.ivDoll = null;
    target.ivFail = null;
    target.tvPositive = null;
    target.tvTimer = null;
    target.bnNegative = null;
    target.animFail = null;
    target.animStar = null;
    target.ivBaojia = null;
    target.close = null;

    // Detaching the listeners drops their references to the dialog held by the views.
    bnNegativeView.setOnClickListener(null);
    bnNegativeView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
