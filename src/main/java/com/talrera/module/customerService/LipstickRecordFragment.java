/*
 * Shows lipstick-machine play records in pages of 20, with pull-to-refresh and load-more. request
 * fetches page mNextRequestPage. Its callback replaces the rows after a refresh, appends them
 * after a load-more, or shows an empty view whose button opens HomeActivity with 1. showLoadFail
 * undoes a failed page advance. isRefresh, shared with onRefresh, keeps a second refresh from
 * starting while one is pending.
 */
package com.talrera.module.customerService;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.LipstickRecordEntity;
import com.talrera.bean.LipstickRecordPlayInfo;
import com.talrera.module.app.App;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.customerService.adpater.LipstickRecordAdapter;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.userdolls.IUserDollsMVP;
import com.talrera.net.Tcallback;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

public class LipstickRecordFragment extends RefreshFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.s3)
    RecyclerView rv;

    /**
     * Next page to fetch; onRefresh resets it to 1, and it advances before each load-more request.
     */
    private int mNextRequestPage = 1;

    Unbinder unbinder;
    private int PAGE_SIZE = 20;

    private List<LipstickRecordPlayInfo> records = new ArrayList<>();
    private LipstickRecordAdapter adapter;
    private View emptyView;

    public static LipstickRecordFragment newInstance() {
        return new LipstickRecordFragment();
    }

    @Override
    protected void request() {
        // The call sends only the session id, page and page size, with no item filter.
        App.retrofit.create(IUserDollsMVP.Model.class).requestGetLipstickRecord(App.myAccount.data.sid, mNextRequestPage,
                PAGE_SIZE).enqueue(new Tcallback<BaseEntity<LipstickRecordEntity>>() {
            @Override
            public void onCallback(BaseEntity<LipstickRecordEntity> entityBaseEntity, int errorCode) {
                mHandler.removeCallbacks(showRefreshDelay);
                mRefresh.setRefreshing(false);
                // A null body or data, a code other than 200, and a negative errorCode all go to
                // showLoadFail.
                if (entityBaseEntity == null || entityBaseEntity.data == null) {
                    showLoadFail();
                    return;
                }
                if (entityBaseEntity.code != 200 || errorCode < 0) {
                    showLoadFail();
                    return;
                } else {
                    List<LipstickRecordPlayInfo> data = entityBaseEntity.data.playList;
                    int size = data == null ? 0 : data.size();
                    if (data != null && size > 0) {
                        if (isRefresh) {
                            adapter.replaceData(data);
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.addData(data);
                        }
                    } else if (mNextRequestPage == 1 && size == 0) {
                        adapter.replaceData(new ArrayList<LipstickRecordPlayInfo>());
                        adapter.setEmptyView(emptyView);
                    }
                    // A short page such as 7 of 20 ends paging; a full page of 20 keeps load-more
                    // available.
                    if (size < PAGE_SIZE) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }

                }
                isRefresh = false;

            }

        });
    }

    /**
     * Clears isRefresh first so that a later onRefresh is accepted. Any page other than 1 steps
     * the counter back, so if page 3 fails, the next load-more asks for page 3 again.
     */
    private void showLoadFail() {
        isRefresh = false;
        adapter.loadMoreFail();
        if (mNextRequestPage == 1) {
            adapter.setEmptyView(emptyView);
        } else {
            mNextRequestPage--;
        }
    }

    private boolean isRefresh = false;


    @Override
    public void onRefresh() {
        mRefresh.setRefreshing(true);

        mNextRequestPage = 1;

        // Load-more stays off during the reload; the callback turns it back on only when the first
        // page has rows.
        adapter.setEnableLoadMore(false);
        // A pending refresh keeps its own request; this call only resets the page and the spinner.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        request();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dm, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = getLayoutInflater().inflate(R.layout.dg, (ViewGroup)
                rv.getParent(), false);
        TextView error = emptyView.findViewById(R.id.xw);
        // Reuses the shared empty layout with a lipstick image, text and button label, and its
        // button opens HomeActivity with 1 instead of 0.
        ImageView empty_img = emptyView.findViewById(R.id.ju);
        empty_img.setImageResource(R.drawable.q6);
        error.setText(App.mContext.getString(com.talrera.voicebroadcast.R.string.catch_lipstick_record_empty));
        TextView btnGoPlay = emptyView.findViewById(R.id.c3);//抓取记录去捉娃娃按钮
        btnGoPlay.setText(App.mContext.getString(R.string.dp));
        btnGoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.start(getActivity(), 1);
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LipstickRecordAdapter(R.layout.g9, records);
        // The next page is requested once the list is within 5 rows of its end.
        adapter.setPreLoadNumber(5);//触发PreLoadMore方法

        adapter.setOnLoadMoreListener(this);

        SimpleItemAnimator animator = (SimpleItemAnimator) rv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        rv.setAdapter(adapter);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references once the view is torn down.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        mNextRequestPage++;

        request();
    }


}
