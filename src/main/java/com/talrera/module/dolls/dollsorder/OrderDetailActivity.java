/*
 * Shows the details of a goods order. initData reads the order identifiers, and optionally a whole
 * order bean, from the launching Intent, renders right away from that bean, and calls queryInfo,
 * whose callback replaces orderBean and mDollList and runs updateView again. updateView builds the
 * doll list and fills the state, fee, address, resubmit and express views; for some states it also
 * starts reqLogistics, which fills or hides the latest logistics line. orderBean, mDollList,
 * submitId and goodsType are shared by the render code, the click handlers and the per-item
 * exchange buttons, and they always reflect the latest server reply.
 */
package com.talrera.module.dolls.dollsorder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.Announcement;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.OrderInfo;
import com.talrera.bean.dolls.Logistic;
import com.talrera.bean.dolls.OrderEntity;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.dolls.DetailChangeDollActivity;
import com.talrera.module.dolls.ExchangeGoodActivity;
import com.talrera.module.kefu.KefuLogin;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.FormatUtils;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拿货订单详情
 */
public class OrderDetailActivity extends BaseActivity<IDollsOrderMVP.Model, DollsOrderPresenter>
        implements IDollsOrderMVP.View {

    /**
     * Views bound by ButterKnife from the layout that getContentView returns; they are filled by
     * updateView, setOrderStateTips, reqLogistics and setAnnounceView.
     */
    @BindView(R.id.wq)
    TextView tvCatchTime;
    @BindView(R.id.a0_)
    TextView tvRealName;
    @BindView(R.id.a0d)
    TextView tvResubmit;
    @BindView(R.id.a0b)
    TextView tvReceiveAddr;
    @BindView(R.id.zx)
    TextView tvPhoneNumber;
    @BindView(R.id.y5)
    TextView tvFee;
    @BindView(R.id.wa)
    TextView tvAnnounce;
    @BindView(R.id.a3b)
    View vPoint;
    @BindView(R.id.a2k)
    PercentFrameLayout vAnnounce;
    @BindView(R.id.zq)
    TextView tvOrderNo;
    @BindView(R.id.xz)
    TextView tvExpNo;
    @BindView(R.id.a6)
    View addrFrame;
    @BindView(R.id.a0x)
    TextView tvStateTips;
    @BindView(R.id.lc)
    ImageView ivState;
    @BindView(R.id.xg)
    TextView tvCurState;
    @BindView(R.id.yi)
    TextView tvGoodsTips;
    @BindView(R.id.rk)
    RelativeLayout rlPoint;
    @BindView(R.id.rp)
    RelativeLayout rlResubmit;
    @BindView(R.id.gb)
    View expressFrame;
    @BindView(R.id.lw)
    TextView labelOrigin;
    @BindView(R.id.c6)
    View bnLogistics;

    @BindView(R.id.z_)
    TextView tvLogisTime;
    @BindView(R.id.z9)
    TextView tvLogisInfo;
    @BindView(R.id.ls)
    View kefuFrame;
    @BindView(R.id.a00)
    TextView tvPoint;
    @BindView(R.id.jx)
    ImageView ivExp;
    @BindView(R.id.a0o)
    TextView tvSend;
    @BindView(R.id.y0)
    TextView tvExpTime;
    @BindView(R.id.a3a)
    View vOrderLine;
    @BindView(R.id.n7)
    LinearLayout llOrder;

    @BindView(R.id.sd)
    RecyclerView rvDoll;

    /**
     * Null until the Intent carries "order" or queryInfo succeeds; updateView skips every order
     * view while it is null.
     */
    private OrderInfo.OrderlistBean orderBean;
    /**
     * Replaced, not mutated, whenever a new order arrives, so setupDollList builds a fresh adapter
     * on each render.
     */
    private List<OrderInfo.OrderlistBean.OrderDollsBean> mDollList = new ArrayList<>();
    private RecyclerAdapter<OrderInfo.OrderlistBean.OrderDollsBean> mDollAdp;
    private String order_id;
    private String goodsType;
    private String submitId;
    /**
     * Compared with NOTICE_ACTIVITY in onBackPressed to decide whether a result is returned.
     */
    private int type;
    public static final int NOTICE_ACTIVITY = 1;
    public static final int USERDOLLS_ACTIVITY = 2;
    public static final String TYPE = "type";
    public static final String IS_FINISH = "isFinish";
    /**
     * Day precision only; the order times are in seconds and are multiplied by 1000L, so the
     * product is a long and a value such as 2000000000 seconds cannot overflow int.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected void initData() {

        Intent it = getIntent();

        UserDollsEntity dollsEntity = (UserDollsEntity) it.getSerializableExtra("dolls");

        // submitId and goodsType are assigned in sequence: first the plain extras, then the first
        // item of "dolls", then the "order" bean, so the last source present wins.
        submitId = it.getStringExtra("submitId");
        goodsType = it.getStringExtra("goods_type");
        order_id = it.getStringExtra("order_id");
        type = it.getIntExtra(TYPE, 0);
        if (dollsEntity != null && !APPUtils.isListEmpty(dollsEntity.list)) {
            // Appending "" turns the numeric goods_type into the String that reqOrderInfo expects.
            goodsType = dollsEntity.list.get(0).goods_type + "";
            submitId = dollsEntity.list.get(0).submitId;
        }
        orderBean = (OrderInfo.OrderlistBean) getIntent().getSerializableExtra("order");
        if (orderBean != null) {
            // Passing a bean lets the page show its dolls before the server reply arrives.
            mDollList = orderBean.getOrderDolls();
            submitId = orderBean.submitId;
            goodsType = orderBean.goods_type + "";
        }

        // The request is asynchronous, so updateView below renders from the Intent data first and
        // the callback renders a second time.
        queryInfo();

        updateView();

        setAnnounceView();

        // The customer-service frame is shown only when both the platform check and the global
        // switch allow it.
        if (APPUtils.supportKefu() && App.kefuSwitch) {
            showView(kefuFrame);
        } else {
            hideView(kefuFrame);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened with type NOTICE_ACTIVITY, the caller receives RESULT_OK with IS_FINISH set
        // to false.
        if (type == NOTICE_ACTIVITY) {
            Intent it = new Intent();
            it.putExtra(IS_FINISH, false);
            setResult(RESULT_OK, it);
            finish();
        }
        finish();
    }

    private void setupDollList() {
        // An empty or null list returns early and leaves any earlier adapter in place.
        if (APPUtils.isListEmpty(mDollList)) return;
        mDollAdp = new RecyclerAdapter<OrderInfo.OrderlistBean.OrderDollsBean>(this,
                R.layout.gr, mDollList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder,
                                   final OrderInfo.OrderlistBean.OrderDollsBean item) {

                if (!TextUtils.isEmpty(item.getImage1())) {
                    baseViewHolder.setImageUrl(R.id.jr, item.getImage1());
                } else {
                    ImageUtil.loadImg(baseViewHolder.getView(R.id.jr),
                            R.drawable.app_launcher);
                }
                baseViewHolder.setText(R.id.xt, item.getDollname());
                baseViewHolder.setText(R.id.x6, "x" + item.getDollnum());
                // The separator is hidden on the last row; with 3 items, indexes 0 and 1 show it
                // and index 2 does not.
                boolean showLine = getItemIndex(item) < (getDataSize() - 1);
                baseViewHolder.setVisible(R.id.fe, showLine);
                // storage_status 2 shows "暂时缺货" enabled, together with the estimated send time;
                // any other positive value shows "已断货" disabled; zero or below hides the label.
                boolean outOfStockForNow = item.storage_status == 2;
                baseViewHolder.setVisible(R.id.bm, item.exchange_button > 0);
                baseViewHolder.setVisible(R.id.wb, outOfStockForNow);
                baseViewHolder.setVisible(R.id.yx, item.storage_status > 0);
                baseViewHolder.setEnabled(R.id.yx, outOfStockForNow);
                baseViewHolder.setText(R.id.yx, outOfStockForNow ? "暂时缺货" : "已断货");
                baseViewHolder.setText(R.id.wb, "预估发货时间：" + format.format(new Date(item.send_time * 1000L)));
                baseViewHolder.setOnClickListener(R.id.bm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A single order id opens ExchangeGoodActivity with request code 1001 and
                        // a Dolls object built from this item; several ids open
                        // DetailChangeDollActivity with the whole item instead.
                        List<String> orderIds = item.order_ids;
                        if (APPUtils.isListEmpty(orderIds)) return;
                        if (orderIds.size() == 1) {
                            UserDollsEntity.Dolls doll = new UserDollsEntity.Dolls();
                            doll.dollId = item.getDoll_id() + "";
                            doll.orderId = orderIds.get(0);
                            doll.submitId = submitId;
                            Intent it = new Intent(mContext, ExchangeGoodActivity.class)
                                    .putExtra("doll", doll);
                            startActivityForResult(it, 1001);
                        } else {
                            Intent it = new Intent(mContext, DetailChangeDollActivity.class)
                                    .putExtra("doll", item).putExtra("submitId", submitId);
                            startActivity(it);
                        }
                    }
                });
            }

        };

        rvDoll.setAdapter(mDollAdp);
        // Nested scrolling is turned off so the list scrolls together with the enclosing page.
        rvDoll.setNestedScrollingEnabled(false);
        rvDoll.setLayoutManager(new LinearLayoutManager(this));
    }

    private void updateView() {

        setupDollList();

        if (orderBean != null) {

            // Without a submitId, the order-number row and its divider are removed.
            if (!TextUtils.isEmpty(orderBean.submitId)) {
                tvOrderNo.setText(orderBean.submitId);
            } else {
                llOrder.setVisibility(View.GONE);
                vOrderLine.setVisibility(View.GONE);
            }
            if (orderBean.status == UserDollsEntity.INVALID) {
                tvSend.setText("作废时间");
            }

            tvCatchTime.setText(format.format(new Date(orderBean.addr_time * 1000L)));

            String sendMoney;
            // A positive fee is formatted through a string resource, exactly -1 shows "包邮券抵扣", and
            // zero or any other negative shows "免邮费"; the checks further down can overwrite this
            // text.
            if (orderBean.sendMoney > 0) {
                sendMoney = getString(R.string.fb, orderBean.sendMoney);
            } else if (orderBean.sendMoney == -1f) {
                sendMoney = "包邮券抵扣";
            } else {
                sendMoney = "免邮费";
            }
            tvFee.setText(sendMoney);

            tvCurState.setText(UserDollsEntity.getStatusString(orderBean.status));

            setOrderStateTips(orderBean);

            // The logistics row stays hidden for UnDeliver, INVALID and any goods_type above 1;
            // otherwise it is shown and filled by reqLogistics, which hides it again if no data
            // comes back.
            if (orderBean.status == UserDollsEntity.UnDeliver || orderBean.goods_type > 1 || orderBean.status == UserDollsEntity.INVALID) {
                bnLogistics.setVisibility(View.GONE);
            } else {
                bnLogistics.setVisibility(View.VISIBLE);

                reqLogistics();
            }

            tvRealName.setText(orderBean.toname);

            tvPhoneNumber.setText(orderBean.phone);

            tvReceiveAddr.setText(orderBean.getFullAddress());

            // With post_pay_type 3, a positive fee is shown as the bare amount followed by "元";
            // when status is also 6, the returned return_bet amount is appended.
            if (orderBean.sendMoney > 0 && orderBean.post_pay_type == 3) {
                tvFee.setText(orderBean.sendMoney + "元");
            }

            if (orderBean.status == 6 && orderBean.post_pay_type == 3) {
                tvFee.setText(orderBean.sendMoney + "元" + "（已退回" + orderBean.return_bet + "乐币)");
            }

        }

        if (orderBean != null) {

            // The address frame is hidden only when city and area are both empty.
            if (TextUtils.isEmpty(orderBean.city) && TextUtils.isEmpty(orderBean.area)) {
                hideView(addrFrame);
            }

            if (orderBean.isVirtualGood()) {
                showView(tvGoodsTips);
            }

            // The points row appears only when getOriginal is positive, and "(已退回)" is appended
            // for INVALID orders.
            if (orderBean.getOriginal() > 0) {
                showView(rlPoint);
                tvPoint.setText("" + orderBean.getGoods_score());
                if (orderBean.getStatus() == UserDollsEntity.INVALID) tvPoint.append("(已退回)");
            }

            if (!TextUtils.isEmpty(orderBean.getRe_submitid())) {
                showView(rlResubmit);
                tvResubmit.setText(orderBean.getRe_submitid());
                // In RETRY status, the linked number is labelled as the reissued order; otherwise
                // this order is the reissue, and its state text gets the "重发订单|" prefix.
                boolean isNewForOld = orderBean.getStatus() == UserDollsEntity.RETRY;
                labelOrigin.setText(isNewForOld ? "重发订单号" : "原订单号");

                if (!isNewForOld) // 原订单号
                    tvCurState.setText("重发订单|" + UserDollsEntity.getStatusString(orderBean.getStatus()));
            }

            // 快递寄送相关
            if (orderBean.goods_type == 1 && !TextUtils.isEmpty(orderBean.getSend_id())) {
                showView(expressFrame);

                // A send_code of "exchange" switches the icon and shows a redemption code in place
                // of a courier line and tracking number.
                boolean isExchange = "exchange".equals(orderBean.getSend_code());

                ivExp.setImageResource(isExchange ? R.drawable.on : R.drawable.oz);
                tvExpTime.setText(format.format(new Date(orderBean.getSend_time() * 1000L)));

                // The courier line is added only when send_name is set, giving for example
                // "快递公司：name\n快递单号：id".
                String express = TextUtils.isEmpty(orderBean.send_name) ? "" : "快递公司：" + orderBean.send_name + "\n";

                String exNo = isExchange ? "兑换码：" : express + "快递单号：";

                tvExpNo.setText(exNo + orderBean.getSend_id());
            } else {
                hideView(expressFrame);
            }

        }

    }

    /**
     * Runs on every updateView pass for a shippable order, so the initial render and the queryInfo
     * render can each send a request.
     */
    private void reqLogistics() {
        getApi().reqLogistics(orderBean.send_id, orderBean.send_code).enqueue(
                new Tcallback<BaseEntity<Logistic>>() {
                    @Override
                    public void onCallback(BaseEntity<Logistic> entity, int code) {
                        // The && short-circuits, so entity.data is read only when code is
                        // positive; only the first list entry is displayed.
                        boolean haveValue = code > 0 && !APPUtils.isListEmpty(entity.data.getList());
                        if (haveValue) {

                            Logistic.Bean info = entity.data.getList().get(0);

                            tvLogisInfo.setText(info.getAcceptStation());
                            tvLogisTime.setText(info.getAcceptTime());
                        } else {
                            hideView(bnLogistics);
                        }
                    }
                });
    }

    /**
     * The handler serves four buttons: c4 opens customer service, c6 opens LogisticsActivity with
     * the send fields, bu copies the order number, and bs copies send_id with a toast that matches
     * send_code.
     */
    @OnClick({R.id.c4, R.id.c6, R.id.bu, R.id.bs})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.c4:
                KefuLogin.newInstance((BaseActivity) getActivity()).launchKefu(null);
                break;
            case R.id.c6:
                if (orderBean == null) return;
                Intent it = new Intent(this, LogisticsActivity.class);
                UserDollsEntity.Dolls doll = new UserDollsEntity.Dolls();
                doll.sendCode = orderBean.send_code;
                doll.sendId = orderBean.send_id;
                doll.sendName = orderBean.send_name;
                it.putExtra("doll", doll);
                startActivity(it);
                break;
            case R.id.bu:
                if (orderBean == null) return;
                FormatUtils.copyText(this, orderBean.submitId);
                ToastUtil.showToast(this, "订单号已复制到剪切板");
                break;
            case R.id.bs:
                FormatUtils.copyText(this, orderBean.getSend_id());

                if ("exchange".equals(orderBean.getSend_code())) {
                    ToastUtil.showToast(this, "兑换码已复制到剪切板");
                } else {
                    ToastUtil.showToast(this, "快递单号已复制到剪切板");
                }
                break;
        }
    }

    /**
     * Part of IDollsOrderMVP.View; this screen does not handle address results, so the body is
     * empty.
     */
    @Override
    public void handleSetAddress(OrderEntity entity) {

    }

    /**
     * Ends the loading indicator when the presenter reports completion.
     */
    @Override
    public void hideLoadView() {
        dismissLoadingProgress();
    }

    /**
     * Part of IDollsOrderMVP.View and left empty here, since this screen shows no address list.
     */
    @Override
    public void showAddrInfo(List<UserDollsEntity.Dolls> results) {

    }

    @Override
    protected int getContentView() {
        return R.layout.b1;
    }

    private void setAnnounceView() {
        if (!APPUtils.isListEmpty(MyContext.announcement)) {

            for (Announcement.Bean bean : MyContext.announcement) {
                if ("app://orderInfoPage".equals(bean.getDisplay_page())) {
                    vAnnounce.setVisibility(View.VISIBLE);
                    tvAnnounce.setText(bean.getTitle() + "：" + bean.getMessage());
                    // 设置跑马灯效果
                    tvAnnounce.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    return;
                }
            }

        }
    }

    private void queryInfo() {
        // Uses the session id of the current account together with submitId and goodsType, so it
        // depends on initData having set both.
        getApi().reqOrderInfo(App.myAccount.data.sid, submitId, goodsType).enqueue(
                new Tcallback<BaseEntity<OrderInfo>>() {
                    @Override
                    public void onCallback(BaseEntity<OrderInfo> entity, int code) {
                        // On success the order and doll list are replaced and the page is rendered
                        // again; code -8 closes the page; other failures keep the current view
                        // without a toast.
                        if (code > 0) {
                            orderBean = entity.data.getOrder();
                            mDollList = orderBean.getOrderDolls();
                            updateView();
                        } else if (code == -8) {
                            finish();
                        }
                    }
                }.showToast(false));
    }

    private void setOrderStateTips(OrderInfo.OrderlistBean bean) {
        String[] stateTips = {
                "正在备货中，请留意系统消息",
                "正在运输途中，请保持电话畅通",
                "正在运输途中，请保持电话畅通",
                "感谢您的信任，期待再次为您服务",
                "正在运输途中，请保持电话畅通",
                "订单异常，已重新发货，请查看新订单",
                "订单已作废，如有问题请联系客服",
                "正在运输途中，请保持电话畅通",
                "",
                "",
                "",
                ""
        };

        // Both arrays are indexed by status, and Math.max maps negative values to index 0; status
        // 3, for example, shows "感谢您的信任，期待再次为您服务" with drawable pr.
        int status = Math.max(0, bean.getStatus());

        tvStateTips.setText(stateTips[status]);

        int[] imageRes = {
                R.drawable.ot,
                R.drawable.ov,
                R.drawable.ov,
                R.drawable.pr,
                R.drawable.ov,
                R.drawable.pq,
                R.drawable.ps,
                R.drawable.ov,
                R.drawable.ov,
                R.drawable.ov,
                R.drawable.ov,
                R.drawable.ov,
        };

        ivState.setImageResource(imageRes[status]);
    }

    /**
     * An event whose what is 2023 reloads the order from the server; every other event is ignored.
     */
    public void onEventMainThread(MsgEvent event) {
        switch (event.what) {
            case 2023:
                queryInfo();
                break;
        }
    }
}
