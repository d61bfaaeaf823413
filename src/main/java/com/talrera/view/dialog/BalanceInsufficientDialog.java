/*
 * Shows a full-screen dialog with three buttons, and every button dismisses it. One button opens
 * BuyCoinNewActivity. The other opens InviteQRCodeActivity, except when AppConfig.isPlugin is set:
 * then it only cancels, and the close icon is hidden. onCreate inflates the layout and binds the
 * views, show stretches the window and adjusts the status bar, and onViewClicked handles every
 * click that the binding class routes to it.
 */
package com.talrera.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.module.app.AppConfig;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.common.StatusBarUtil;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.util.APPUtils;
import com.ruicong.fkwwc.R;

public class BalanceInsufficientDialog extends Dialog {

    @BindView(R.id.jh)
    ImageView ivClose;
    @BindView(R.id.z1)
    TextView tvLeftBtn;
    private IDialogBtnOnClickListener listener;

    private Context mContext;

    public BalanceInsufficientDialog(@NonNull Context context) {
        super(context, R.style.en);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.cq, null);
        setContentView(view);
        // The no-source ButterKnife binding searches this dialog's window decor view, so it must
        // come after setContentView; otherwise the required lookups in the binding class throw.
        ButterKnife.bind(this);
        // Plugin mode relabels the left button and hides the close icon; onViewClicked matches
        // this by skipping the invite screen for that same button.
        if (AppConfig.isPlugin) {
            tvLeftBtn.setText("取消");
            ivClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Both dimensions are set to MATCH_PARENT, so the dialog covers the whole screen rather
        // than wrapping its content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        Window window = getWindow();
        // When APPUtils.sdk(23) holds, the status bar gets color 0, which as ARGB is fully
        // transparent; otherwise StatusBarUtil applies translucency instead.
        if (APPUtils.sdk(23)) {
            window.setStatusBarColor(0);
        } else {
            StatusBarUtil.setStatusBarTranslucent(window, true, false);
        }
    }

    @OnClick({R.id.jh, R.id.rq, R.id.z1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rq:
                Intent payIntent = new Intent(mContext, BuyCoinNewActivity.class);
                mContext.startActivity(payIntent);
                // The dialog is dismissed after the purchase screen is started, so returning from
                // it does not show the dialog again.
                this.dismiss();
                break;
            case R.id.z1:
                // In plugin mode the left button only dismisses, matching the "取消" label set in
                // onCreate.
                if (!AppConfig.isPlugin) {
                    Intent intent = new Intent(mContext, InviteQRCodeActivity.class);
                    mContext.startActivity(intent);
                }
                this.dismiss();
                break;
            case R.id.jh:
                this.dismiss();
                break;
        }
    }

    public interface IDialogBtnOnClickListener {
        void onLeftBtnClicked();

        void onRightBtnClicked();
    }
}
