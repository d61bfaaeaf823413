/*
 * Binds BuyCoinNewActivity's view fields to their layout views by id and routes the bill icon's
 * debounced click to onViewClicked. unbind reverses this by clearing the fields and that click
 * listener.
 */
package com.talrera.module.coin.buycoin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

public class BuyCoinNewActivity_ViewBinding implements Unbinder {
  private BuyCoinNewActivity target;

  private View billView;

  @UiThread
  public BuyCoinNewActivity_ViewBinding(BuyCoinNewActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyCoinNewActivity_ViewBinding(final BuyCoinNewActivity target, View source) {
    this.target = target;

    View view;
    target.ivAnimGuang = Utils.findRequiredViewAsType(source, R.id.iw, "field 'ivAnimGuang'", FrameAnimiImage.class);
    target.tvBalanceValue = Utils.findRequiredViewAsType(source, R.id.wf, "field 'tvBalanceValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.j8, "field 'ivBill' and method 'onViewClicked'");
    target.ivBill = Utils.castView(view, R.id.j8, "field 'ivBill'", ImageView.class);
    // The bill view is kept so that unbind can remove its listener.
    billView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvDay = Utils.findRequiredViewAsType(source, R.id.sa, "field 'rvDay'", RecyclerView.class);
    target.rvBuy = Utils.findRequiredViewAsType(source, R.id.s7, "field 'rvBuy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCoinNewActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAnimGuang = null;
    target.tvBalanceValue = null;
    target.ivBill = null;
    target.rvDay = null;
    target.rvBuy = null;

    billView.setOnClickListener(null);
    billView = null;
  }
}
