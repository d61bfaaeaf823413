/*
 * Connects a DollsOrderActivity to its layout. It fills the activity's view fields and routes
 * clicks from seven views to one onViewClicked(View), which receives the clicked view to tell them
 * apart. The one-argument constructor searches the activity's whole window. unbind nulls every
 * field, then removes each listener through the views kept here; it works once per binding.
 */
package com.talrera.module.dolls.dollsorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

/**
 * Binds DollsOrderActivity's views and its onViewClicked handler (ids zp, kd, ro, bv, bo, nj, nn).
 */
public class DollsOrderActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null target marks the binding as already cleared.
   */
  private DollsOrderActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener after the activity's fields are
   * cleared. For bv and bo, these are the only references, because the activity has no field for
   * them.
   */
  private View viewzp;
  private View viewkd;
  private View viewro;
  private View viewbv;
  private View viewbo;
  private View viewnj;
  private View viewnn;

  @UiThread
  public DollsOrderActivity_ViewBinding(DollsOrderActivity target) {
    // Searches the window's decor view, so the activity's content must already be set;
    // findRequiredView fails when an id is not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DollsOrderActivity_ViewBinding(final DollsOrderActivity target, View source) {
    this.target = target;

    View view;
    // Fetched once as a View: the same instance is cast into tvOrderCommit and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.zp, "field 'tvOrderCommit' and method 'onViewClicked'");
    target.tvOrderCommit = Utils.castView(view, R.id.zp, "field 'tvOrderCommit'", TextView.class);
    viewzp = view;
    // This debouncing listener lets one click through and ignores further clicks until the main
    // thread has handled it, so a double tap on commit calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kd, "field 'bnKefu' and method 'onViewClicked'");
    // bnKefu is stored as a plain View, without a cast.
    target.bnKefu = view;
    viewkd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here to the next listener are only stored in fields and get no click
    // handling.
    target.tvInputReceiveAddr = Utils.findRequiredViewAsType(source, R.id.yn, "field 'tvInputReceiveAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ro, "field 'rlReceiveInfo' and method 'onViewClicked'");
    target.rlReceiveInfo = Utils.castView(view, R.id.ro, "field 'rlReceiveInfo'", RelativeLayout.class);
    viewro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlReceiveAddr = Utils.findRequiredViewAsType(source, R.id.rn, "field 'rlReceiveAddr'", RelativeLayout.class);
    target.tvReceiveAddr = Utils.findRequiredViewAsType(source, R.id.a0b, "field 'tvReceiveAddr'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.a0_, "field 'tvRealName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.zx, "field 'tvPhoneNumber'", TextView.class);
    target.tvAnnounce = Utils.findRequiredViewAsType(source, R.id.wa, "field 'tvAnnounce'", TextView.class);
    // vAnnounce, vExpressIndy, vExpressFree and cbCoupon are bound as plain Views; vCoupon below
    // is typed as a TextView.
    target.vAnnounce = Utils.findRequiredView(source, R.id.a2k, "field 'vAnnounce'");
    target.rvDoll = Utils.findRequiredViewAsType(source, R.id.sd, "field 'rvDoll'", RecyclerView.class);
    target.vExpressIndy = Utils.findRequiredView(source, R.id.a2y, "field 'vExpressIndy'");
    target.tvExpressFee = Utils.findRequiredViewAsType(source, R.id.y5, "field 'tvExpressFee'", TextView.class);
    target.vExpressFree = Utils.findRequiredView(source, R.id.gc, "field 'vExpressFree'");
    target.tvFreeCount = Utils.findRequiredViewAsType(source, R.id.yd, "field 'tvFreeCount'", TextView.class);
    target.tvLeftCoupon = Utils.findRequiredViewAsType(source, R.id.z2, "field 'tvLeftCoupon'", TextView.class);
    target.vCoupon = Utils.findRequiredViewAsType(source, R.id.h8, "field 'vCoupon'", TextView.class);
    target.cbCoupon = Utils.findRequiredView(source, R.id.d8, "field 'cbCoupon'");
    target.tvUsecoupon = Utils.findRequiredViewAsType(source, R.id.a1n, "field 'tvUsecoupon'", TextView.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.x6, "field 'tvTotalFee'", TextView.class);
    // The icon itself gets no listener; taps are handled on its container, nj, below.
    target.iv_weixin = Utils.findRequiredViewAsType(source, R.id.lo, "field 'iv_weixin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nj, "field 'll_weixin' and method 'onViewClicked'");
    target.ll_weixin = Utils.castView(view, R.id.nj, "field 'll_weixin'", LinearLayout.class);
    viewnj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // As with the first icon, only its container, nn, is clickable.
    target.iv_zhifubao = Utils.findRequiredViewAsType(source, R.id.lq, "field 'iv_zhifubao'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nn, "field 'll_zhifubao' and method 'onViewClicked'");
    target.ll_zhifubao = Utils.castView(view, R.id.nn, "field 'll_zhifubao'", LinearLayout.class);
    viewnn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_pay_rmb = Utils.findRequiredViewAsType(source, R.id.n9, "field 'll_pay_rmb'", LinearLayout.class);
    target.tv_rmb_tip = Utils.findRequiredViewAsType(source, R.id.a0g, "field 'tv_rmb_tip'", TextView.class);
    // Bound only for its click; nothing is written into the activity.
    view = Utils.findRequiredView(source, R.id.bv, "method 'onViewClicked'");
    viewbv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bo, "method 'onViewClicked'");
    viewbo = view;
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
    DollsOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws before anything else runs.
    this.target = null;

    target.tvOrderCommit = null;
    target.bnKefu = null;
    target.tvInputReceiveAddr = null;
    target.rlReceiveInfo = null;
    target.rlReceiveAddr = null;
    target.tvReceiveAddr = null;
    target.tvRealName = null;
    target.tvPhoneNumber = null;
    target.tvAnnounce = null;
    target.vAnnounce = null;
    target.rvDoll = null;
    target.vExpressIndy = null;
    target.tvExpressFee = null;
    target.vExpressFree = null;
    target.tvFreeCount = null;
    target.tvLeftCoupon = null;
    target.vCoupon = null;
    target.cbCoupon = null;
    target.tvUsecoupon = null;
    target.tvTotalFee = null;
    target.iv_weixin = null;
    target.ll_weixin = null;
    target.iv_zhifubao = null;
    target.ll_zhifubao = null;
    target.ll_pay_rmb = null;
    target.tv_rmb_tip = null;

    // The listeners are removed through the kept views, because the activity's fields are already
    // null and bv and bo were never stored there.
    viewzp.setOnClickListener(null);
    viewzp = null;
    viewkd.setOnClickListener(null);
    viewkd = null;
    viewro.setOnClickListener(null);
    viewro = null;
    viewbv.setOnClickListener(null);
    viewbv = null;
    viewbo.setOnClickListener(null);
    viewbo = null;
    viewnj.setOnClickListener(null);
    viewnj = null;
    viewnn.setOnClickListener(null);
    viewnn = null;
  }
}
