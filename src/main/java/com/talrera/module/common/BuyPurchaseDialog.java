package com.talrera.module.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import com.talrera.bean.ActInfo;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.main.WebPayAgent;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

/**
 * 充值弹窗: 活动图, 标题, 副标题, 按钮购买商品 amount_price_id (乐币).
 * <p>
 * The purchase goes through a WebPayAgent registered on EventBus while this dialog lives, like
 * BuyCoinNewActivity's. HomeDialogManager dismisses this dialog (tag "3") when the payment
 * succeeds (MsgEvent 2017/2006/2007, WeiXinPaySuccess).
 */
public class BuyPurchaseDialog extends ExposedDialogFragment {

    private ActInfo mInfo;
    private WebPayAgent payAgent;

    public BuyPurchaseDialog() {
    }

    /**
     * The offer is kept only in a field; the arguments Bundle stays empty.
     */
    public static BuyPurchaseDialog newInstance(ActInfo info) {
        Bundle args = new Bundle();
        BuyPurchaseDialog fragment = new BuyPurchaseDialog();
        fragment.setArguments(args);
        fragment.mInfo = info;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ep);
        // The agent stays registered until onDestroy, so the order query after a payment still
        // runs when the result arrives.
        payAgent = new WebPayAgent((BaseActivity) getActivity());
        EventBus.getDefault().register(payAgent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_buy_purchase_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mInfo == null) {
            dismissAllowingStateLoss();
            return;
        }
        ImageView ivImage = view.findViewById(R.id.common_buy_image);
        TextView tvTitle = view.findViewById(R.id.common_buy_title);
        TextView tvSubtitle = view.findViewById(R.id.common_buy_subtitle);
        TextView btnBuy = view.findViewById(R.id.common_buy_btn);

        if (!TextUtils.isEmpty(mInfo.getImage())) {
            ImageUtil.loadImg(ivImage, mInfo.getImage());
        } else {
            ivImage.setVisibility(View.GONE);
        }
        setTextOrHide(tvTitle, mInfo.getTitle());
        setTextOrHide(tvSubtitle, mInfo.getSubtitle());
        // Without btn_text the layout's default word stays.
        if (!TextUtils.isEmpty(mInfo.getBtn_text())) btnBuy.setText(mInfo.getBtn_text());

        // pay() shows the WeChat / Alipay choice and does nothing for an empty product id.
        btnBuy.setOnClickListener(v -> payAgent.pay(mInfo.amount_price_id, WebPayAgent.COIN));
        view.findViewById(R.id.common_buy_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    private void setTextOrHide(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(payAgent);
        super.onDestroy();
    }
}
