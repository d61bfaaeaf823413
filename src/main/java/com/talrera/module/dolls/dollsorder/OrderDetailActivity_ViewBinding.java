/*
 * Binds OrderDetailActivity's view fields to views found under a root view and routes clicks on
 * four of those views to the activity's onViewClicked. The constructor must run on the UI thread
 * before the activity reads any bound field. unbind() must be called once afterwards; it clears
 * the fields and detaches the click listeners. A second call throws.
 */
package com.talrera.module.dolls.dollsorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

/**
 * Keeps the target and the four clickable views so unbind() can reach them after binding.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * The same view as target.bnLogistics, kept here so unbind() can detach its listener after the
   * target's field is cleared.
   */
  private View bnLogisticsView;

  /**
   * The views with ids bs, c4 and bu are bound only for clicks and get no field on the target, so
   * these references are the only way to detach their listeners.
   */
  private View bsView;

  private View c4View;

  private View buView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the activity window's decor view as the root, so every looked-up id must be in the
    // content set on that window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is absent from source, using the quoted text
    // to name the field or method that needed it.
    view = Utils.findRequiredView(source, R.id.c6, "field 'bnLogistics' and method 'onViewClicked'");
    target.bnLogistics = view;
    bnLogisticsView = view;
    // The debouncing listener drops clicks that arrive too close together before forwarding one to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this handler, so onViewClicked must tell them apart by
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    // Each typed lookup fails fast if the id is missing or the view is not of the requested class.
    target.rvDoll = Utils.findRequiredViewAsType(source, R.id.sd, "field 'rvDoll'", RecyclerView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.zq, "field 'tvOrderNo'", TextView.class);
    target.tvCatchTime = Utils.findRequiredViewAsType(source, R.id.wq, "field 'tvCatchTime'", TextView.class);
    target.tvCurState = Utils.findRequiredViewAsType(source, R.id.xg, "field 'tvCurState'", TextView.class);
    target.labelOrigin = Utils.findRequiredViewAsType(source, R.id.lw, "field 'labelOrigin'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.a0_, "field 'tvRealName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.zx, "field 'tvPhoneNumber'", TextView.class);
    target.tvReceiveAddr = Utils.findRequiredViewAsType(source, R.id.a0b, "field 'tvReceiveAddr'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.y5, "field 'tvFee'", TextView.class);
    target.tvAnnounce = Utils.findRequiredViewAsType(source, R.id.wa, "field 'tvAnnounce'", TextView.class);
    target.vAnnounce = Utils.findRequiredViewAsType(source, R.id.a2k, "field 'vAnnounce'", PercentFrameLayout.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.a0o, "field 'tvSend'", TextView.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.n7, "field 'llOrder'", LinearLayout.class);
    target.vOrderLine = Utils.findRequiredView(source, R.id.a3a, "field 'vOrderLine'");
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.a00, "field 'tvPoint'", TextView.class);
    target.rlPoint = Utils.findRequiredViewAsType(source, R.id.rk, "field 'rlPoint'", RelativeLayout.class);
    target.vPoint = Utils.findRequiredView(source, R.id.a3b, "field 'vPoint'");
    target.expressFrame = Utils.findRequiredView(source, R.id.gb, "field 'expressFrame'");
    target.tvResubmit = Utils.findRequiredViewAsType(source, R.id.a0d, "field 'tvResubmit'", TextView.class);
    target.tvExpTime = Utils.findRequiredViewAsType(source, R.id.y0, "field 'tvExpTime'", TextView.class);
    target.tvExpNo = Utils.findRequiredViewAsType(source, R.id.xz, "field 'tvExpNo'", TextView.class);
    target.tvGoodsTips = Utils.findRequiredViewAsType(source, R.id.yi, "field 'tvGoodsTips'", TextView.class);
    target.ivExp = Utils.findRequiredViewAsType(source, R.id.jx, "field 'ivExp'", ImageView.class);
    target.addrFrame = Utils.findRequiredView(source, R.id.a6, "field 'addrFrame'");
    target.kefuFrame = Utils.findRequiredView(source, R.id.ls, "field 'kefuFrame'");
    target.rlResubmit = Utils.findRequiredViewAsType(source, R.id.rp, "field 'rlResubmit'", RelativeLayout.class);
    target.tvStateTips = Utils.findRequiredViewAsType(source, R.id.a0x, "field 'tvStateTips'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.lc, "field 'ivState'", ImageView.class);
    target.tvLogisInfo = Utils.findRequiredViewAsType(source, R.id.z9, "field 'tvLogisInfo'", TextView.class);
    target.tvLogisTime = Utils.findRequiredViewAsType(source, R.id.z_, "field 'tvLogisTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bs, "method 'onViewClicked'");
    bsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c4, "method 'onViewClicked'");
    c4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bu, "method 'onViewClicked'");
    buView = view;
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
    OrderDetailActivity target = this.target;
    // target is nulled before any cleanup, which is what makes a second unbind() fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbinding.
    target.bnLogistics = null;
    target.rvDoll = null;
    target.tvOrderNo = null;
    target.tvCatchTime = null;
    target.tvCurState = null;
    target.labelOrigin = null;
    target.tvRealName = null;
    target.tvPhoneNumber = null;
    target.tvReceiveAddr = null;
    target.tvFee = null;
    target.tvAnnounce = null;
    target.vAnnounce = null;
    target.tvSend = null;
    target.llOrder = null;
    target.vOrderLine = null;
    target.tvPoint = null;
    target.rlPoint = null;
    target.vPoint = null;
    target.expressFrame = null;
    target.tvResubmit = null;
    target.tvExpTime = null;
    target.tvExpNo = null;
    target.tvGoodsTips = null;
    target.ivExp = null;
    target.addrFrame = null;
    target.kefuFrame = null;
    target.rlResubmit = null;
    target.tvStateTips = null;
    target.ivState = null;
    target.tvLogisInfo = null;
    target.tvLogisTime = null;

    // The anonymous listeners capture the target, so leaving them attached would keep the activity
    // reachable from its views.
    bnLogisticsView.setOnClickListener(null);
    bnLogisticsView = null;
    bsView.setOnClickListener(null);
    bsView = null;
    c4View.setOnClickListener(null);
    c4View = null;
    buView.setOnClickListener(null);
    buView = null;
  }
}
