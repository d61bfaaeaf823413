/*
 * Binds the fragment's catch-record list field to its view in the source layout, failing if that
 * view is missing, and clears the field on unbind.
 */
package com.talrera.module.dolls.dollscatchrecord;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class DollsCatchRecordFragment_ViewBinding implements Unbinder {
  private DollsCatchRecordFragment target;

  @UiThread
  public DollsCatchRecordFragment_ViewBinding(DollsCatchRecordFragment target, View source) {
    this.target = target;

    target.rvCatchRecord = Utils.findRequiredViewAsType(source, R.id.s8, "field 'rvCatchRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsCatchRecordFragment target = this.target;
    // Calling unbind twice throws, since the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCatchRecord = null;
  }
}
