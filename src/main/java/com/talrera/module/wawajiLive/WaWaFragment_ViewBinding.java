/*
 * Finds every view the fragment's layout needs under a given root view, stores each one in a field
 * of the WaWaFragment target, and wires nineteen of them to forward clicks to
 * target.onViewClicked. The constructor does all lookups and listener wiring in one pass. The
 * nineteen clickable views are also kept in this object's own fields, because unbind needs them
 * later to detach the listeners. unbind can run only once: it clears this object's target
 * reference, nulls every bound field on the fragment, then removes the click listeners and drops
 * the kept views.
 */
package com.talrera.module.wawajiLive;

import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.media.IjkVideoView;
import com.talrera.view.CircleClock;
import com.ruicong.fkwwc.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WaWaFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * released, and unbind uses it to reject a second call.
   */
  private WaWaFragment target;

  /**
   * This field and the eighteen like it below keep the raw clickable views. unbind can then reach
   * them after the fragment's own fields are nulled, clear their listeners, and release them.
   */
  private View videoBgView;

  private View llBackView;

  private View ivServiceView;

  private View ivCameraView;

  private View ivRoomView;

  private View ivJiantouView;

  private View rvChatView;

  private View clHeadView;

  private View tvBuyLebiView;

  private View rlCatchDollView;

  private View ivChatView;

  private View ivLeftView;

  private View ivUpView;

  private View ivRightView;

  private View ivBottomView;

  private View ivGoView;

  private View ivMusicView;

  private View ivBaojiaBackView;

  private View settleClockView;

  /**
   * Must run on the main thread. Every lookup searches only under source, and each one is
   * required: a missing id or a view of the wrong class throws IllegalStateException at that
   * point. Fields assigned before the failing lookup stay set on target, and no later lookup or
   * listener setup runs.
   */
  @UiThread
  public WaWaFragment_ViewBinding(final WaWaFragment target, View source) {
    this.target = target;

    // Reused scratch reference for each clickable view, so the uncast view can be stored both on
    // target and in the matching field here.
    View view;
    // findRequiredViewAsType does the lookup and the class check in one step; the quoted text only
    // names the field in the exception message when the view is missing or has another class.
    target.tvYueTip = Utils.findRequiredViewAsType(source, R.id.a29, "field 'tvYueTip'", TextView.class);
    target.tvYueTip2 = Utils.findRequiredViewAsType(source, R.id.a2_, "field 'tvYueTip2'", TextView.class);
    // The view is stored without a cast, so the videoBg field on target holds it as a plain View;
    // the message mentions the method too, because this view also gets a click listener.
    view = Utils.findRequiredView(source, R.id.a3u, "field 'videoBg' and method 'onViewClicked'");
    target.videoBg = view;
    videoBgView = view;
    // ButterKnife's debouncing listener drops a click that arrives before its posted re-enable
    // runs, so a rapid double tap reaches onViewClicked once. The anonymous listener captures
    // target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view sends itself as p0 to the same method, so onViewClicked has to tell
        // the nineteen sources apart from p0 alone.
        target.onViewClicked(p0);
      }
    });
    // The three video views share the IjkVideoView class but are separate required ids; each must
    // exist in the layout.
    target.videoFront = Utils.findRequiredViewAsType(source, R.id.a3s, "field 'videoFront'", IjkVideoView.class);
    target.videoTop = Utils.findRequiredViewAsType(source, R.id.a3t, "field 'videoTop'", IjkVideoView.class);
    target.videoPlaying = Utils.findRequiredViewAsType(source, R.id.a3y, "field 'videoPlaying'", IjkVideoView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.pc, "field 'preview'", ImageView.class);
    // Untyped lookup: the marquee and background views are bound as plain View, so no class check
    // is made on them.
    target.vLeftMarquee = Utils.findRequiredView(source, R.id.a36, "field 'vLeftMarquee'");
    target.vRightMarquee = Utils.findRequiredView(source, R.id.a3d, "field 'vRightMarquee'");
    target.vBg = Utils.findRequiredView(source, R.id.a2o, "field 'vBg'");
    // For clickable views, the lookup and the cast are split: findRequiredView returns the raw
    // view, and castView then checks it against the field's class. That lets the same object serve
    // as both the typed field and the listener holder.
    view = Utils.findRequiredView(source, R.id.ml, "field 'llBack' and method 'onViewClicked'");
    // castView throws IllegalStateException if the view at this id is not an ImageView; in that
    // case no listener has been set on it yet.
    target.llBack = Utils.castView(view, R.id.ml, "field 'llBack'", ImageView.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBroadcast = Utils.findRequiredViewAsType(source, R.id.qz, "field 'rlBroadcast'", RelativeLayout.class);
    // Same pattern as above: look up, cast into the target field, keep the raw view here, then
    // attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.l9, "field 'ivService' and method 'onViewClicked'");
    target.ivService = Utils.castView(view, R.id.l9, "field 'ivService'", ImageView.class);
    ivServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRoomNum = Utils.findRequiredViewAsType(source, R.id.a0i, "field 'tvRoomNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ja, "field 'ivCamera' and method 'onViewClicked'");
    target.ivCamera = Utils.castView(view, R.id.ja, "field 'ivCamera'", ImageView.class);
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l7, "field 'ivRoom' and method 'onViewClicked'");
    target.ivRoom = Utils.castView(view, R.id.l7, "field 'ivRoom'", ImageView.class);
    ivRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBeginText = Utils.findRequiredViewAsType(source, R.id.wh, "field 'tvBeginText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kc, "field 'ivJiantou' and method 'onViewClicked'");
    target.ivJiantou = Utils.castView(view, R.id.kc, "field 'ivJiantou'", ImageView.class);
    ivJiantouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The chat RecyclerView itself gets the click listener, not its items; only clicks dispatched
    // to the RecyclerView view reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.s9, "field 'rvChat' and method 'onViewClicked'");
    target.rvChat = Utils.castView(view, R.id.s9, "field 'rvChat'", RecyclerView.class);
    rvChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivReadyGo = Utils.findRequiredViewAsType(source, R.id.l1, "field 'ivReadyGo'", ImageView.class);
    // The same id is also looked up in the share view built by WaWaFragment.mInflateShareLayout. Here it resolves
    // only inside source.
    target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.ex, "field 'cvAvatar'", CircleImageView.class);
    target.tvPeopleName = Utils.findRequiredViewAsType(source, R.id.zu, "field 'tvPeopleName'", TextView.class);
    target.tvPlaying = Utils.findRequiredViewAsType(source, R.id.zz, "field 'tvPlaying'", TextView.class);
    // A ConstraintLayout is made clickable here, so a tap anywhere inside it that no child
    // consumes is forwarded as a click on clHead.
    view = Utils.findRequiredView(source, R.id.e8, "field 'clHead' and method 'onViewClicked'");
    target.clHead = Utils.castView(view, R.id.e8, "field 'clHead'", ConstraintLayout.class);
    clHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The audience avatars are bound in the order 3, 2, 1. Each lookup is independent, so the
    // order has no effect except on which missing id is reported first.
    target.ivAudience3 = Utils.findRequiredViewAsType(source, R.id.j1, "field 'ivAudience3'", CircleImageView.class);
    target.ivAudience2 = Utils.findRequiredViewAsType(source, R.id.j0, "field 'ivAudience2'", CircleImageView.class);
    target.ivAudience1 = Utils.findRequiredViewAsType(source, R.id.iz, "field 'ivAudience1'", CircleImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.x6, "field 'tvCount'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.a0h, "field 'tvRoom'", TextView.class);
    // Container for the avatars and count above; bound separately, so target can show or hide the
    // whole group through one field.
    target.audienceFrame = Utils.findRequiredViewAsType(source, R.id.b2, "field 'audienceFrame'", ConstraintLayout.class);
    target.vBgBottom = Utils.findRequiredView(source, R.id.a2p, "field 'vBgBottom'");
    view = Utils.findRequiredView(source, R.id.wk, "field 'tvBuyLebi' and method 'onViewClicked'");
    target.tvBuyLebi = Utils.castView(view, R.id.wk, "field 'tvBuyLebi'", ImageView.class);
    tvBuyLebiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.r0, "field 'rlCatchDoll' and method 'onViewClicked'");
    target.rlCatchDoll = Utils.castView(view, R.id.r0, "field 'rlCatchDoll'", RelativeLayout.class);
    rlCatchDollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.je, "field 'ivChat' and method 'onViewClicked'");
    target.ivChat = Utils.castView(view, R.id.je, "field 'ivChat'", ImageView.class);
    ivChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvThisPay = Utils.findRequiredViewAsType(source, R.id.a1_, "field 'tvThisPay'", TextView.class);
    target.tvYue = Utils.findRequiredViewAsType(source, R.id.a27, "field 'tvYue'", TextView.class);
    target.clBottom1 = Utils.findRequiredViewAsType(source, R.id.e5, "field 'clBottom1'", ConstraintLayout.class);
    // The four direction buttons and ivGo below all forward to the same onViewClicked, so the
    // debouncing listener's shared state spans them too: two buttons tapped within the same frame
    // yield one click.
    view = Utils.findRequiredView(source, R.id.kg, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.kg, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lj, "field 'ivUp' and method 'onViewClicked'");
    target.ivUp = Utils.castView(view, R.id.lj, "field 'ivUp'", ImageView.class);
    ivUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l5, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.l5, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.j9, "field 'ivBottom' and method 'onViewClicked'");
    target.ivBottom = Utils.castView(view, R.id.j9, "field 'ivBottom'", ImageView.class);
    ivBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.k7, "field 'ivGo' and method 'onViewClicked'");
    target.ivGo = Utils.castView(view, R.id.k7, "field 'ivGo'", ImageView.class);
    ivGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvYue2 = Utils.findRequiredViewAsType(source, R.id.a28, "field 'tvYue2'", TextView.class);
    target.clBottom2 = Utils.findRequiredViewAsType(source, R.id.e6, "field 'clBottom2'", ConstraintLayout.class);
    target.tvAnimation = Utils.findRequiredViewAsType(source, R.id.w_, "field 'tvAnimation'", TextView.class);
    target.ivR = Utils.findRequiredViewAsType(source, R.id.ky, "field 'ivR'", ImageView.class);
    target.tvR = Utils.findRequiredViewAsType(source, R.id.a08, "field 'tvR'", TextView.class);
    target.llR = Utils.findRequiredViewAsType(source, R.id.nb, "field 'llR'", LinearLayout.class);
    target.clBg = Utils.findRequiredViewAsType(source, R.id.e3, "field 'clBg'", ConstraintLayout.class);
    // AdapterViewFlipper is bound as a required view; anything it displays is set up by target
    // after binding.
    target.flipper = Utils.findRequiredViewAsType(source, R.id.mn, "field 'flipper'", AdapterViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.ko, "field 'ivMusic' and method 'onViewClicked'");
    target.ivMusic = Utils.castView(view, R.id.ko, "field 'ivMusic'", ImageView.class);
    ivMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivBaojiaBack is clickable, while ivBaojiaFront, bound just after it, gets no listener and is
    // not kept in a field here.
    view = Utils.findRequiredView(source, R.id.j5, "field 'ivBaojiaBack' and method 'onViewClicked'");
    target.ivBaojiaBack = Utils.castView(view, R.id.j5, "field 'ivBaojiaBack'", ImageView.class);
    ivBaojiaBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBaojiaFront = Utils.findRequiredViewAsType(source, R.id.j6, "field 'ivBaojiaFront'", ImageView.class);
    target.tvBjValue = Utils.findRequiredViewAsType(source, R.id.wj, "field 'tvBjValue'", TextView.class);
    target.tvBjTotal = Utils.findRequiredViewAsType(source, R.id.wi, "field 'tvBjTotal'", TextView.class);
    // settleClock must be a CircleClock; castView rejects any other class at this id.
    view = Utils.findRequiredView(source, R.id.te, "field 'settleClock' and method 'onViewClicked'");
    target.settleClock = Utils.castView(view, R.id.te, "field 'settleClock'", CircleClock.class);
    settleClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two lookups are untyped and not clickable, so unbind only nulls them on target.
    target.clockFrame = Utils.findRequiredView(source, R.id.eh, "field 'clockFrame'");
    target.anchorVideo = Utils.findRequiredView(source, R.id.an, "field 'anchorVideo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WaWaFragment target = this.target;
    // A second call, or a call after a failed clear, throws IllegalStateException instead of
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the object counts as unbound even if a later step
    // throws.
    this.target = null;

    // Nulls every field bound in the constructor. After this, any fragment code that reads one of
    // these fields gets null, so such code must not run between unbind and the next binding.
    target.tvYueTip = null;
    target.tvYueTip2 = null;
    target.videoBg = null;
    target.videoFront = null;
    target.videoTop = null;
    target.videoPlaying = null;
    target.preview = null;
    target.vLeftMarquee = null;
    target.vRightMarquee = null;
    target.vBg = null;
    target.llBack = null;
    target.rlBroadcast = null;
    target.ivService = null;
    target.tvRoomNum = null;
    target.ivCamera = null;
    target.ivRoom = null;
    target.tvBeginText = null;
    target.ivJiantou = null;
    target.rvChat = null;
    target.ivReadyGo = null;
    target.cvAvatar = null;
    target.tvPeopleName = null;
    target.tvPlaying = null;
    target.clHead = null;
    target.ivAudience3 = null;
    target.ivAudience2 = null;
    target.ivAudience1 = null;
    target.tvCount = null;
    target.tvRoom = null;
    target.audienceFrame = null;
    target.vBgBottom = null;
    target.tvBuyLebi = null;
    target.rlCatchDoll = null;
    target.ivChat = null;
    target.tvThisPay = null;
    target.tvYue = null;
    target.clBottom1 = null;
    target.ivLeft = null;
    target.ivUp = null;
    target.ivRight = null;
    target.ivBottom = null;
    target.ivGo = null;
    target.tvYue2 = null;
    target.clBottom2 = null;
    target.tvAnimation = null;
    target.ivR = null;
    target.tvR = null;
    target.llR = null;
    target.clBg = null;
    target.flipper = null;
    target.ivMusic = null;
    target.ivBaojiaBack = null;
    target.ivBaojiaFront = null;
    target.tvBjValue = null;
    target.tvBjTotal = null;
    target.settleClock = null;
    target.clockFrame = null;
    target.anchorVideo = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer keep the fragment reachable. Only the nineteen clickable views need this step.
    videoBgView.setOnClickListener(null);
    videoBgView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivServiceView.setOnClickListener(null);
    ivServiceView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
    ivRoomView.setOnClickListener(null);
    ivRoomView = null;
    ivJiantouView.setOnClickListener(null);
    ivJiantouView = null;
    rvChatView.setOnClickListener(null);
    rvChatView = null;
    clHeadView.setOnClickListener(null);
    clHeadView = null;
    tvBuyLebiView.setOnClickListener(null);
    tvBuyLebiView = null;
    rlCatchDollView.setOnClickListener(null);
    rlCatchDollView = null;
    ivChatView.setOnClickListener(null);
    ivChatView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivUpView.setOnClickListener(null);
    ivUpView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivBottomView.setOnClickListener(null);
    ivBottomView = null;
    ivGoView.setOnClickListener(null);
    ivGoView = null;
    ivMusicView.setOnClickListener(null);
    ivMusicView = null;
    ivBaojiaBackView.setOnClickListener(null);
    ivBaojiaBackView = null;
    // settleClockView is the last of the nineteen kept views; once it is nulled, this object holds
    // no views and no target.
    settleClockView.setOnClickListener(null);
    settleClockView = null;
  }
}
