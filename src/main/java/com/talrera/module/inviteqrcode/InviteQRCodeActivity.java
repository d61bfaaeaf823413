/*
 * Shows the invite screen: on start it asks the presenter for invite statistics and for the invite
 * code. It fills the avatar row, the reward labels and the spaced-out code cell from the two
 * replies, and caches the code and link in preferences. After tvTips first lays out, a separate
 * share card is inflated and measured on a worker thread and handed to the main thread through
 * mHandler. Both showQRCode and the cached values write into that card. Tapping share renders the
 * card to a bitmap and opens ShareDialog, and a successful share result reports the chosen
 * platform to the server.
 */
package com.talrera.module.inviteqrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.EventTypes;
import com.talrera.bean.InviteBean;
import com.talrera.bean.QRCodeBaseInfo;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.lib.utils.QrCodeUtils;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.LinearDivider;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.net.NetCallback;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请有奖
 */
public class InviteQRCodeActivity extends BaseActivity<IInviteQRCodeMVP.Model, InviteQRCodePresenter> implements IInviteQRCodeMVP.View {

    @BindView(R.id.fm)
    View emptyInvite;
    @BindView(com.talrera.voicebroadcast.R.id.invite_indicator)
    View inviteIndicator;
    @BindView(R.id.sh)
    RecyclerView rvInvite;
    @BindView(R.id.yq)
    TextView tvInviteNo;
    @BindView(R.id.a1g)
    TextView tvTips;


    /**
     * Adapter for the horizontal avatar row; whether its data is empty also decides what R.id.c2
     * does.
     */
    private RecyclerAdapter<String> mInviteAdp;
    /**
     * Set while shareImage draws the card and cleared before that call returns.
     */
    private boolean mRunning;
    /**
     * Last invite statistics accepted by showInvite, read there for the next coin and ticket
     * values.
     */
    private InviteBean qrInfo;
    /**
     * Holds the most recently drawn share card, overwritten by each shareImage call.
     */
    private Bitmap bmp;

    @BindView(R.id.wx)
    TextView tvCoin;
    @BindView(R.id.jm)
    ImageView ivCoupon;
    @BindView(R.id.x_)
    TextView tvCoupon;
    @BindView(R.id.jj)
    ImageView ivCoin;

    /**
     * Read by the success branch of onEventMainThread(ShareRespond) to choose the platform name
     * sent to the server.
     */
    private int mShareType = ShareDialog.CIRCLE;
    /**
     * Kept so the previous spacing decoration can be removed before a new one is added; without
     * that, repeated showInvite calls would stack their gaps.
     */
    private LinearDivider mInviteDivider;

    /**
     * The layout listener is attached before the requests go out, so building the share card waits
     * only on the first layout of tvTips, not on either network reply. Both requests use the same
     * session id and app name string, and the loading spinner is dismissed only in showQRCode.
     */
    @Override
    protected void initData() {
        final String appname = getString(R.string.hh);

        tvTips.addOnLayoutChangeListener(mLayoutListener);

        showLoadingProgress();
        // The two requests are enqueued together and neither reply handler depends on the other,
        // so they may be handled in either order.
        mPresenter.getInviteInfo(App.myAccount.data.sid, appname);
        mPresenter.getQRCode(App.myAccount.data.sid, appname);

        // Creates the adapter that showInvite later fills.
        setInvitedGuys();
        // Parsed as HTML, so any markup in the string resource is rendered as styling.
        tvTips.setText(Html.fromHtml(getString(R.string.gk)));
    }

    private void setInvitedGuys() { // 设置被邀请人列表
        mInviteAdp = new RecyclerAdapter<String>(this, R.layout.h0) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                APPUtils.setPercentSize(helper.itemView, 0, 10.7F);
                helper.setImageUrl(org.litepal.R.id.image, item);
            }
        };

        // Horizontal and not reversed, so the avatars form a single left-to-right row.
        rvInvite.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvInvite.setAdapter(mInviteAdp);
    }

    /**
     * Handles the invite-code reply and dismisses the spinner first in every case. A 200 reply
     * caches the code and link, writes the code and picture into the share card if it already
     * exists, and shows the spaced code. Any other code shows the server message. A null reply
     * falls back to the cached code, and leaves the cell untouched if none was cached.
     */
    @Override
    public void showQRCode(QRCodeBaseInfo result, int code) {
        dismissLoadingProgress();
        if (result != null) {
            if (result.code != 200) {
                ToastUtil.showToast(this, result.msg);
            } else {
                QRCodeBaseInfo.QRCodeInfo info = result.getData();
                // Caching first lets a card inflated later still pick up the code and link in
                // mInflateShareLayout.
                cacheInviteCode(info);
                // The card gets the plain code, whereas the on-screen cell gets the spaced form.
                if (mShareView != null) {
                    TextView tvCode = mShareView.findViewById(R.id.ww);
                    tvCode.setText(info.getInviteCode());
                    // Here the QR slot is filled from the picture URL, while the cached path in
                    // mInflateShareLayout instead draws a QR bitmap from the link URL.
                    ImageUtil.loadImg((ImageView) mShareView.findViewById(R.id.kw), info.getInvitePicture());
                }
                setCodeCell(info.getInviteCode());
            }
        } else {
            String inviteCode = (String) SPUtils.get(this, "ivt_cd", "");
            if (inviteCode.length() > 0) {
                setCodeCell(inviteCode);
            }
        }
    }

    /**
     * Looks up R.id.ww on the activity, not on mShareView, which has a view with the same id. Puts
     * a space after every character, for example "AB12" becomes "A B 1 2 " with a trailing space;
     * an empty code gives an empty string.
     */
    private void setCodeCell(String inviteCode) {
        TextView tvCode = findViewById(R.id.ww);
        char[] chars = inviteCode.toCharArray();
        String code = "";
        for (Character c : chars) {
            code += c + " ";
        }
        tvCode.setText(code);
    }

    /**
     * Ignores replies with a non-positive code or missing data. Otherwise it stores the data,
     * shows the invite count, and shows the indicator only when there are friends. Each
     * next-reward label is shown with its icon only when its value is non-empty. The avatar list
     * and its spacing change only when there is at least one friend, so an empty list leaves
     * emptyInvite as it was.
     */
    @Override
    public void showInvite(BaseEntity<InviteBean> result, int code) {
        if (code <= 0 || result == null || result.data == null) {
            return;
        }
        qrInfo = result.data;
        List<String> friends = result.data.getInviteFriends();

        InviteBean data = result.data;
        tvInviteNo.setText(String.format("已邀请的好友(%s人)", data.getInviteNum()));
        inviteIndicator.setVisibility(friends.size() > 0 ? View.VISIBLE : View.GONE);

        String nextCoin = qrInfo.getNextCoin();
        String nextTicket = qrInfo.getNextTicket();

        if (!TextUtils.isEmpty(nextCoin)) {
            showView(ivCoin, tvCoin);
            tvCoin.setText(nextCoin + "乐币");
        } else {
            hideView(ivCoin, tvCoin);
        }

        if (!TextUtils.isEmpty(nextTicket)) {
            showView(tvCoupon, ivCoupon);
            tvCoupon.setText(nextTicket + "元充值券");
        } else {
            hideView(tvCoupon, ivCoupon);
        }

        if (friends.size() > 0) {
            hideView(emptyInvite);

            if (mInviteDivider != null) {
                rvInvite.removeItemDecoration(mInviteDivider);
            }

            // Gap by avatar count: 2 or 3 give 10, 4 gives 6, 5 gives 3, and 1 or more than 5 give
            // 0. The value is passed through APPUtils.getWidth before it becomes the divider size.
            int gap = 0;
            if (friends.size() == 2 || friends.size() == 3) {
                gap = 10;
            } else if (friends.size() == 4) {
                gap = 6;
            } else if (friends.size() == 5) {
                gap = 3;
            }

            mInviteDivider = new LinearDivider(0, APPUtils.getWidth(this, gap), 0);
            rvInvite.addItemDecoration(mInviteDivider);

            mInviteAdp.onLoadSuccess(result.data.getInviteFriends(), false);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.b4;
    }

    @Override
    protected int getStatusColor() {
        return 0;
    }


    /**
     * R.id.c1 always shares. R.id.c2 shares only while the avatar list is empty and otherwise
     * opens InvitedGuysActivity.
     */
    @OnClick({R.id.c2, R.id.c1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.c1://点击分享-分享好友按鈕
                shareImage();
                break;
            case R.id.c2:
                List<String> data = mInviteAdp.getData();
                if (data.isEmpty()) {
                    shareImage();
                } else {
                    Intent intent = new Intent(this, InvitedGuysActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The latest share bitmap is freed here; earlier ones are left to the garbage collector.
        if (bmp != null) {
            bmp.recycle();
        }
    }

    /**
     * Renders the measured share card into a bitmap at most 750 pixels wide, keeping its aspect
     * ratio, and opens ShareDialog with it. A tap before the card is ready returns without any
     * feedback.
     */
    private void shareImage() {
        if (mRunning) return;

        // The card is built off the main thread, so it may not exist or be measured yet.
        if (mShareView == null || mShareView.getMeasuredWidth() == 0 || mShareView.getMeasuredHeight() == 0) {
            return;
        }
        mRunning = true;

        // The bitmap is drawn from mShareView on every share, so it shows the code and QR image
        // applied so far.
        int w = mShareView.getMeasuredWidth();
        int h = mShareView.getMeasuredHeight();
        // Example: a 1080x1920 card gives targetWidth 750 and height 750*1920/1080 = 1333 after
        // integer division, while a 720-wide card keeps its own size.
        int targetWidth = Math.min(w, 750);
        bmp = Bitmap.createBitmap(targetWidth, targetWidth * h / w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // The canvas is scaled by the same ratio so the whole card fits the smaller bitmap, for
        // example 750/1080 ≈ 0.694.
        float scale = targetWidth == w ? 1F : targetWidth * 1F / w;

        canvas.scale(scale, scale);
        mShareView.draw(canvas);

        new ShareDialog(this, bmp).show();
        mRunning = false;
    }

    /**
     * Off-screen share card that is not added to any parent here; it is null until
     * mInflateShareLayout posts it, and showQRCode and shareImage read it on the main thread.
     */
    View mShareView;

    /**
     * Fires once: on the first layout change of tvTips it starts the card-building thread and then
     * unregisters itself, so later layouts do not build the card again.
     */
    private View.OnLayoutChangeListener mLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            new Thread(mInflateShareLayout).start();
            v.removeOnLayoutChangeListener(this);
        }
    };

    /**
     * Created while the activity is constructed, so it binds to that thread's looper and runs the
     * worker's posts there.
     */
    Handler mHandler = new Handler();

    /**
     * Inflates the share layout against the content view for its layout params without attaching
     * it. It measures the card at the screen width with unbounded height and lays it out at that
     * size, so it can be drawn to a canvas later.
     */
    private Runnable mInflateShareLayout = new Runnable() {
        @Override
        public void run() {
            LayoutInflater layoutInflater = LayoutInflater.from(InviteQRCodeActivity.this);
            View shareView = layoutInflater.inflate(R.layout.b5,
                    (ViewGroup) findViewById(android.R.id.content), false);

            // Exact width from APPUtils.getWidth and unspecified height, so the card takes its
            // natural height.
            int wSpec = View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(InviteQRCodeActivity.this), View.MeasureSpec.EXACTLY);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            shareView.measure(wSpec, hSpec);
            int width = shareView.getMeasuredWidth();
            int height = shareView.getMeasuredHeight();
            // Layout is needed as well as measure, because shareImage draws the view within its
            // laid-out bounds.
            shareView.layout(0, 0, width, height);

            // The measured card is handed to the main thread, where the cached values are also
            // applied, so it is never seen half built.
            mHandler.post(() -> {
                mShareView = shareView;

                // These values come from an earlier showQRCode. On a first launch they may be
                // empty, and showQRCode fills them in once it arrives.
                String inviteCode = (String) SPUtils.get(InviteQRCodeActivity.this, "ivt_cd", "");
                String inviteQRCode = (String) SPUtils.get(InviteQRCodeActivity.this, "ivt_qrcd", "");

                if (!TextUtils.isEmpty(inviteCode)) {
                    TextView tvCode = mShareView.findViewById(R.id.ww);
                    tvCode.setText(inviteCode);
                }

                if (!TextUtils.isEmpty(inviteQRCode)) {
                    // The QR bitmap is set on the main thread.
                    ImageView ivQrCode = mShareView.findViewById(R.id.kw);
                    // The QR bitmap is sized to the image view's measured size from the off-screen
                    // pass, and the launcher drawable and resources are passed through to the QR
                    // helper.
                    Bitmap qRCodeBitmap = QrCodeUtils.getInstance()
                            .getQrCodeBitmap(inviteQRCode, ivQrCode.getMeasuredWidth(), ivQrCode.getMeasuredHeight()
                                    , null, App.mContext.getResources(), R.drawable.app_launcher);
                    ivQrCode.setImageBitmap(qRCodeBitmap);
                }
            });
        }
    };

    /**
     * 分享结果回调
     *
     * @param respond ：1 分享成功；2 分享取消；3 分享失败；4、5 分享出现错误
     */
    public void onEventMainThread(ShareRespond respond) {
        if (respond == null) {
            return;
        }
        switch (respond.code) {
            case 1:
                ToastUtil.showToast(this, "分享成功");
                HashMap<String, Object> map = new HashMap<>();
                map.put("version", App.curVersion);
                map.put("imei", SystemUtil.getIMEI(App.mContext));
                String type = "WeChatCircle"; // 分享平台，默认 WeChatCircle
                // mShareType comes from the last 1013 or SendShareToServer event and starts at
                // CIRCLE. An unknown value keeps "WeChatCircle".
                switch (mShareType) {
                    case ShareDialog.WECHAT:
                        type = "WeChatFriend";
                        break;
                    case ShareDialog.CIRCLE:
                        type = "WeChatCircle";
                        break;
                    case ShareDialog.QZONE:
                        type = "Qzone";
                        break;
                    case ShareDialog.WEIBO:
                        type = "Weibo";
                        break;
                }
                map.put("type", type);
                map.put("sessionId", App.myAccount.data.getSid());
                mModel.notifyServerShared(map).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<String>>() {
                    @Override
                    public void onResult(BaseEntity<String> result, int code) {
                        // Both the transport code and the body code must be 200 before the
                        // returned data replaces the account amount; any other reply leaves it
                        // unchanged.
                        if (code != 200 || result.code != 200) {
                            return;
                        }
                        App.myAccount.data.amount = result.data;
                    }
                }));
                break;
            case 2: //分享取消
                ToastUtil.showToast(this, "分享取消");
                break;
            case 3: // 分享失败
                ToastUtil.showToast(this, "分享失败");
                break;
            case 4:
            case 5: // 出现错误
                ToastUtil.showToast(this, "分享出现错误");
                break;
        }
    }

    /**
     * Only what 1013 changes state, taking the platform from arg; other message codes are ignored.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        // 1013: ShareDialog names the platform it is about to share to.
        if (msgEvent.what == 1013) {
            mShareType = msgEvent.arg;
        }
    }

    /**
     * Stores the code under "ivt_cd" and the link URL under "ivt_qrcd". Both keys are read back by
     * mInflateShareLayout, and "ivt_cd" also by showQRCode's null-reply fallback.
     */
    private void cacheInviteCode(QRCodeBaseInfo.QRCodeInfo info) {
        SPUtils.put(this, "ivt_cd", info.getInviteCode());
        SPUtils.put(this, "ivt_qrcd", info.getLinkUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null event is ignored; otherwise its shareType replaces mShareType.
     */
    public void onEventMainThread(EventTypes.SendShareToServer server) {
        if (server == null) {
            return;
        }
        mShareType = server.shareType;
    }
}
