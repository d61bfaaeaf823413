/*
 * Fills the five TextView fields of a notice list row holder from its inflated row view, and
 * clears them again on unbind. The constructor must run before the fields are read, and unbind may
 * run only once.
 */
package com.talrera.module.notice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NoticeActivtiy$ViewHolder_ViewBinding implements Unbinder {
  private NoticeActivtiy.ViewHolder target;

  @UiThread
  public NoticeActivtiy$ViewHolder_ViewBinding(NoticeActivtiy.ViewHolder target, View source) {
    this.target = target;

    // Title and time are looked up through butterknife.R ids, while body, line and button use the
    // app's R ids. Each lookup throws if the view is missing or is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, com.ruicong.fkwwc.R.id.cm, "field 'body'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, com.ruicong.fkwwc.R.id.mc, "field 'line'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, com.ruicong.fkwwc.R.id.cy, "field 'button'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivtiy.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.body = null;
    target.line = null;
    target.button = null;
    target.time = null;
  }
}
