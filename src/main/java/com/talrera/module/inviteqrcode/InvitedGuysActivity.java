/*
 * Lists invited friends in pages of 20 with pull-to-refresh and load-more. Both actions request
 * the adapter's next page with the session id and share one callback. That callback feeds the page
 * into the adapter or reports an error, and then stops the refresh spinner. Refresh and load-more
 * differ only in the flag set on the adapter before the request.
 */
package com.talrera.module.inviteqrcode;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.InvitedGuysBean;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.BaseView;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.net.NetCallback;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 已邀请人的列表
 */
public class InvitedGuysActivity
        extends BaseActivity<IInviteQRCodeMVP.Model, InviteQRCodePresenter>
        implements BaseView,
        SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {

    @BindView(R.id.s3)
    RecyclerView rvInvited;
    @BindView(R.id.uh)
    SwipeRefreshLayout swipeLayout;

    private RecyclerAdapter<InvitedGuysBean.FriendsBean> mAdp;

    /**
     * Shared by every row and formats in the device's default time zone.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected int getContentView() {
        return R.layout.b6;
    }

    @Override
    protected void initData() {
        setTitle("已邀请好友列表");

        mAdp = new RecyclerAdapter<InvitedGuysBean.FriendsBean>(this, R.layout.h1) {
            @Override
            protected void convert(BaseViewHolder helper, InvitedGuysBean.FriendsBean item) {
                helper.setCircleImage(R.id.hq, item.getAvatar());
                helper.setText(R.id.od, item.getNick());
                // getRegisterTime is multiplied by 1000L, so a value in seconds becomes the
                // milliseconds Date expects, and the product is computed in long arithmetic.
                helper.setText(butterknife.R.id.time, sd.format(new Date(item.getRegisterTime() * 1000L)));
            }
        };

        // Kept equal to the "20" passed to getFriends in both request methods.
        mAdp.setPageSize(20);
        mAdp.setOnLoadMoreListener(this);

        rvInvited.setLayoutManager(new LinearLayoutManager(this));
        rvInvited.setAdapter(mAdp);

        swipeLayout.setOnRefreshListener(this);
        // The spinner is turned on by hand, because calling onRefresh directly does not show
        // SwipeRefreshLayout's indicator.
        swipeLayout.setRefreshing(true);

        onRefresh();
    }

    @Override
    public void onRefresh() {
        mAdp.setRefresh(true);
        mModel.getFriends("" + mAdp.getNextPage(), "20", App.myAccount.data.getSid())
                .enqueue(callback);
    }

    @Override
    public void onLoadMoreRequested() {
        mAdp.setRefresh(false);
        mModel.getFriends("" + mAdp.getNextPage(), "20", App.myAccount.data.getSid())
                .enqueue(callback);
    }

    /**
     * Any code of 0 or more counts as success, and missing data or a missing friends list loads an
     * empty page. A negative code reports an error, and the spinner is stopped in both cases.
     */
    private NetCallback callback = new NetCallback<BaseEntity<InvitedGuysBean>>(new BaseCallBack<BaseEntity<InvitedGuysBean>>() {
        @Override
        public void onResult(BaseEntity<InvitedGuysBean> result, int code) {
            if (code > -1) {
                if (result.data != null && result.data.getFriends() != null) {
                    mAdp.onLoadSuccess(result.data.getFriends());
                } else {
                    mAdp.onLoadSuccess(new ArrayList<>());
                }
            } else {
                mAdp.onLoadError();
            }

            swipeLayout.setRefreshing(false);
        }
    });
}
