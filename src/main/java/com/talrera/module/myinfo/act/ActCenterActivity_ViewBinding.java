/*
 * Looks up the activity center's RecyclerView and SwipeRefreshLayout by id and assigns them to the
 * activity's fields, failing if either view is missing or has the wrong type. unbind clears those
 * fields and may run only once.
 */
package com.talrera.module.myinfo.act;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class ActCenterActivity_ViewBinding implements Unbinder {
  private ActCenterActivity target;

  @UiThread
  public ActCenterActivity_ViewBinding(ActCenterActivity target) {
    // Uses the window's decor view as the root, so the activity's views must already be in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActCenterActivity_ViewBinding(ActCenterActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.s4, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ui, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActCenterActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
