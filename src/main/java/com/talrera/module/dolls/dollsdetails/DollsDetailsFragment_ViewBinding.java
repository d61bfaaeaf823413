/*
 * Binds the fragment's detail list field to its view in the source layout, failing if that view is
 * absent, and sets the field back to null when unbound.
 */
package com.talrera.module.dolls.dollsdetails;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class DollsDetailsFragment_ViewBinding implements Unbinder {
  private DollsDetailsFragment target;

  @UiThread
  public DollsDetailsFragment_ViewBinding(DollsDetailsFragment target, View source) {
    this.target = target;

    target.rvDollDetail = Utils.findRequiredViewAsType(source, R.id.se, "field 'rvDollDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsDetailsFragment target = this.target;
    // A second unbind call throws because the target is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDollDetail = null;
  }
}
