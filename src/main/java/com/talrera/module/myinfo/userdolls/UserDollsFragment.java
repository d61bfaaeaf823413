/*
 * Shows a paginated two-column grid of one user's dolls under a header with avatar, nickname and
 * catch count. newInstance puts the user data into arguments, and onViewCreated reads them,
 * falling back to the logged-in account. Pull-to-refresh and load-more both set the adapter's
 * refresh flag and call request(). request() queries the Retrofit Model directly with the
 * adapter's next page and page size, then hands the result to the adapter. The record button
 * tvCatch is shown only when the shown user is the logged-in one.
 */
package com.talrera.module.myinfo.userdolls;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.GridDivider;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.common.adapter.SpanSize;
import com.talrera.module.customerService.DollsRecordNewActivity;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;
import com.umeng.analytics.MobclickAgent;

public class UserDollsFragment extends RefreshFragment implements OnLoadMoreListener, SwipeRefreshLayout
        .OnRefreshListener {

    // 我的娃娃
    public final static int MY_DOLLS = 1;

    //他(她)的娃娃
    public final static int TA_DOLLS = 2;


    public static final String USER_ID = "userid";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_NICK = "user_nick";

    @BindView(R.id.sl)
    RecyclerView rvRolls;

    @BindView(R.id.x2)
    TextView tvContent;  //他的娃娃,没只娃娃内容

    @BindView(R.id.wn)
    TextView tvCatch;

    ImageView ivAvatar;
    TextView tvUserNick;
    TextView tvCatchCount;

    private DollsAdapter adapter;
    private View headView;

    private String userId, avatar, nick;

    private boolean isRefresh;
    Unbinder unbinder;
    private UserDollsEntity mDollEntity;
    private int isWhose;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // ButterKnife binds the annotated fields to this view. The matching Unbinder is released
        // in onDestroyView.
        View view = inflater.inflate(R.layout.dt, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The header is inflated against the container for its layout params without being
        // attached. The adapter places it as the top item in onViewCreated.
        headView = inflater.inflate(R.layout.dl, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle.getString returns the default when the key is absent or maps to null. Passing a
        // null userId to newInstance therefore shows the logged-in user. The defaults are
        // evaluated on every call, so App.myAccount.data must be non-null here.
        userId = getArguments().getString(USER_ID, App.myAccount.data.user_id);
        avatar = getArguments().getString(USER_AVATAR, App.myAccount.data.avatar);
        nick = getArguments().getString(USER_NICK, App.myAccount.data.nick);

        ivAvatar = headView.findViewById(R.id.j2);
        tvUserNick = headView.findViewById(R.id.a1o);
        tvCatchCount = headView.findViewById(R.id.wo);


        adapter = new DollsAdapter(getContext());
        adapter.setTopView(headView);         //设置头部
        // Ten items per page, which the adapter reports back through getPageSize for each request.
        adapter.setPageSize(10);
        adapter.setOnLoadMoreListener(this);

        // The span lookup for a 2-column grid, shared by the layout manager and the divider so
        // both agree on item spans.
        SpanSize spanSize = new SpanSize(adapter, 2);

        GridDivider divider = new GridDivider(APPUtils.getWidth(getContext(), 4.5f), APPUtils.getWidth(getContext(),
                3.5f),
                APPUtils.getWidth(getContext(), 5f), APPUtils.getWidth(getContext(), 4f), spanSize);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(spanSize);
        // Inserts the divider at index 0, ahead of any decorations already on the list.
        rvRolls.addItemDecoration(divider, 0);
        rvRolls.setLayoutManager(layoutManager);
        rvRolls.setAdapter(adapter);

        // When userId is empty, isWhose stays 0 and tvCatch keeps the visibility set in the
        // layout.
        if (!TextUtils.isEmpty(userId)) {

        if (TextUtils.equals(App.myAccount.data.user_id, userId)){
            isWhose=MY_DOLLS;
            tvCatch.setVisibility(View.VISIBLE);
        }else {
            isWhose=TA_DOLLS;
            tvCatch.setVisibility(View.GONE);
        }
    }
        if (!TextUtils.isEmpty(avatar)) {
            ImageUtil.loadRoundImg(ivAvatar, avatar);
        }else {
            ImageUtil.loadRoundImg(ivAvatar, R.drawable.uo);
        }

        // An empty nickname leaves the text from the header layout.
        if (!TextUtils.isEmpty(nick)) tvUserNick.setText(nick);


    }

    /**
     * Builds the fragment with its arguments Bundle, which onViewCreated and onHiddenChanged read.
     */
    public static UserDollsFragment newInstance(String userId, String avatar, String nick) {

        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putString(USER_AVATAR, avatar);
        bundle.putString(USER_NICK, nick);

        UserDollsFragment dollsFragment = new UserDollsFragment();
        dollsFragment.setArguments(bundle);
        return dollsFragment;
    }

    /**
     * A false refresh flag makes the next successful result append to the list rather than replace
     * it.
     */
    @Override
    public void onLoadMoreRequested() {
        adapter.setRefresh(false);
        request();
    }

    /**
     * Re-reads the arguments when the fragment is shown again. The header views set in
     * onViewCreated are not updated here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userId = getArguments().getString(USER_ID, App.myAccount.data.user_id);
            avatar = getArguments().getString(USER_AVATAR, App.myAccount.data.avatar);
            nick = getArguments().getString(USER_NICK, App.myAccount.data.nick);
        }
    }

    @Override
    public void onRefresh() {
        // Setting the flag first makes the callback replace the list and restart the paging.
        adapter.setRefresh(true);
        request();
    }


    @Override
    protected void request() {


        // The adapter's next page goes out as the start parameter, and App.curVersion as version.
        App.retrofit.create(IUserDollsMVP.Model.class).requestUserDollsInfo(userId, adapter.getNextPage(), adapter
                .getPageSize(), App.curVersion).enqueue(new Tcallback<BaseEntity<UserDollsEntity>>() {
            @Override
            public void onCallback(BaseEntity<UserDollsEntity> entity, int code) {
                // Runs before the result check, so the refresh spinner stops on failure too.
                endRefresh();
                // Any positive code counts as success here, while UserDollsPresenter accepts only
                // 200.
                if (code > 0) {
                    UserDollsEntity data = entity.data;
                    // Assumes entity.data is non-null on success. data.count, the total record
                    // count, is formatted into string kh.
                    tvCatchCount.setText(App.mContext.getString(R.string.kh, "" + data.count));

                    // onLoadSuccess also handles a refresh: it replaces the rows and restarts the
                    // paging, so the next load-more asks for page 2 again.
                    adapter.onLoadSuccess(entity.data.list);
                } else {
                    // Lets the adapter leave its loading state after a failed page.
                    adapter.onLoadError();
                }
            }
        });
    }

    @OnClick({R.id.wn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wn:

                // Opens the doll record screen with argument 1. The analytics event is sent only
                // when ENABLE_DATA_DOT is on.
                DollsRecordNewActivity.startDollsSelectorActivity(getActivity(), 1);

                if (AppConfig.ENABLE_DATA_DOT) MobclickAgent.onEvent(getContext(), "doll_record");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same flag and page name.
        if (AppConfig.ENABLE_DATA_DOT) MobclickAgent.onPageStart(getActivity().getLocalClassName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.ENABLE_DATA_DOT) MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field makes a second onDestroyView skip unbind, which would otherwise throw
        // "Bindings already cleared."
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
