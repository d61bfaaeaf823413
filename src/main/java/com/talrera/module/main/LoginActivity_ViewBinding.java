/*
 * Binds LoginActivity's views with ButterKnife. The constructor looks up each view by id and casts
 * it into the target's fields, wires a text watcher that forwards changes to afterTextChanged, and
 * wires a debounced click listener that calls onViewClicked. unbind clears those fields, detaches
 * both listeners and can run only once.
 */
package com.talrera.module.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private LoginActivity target;

  /**
   * The text field and its watcher are kept so unbind can detach the watcher.
   */
  private View etLoginView;
  private TextWatcher etLoginTextWatcher;
  private View tvSendView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every bound id.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.z8, "field 'tvLogin'", TextView.class);
    target.tvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.zw, "field 'tvPhoneLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.g3, "field 'etLogin' and method 'afterTextChanged'");
    target.etLogin = Utils.castView(view, R.id.g3, "field 'etLogin'", EditText.class);
    this.etLoginView = view;
    // Only onTextChanged forwards to the activity. The CharSequence is cast to Editable, and that
    // cast fails if the field supplies any other type.
    etLoginTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etLoginTextWatcher);
    view = Utils.findRequiredView(source, R.id.a0o, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.a0o, "field 'tvSend'", TextView.class);
    this.tvSendView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap triggers one test login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.n2, "field 'llLogin'", LinearLayout.class);
    target.tvXieYi = Utils.findRequiredViewAsType(source, R.id.a26, "field 'tvXieYi'", TextView.class);
    target.rbDevelop = Utils.findRequiredViewAsType(source, R.id.pt, "field 'rbDevelop'", RadioButton.class);
    target.rbTest = Utils.findRequiredViewAsType(source, R.id.pu, "field 'rbTest'", RadioButton.class);
    target.rbOperation = Utils.findRequiredViewAsType(source, R.id.pv, "field 'rbOperation'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.qd, "field 'rg'", RadioGroup.class);
    target.llIdLogin = Utils.findRequiredViewAsType(source, R.id.my, "field 'llIdLogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.tvPhoneLogin = null;
    target.etLogin = null;
    target.tvSend = null;
    target.llLogin = null;
    target.tvXieYi = null;
    target.rbDevelop = null;
    target.rbTest = null;
    target.rbOperation = null;
    target.rg = null;
    target.llIdLogin = null;

    ((TextView) etLoginView).removeTextChangedListener(etLoginTextWatcher);
    etLoginTextWatcher = null;
    etLoginView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
