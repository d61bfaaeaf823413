/*
 * ButterKnife binding for ToastDialogFragment. The constructor looks up the required TextView with
 * id R.id.a1i and stores it in tvToast, and unbind clears that field.
 */
package com.talrera.module.coin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class ToastDialogFragment_ViewBinding implements Unbinder {
  private ToastDialogFragment target;

  @UiThread
  public ToastDialogFragment_ViewBinding(ToastDialogFragment target, View source) {
    this.target = target;

    target.tvToast = Utils.findRequiredViewAsType(source, R.id.a1i, "field 'tvToast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToastDialogFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToast = null;
  }
}
