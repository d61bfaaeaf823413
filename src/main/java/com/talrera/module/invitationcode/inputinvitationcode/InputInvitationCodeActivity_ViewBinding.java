package com.talrera.module.invitationcode.inputinvitationcode;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

/**
 * Stores view references from the activity's layout in the activity's fields and forwards clicks
 * on the commit view (id wz) and the skip view (id ys) to onViewClicked. unbind undoes this and
 * may be called only once.
 */
public class InputInvitationCodeActivity_ViewBinding implements Unbinder {
  private InputInvitationCodeActivity target;

  private View view7f0b03c1;

  private View view7f0b03dd;

  @UiThread
  public InputInvitationCodeActivity_ViewBinding(InputInvitationCodeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputInvitationCodeActivity_ViewBinding(final InputInvitationCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the quoted text names the field in that error.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.fx, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.wz, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.wz, "field 'tvCommit'", TextView.class);
    // The view is kept here so that unbind can remove its listener.
    view7f0b03c1 = view;
    // Clicks that arrive before the previous click's reset has run are ignored, so a quick double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInviteFriend = Utils.findRequiredViewAsType(source, R.id.yp, "field 'tvInviteFriend'", TextView.class);
    target.contentFrame = Utils.findRequiredView(source, R.id.ep, "field 'contentFrame'");
    target.emptyFrame = Utils.findRequiredView(source, R.id.fl, "field 'emptyFrame'");
    view = Utils.findRequiredView(source, R.id.ys, "field 'tvJump' and method 'onViewClicked'");
    target.tvJump = Utils.castView(view, R.id.ys, "field 'tvJump'", TextView.class);
    view7f0b03dd = view;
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
    InputInvitationCodeActivity target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.tvCommit = null;
    target.tvInviteFriend = null;
    target.contentFrame = null;
    target.emptyFrame = null;
    target.tvJump = null;

    // Removing the listeners means the views no longer hold a reference to the activity through
    // these callbacks.
    view7f0b03c1.setOnClickListener(null);
    view7f0b03c1 = null;
    view7f0b03dd.setOnClickListener(null);
    view7f0b03dd = null;
  }
}
