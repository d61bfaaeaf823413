/*
 * Looks up every annotated view of WawaDetailsActivity in a root view, assigns it to the matching
 * field, and routes taps on the query and submit rows to the activity's onClick. Lookups use
 * required-view helpers, so a missing id or wrong view type fails during construction rather than
 * later. The two clickable views are kept so unbind can detach their listeners after clearing
 * every field. unbind works once; a second call throws.
 */
package com.talrera.module.myinfo.userdolls;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class WawaDetailsActivity_ViewBinding implements Unbinder {
  private WawaDetailsActivity target;

  /**
   * Held only so unbind can remove the click listener; the query row.
   */
  private View view7f090202;

  /**
   * The submit row, kept for the same reason.
   */
  private View view7f090207;

  @UiThread
  public WawaDetailsActivity_ViewBinding(WawaDetailsActivity target) {
    // Uses the window's decor view as root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WawaDetailsActivity_ViewBinding(final WawaDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception thrown when the id is
    // absent; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.na, "field 'mLlQuery' and method 'onClick'");
    target.mLlQuery = Utils.castView(view, R.id.na, "field 'mLlQuery'", LinearLayout.class);
    view7f090202 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled;
    // both rows share one onClick that switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vQueryGap = Utils.findRequiredView(source, R.id.a3z, "field 'vQueryGap'");
    target.mIvWawa = Utils.findRequiredViewAsType(source, R.id.ln, "field 'mIvWawa'", ImageView.class);
    target.mTvWawaName = Utils.findRequiredViewAsType(source, R.id.a20, "field 'mTvWawaName'", TextView.class);
    target.mTvWawaNo = Utils.findRequiredViewAsType(source, R.id.a21, "field 'mTvWawaNo'", TextView.class);
    target.mTvGrabTime = Utils.findRequiredViewAsType(source, R.id.yj, "field 'mTvGrabTime'", TextView.class);
    target.mTvTimeEnd = Utils.findRequiredViewAsType(source, R.id.a1b, "field 'mTvTimeEnd'", TextView.class);
    target.mTvWawaState = Utils.findRequiredViewAsType(source, R.id.a22, "field 'mTvWawaState'", TextView.class);
    target.mTvTimeShow = Utils.findRequiredViewAsType(source, R.id.a1c, "field 'mTvTimeShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nf, "field 'mLlSubmit' and method 'onClick'");
    target.mLlSubmit = Utils.castView(view, R.id.nf, "field 'mLlSubmit'", LinearLayout.class);
    view7f090207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGetType = Utils.findRequiredViewAsType(source, R.id.ye, "field 'tvGetType'", TextView.class);
    target.rlMachine = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rlMachine'", RelativeLayout.class);
    // Untyped lookup, since vMachine, vQueryGap, vReason and reasonChange are plain View fields.
    target.vMachine = Utils.findRequiredView(source, R.id.a3_, "field 'vMachine'");
    target.rlPoint = Utils.findRequiredViewAsType(source, R.id.rk, "field 'rlPoint'", RelativeLayout.class);
    target.tvPointDesc = Utils.findRequiredViewAsType(source, R.id.a01, "field 'tvPointDesc'", TextView.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.xe, "field 'tvCredit'", TextView.class);
    target.tvConvertDesc = Utils.findRequiredViewAsType(source, R.id.x3, "field 'tvConvertDesc'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.a0v, "field 'tvSource'", TextView.class);
    target.ensureCatch = Utils.findRequiredViewAsType(source, R.id.fr, "field 'ensureCatch'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.a0a, "field 'tvReason'", TextView.class);
    target.rlReason = Utils.findRequiredViewAsType(source, R.id.rm, "field 'rlReason'", RelativeLayout.class);
    target.vReason = Utils.findRequiredView(source, R.id.a3c, "field 'vReason'");
    target.rlCatchTime = Utils.findRequiredViewAsType(source, R.id.r1, "field 'rlCatchTime'", RelativeLayout.class);
    target.reasonChange = Utils.findRequiredView(source, R.id.pw, "field 'reasonChange'");
    target.tvChangeReason = Utils.findRequiredViewAsType(source, R.id.wt, "field 'tvChangeReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WawaDetailsActivity target = this.target;
    // Guard against a second unbind: target is cleared just below, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlQuery = null;
    target.vQueryGap = null;
    target.mIvWawa = null;
    target.mTvWawaName = null;
    target.mTvWawaNo = null;
    target.mTvGrabTime = null;
    target.mTvTimeEnd = null;
    target.mTvWawaState = null;
    target.mTvTimeShow = null;
    target.mLlSubmit = null;
    target.tvGetType = null;
    target.rlMachine = null;
    target.vMachine = null;
    target.rlPoint = null;
    target.tvPointDesc = null;
    target.tvCredit = null;
    target.tvConvertDesc = null;
    target.tvSource = null;
    target.ensureCatch = null;
    target.tvReason = null;
    target.rlReason = null;
    target.vReason = null;
    target.rlCatchTime = null;
    target.reasonChange = null;
    target.tvChangeReason = null;

    // The anonymous listeners capture the activity, so removing them lets the views stop
    // referencing it.
    view7f090202.setOnClickListener(null);
    view7f090202 = null;
    view7f090207.setOnClickListener(null);
    view7f090207 = null;
  }
}
