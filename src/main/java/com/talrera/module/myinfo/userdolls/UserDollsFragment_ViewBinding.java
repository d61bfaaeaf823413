/*
 * Binds UserDollsFragment's view fields by id and routes clicks on wn to its onViewClicked. The
 * constructor fills rvRolls, tvContent and tvCatch and keeps the clicked view so unbind can detach
 * its listener. unbind clears the fields and listener and may run only once per instance.
 */
package com.talrera.module.myinfo.userdolls;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class UserDollsFragment_ViewBinding implements Unbinder {
  private UserDollsFragment target;

  private View tvCatchView;

  @UiThread
  public UserDollsFragment_ViewBinding(final UserDollsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The string
    // names the field in that error message.
    target.rvRolls = Utils.findRequiredViewAsType(source, R.id.sl, "field 'rvRolls'", RecyclerView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.x2, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wn, "field 'tvCatch' and method 'onViewClicked'");
    target.tvCatch = Utils.castView(view, R.id.wn, "field 'tvCatch'", TextView.class);
    tvCatchView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDollsFragment target = this.target;
    // A second call fails fast, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRolls = null;
    target.tvContent = null;
    target.tvCatch = null;

    tvCatchView.setOnClickListener(null);
    tvCatchView = null;
  }
}
