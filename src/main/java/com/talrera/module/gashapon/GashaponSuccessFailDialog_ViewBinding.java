/*
 * Finds each of the dialog's views by id, checks the type and assigns it to the dialog's fields.
 * The give-up text and next image also get click listeners that call the dialog's onViewClicked
 * with the clicked view. Those two views are kept here so that unbind can remove their listeners.
 */
package com.talrera.module.gashapon;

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

public class GashaponSuccessFailDialog_ViewBinding implements Unbinder {
  private GashaponSuccessFailDialog target;

  private View tvGiveUpView;

  private View ivNextView;

  @UiThread
  public GashaponSuccessFailDialog_ViewBinding(GashaponSuccessFailDialog target, View source) {
    this.target = target;

    target.ivAnimGuang = Utils.findRequiredViewAsType(source, R.id.iw, "field 'ivAnimGuang'", FrameAnimiImage.class);
    target.ivDoll = Utils.findRequiredViewAsType(source, R.id.jr, "field 'ivDoll'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.j7, "field 'ivBg'", ImageView.class);
    target.animStar = Utils.findRequiredViewAsType(source, R.id.ar, "field 'animStar'", LottieAnimationView.class);
    View view;
    // The view is found once, then cast for the field and kept for unbind, so the click listener
    // is attached to the very same object.
    view = Utils.findRequiredView(source, R.id.yf, "field 'tvGiveUp' and method 'onViewClicked'");
    target.tvGiveUp = Utils.castView(view, R.id.yf, "field 'tvGiveUp'", TextView.class);
    tvGiveUpView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click from a
    // bound view is still being handled, and the dialog adds its own 1000 time check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both ids lead to the same onViewClicked, which tells them apart with the view's id.
    view = Utils.findRequiredView(source, R.id.kp, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.kp, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.close = Utils.findRequiredViewAsType(source, R.id.ei, "field 'close'", ImageView.class);
    target.animFail = Utils.findRequiredViewAsType(source, R.id.ap, "field 'animFail'", LottieAnimationView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.zf, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GashaponSuccessFailDialog target = this.target;
    // unbind runs once; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAnimGuang = null;
    target.ivDoll = null;
    target.ivBg = null;
    target.animStar = null;
    target.tvGiveUp = null;
    target.ivNext = null;
    target.close = null;
    target.animFail = null;
    target.tvName = null;

    // Removing the listeners stops the views from holding this binding and, through it, the dialog
    // after unbinding.
    tvGiveUpView.setOnClickListener(null);
    tvGiveUpView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
  }
}
