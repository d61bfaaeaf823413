/*
 * Shows one page of orders as a paged RecyclerView list, filtered by a state code and an order
 * type taken from the arguments. onCreate builds the list adapter, whose convert fills an order
 * card and nests a second RecyclerView for the order's items; onViewCreated attaches it. Loads go
 * through request, started by onRefresh with the refresh flag on or by the adapter's load-more
 * callback with it off, and the callback hands the page to the adapter. OrderActivity drives
 * source changes through refreshIfSourceChanged and refreshOnOutside, and EventBus messages 1011
 * and 2023 also trigger a reload.
 */
package com.talrera.module.order;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.OrderInfo;
import com.talrera.bean.OrderInfo.OrderlistBean;
import com.talrera.bean.OrderInfo.OrderlistBean.OrderDollsBean;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.dolls.dollsorder.LogisticsActivity;
import com.talrera.module.dolls.dollsorder.OrderDetailActivity;
import com.talrera.module.kefu.KefuLogin;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.net.Tcallback;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

public class OrderFragment extends RefreshFragment implements OnLoadMoreListener {

    /**
     * Created in onCreate rather than with the view, so it outlives view re-creation.
     */
    private RecyclerAdapter<OrderlistBean> mAdapter;

    /**
     * State code sent with every request. It is fixed once onCreate reads it.
     */
    private int mState;
    /**
     * Order source sent with every request. It is 0 for the gift variant of the empty view and
     * anything else for the other, and the two refresh methods update it.
     */
    int mOrderType = 0;
    private int mNewSource = 0;

    public static OrderFragment newInstance(final int state, final int orderType) {

        Bundle args = new Bundle();
        args.putInt("key", state);
        args.putInt("type", orderType);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what newInstance stored. mOrderType may change later; mState does not.
        mState = getArguments().getInt("key");
        mOrderType = getArguments().getInt("type");
        mAdapter = new RecyclerAdapter<OrderlistBean>(getContext(),
                R.layout.g_) {
            @Override
            protected void convertEmpty(BaseViewHolder holder) {
                // Evaluated each time the empty view is bound, so it follows mOrderType after a
                // source change.
                boolean isGiftOrder = mOrderType == 0;
                ((ImageView) holder.getView(R.id.ju)).setImageResource(isGiftOrder ? R.drawable.me : R.drawable.y2);
                holder.setText(R.id.xw, isGiftOrder ? "暂无已提交的娃娃订单" : "暂无相关订单");
                holder.setText(R.id.c3, isGiftOrder ? "去抓娃娃" : "去兑换一个");
                holder.setOnClickListener(R.id.c3, v -> {
                    if (isGiftOrder) {
                        mContext.startActivity(new Intent(mContext, HomeActivity.class));
                    } else {
                        WebViewActivity.start(getContext(), AppConfig.H5_POINT_MALL);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder holder, final OrderlistBean bean) {
                //消耗积分
                final boolean paidWithPoints = bean.getOriginal() > 0;
                holder.setText(R.id.xf, paidWithPoints ? String.format("消耗积分：%d积分", bean.getGoods_score()) : "");

                // View yt shows only while App.kefuSwitch is set. Its click passes the whole order
                // in a Bundle to KefuLogin.
                if (App.kefuSwitch) {
                    holder.setVisible(R.id.yt, true);
                } else {
                    holder.setVisible(R.id.yt, false);
                }

                holder.setOnClickListener(R.id.za, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Packs the order's send id, name and code into a Dolls object, sent as
                        // the "doll" extra.
                        UserDollsEntity.Dolls doll = new UserDollsEntity.Dolls();
                        doll.sendId = bean.getSend_id();
                        doll.sendName = bean.getSend_name();
                        doll.sendCode = bean.getSend_code();

                        Intent intent = new Intent(getContext(), LogisticsActivity.class);
                        intent.putExtra("doll", doll);
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.yt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", bean);
                        KefuLogin.newInstance((BaseActivity) mContext).launchKefu(bundle);
                    }
                });
                // Each card binding creates a new manager and adapter for the nested item list.
                // Nested scrolling is off, so the outer list does the scrolling.
                final LinearLayoutManager manager = new LinearLayoutManager(getContext());

                RecyclerView recyclerView = holder.getView(R.id.sd);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(manager);
                RecyclerAdapter<OrderInfo.OrderlistBean.OrderDollsBean> adapter = new RecyclerAdapter<OrderInfo
                        .OrderlistBean.OrderDollsBean>(getContext(), R.layout.gb, bean.getOrderDolls()) {

                    @Override
                    protected void convert(BaseViewHolder holder, OrderDollsBean item) {
                        // Tapping any item opens the detail screen for the whole order, not for
                        // that item.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                                intent.putExtra("order", bean);
                                getContext().startActivity(intent);
                            }
                        });

                        // A null or empty image URL falls back to the launcher icon.
                        if (!TextUtils.isEmpty(item.getImage1())) {
                            ImageUtil.loadImg(holder.getView(R.id.kb),
                                    item.getImage1());
                        } else {
                            ImageUtil.loadImg(holder.getView(R.id.kb), R.drawable.app_launcher);
                        }

                        holder.setText(R.id.xt, item.getDollname());
                        holder.setText(R.id.x6, ("×" + item.getDollnum()));

                        // Hides a3z only on the order's last item. For an order with 3 items, that
                        // is position 2.
                        if (holder.getLayoutPosition() == bean.getOrderDolls().size() - 1) {
                            holder.setVisible(R.id.a3z, false);
                        }
                    }
                };
                recyclerView.setAdapter(adapter);

                // za, whose click opens logistics, is hidden for UnDeliver and Signed orders and
                // shown for every other status.
                if (bean.getStatus() == UserDollsEntity.UnDeliver || bean.getStatus() == UserDollsEntity.Signed) {
                    holder.setVisible(R.id.za, false);
                } else {
                    holder.setVisible(R.id.za, true);
                }

                // jk shows only for Signed orders.
                if (bean.getStatus() == UserDollsEntity.Signed) {
                    holder.setVisible(R.id.jk, true);
                } else {
                    holder.setVisible(R.id.jk, false);
                }

                holder.setText(R.id.a0z, UserDollsEntity.getStatusString(bean.getStatus()));
                final Resources resources = getContext().getResources();
                holder.setText(R.id.zq, resources.getString(R.string.ia, bean.getSubmitId()));
                holder.setText(R.id.a1y, resources.getString(R.string.i7, String.valueOf(bean.getDollnum())));


                // Branch order matters here. Type 2 is checked first. Next, type 0 or an amount of
                // 0 shows free freight, so a type 1 order with amount 0 shows free. Type 1 formats
                // the amount with the 乐币 suffix into i8, and type 3 passes the amount to i9. Any
                // other type with a non-zero amount sets no text.
                if (bean.post_pay_type == 2) {
                    holder.setText(R.id.a1z, "运费：包邮券抵扣");
                } else if (bean.post_pay_type == 0 || bean.getSendMoney() == 0) {
                    holder.setText(R.id.a1z, "运费：免运费");
                } else if (bean.post_pay_type == 1) {
                    holder.setText(R.id.a1z, String.format(getString(R.string.i8),
                            (String.valueOf(bean.getSendMoney() + "乐币"))));
                } else if (bean.post_pay_type == 3) {
                    holder.setText(R.id.a1z, String.format(getString(R.string.i9), bean.getSendMoney()));
                }

                holder.setVisible(R.id.a1y, !paidWithPoints);
                holder.setVisible(R.id.a1z, !paidWithPoints);
                holder.setVisible(R.id.q_, !paidWithPoints);

                // A non-empty resend id fills lx and a0c, and the label differs when the status is
                // RETRY.
                boolean isRepay = !TextUtils.isEmpty(bean.getRe_submitid());
                if (isRepay) {
                    if (bean.getStatus() == UserDollsEntity.RETRY) {
                        holder.setText(R.id.lx, "重发订单号：");
                    } else {
                        holder.setText(R.id.lx, "重发订单|原订单号：");
                    }
                    holder.setText(R.id.a0c, bean.getRe_submitid());
                }
                // This runs after the !paidWithPoints setting above, so q_ visibility finally depends
                // only on whether a resend id exists.
                holder.setVisible(R.id.q_, isRepay);
            }
        };

        // Sends the adapter's load-more callbacks to onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so onEventMainThread receives events
        // only while the view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.i6, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the layout shown when the list is empty; convertEmpty fills it.
        mAdapter.setEmptyResource(R.layout.dg);
        RecyclerView recyclerView = view.findViewById(R.id.q4);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void request() {

        // Page number and size come from the adapter, so the same call serves both a refresh and a
        // load more. App.myAccount must already be set.
        getApi().reqOrderlist(App.myAccount.data.sid, mState, mOrderType, mAdapter.getNextPage(), mAdapter.getPageSize
                ()).enqueue(new Tcallback<BaseEntity<OrderInfo>>() {
            @Override
            public void onCallback(final BaseEntity<OrderInfo> item, final int code) {
                // Ends the refresh state on both success and failure.
                endRefresh();

                // A negative code means the call failed. Only on success is item.data read.
                if (code > -1) {
                    mAdapter.onLoadSuccess(item.data.getOrderlist());
                } else {
                    mAdapter.onLoadError();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        mAdapter.setRefresh(true);
        request();
    }

    @Override
    public void onLoadMoreRequested() {
        mAdapter.setRefresh(false);
        request();
    }

    @Override
    public void onEventMainThread(final MsgEvent msg) {
        // Only codes 1011 and 2023 reload; every other message is ignored.
        switch (msg.what) {
            case 1011:
            case 2023:
                onRefresh();
                break;
        }
    }

    public void refreshIfSourceChanged() {
        OrderActivity activity = (OrderActivity) getActivity();
        if (activity != null) {
            final int newSrc = activity.getSource();
            // Example: the list loaded with type 0, the user switched the source to 1 on another
            // page, then swiped here. Since 1 != 0, mOrderType becomes 1 before onRefresh builds
            // the request. If the values are equal, nothing loads.
            if (newSrc != mOrderType) {
                beginRefresh();
                mOrderType = newSrc;
                onRefresh();
            }
        }
    }

    /**
     * Reloads even when the type is unchanged. The activity uses it for the visible page right
     * after a source tab click.
     */
    public void refreshOnOutside() {
        OrderActivity activity = (OrderActivity) getActivity();
        if (activity != null) {
            mOrderType = activity.getSource();
            beginRefresh();
            onRefresh();
        }
    }
}
