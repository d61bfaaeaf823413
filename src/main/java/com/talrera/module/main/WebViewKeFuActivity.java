/*
 * start() opens the screen and adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity.
 * initData turns on JavaScript and DOM storage, keeps links inside the WebView, and replaces the
 * bar's fixed title with each title the page reports. Back first walks the WebView history and
 * closes only at its start. The WebView is destroyed with the activity.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.module.base.BaseActivity;
import com.ruicong.fkwwc.R;

/**
 * 在线客服的网页版: shows the customer-service web page of the "url" extra in a plain WebView, with
 * the page's title in the bar.
 */
public class WebViewKeFuActivity extends BaseActivity {

    /**
     * initData, onBackPressed and onDestroy use these without null checks, so they must be set
     * before initData runs.
     */
    WebView mWebView;
    ImageView mBack;
    TextView mTitle;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewKeFuActivity.class);
        intent.putExtra("url", url);
        // A non-Activity context needs a new task to start an activity.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.kefu_web_activity;
    }

    @Override
    protected void initData() {
        mTitle.setText(R.string.game_kefu_title);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra the page stays blank.
        if (url != null) mWebView.loadUrl(url);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.b5) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
