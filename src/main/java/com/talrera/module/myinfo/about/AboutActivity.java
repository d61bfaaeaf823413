/*
 * Shows the about screen with the current version. Taps on its rows open a home page, the app
 * store entry, a QR-code screen, and the privacy and agreement pages.
 */
package com.talrera.module.myinfo.about;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.util.APPUtils;
import com.ruicong.fkwwc.R;

public class AboutActivity extends BaseActivity {

  @BindView(R.id.xh)
  TextView tvCurVersion;

  @Override
  protected int getContentView() {
    return R.layout.a3;
  }

  @Override
  protected void initData() {
    // R.string.ek must be a format string that takes one argument, which is filled with the
    // version returned by APPUtils.getVersion.
    tvCurVersion.setText(getString(R.string.ek, APPUtils.getVersion(this, true)));
  }

  @OnClick({R.id.rt, R.id.rd, R.id.s0, R.id.rl, R.id.qv})
  public void onViewClicked(View view) {
    // An id not listed in a case does nothing. Every id in the @OnClick list has a case here.
    switch (view.getId()) {
      case R.id.rt:
        WebViewActivity.start(this, AppConfig.DD_SINA_HOME_PAGE);
        break;
      case R.id.rd:
        APPUtils.goAppStore(this);
        break;
      case R.id.s0:
        startActivity(new Intent(this, WXPublicNumActivity.class));
        break;
      case R.id.rl: //隐私
        WebViewActivity.toWebView(this, AppConfig.USERPRIVACY_URL);
        break;
      case R.id.qv: //用户协议
        WebViewActivity.toWebView(this, AppConfig.USERAGREEMENT_URL);
        break;
    }
  }
}
