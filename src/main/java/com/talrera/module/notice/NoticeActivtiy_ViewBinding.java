/*
 * Binds the notice screen's list, content text and empty-state view from the activity's layout,
 * and nulls them on unbind, so a second unbind throws.
 */
package com.talrera.module.notice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class NoticeActivtiy_ViewBinding implements Unbinder {
  private NoticeActivtiy target;

  @UiThread
  public NoticeActivtiy_ViewBinding(NoticeActivtiy target) {
    // Without an explicit root, lookups search the whole window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivtiy_ViewBinding(NoticeActivtiy target, View source) {
    this.target = target;

    target.rvShowMessages = Utils.findRequiredViewAsType(source, R.id.sm, "field 'rvShowMessages'", RecyclerView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.x2, "field 'tvContent'", TextView.class);
    // The empty-state view is fetched untyped because the activity holds it as a plain View.
    target.llUserEmpty = Utils.findRequiredView(source, R.id.nh, "field 'llUserEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivtiy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShowMessages = null;
    target.tvContent = null;
    target.llUserEmpty = null;
  }
}
