/*
 * Wires ConvertCreaditActivity's views to its fields and listeners, ButterKnife style. The
 * constructor looks up each required view by id in the source view and stores it on the target. It
 * then hooks clicks and check changes back to target methods. The bnTips view and the br view both
 * send taps to onViewClicked through debouncing listeners, and the check box passes its new
 * checked state to checkall. unbind must run at most once; it clears the target fields and
 * detaches every listener set here.
 */
package com.talrera.module.credit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class ConvertCreaditActivity_ViewBinding implements Unbinder {
  private ConvertCreaditActivity target;

  /**
   * Kept, like checkBoxView and brView, so that unbind can detach the listeners attached to these
   * views.
   */
  private View bnTipsView;

  private View checkBoxView;

  private View brView;

  @UiThread
  public ConvertCreaditActivity_ViewBinding(ConvertCreaditActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConvertCreaditActivity_ViewBinding(final ConvertCreaditActivity target, View source) {
    this.target = target;

    target.rvCredit = Utils.findRequiredViewAsType(source, R.id.s_, "field 'rvCredit'", RecyclerView.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.xe, "field 'tvCredit'", TextView.class);
    target.vFrame = Utils.findRequiredView(source, R.id.a30, "field 'vFrame'");
    // findRequiredView fails when the id is absent; the description string names the field and
    // method for that error.
    View view = Utils.findRequiredView(source, R.id.ck, "field 'bnTips' and method 'onViewClicked'");
    target.bnTips = view;
    bnTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dw, "field 'mCheckBox' and method 'checkall'");
    target.mCheckBox = Utils.castView(view, R.id.dw, "field 'mCheckBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkall(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.br, "method 'onViewClicked'");
    brView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConvertCreaditActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCredit = null;
    target.tvCredit = null;
    target.vFrame = null;
    target.bnTips = null;
    target.mCheckBox = null;

    bnTipsView.setOnClickListener(null);
    bnTipsView = null;
    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    brView.setOnClickListener(null);
    brView = null;
  }
}
