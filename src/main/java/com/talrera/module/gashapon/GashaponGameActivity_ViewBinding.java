/*
 * The constructor finds each view by id in source, stores it in a field of the activity, and for
 * six clickable views keeps a second reference and sets a DebouncingOnClickListener that forwards
 * to target.onViewClicked. A missing id or a wrong view type throws at bind time, and the message
 * names the quoted field. unbind nulls every field and removes those six listeners. target doubles
 * as the flag that tells whether unbind has already run.
 */
package com.talrera.module.gashapon;

import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.talrera.view.AutoScrollRecyclerView;
import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

/**
 * Binds the views of GashaponGameActivity and routes its six buttons to onViewClicked. unbind() may
 * run only once.
 */
public class GashaponGameActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value means the bindings were cleared.
   */
  private GashaponGameActivity target;

  /**
   * Kept apart from the activity's fields so that unbind can still reach these views to remove
   * their listeners after the activity's fields are nulled.
   */
  private View llBackView;
  private View ivGiftView;
  private View ivLeftView;
  private View ivRightView;
  private View ivChargeView;
  private View vGashaponLeftView;

  @UiThread
  public GashaponGameActivity_ViewBinding(GashaponGameActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GashaponGameActivity_ViewBinding(final GashaponGameActivity target, View source) {
    this.target = target;

    // The typed lookup casts the found view and fails when it is not of the given class.
    target.flipper = Utils.findRequiredViewAsType(source, R.id.mn, "field 'flipper'", AdapterViewFlipper.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.s3, "field 'rv'", AutoScrollRecyclerView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.wx, "field 'tvCoin'", TextView.class);
    target.tvPayCoin = Utils.findRequiredViewAsType(source, R.id.zt, "field 'tvPayCoin'", TextView.class);
    target.animDrop = Utils.findRequiredViewAsType(source, R.id.ao, "field 'animDrop'", LottieAnimationView.class);
    target.animShake = Utils.findRequiredViewAsType(source, R.id.aq, "field 'animShake'", LottieAnimationView.class);
    target.vHead = Utils.findRequiredView(source, R.id.a32, "field 'vHead'");
    target.vBottom = Utils.findRequiredView(source, R.id.a2t, "field 'vBottom'");
    target.glBottom = Utils.findRequiredViewAsType(source, R.id.hg, "field 'glBottom'", Guideline.class);
    // Reused for each clickable view in turn. Each one is also saved in its own field before the
    // next lookup.
    View view;
    // vGashaponLeft is stored as a plain View, so no cast is applied.
    view = Utils.findRequiredView(source, R.id.a31, "field 'vGashaponLeft' and method 'onViewClicked'");
    target.vGashaponLeft = view;
    vGashaponLeftView = view;
    // Every click reaches the same onViewClicked, which must tell the views apart by the View it
    // receives. Debouncing drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBroadcast = Utils.findRequiredViewAsType(source, R.id.qz, "field 'rlBroadcast'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.k6, "field 'ivGift' and method 'onViewClicked'");
    // castView checks that the already found view is an ImageView and reports the id and field
    // name if it is not.
    target.ivGift = Utils.castView(view, R.id.k6, "field 'ivGift'", ImageView.class);
    ivGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jd, "field 'ivCharge' and method 'onViewClicked'");
    target.ivCharge = Utils.castView(view, R.id.jd, "field 'ivCharge'", ImageView.class);
    ivChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l5, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.l5, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kg, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.kg, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ml, "field 'llBack' and method 'onViewClicked'");
    // llBack is bound as an ImageView, so the layout must use an ImageView for that id.
    target.llBack = Utils.castView(view, R.id.ml, "field 'llBack'", ImageView.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a click listener, so unbind only nulls it.
    target.ivAnimGuang = Utils.findRequiredViewAsType(source, R.id.iw, "field 'ivAnimGuang'", FrameAnimiImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target has been nulled.
    GashaponGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.flipper = null;
    target.rv = null;
    target.tvCoin = null;
    target.tvPayCoin = null;
    target.animDrop = null;
    target.animShake = null;
    target.vHead = null;
    target.vBottom = null;
    target.glBottom = null;
    target.vGashaponLeft = null;
    target.rlBroadcast = null;
    target.ivGift = null;
    target.ivCharge = null;
    target.ivRight = null;
    target.ivLeft = null;
    target.llBack = null;
    target.ivAnimGuang = null;

    // Removing the listeners drops the views' references to the target held by the anonymous
    // listener classes.
    vGashaponLeftView.setOnClickListener(null);
    vGashaponLeftView = null;
    ivGiftView.setOnClickListener(null);
    ivGiftView = null;
    ivChargeView.setOnClickListener(null);
    ivChargeView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
