/*
 * Shows a red packet dialog that back presses and outside touches cannot close. newInstance hands
 * it the packet item, a RedpackFrag and an image/text config, which are kept in plain fields
 * rather than in the arguments. Tapping open sends a request through the hosting BaseActivity's
 * API. openCallback then reveals the reward panel matching the result type, marks the packet
 * opened and, for coin and vip rewards, refreshes the shared account through updateUser. Tapping
 * show-off renders the screen plus an invite QR code into a bitmap for ShareDialog. onDestroyView
 * frees that bitmap and either re-enables the RedpackFrag or, once the packet is opened, stops its
 * rain.
 */
package com.talrera.module.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.bean.UserInfo;
import com.talrera.bean.live.RedPacketIq;
import com.talrera.bean.wwjlive.LotteryEntity;
import com.talrera.bean.wwjlive.RedPacketConfig;
import com.talrera.lib.utils.QrCodeUtils;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.inviteqrcode.ShareDialog;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

public class RedPacketDialog extends ExposedDialogFragment {

    @BindView(R.id.ca)
    View bnOpen;

    @BindView(R.id.a2l)
    TextView vAwardTitle;

    @BindView(R.id.cj)
    TextView bnShowoff;
    @BindView(R.id.j7)
    ImageView ivBg;

    @BindView(R.id.po)
    View qrcodeFrame;
    @BindView(R.id.ep)
    View contentFrame;

    Unbinder unbinder;

    /**
     * Set only by newInstance; a null mConfig makes onViewCreated dismiss at once.
     */
    private RedPacketIq.RedPacket mItem;
    private RedpackFrag mRainView;
    private Bitmap mShareBitmap;
    private RedPacketConfig.Bean mConfig;

    /**
     * Becomes true once the server answers with a reward or a no-reward result (code >= 0 or code
     * < -2); onDestroyView reads it to decide what happens to the rain view.
     */
    private boolean mOpened = false;

    public static RedPacketDialog newInstance(RedPacketIq.RedPacket item, RedpackFrag rainView, RedPacketConfig.Bean config) {

        Bundle args = new Bundle();
        RedPacketDialog fragment = new RedPacketDialog();
        fragment.setArguments(args);
        fragment.mItem = item;
        fragment.mRainView = rainView;
        fragment.mConfig = config;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ep);
        // Not cancelable, so back presses and outside touches leave it open; it closes only
        // through an explicit dismiss.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.e5, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a config there are no image URLs or texts to show, so the dialog closes before
        // touching any view.
        if (mConfig == null) {
            dismissAllowingStateLoss();
            return;
        }
        ImageUtil.loadImg(ivBg, mConfig.catch_img);
        ImageView qrcodeView = view.findViewById(R.id.kw);

        // The QR code encodes the string saved under the preference key ivt_qrcd, or an empty
        // string if none is saved. It is sized to the view's measured width and height at this
        // point, and the launcher icon is passed along.
        qrcodeView.setImageBitmap(QrCodeUtils.getInstance().getQrCodeBitmap((String) SPUtils.get(getContext(), "ivt_qrcd", ""),
                qrcodeView.getMeasuredWidth(), qrcodeView.getMeasuredHeight(),
                null, App.mContext.getResources(), R.drawable.app_launcher));
    }

    @Override
    public void onDestroyView() {
        // Recycling frees the screenshot's pixels, and the field is set to null so later code
        // cannot touch the recycled bitmap.
        if (mShareBitmap != null) {
            mShareBitmap.recycle();
            mShareBitmap = null;
        }
        if (mRainView != null) {
            // An unopened packet leaves the rain enabled for another try; an opened one stops the
            // rain and drops the reference.
            mRainView.setEnable(!mOpened);
            if (mOpened) {
                mRainView.stopRain();
                mRainView = null;
            }
        }
        super.onDestroyView();
    }

    @OnClick({R.id.ca, R.id.cj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ca:// 打开红包
                // The request needs BaseActivity's loading indicator and API, so any other host
                // simply closes the dialog.
                if (!(getActivity() instanceof BaseActivity)) {
                    dismiss();
                    return;
                }
                // The request carries the session id, the packet's record and package ids, and the
                // device IMEI; the reply arrives in openCallback.
                openCallback.showToast(false);
                ((BaseActivity) getActivity()).showLoadingProgress();
                ((BaseActivity) getActivity()).getApi().reqRedPacket(App.myAccount.getData().sid,
                        mItem.record_id, mItem.redpackage_id,
                        SystemUtil.getIMEI(getContext())
                ).enqueue(openCallback);

                break;
            case R.id.cj:// 炫耀
                // The screenshot is taken once and reused on later show-off taps; taking it needs
                // an attached activity and a created view.
                if (getActivity() != null && mShareBitmap == null && getView() != null) {
                    View decorView = getActivity().getWindow().getDecorView();
                    // The QR frame is shown and the show-off button hidden only while drawing, so
                    // the shared image carries the code but not the button; both are restored
                    // right afterwards.
                    qrcodeFrame.setVisibility(View.VISIBLE);
                    bnShowoff.setVisibility(View.INVISIBLE);
                    int width = decorView.getWidth();
                    int targetWidth = 750;
                    // Width is fixed at 750, and height keeps the screen's aspect ratio using
                    // integer division. A 1080 by 1920 decor view gives 1920 * 750 / 1080 = 1333
                    // rows, and a canvas scale of 750 / 1080, about 0.694.
                    mShareBitmap = Bitmap.createBitmap(targetWidth, decorView.getHeight() * targetWidth / width, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(mShareBitmap);
                    float scale = targetWidth / (float) width;
                    canvas.scale(scale, scale);
                    // Drawing order sets the stacking: the activity window first, then the rain
                    // fragment's view, then this dialog's view on top.
                    decorView.draw(canvas);
                    if (mRainView != null && mRainView.getView() != null) {
                        mRainView.getView().draw(canvas);
                    }
                    getView().draw(canvas);
                    qrcodeFrame.setVisibility(View.INVISIBLE);
                    bnShowoff.setVisibility(View.VISIBLE);
                }
                new ShareDialog(getContext(), mShareBitmap).show();
                break;
        }

    }

    /**
     * Handling keys on code: 0 or more is a result, and below -2 counts as opened with no reward.
     * A code of -1 or -2 shows a network toast and leaves the open button in place so the user can
     * retry.
     */
    private Tcallback<BaseEntity<LotteryEntity>> openCallback = new Tcallback<BaseEntity<LotteryEntity>>() {
        @Override
        public void onCallback(BaseEntity<LotteryEntity> bean, int code) {
            if (getActivity() instanceof BaseActivity)
                ((BaseActivity) getActivity()).dismissLoadingProgress();
            // If the view is already gone, no widget can be updated, so the reply is dropped after
            // the loading indicator is hidden.
            if (getView() == null) return;
            View view = getView();
            if (code > -1) {
                mOpened = true;
                bnOpen.setVisibility(View.GONE);
                bnShowoff.setVisibility(View.VISIBLE);
                vAwardTitle.setVisibility(View.VISIBLE);
                String type = bean.data.type;
                LotteryEntity data = bean.data;
                // The reward name splits on a slash into title and subtitle: "A/B" gives title A
                // and subtitle B, while "A" leaves the subtitle empty.
                String[] split = data.name.split("/");
                String title = "", subtitle = "";
                if (split.length > 0) title = split[0];
                if (split.length > 1) subtitle = split[1];
                // Only coin and vip change the user's balance or VIP state, so only those branches
                // call updateUser; any other unknown type falls through to the no-reward panel.
                if ("coin".equals(type)) {
                    ImageUtil.loadImg(ivBg, mConfig.open_img_coin);
                    view.findViewById(R.id.ek).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.wx)).setText("" + data.value);
                    updateUser();// 更新余额
                } else if ("vip".equals(type)) {           // vip
                    ImageUtil.loadImg(ivBg, mConfig.open_img_vip);
                    view.findViewById(R.id.a43).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.zf)).setText(title);
                    ((TextView) view.findViewById(R.id.a1t)).setText(subtitle);
                    updateUser();// vip 更新
                } else if ("charge".equals(type) || "express".equals(type)) {
                    view.findViewById(R.id.es).setVisibility(View.VISIBLE);
                    TextView vTitle = view.findViewById(R.id.xd);
                    TextView vSubTitle = view.findViewById(R.id.xa);
                    TextView vOut = view.findViewById(R.id.x_);
                    vTitle.setText(title);
                    vSubTitle.setText(subtitle);
                    // Express and charge share one panel and differ only in background image and
                    // voucher label.
                    if ("express".equals(type)) {
                        ImageUtil.loadImg(ivBg, mConfig.open_img_express);
                        vOut.setText("包邮劵");
                    } else {
                        ImageUtil.loadImg(ivBg, mConfig.open_img_charge);
                        vOut.setText("充值加成劵");
                    }
                } else {
                    // message
                    view.findViewById(R.id.v_).setVisibility(View.VISIBLE);
                    TextView vMessage = view.findViewById(R.id.a19);
                    vMessage.setText(mConfig.no_text);
                    ImageUtil.loadImg(ivBg, mConfig.open_img_unreward);
                }

                FrameAnimiImage imgFrog = view.findViewById(R.id.a2j);
                imgFrog.startAnimation();
            } else if (code < -2) {
                mOpened = true;
                bnOpen.setVisibility(View.GONE);
                bnShowoff.setVisibility(View.VISIBLE);
                vAwardTitle.setVisibility(View.VISIBLE);

                view.findViewById(R.id.v_).setVisibility(View.VISIBLE);
                TextView vMessage = view.findViewById(R.id.a19);
                vMessage.setText(mConfig.no_text);
                ImageUtil.loadImg(ivBg, mConfig.open_img_unreward);

            } else {
                ToastUtil.showToast(App.mContext, "网络不给力");
            }
        }
    };

    /**
     * Fetches the user info again. On success, it copies the balance (as text), VIP level and VIP
     * expiry into the shared account data, then posts event 2004.
     */
    private void updateUser() {
        App.retrofit.create(DollService.class).reqUserInfo(App.myAccount.data.sid).enqueue(new Tcallback<BaseEntity<UserInfo>>() {
            @Override
            public void onCallback(BaseEntity<UserInfo> bean, int code) {
                if (code > -1) {
                    Data d = App.myAccount.data;
                    d.amount = bean.data.getAmount() + "";
                    d.realVip = bean.data.getVip();
                    d.vip_expiry_time = bean.data.getVip_expiry_time();

                    EventBus.getDefault().post(MsgEvent.obtain(2004));
                }
            }
        });
    }
}
