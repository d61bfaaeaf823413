/*
 * Binds AppealActivity's views by id into its fields and routes four clickable views to
 * onViewClicked, then undoes all of it in unbind. The two-argument constructor does the work on
 * the UI thread; the one-argument form uses the window's decor view as the lookup root. Each
 * lookup throws if a required view is missing or has the wrong type, and the message names the
 * field. unbind may run only once: it nulls the target first, clears every bound field and
 * detaches each click listener.
 */
package com.talrera.module.appeal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class AppealActivity_ViewBinding implements Unbinder {
  private AppealActivity target;

  /**
   * Views that received click listeners are kept so unbind can detach them.
   */
  private View bnJumpView;
  private View tvOtherRecordView;
  private View tvSubmitView;
  private View questionView;

  @UiThread
  public AppealActivity_ViewBinding(AppealActivity target) {
    // The decor view is the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppealActivity_ViewBinding(final AppealActivity target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.x2, "field 'tvContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.c3, "field 'bnJump' and method 'onViewClicked'");
    // castView reuses the view already found, so one view serves as both a field and a click
    // source.
    target.bnJump = Utils.castView(view, R.id.c3, "field 'bnJump'", TextView.class);
    bnJumpView = view;
    // A debouncing listener ignores clicks on debounced views until the main thread re-enables
    // them, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vEmpty = Utils.findRequiredViewAsType(source, R.id.a2x, "field 'vEmpty'", RelativeLayout.class);
    target.ivWawa = Utils.findRequiredViewAsType(source, R.id.ln, "field 'ivWawa'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.zf, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.a1a, "field 'tvTime'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.zo, "field 'tvOrder'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.a0z, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zr, "field 'tvOtherRecord' and method 'onViewClicked'");
    target.tvOtherRecord = Utils.castView(view, R.id.zr, "field 'tvOtherRecord'", TextView.class);
    tvOtherRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.s3, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.a14, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.a14, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llData = Utils.findRequiredViewAsType(source, R.id.mr, "field 'llData'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // R.id.pp has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.pp, "method 'onViewClicked'");
    questionView = view;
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
    AppealActivity target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.bnJump = null;
    target.vEmpty = null;
    target.ivWawa = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvOrder = null;
    target.tvStatus = null;
    target.tvOtherRecord = null;
    target.rv = null;
    target.tvSubmit = null;
    target.llData = null;
    target.scrollView = null;
    target.title = null;

    // Removing the listeners drops their references to the activity.
    bnJumpView.setOnClickListener(null);
    bnJumpView = null;
    tvOtherRecordView.setOnClickListener(null);
    tvOtherRecordView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    questionView.setOnClickListener(null);
    questionView = null;
  }
}
