/*
 * Binds a fragment's views and click handlers to its fields and removes them again. The
 * constructor looks up each view under the given root, assigns it to the matching MyFragment field
 * and sends clicks on seven of those views to target.onViewClicked, which must tell them apart by
 * the view it receives. It keeps the clicked views in its own fields so that unbind() can detach
 * their listeners after clearing the fragment's fields. The constructor runs once, and unbind()
 * may then be called exactly once.
 */
package com.talrera.module.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.AutoToolbar;
import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(). A null value marks that the bindings have already been
   * cleared.
   */
  private MyFragment target;

  /**
   * Each field keeps one view that has a click listener, so unbind() can remove it. The view under
   * R.id.rk has no fragment field, so view2131296927 is its only stored reference.
   */
  private View view2131296695;
  private View view2131297368;
  private View view2131296918;
  private View view2131296941;
  private View view2131296909;
  private View view2131296754;
  private View view2131296927;

  /**
   * Expects source to be a view whose subtree holds every listed id. A missing id or a view of the
   * wrong class throws, and fields assigned before that point stay set.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text is used only in the exception message when the id is missing. castView then
    // checks that the view is an ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.l_, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.l_, "field 'ivSetting'", ImageView.class);
    view2131296695 = view;
    // ButterKnife's debouncing listener drops a second click that arrives while an earlier click
    // is still being handled, so onViewClicked does not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks are looked up and cast in one call, and only the fragment keeps a
    // reference to them.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.vm, "field 'toolbar'", AutoToolbar.class);
    view = Utils.findRequiredView(source, R.id.a3m, "field 'vTopMyBg' and method 'onViewClicked'");
    target.vTopMyBg = view;
    view2131297368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.ex, "field 'cvAvatar'", CircleImageView.class);
    target.ivJiantou = Utils.findRequiredViewAsType(source, R.id.kc, "field 'ivJiantou'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.zf, "field 'tvName'", TextView.class);
    target.llNick = Utils.findRequiredViewAsType(source, R.id.n5, "field 'llNick'", LinearLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.ym, "field 'tvId'", TextView.class);
    // vTabBg is typed as a plain View, so the lookup needs no cast.
    target.vTabBg = Utils.findRequiredView(source, R.id.a3h, "field 'vTabBg'");
    target.tvLebi = Utils.findRequiredViewAsType(source, R.id.yy, "field 'tvLebi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ra, "field 'rlLebi' and method 'onViewClicked'");
    target.rlLebi = Utils.castView(view, R.id.ra, "field 'rlLebi'", RelativeLayout.class);
    view2131296918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWawa = Utils.findRequiredViewAsType(source, R.id.a1x, "field 'tvWawa'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rz, "field 'rlWawa' and method 'onViewClicked'");
    target.rlWawa = Utils.castView(view, R.id.rz, "field 'rlWawa'", RelativeLayout.class);
    view2131296941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.x_, "field 'tvCoupon'", TextView.class);
    target.tvPointDesc = Utils.findRequiredViewAsType(source, R.id.a01, "field 'tvPointDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.r2, "field 'rlCoupon' and method 'onViewClicked'");
    target.rlCoupon = Utils.castView(view, R.id.r2, "field 'rlCoupon'", RelativeLayout.class);
    view2131296909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.sg, "field 'rvInfo'", RecyclerView.class);
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.kh, "field 'ivLight'", FrameAnimiImage.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ll, "field 'ivVip'", ImageView.class);
    target.ivMarket = Utils.findRequiredViewAsType(source, R.id.km, "field 'ivMarket'", ImageView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.a00, "field 'tvPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mv, "field 'llFansCode' and method 'onViewClicked'");
    target.llFansCode = Utils.castView(view, R.id.mv, "field 'llFansCode'", LinearLayout.class);
    view2131296754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is bound only for its click, so only view2131296927 refers to it.
    view = Utils.findRequiredView(source, R.id.rk, "method 'onViewClicked'");
    view2131296927 = view;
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
    MyFragment target = this.target;
    // A second call to unbind() fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields stops the fragment from holding on to views from a layout it
    // no longer shows.
    target.ivSetting = null;
    target.toolbar = null;
    target.vTopMyBg = null;
    target.cvAvatar = null;
    target.ivJiantou = null;
    target.tvName = null;
    target.llNick = null;
    target.tvId = null;
    target.vTabBg = null;
    target.tvLebi = null;
    target.rlLebi = null;
    target.tvWawa = null;
    target.rlWawa = null;
    target.tvCoupon = null;
    target.tvPointDesc = null;
    target.rlCoupon = null;
    target.rvInfo = null;
    target.ivLight = null;
    target.ivVip = null;
    target.ivMarket = null;
    target.tvPoint = null;
    target.llFansCode = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the fragment through the captured target.
    view2131296695.setOnClickListener(null);
    view2131296695 = null;
    view2131297368.setOnClickListener(null);
    view2131297368 = null;
    view2131296918.setOnClickListener(null);
    view2131296918 = null;
    view2131296941.setOnClickListener(null);
    view2131296941 = null;
    view2131296909.setOnClickListener(null);
    view2131296909 = null;
    view2131296754.setOnClickListener(null);
    view2131296754 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
  }
}
