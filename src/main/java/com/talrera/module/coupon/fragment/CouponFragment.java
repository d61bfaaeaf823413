/*
 * One page of the coupon list, filtered by a tab position passed through newInstance. onCreate
 * turns the position into the server filter string and builds a CouponAdapter with the same
 * position. Position 0, 1 and anything else therefore mean unused, used and expired, both for the
 * request and for how rows are drawn. Refresh and load-more both set the adapter's refresh flag
 * and call request, which takes the adapter's next page and page size and hands the result back to
 * it.
 */
package com.talrera.module.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.talrera.bean.CouponEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.LinearDivider;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.coupon.adapter.CouponAdapter;
import com.talrera.module.myinfo.act.IActCenterModel;
import com.talrera.net.NetCallback;
import com.ruicong.fkwwc.R;

public class CouponFragment extends RefreshFragment implements OnLoadMoreListener {
    /**
     * Filter value sent to the server, set in onCreate before any request.
     */
    private String types = "";

    /**
     * The position travels in the arguments bundle, so it is still there when the fragment is
     * recreated.
     */
    public static CouponFragment newInstance(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        CouponFragment instance = new CouponFragment();
        instance.setArguments(bundle);
        return instance;
    }

    private CouponAdapter mAdp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pos = getArguments().getInt("pos");
        if (pos == 0) {
            types = "nouse";
        } else if (pos == 1) {
            types = "used";
        } else {
            types = "expire";
        }
        mAdp = new CouponAdapter(getContext(), pos);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.i6, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mAdp.setEmptyResource(R.layout.dg);
        mAdp.setOnLoadMoreListener(this);
        RecyclerView rv = v.findViewById(R.id.q4);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mAdp);
        int padding10 = getResources().getDimensionPixelSize(R.dimen.hm);
        // The same dimension is used for all three LinearDivider arguments.
        rv.addItemDecoration(new LinearDivider(padding10, padding10, padding10));
    }

    @Override
    protected void request() {

        App.couponRetrofit.create(IActCenterModel.class)
                .getUserCouponData(App.myAccount.data.sid, types, mAdp.getNextPage(), mAdp.getPageSize())
                .enqueue(new NetCallback<>(new BaseCallBack<CouponEntity>() {
                    @Override
                    public void onResult(CouponEntity response, int status) {
                        // endRefresh runs for every result, including failures, so the refresh
                        // indicator stops. A null body or null data reports a load error to the
                        // adapter instead of a page.
                        endRefresh();
                        if (response == null || response.getData() == null) {
                            mAdp.onLoadError();
                            return;
                        }
                        mAdp.onLoadSuccess(response.getData().getList());
                    }

                }));
    }

    @Override
    public void onRefresh() {
        // The flag is set before request so that, when the result arrives, the adapter knows
        // whether this load was a refresh or a load-more.
        mAdp.setRefresh(true);
        request();
    }

    @Override
    public void onLoadMoreRequested() {
        mAdp.setRefresh(false);
        request();
    }

    @OnClick({R.id.yg})
    public void onClick(View v) {
        // The binding class wires this click, but no case does any work.
        switch (v.getId()) {
            case R.id.yg:
                break;
        }
    }
}
