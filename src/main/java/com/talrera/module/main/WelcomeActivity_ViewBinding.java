/*
 * Puts the welcome screen's views into WelcomeActivity's fields and sends clicks on the background
 * image and the jump area to onViewClicked. unbind undoes both. The constructor looks up each view
 * by id under the source view, and ButterKnife's required lookups throw if an id is missing or has
 * the wrong type. The two clickable views are also kept here so that unbind can remove their
 * listeners, and unbind may run only once.
 */
package com.talrera.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.module.welcome.ScalableVideoView;
import com.ruicong.fkwwc.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Held only so that unbind can clear the click listener on the background view. The sibling
   * field does the same for the jump view.
   */
  private View view7f090466;

  private View view7f090445;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // One view serves as both the viewBg field and a click target. It is looked up once and cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.a40, "field 'viewBg' and method 'onViewClicked'");
    target.viewBg = Utils.castView(view, R.id.a40, "field 'viewBg'", ImageView.class);
    view7f090466 = view;
    // The debouncing listener drops rapid repeat clicks. Both views call the same onViewClicked,
    // which receives the clicked view so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJump = Utils.findRequiredViewAsType(source, R.id.ys, "field 'tvJump'", TextView.class);
    target.iv360 = Utils.findRequiredViewAsType(source, R.id.im, "field 'iv360'", ImageView.class);
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.k5, "field 'ivGif'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.a34, "field 'vJump' and method 'onViewClicked'");
    target.vJump = view;
    view7f090445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.adVideo = Utils.findRequiredViewAsType(source, R.id.a3s, "field 'adVideo'", ScalableVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBg = null;
    target.tvJump = null;
    target.iv360 = null;
    target.ivGif = null;
    target.vJump = null;
    target.adVideo = null;

    // The anonymous listeners capture target, so they are removed here to stop the views holding
    // onto the activity.
    view7f090466.setOnClickListener(null);
    view7f090466 = null;
    view7f090445.setOnClickListener(null);
    view7f090445 = null;
  }
}
