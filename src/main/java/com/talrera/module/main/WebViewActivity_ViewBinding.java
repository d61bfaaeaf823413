/*
 * Wires WebViewActivity's view fields to views in its layout and routes clicks on the back and
 * share images to the activity's onViewClicked handler. The constructor looks up each required
 * view by id under a root view, casts it to the field's type and stores it on the target. Unbind
 * later reverses this by clearing those fields and detaching the two click listeners whose views
 * it kept. Unbind may run only once per binding; a second call throws.
 */
package com.talrera.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;
import com.tencent.smtt.sdk.WebView;

import pl.droidsonroids.gif.GifImageView;

public class WebViewActivity_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind, so a null value marks the bindings as released and makes a repeated
     * unbind throw.
     */
    private WebViewActivity target;

    /**
     * Kept so unbind can still reach this view to remove its listener after the activity's bnBack
     * field is nulled.
     */
    private View bnBackView;

    /**
     * Kept for the same reason as bnBackView, for the share image.
     */
    private View ivShareView;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.a49, "field 'mWebView'", WebView.class);
        View view = Utils.findRequiredView(source, R.id.bl, "field 'bnBack' and method 'onViewClicked'");
        target.bnBack = Utils.castView(view, R.id.bl, "field 'bnBack'", ImageView.class);
        bnBackView = view;
        // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.lg, "field 'ivTitle'", ImageView.class);
        View view2 = Utils.findRequiredView(source, R.id.la, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view2, R.id.la, "field 'ivShare'", ImageView.class);
        ivShareView = view2;
        // Both clickable views share onViewClicked, which receives the tapped view and must tell
        // back and share apart itself.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.kh, "field 'ivLight'", FrameAnimiImage.class);
        target.vEmpty = Utils.findRequiredViewAsType(source, R.id.a2x, "field 'vEmpty'", ConstraintLayout.class);
        target.ivEmpty =
            Utils.findRequiredViewAsType(source, R.id.ki, "field 'ivEmpty'", GifImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and nulled before its fields are cleared, so a second unbind finds
        // null and throws instead of repeating the work.
        WebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.bnBack = null;
        target.title = null;
        target.ivTitle = null;
        target.ivShare = null;
        target.ivLight = null;
        target.vEmpty = null;
        target.ivEmpty = null;

        // Listeners are removed through the saved views, since the target fields were nulled just
        // above.
        bnBackView.setOnClickListener(null);
        bnBackView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;
    }
}
