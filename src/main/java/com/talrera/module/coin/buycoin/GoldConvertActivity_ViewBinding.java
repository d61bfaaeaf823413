/*
 * Connects GoldConvertActivity's annotated fields and handlers to its layout. The constructor
 * finds each view by id under the source view, assigns it to the activity's field, and attaches
 * listeners. etGold gets a TextWatcher that calls onGoldTextChanged, and tvChange gets a click
 * listener that calls onViewClicked. unbind nulls those fields and detaches both listeners. It may
 * run only once.
 */
package com.talrera.module.coin.buycoin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.TitleBar;
import com.ruicong.fkwwc.R;

public class GoldConvertActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind then throws.
   */
  private GoldConvertActivity target;

  /**
   * The bound views and the watcher are kept so that unbind can detach the listeners it added.
   */
  private View etGoldView;
  private TextWatcher etGoldTextWatcher;
  private View tvChangeView;

  @UiThread
  public GoldConvertActivity_ViewBinding(GoldConvertActivity target) {
    // Searches the whole window by using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldConvertActivity_ViewBinding(final GoldConvertActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type throws at bind time. The quoted description names the field
    // in the error.
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.a1j, "field 'tvTotal'", TextView.class);
    target.tvChangeTip = Utils.findRequiredViewAsType(source, R.id.wu, "field 'tvChangeTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.g0, "field 'etGold' and method 'onGoldTextChanged'");
    target.etGold = Utils.castView(view, R.id.g0, "field 'etGold'", EditText.class);
    etGoldView = view;
    // Only onTextChanged is forwarded, so the activity sees every change while it happens. That
    // includes text set in code.
    etGoldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam turns the CharSequence into the Editable that onGoldTextChanged declares.
        target.onGoldTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onGoldTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etGoldTextWatcher);
    target.tvLebi = Utils.findRequiredViewAsType(source, R.id.yy, "field 'tvLebi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ws, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.ws, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, on top of the
    // activity's own converting guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.vd, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldConvertActivity target = this.target;
    // Guards against a second unbind, because the target is already cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.tvChangeTip = null;
    target.etGold = null;
    target.tvLebi = null;
    target.tvChange = null;
    target.titleBar = null;

    ((TextView) etGoldView).removeTextChangedListener(etGoldTextWatcher);
    etGoldTextWatcher = null;
    etGoldView = null;
    // Removes the click listener set in the constructor before the reference is dropped.
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
  }
}
