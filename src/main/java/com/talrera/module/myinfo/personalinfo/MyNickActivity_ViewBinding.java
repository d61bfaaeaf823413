/*
 * Binds the EditText R.id.g4 to MyNickActivity.etName and forwards each of its text changes to
 * onNickChanged. unbind undoes both and can run only once.
 */
package com.talrera.module.myinfo.personalinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

/**
 * View binding for MyNickActivity. It binds etName and routes the field's text changes to the
 * activity's onNickChanged.
 */
public class MyNickActivity_ViewBinding implements Unbinder {
  private MyNickActivity target;

  private View etNameView;
  private TextWatcher etNameTextWatcher;

  @UiThread
  public MyNickActivity_ViewBinding(MyNickActivity target) {
    // Uses the window's decor view as the root in which the view ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyNickActivity_ViewBinding(final MyNickActivity target, View source) {
    this.target = target;

    View view;
    // Fails if R.id.g4 is missing from the layout, since both the field and the handler depend on
    // it.
    view = Utils.findRequiredView(source, R.id.g4, "field 'etName' and method 'onNickChanged'");
    target.etName = Utils.castView(view, R.id.g4, "field 'etName'", EditText.class);
    etNameView = view;
    // Only onTextChanged forwards anything, passing the text cast to Editable. The before and
    // after callbacks do nothing.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNickChanged(
            Utils.castParam(p0, "onTextChanged", 0, "onNickChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNickActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the field, then detaches the watcher so the view no longer calls into the activity.
    target.etName = null;

    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
  }
}
