/*
 * Binds DollsRankingListFragment's single RecyclerView field from a root view and clears it on
 * unbind. A second unbind() call throws IllegalStateException.
 */
package com.talrera.module.dolls.dollsrankinglist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class DollsRankingListFragment_ViewBinding implements Unbinder {
  private DollsRankingListFragment target;

  @UiThread
  public DollsRankingListFragment_ViewBinding(DollsRankingListFragment target, View source) {
    this.target = target;

    // Fails fast if the id is missing from source or the view is not a RecyclerView.
    target.rvRankingList = Utils.findRequiredViewAsType(source, R.id.sj, "field 'rvRankingList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsRankingListFragment target = this.target;
    // Clearing target first makes any later unbind() call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRankingList = null;
  }
}
