/*
 * Tells the user that a phone number is bound, showing the number that start put into the intent.
 * Its button opens PhoneLoginActivity in change-bind mode. The screen closes itself when a
 * BindPhone event arrives.
 */
package com.talrera.module.myinfo;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.EventTypes;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.main.PhoneLoginActivity;
import com.ruicong.fkwwc.R;

/**
 * ================================================
 * 绑定手机号成功
 * ================================================
 */

public class ConfirmBindPhoneActivity extends BaseActivity {

    @BindView(R.id.zv)
    TextView tvPhone;
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the extra is absent this is null, and string formatting then shows the word "null" in
        // the text.
        String phone = intent.getStringExtra("phone");
        tvPhone.setText(getString(R.string.g5,phone));
    }

    @Override
    protected int getContentView() {
        return R.layout.a9;
    }

    /**
     * The number travels only as the "phone" extra, which initData reads back.
     */
    public static void start(Context context,String phone){
        Intent intent = new Intent(context, ConfirmBindPhoneActivity.class);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }

    @OnClick(R.id.ws)
    public void onViewClicked() {
        // This page stays open behind the login screen. It is closed later by the BindPhone event
        // handler below.
        PhoneLoginActivity.start(this, PhoneLoginActivity.TYPE_CHANGE_BIND);
    }

    //绑定手机号码成功需要关闭此页面
    public void onEventMainThread(EventTypes.BindPhone object) {
        finish();
    }
}
