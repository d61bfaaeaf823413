/*
 * Finds the fragment's RecyclerView and SwipeRefreshLayout by id in the inflated view, checks
 * their types and stores them in the fragment's fields; unbind clears those fields again.
 */
package com.talrera.module.gashapon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class GashaponRecordFragment_ViewBinding implements Unbinder {
  private GashaponRecordFragment target;

  @UiThread
  public GashaponRecordFragment_ViewBinding(GashaponRecordFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.s3, "field 'rv'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.ug, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GashaponRecordFragment target = this.target;
    // Unbinding is allowed once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipe = null;
  }
}
