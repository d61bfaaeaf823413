/*
 * Connects BalanceInsufficientDialog to its layout. It fills the ivClose and tvLeftBtn fields, and
 * routes clicks on R.id.jh, R.id.z1 and R.id.rq to the dialog's onViewClicked through debouncing
 * listeners. The constructor looks up each id in the source view and fails if any is absent or has
 * the wrong type. unbind reverses all of this and may run only once per binding.
 */
package com.talrera.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class BalanceInsufficientDialog_ViewBinding implements Unbinder {
  private BalanceInsufficientDialog target;

  private View ivCloseView;

  private View tvLeftBtnView;

  private View buyCoinBtnView;

  @UiThread
  public BalanceInsufficientDialog_ViewBinding(BalanceInsufficientDialog target) {
    // Without an explicit source, the dialog's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceInsufficientDialog_ViewBinding(final BalanceInsufficientDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.jh, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.jh, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // ButterKnife's DebouncingOnClickListener ignores a further click until its reset runs on the
    // main thread, so one rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.z1, "field 'tvLeftBtn' and method 'onViewClicked'");
    target.tvLeftBtn = Utils.castView(view, R.id.z1, "field 'tvLeftBtn'", TextView.class);
    tvLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // R.id.rq has a click handler but no field in the dialog, so its view is kept only here so
    // that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.rq, "method 'onViewClicked'");
    buyCoinBtnView = view;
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
    BalanceInsufficientDialog target = this.target;
    // A second unbind throws instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvLeftBtn = null;

    // Removing the listeners drops the anonymous classes' references to the dialog, which would
    // otherwise stay reachable from the views.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvLeftBtnView.setOnClickListener(null);
    tvLeftBtnView = null;
    buyCoinBtnView.setOnClickListener(null);
    buyCoinBtnView = null;
  }
}
