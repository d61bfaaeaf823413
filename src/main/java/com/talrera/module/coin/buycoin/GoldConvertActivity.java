/*
 * Lets the user convert a gold balance into a smaller amount of the second currency shown in
 * tvLebi. initData fetches the balance into dmGold and displays it. Each edit of etGold stores the
 * trimmed text in gold, caps it at 99990 and previews gold / 10. A tap on tvChange checks that
 * gold is non-empty, at least 10 and no more than dmGold. Only then does it send changeGold, with
 * the converting flag blocking a second request while one is pending. A successful reply replaces
 * dmGold, refreshes the total and clears the input.
 */
package com.talrera.module.coin.buycoin;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;
import com.talrera.util.ToastUtil;
import com.talrera.view.TitleBar;
import com.ruicong.fkwwc.R;

public class GoldConvertActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.a1j)
    TextView tvTotal;
    @BindView(R.id.wu)
    TextView tvChangeTip;
    @BindView(R.id.g0)
    EditText etGold;
    @BindView(R.id.yy)
    TextView tvLebi;
    @BindView(R.id.ws)
    TextView tvChange;
    @BindView(R.id.vd)
    TitleBar titleBar;

    private boolean isSetMaxGold;
    /**
     * Starts as "0", so until queryDMGold succeeds every amount of 10 or more fails the balance
     * check in onViewClicked. For example, entering 20 is rejected because 20 > 0.
     */
    private String dmGold = "0";
    /**
     * Holds the trimmed text of etGold as set by onGoldTextChanged, already capped at "99990". It
     * is emptied after a successful conversion.
     */
    private String gold;
    /**
     * Set just before changeGold is sent and cleared when its callback runs, so taps during a
     * pending request send nothing.
     */
    private boolean converting;

    @Override
    protected int getContentView() {
        return R.layout.af;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(getString(R.string.fx));
        titleBar.setLeftClickListener(this);
        String content = getString(R.string.gc);
        SpannableString spannableString = new SpannableString(content);
        // The black span runs from the first "(" in the tip string through its last character.
        int startIndex = content.indexOf("(");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        spannableString.setSpan(colorSpan, startIndex, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvChangeTip.setText(spannableString);
        // The balance is requested only here. Afterwards it changes only from the changeGold
        // response.
        queryDMGold();
    }

    private void queryDMGold() {
        // The session id comes from the logged-in account held by App. A null response is ignored.
        // A code other than 200 shows the server's msg. Only a 200 with non-null data updates
        // dmGold and tvTotal.
        App.economicRetrofit.create(GoldConvertModel.class).queryDMGold(App.myAccount.data.sid).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GoldConvertInfo>>() {
            @Override
            public void onResult(BaseEntity<GoldConvertInfo> response, int code) {
                if (response != null) {
                    if (response.code != 200) {
                        ToastUtil.showToast(GoldConvertActivity.this, response.msg);
                    } else {
                        GoldConvertInfo data = response.data;
                        if (data != null) {
                            dmGold = data.getGold();
                            tvTotal.setText(getString(R.string.g2, dmGold));
                        }
                    }
                }
            }
        }));
    }

    @OnClick(R.id.ws)
    public void onViewClicked() {
        if (TextUtils.isEmpty(gold)) {
            ToastUtil.showToast(this, getString(R.string.fy));
            return;
        }
        // gold is at most 99990 here because onGoldTextChanged caps every edit.
        int g = Integer.parseInt(gold);
        // 10 is the smallest accepted amount. It is also the smallest input whose preview (g / 10)
        // is above 0.
        if (g < 10) {
            ToastUtil.showToast(this, getString(R.string.fz));
            return;
        }
        // Compares against the last balance the server returned. For example, with dmGold "50", an
        // input of 60 is rejected and 50 is allowed.
        if (g > Integer.parseInt(dmGold)) {
            ToastUtil.showToast(this, getString(R.string.g0));
            return;
        }
        if (!converting) {
            converting = true;
            App.economicRetrofit.create(GoldConvertModel.class).changeGold(App.myAccount.data.sid, gold).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GoldConvertInfo>>() {
                @Override
                public void onResult(BaseEntity<GoldConvertInfo> response, int code) {
                    // Cleared before the response is checked, so an error or a null response also
                    // re-enables the button.
                    converting = false;
                    if (response != null) {
                        if (response.code != 200) {
                            ToastUtil.showToast(GoldConvertActivity.this, response.msg);
                        } else {
                            GoldConvertInfo data = response.data;
                            if (data != null) {
                                // The conversion response carries the new balance in the same
                                // GoldConvertInfo shape as the query.
                                dmGold = data.getGold();
                                tvTotal.setText(getString(R.string.g2, dmGold));
                                ToastUtil.showToast(GoldConvertActivity.this, getString(R.string.g1));
                                gold = "";
                                // setText fires the text watcher again. With gold empty, that
                                // resets the preview to 0.
                                etGold.setText(gold);
                            }
                        }
                    }
                }
            }));
        }
    }

    /**
     * Bound to the TEXT_CHANGED callback.
     */
    @OnTextChanged(value = R.id.g0, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onGoldTextChanged(Editable editable) {
        // Runs on every change to etGold, including the setText calls made here and after a
        // successful conversion.
        gold = editable.toString().trim();
        if (!TextUtils.isEmpty(gold)) {
            // 再此限制输入最大值
            int g = Integer.parseInt(gold);
            // Typing 123456 replaces the text with "99990". setText re-enters this method with
            // "99990", which passes unchanged.
            if (g > 99990) {
                gold = String.valueOf(99990);
                etGold.setText(gold);
            }
            // Moves the caret to the end, because setText would otherwise leave it at the start.
            etGold.setSelection(gold.length());
        }
        showLebiPreview();
    }

    private void showLebiPreview() {
        // Empty input previews as 0.
        int g = Integer.parseInt(TextUtils.isEmpty(gold) ? "0" : gold);
        // Integer division drops the remainder. For example, 25 previews as "2" and 9 as "0".
        tvLebi.setText(g / 10 + "");
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is registered with this listener. It behaves like the
        // back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Every exit reports RESULT_OK, whether or not a conversion happened.
        setResult(RESULT_OK);
        finish();
    }
}
