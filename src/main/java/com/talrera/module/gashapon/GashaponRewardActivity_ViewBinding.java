/*
 * Looks up each of the activity's bound views by id and assigns it to the matching field. vBase
 * and vBase2 are kept as plain View, and the others are checked against their declared types.
 * unbind nulls every field.
 */
package com.talrera.module.gashapon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class GashaponRewardActivity_ViewBinding implements Unbinder {
  private GashaponRewardActivity target;

  @UiThread
  public GashaponRewardActivity_ViewBinding(GashaponRewardActivity target) {
    // With no root given, the window's decor view is used, so the lookups search the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GashaponRewardActivity_ViewBinding(GashaponRewardActivity target, View source) {
    this.target = target;

    target.vBase = Utils.findRequiredView(source, R.id.a2m, "field 'vBase'");
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.a0e, "field 'tvReward'", TextView.class);
    target.gl = Utils.findRequiredViewAsType(source, R.id.hb, "field 'gl'", Guideline.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.s3, "field 'rv'", RecyclerView.class);
    target.vBase2 = Utils.findRequiredView(source, R.id.a2n, "field 'vBase2'");
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.a0j, "field 'tvRule'", TextView.class);
    target.tvRuleContent = Utils.findRequiredViewAsType(source, R.id.a0k, "field 'tvRuleContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GashaponRewardActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBase = null;
    target.tvReward = null;
    target.gl = null;
    target.rv = null;
    target.vBase2 = null;
    target.tvRule = null;
    target.tvRuleContent = null;
  }
}
