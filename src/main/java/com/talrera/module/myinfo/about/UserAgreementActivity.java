/*
 * Shows the user agreement layout and sets its title bar text from R.string.kr.
 */
package com.talrera.module.myinfo.about;

import butterknife.BindView;

import com.talrera.module.base.BaseActivity;
import com.talrera.view.TitleBar;
import com.ruicong.fkwwc.R;

public class UserAgreementActivity extends BaseActivity {

  @BindView(R.id.vd)
  TitleBar titleBar;

  @Override
  protected int getContentView() {
    return R.layout.aq;
  }

  @Override
  protected void initData() {
    titleBar.setTitle(R.string.kr);
  }
}
