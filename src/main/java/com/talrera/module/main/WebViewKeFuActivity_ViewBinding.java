/*
 * Binds WebViewKeFuActivity's web view, back image and title text to views in its layout and
 * routes back-image clicks through a debouncing listener to the activity's onClick. The
 * single-argument constructor searches the window's decor view. Unbind nulls the three fields and
 * detaches the back listener, and throws if called a second time.
 */
package com.talrera.module.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class WebViewKeFuActivity_ViewBinding implements Unbinder {

    private WebViewKeFuActivity target;

    private View mBackView;

    @UiThread
    public WebViewKeFuActivity_ViewBinding(WebViewKeFuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewKeFuActivity_ViewBinding(final WebViewKeFuActivity target, View source) {
        this.target = target;

        // This binding uses the platform android.webkit WebView, unlike the SDK WebView type bound
        // in WebViewActivity's binding.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.a49, "field 'mWebView'", WebView.class);
        View view = Utils.findRequiredView(source, R.id.b5, "field 'mBack' and method 'onClick'");
        target.mBack = Utils.castView(view, R.id.b5, "field 'mBack'", ImageView.class);
        mBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewKeFuActivity target = this.target;
        // A null target means unbind has already run, so a second call fails loudly here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mBack = null;
        target.mTitle = null;

        // mBackView still holds the view after mBack is cleared, so the listener can be detached
        // here.
        mBackView.setOnClickListener(null);
        mBackView = null;
    }
}
