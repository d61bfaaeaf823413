/*
 * Connects a DollsRecordFragment to its layout by storing the required RecyclerView with id s3 in
 * the rv field. unbind nulls that field and drops the fragment reference.
 */
package com.talrera.module.customerService;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class DollsRecordFragment_ViewBinding implements Unbinder {
  private DollsRecordFragment target;

  @UiThread
  public DollsRecordFragment_ViewBinding(DollsRecordFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.s3, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsRecordFragment target = this.target;
    // unbind may run only once; a second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
