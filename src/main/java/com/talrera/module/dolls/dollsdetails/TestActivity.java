/*
 * Minimal activity that only supplies a layout to its base class and loads no data.
 */
package com.talrera.module.dolls.dollsdetails;

import com.talrera.module.base.BaseActivity;
import com.ruicong.fkwwc.R;

public class TestActivity extends BaseActivity{

    @Override
    protected int getContentView() {
        return R.layout.bk;
    }


    @Override
    protected void initData() {
    }
}
