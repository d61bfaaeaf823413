/*
 * Connects PersonalInfoActivity's seven annotated fields to views found by id under the given
 * root. Clicks on the four rows R.id.qw, R.id.rh, R.id.qu and R.id.qx all go to onViewClicked,
 * which tells them apart by id. unbind clears the fields and removes the four listeners, and it
 * may run only once.
 */
package com.talrera.module.myinfo.personalinfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * These row views are kept only so that unbind can remove their click listeners.
   */
  private View rlAvatarView;
  private View rlNickView;
  private View rlAddressView;
  private View rlBindView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Looks views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type. The three
    // display-only fields get no listener.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.j2, "field 'ivAvatar'", CircleImageView.class);
    // The row is looked up once and serves both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.qw, "field 'rlAvatar' and method 'onViewClicked'");
    target.rlAvatar = Utils.castView(view, R.id.qw, "field 'rlAvatar'", RelativeLayout.class);
    rlAvatarView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.zj, "field 'tvNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rh, "field 'rlNick' and method 'onViewClicked'");
    target.rlNick = Utils.castView(view, R.id.rh, "field 'rlNick'", RelativeLayout.class);
    rlNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qu, "field 'rlAddress' and method 'onViewClicked'");
    target.rlAddress = Utils.castView(view, R.id.qu, "field 'rlAddress'", RelativeLayout.class);
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.zv, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qx, "field 'rlBind' and method 'onViewClicked'");
    target.rlBind = Utils.castView(view, R.id.qx, "field 'rlBind'", RelativeLayout.class);
    rlBindView = view;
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
    PersonalInfoActivity target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.rlAvatar = null;
    target.tvNick = null;
    target.rlNick = null;
    target.rlAddress = null;
    target.tvPhone = null;
    target.rlBind = null;

    // Clearing the listeners stops the rows from holding the activity through the anonymous
    // listeners.
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
    rlNickView.setOnClickListener(null);
    rlNickView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
    rlBindView.setOnClickListener(null);
    rlBindView = null;
  }
}
