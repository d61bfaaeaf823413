/*
 * Connects a LipstickRecordFragment to its layout: rv receives the required RecyclerView with id
 * s3. unbind clears rv again.
 */
package com.talrera.module.customerService;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class LipstickRecordFragment_ViewBinding implements Unbinder {
  private LipstickRecordFragment target;

  @UiThread
  public LipstickRecordFragment_ViewBinding(LipstickRecordFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.s3, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LipstickRecordFragment target = this.target;
    // Once target has been cleared, any further unbind call fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
