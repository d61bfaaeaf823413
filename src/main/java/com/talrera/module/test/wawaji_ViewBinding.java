/*
 * Binds wawaji's video field and its seven button fields to their views by id, and routes clicks
 * on all seven buttons to onViewClicked. For each button, the constructor looks up the view in
 * source, casts it, and stores it both in the activity field and in a private ClickView field. It
 * then sets a debouncing click listener on it. unbind later uses the stored views to remove those
 * listeners and nulls every field. A missing view, or one of the wrong type, makes the lookup
 * throw during binding.
 */
package com.talrera.module.test;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.media.IjkVideoView;
import com.ruicong.fkwwc.R;

/**
 * ButterKnife.bind(this) in wawaji's onCreate creates this object through the one-argument
 * constructor.
 */
public class wawaji_ViewBinding implements Unbinder {
  private wawaji target;

  /**
   * These views are kept only so unbind can detach the listeners from the same views found at bind
   * time.
   */
  private View zuoClickView;
  private View shangClickView;
  private View youClickView;
  private View xiaClickView;
  private View zhuaClickView;
  private View reopenClickView;
  private View sourceClickView;

  @UiThread
  public wawaji_ViewBinding(wawaji target) {
    // The window's decor view is searched, so this works only after wawaji has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public wawaji_ViewBinding(final wawaji target, View source) {
    this.target = target;

    View view;
    // video is only looked up and cast; it gets no click listener.
    target.video = Utils.findRequiredViewAsType(source, R.id.a3s, "field 'video'", IjkVideoView.class);
    // The description string is used in the exception message if the view is missing.
    view = Utils.findRequiredView(source, R.id.a4h, "field 'zuo' and method 'onViewClicked'");
    target.zuo = Utils.castView(view, R.id.a4h, "field 'zuo'", Button.class);
    zuoClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable runnable posted
    // after the previous click has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, and onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tf, "field 'shang' and method 'onViewClicked'");
    target.shang = Utils.castView(view, R.id.tf, "field 'shang'", Button.class);
    shangClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a4f, "field 'you' and method 'onViewClicked'");
    target.you = Utils.castView(view, R.id.a4f, "field 'you'", Button.class);
    youClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a4e, "field 'xia' and method 'onViewClicked'");
    target.xia = Utils.castView(view, R.id.a4e, "field 'xia'", Button.class);
    xiaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a4g, "field 'zhua' and method 'onViewClicked'");
    target.zhua = Utils.castView(view, R.id.a4g, "field 'zhua'", Button.class);
    zhuaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.q8, "field 'reopen' and method 'onViewClicked'");
    target.reopen = Utils.castView(view, R.id.q8, "field 'reopen'", Button.class);
    reopenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tu, "field 'source' and method 'onViewClicked'");
    target.source = Utils.castView(view, R.id.tu, "field 'source'", Button.class);
    sourceClickView = view;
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
    wawaji target = this.target;
    // A second unbind finds target already cleared and throws, instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video = null;
    target.zuo = null;
    target.shang = null;
    target.you = null;
    target.xia = null;
    target.zhua = null;
    target.reopen = null;
    target.source = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity after unbinding.
    zuoClickView.setOnClickListener(null);
    zuoClickView = null;
    shangClickView.setOnClickListener(null);
    shangClickView = null;
    youClickView.setOnClickListener(null);
    youClickView = null;
    xiaClickView.setOnClickListener(null);
    xiaClickView = null;
    zhuaClickView.setOnClickListener(null);
    zhuaClickView = null;
    reopenClickView.setOnClickListener(null);
    reopenClickView = null;
    sourceClickView.setOnClickListener(null);
    sourceClickView = null;
  }
}
