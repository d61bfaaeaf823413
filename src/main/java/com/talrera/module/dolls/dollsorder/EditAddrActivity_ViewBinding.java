/*
 * Connects EditAddrActivity's annotated fields and handlers to its views. The constructor looks up
 * each required view under source, assigns it to the activity's field, and attaches listeners that
 * forward to the handlers: text watchers call the three change methods, and click listeners call
 * onViewClicked(View), with the root view calling the no-argument onViewClicked. Each listened
 * view and its listener are kept in fields so unbind can detach those exact instances and clear
 * the activity's fields. unbind may run only once.
 */
package com.talrera.module.dolls.dollsorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class EditAddrActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EditAddrActivity target;

  private View view7f0900f5;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher view7f0900f5TextWatcher;

  private View view7f0900fb;

  private TextWatcher view7f0900fbTextWatcher;

  private View view7f0900f2;

  private TextWatcher view7f0900f2TextWatcher;

  private View view7f090362;

  private View view7f0902a7;

  private View view7f090300;

  private View viewSource;

  @UiThread
  public EditAddrActivity_ViewBinding(EditAddrActivity target) {
    // Searches the window's decor view, so views anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAddrActivity_ViewBinding(final EditAddrActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type, and the message names the field.
    target.tvConsignee = Utils.findRequiredViewAsType(source, R.id.x1, "field 'tvConsignee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fy, "field 'etConsignee' and method 'onToNameChanged'");
    target.etConsignee = Utils.castView(view, R.id.fy, "field 'etConsignee'", EditText.class);
    view7f0900f5 = view;
    // Only onTextChanged forwards. castParam casts the CharSequence to the Editable that the
    // handler takes, so the handler's field is updated on every keystroke.
    view7f0900f5TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onToNameChanged(Utils.castParam(p0, "onTextChanged", 0, "onToNameChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0900f5TextWatcher);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.zv, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.g5, "field 'etPhone' and method 'onPhoneChanged'");
    target.etPhone = Utils.castView(view, R.id.g5, "field 'etPhone'", EditText.class);
    view7f0900fb = view;
    view7f0900fbTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneChanged(Utils.castParam(p0, "onTextChanged", 0, "onPhoneChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0900fbTextWatcher);
    view = Utils.findRequiredView(source, R.id.fv, "field 'etAddr' and method 'onAddrChanged'");
    target.etAddr = Utils.castView(view, R.id.fv, "field 'etAddr'", EditText.class);
    view7f0900f2 = view;
    view7f0900f2TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAddrChanged(Utils.castParam(p0, "onTextChanged", 0, "onAddrChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0900f2TextWatcher);
    view = Utils.findRequiredView(source, R.id.wz, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.wz, "field 'tvCommit'", TextView.class);
    view7f090362 = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so rapid
    // repeat taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rs, "field 'rl_select_addr' and method 'onViewClicked'");
    target.rl_select_addr = Utils.castView(view, R.id.rs, "field 'rl_select_addr'", RelativeLayout.class);
    view7f0902a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_select_addr = Utils.findRequiredViewAsType(source, R.id.a0n, "field 'tv_select_addr'", TextView.class);
    target.bnDefault = Utils.findRequiredViewAsType(source, R.id.bw, "field 'bnDefault'", Switch.class);
    target.flDefault = Utils.findRequiredViewAsType(source, R.id.gt, "field 'flDefault'", FrameLayout.class);
    target.tvStreet = Utils.findRequiredViewAsType(source, R.id.a11, "field 'tvStreet'", TextView.class);
    // streetFrame is declared as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.u9, "field 'streetFrame' and method 'onViewClicked'");
    target.streetFrame = view;
    view7f090300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewSource = source;
    // Clicks on the root view go to the no-argument onViewClicked.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConsignee = null;
    target.etConsignee = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.etAddr = null;
    target.tvCommit = null;
    target.rl_select_addr = null;
    target.tv_select_addr = null;
    target.bnDefault = null;
    target.flDefault = null;
    target.tvStreet = null;
    target.streetFrame = null;

    ((TextView) view7f0900f5).removeTextChangedListener(view7f0900f5TextWatcher);
    view7f0900f5TextWatcher = null;
    view7f0900f5 = null;
    ((TextView) view7f0900fb).removeTextChangedListener(view7f0900fbTextWatcher);
    view7f0900fbTextWatcher = null;
    view7f0900fb = null;
    ((TextView) view7f0900f2).removeTextChangedListener(view7f0900f2TextWatcher);
    view7f0900f2TextWatcher = null;
    view7f0900f2 = null;
    view7f090362.setOnClickListener(null);
    view7f090362 = null;
    view7f0902a7.setOnClickListener(null);
    view7f0902a7 = null;
    view7f090300.setOnClickListener(null);
    view7f090300 = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
