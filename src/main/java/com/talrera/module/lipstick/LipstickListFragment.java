/*
 * Shows one lipstick category as a paged two-column grid with an optional banner header.
 * newInstance stores the category in the arguments, and onCreate reads it back and builds the
 * adapter. The adapter's convert picks a border segment, mirroring and child visibility from each
 * item's position. request fetches one page at a time from the adapter's paging state. It pads odd
 * pages with a placeholder item and redraws the previous last row when more rows follow. onRefresh
 * and onLoadMoreRequested differ only in the refresh flag they set before calling request.
 */
package com.talrera.module.lipstick;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.lipstick.LipstickInfo;
import com.talrera.bean.lipstick.LipstickMainInfo;
import com.talrera.bean.lipstick.LipstickTypeInfo;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.MyContext;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.common.adapter.SpanSize;
import com.talrera.module.main.MachineAdapter;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.HomeBorderView;
import com.ruicong.fkwwc.R;

import java.util.List;

/**
 * description: 口红列表
 */

public class LipstickListFragment extends RefreshFragment implements OnLoadMoreListener {

    /**
     * Built in onCreate, before any view exists, and attached in onViewCreated. It holds the
     * loaded pages and the paging state.
     */
    private RecyclerAdapter<LipstickMainInfo> mAdp;
    /**
     * Read from the arguments. Its id selects the list that request fetches, and its banner fields
     * decide whether a header is shown.
     */
    private LipstickTypeInfo mType;

    public static LipstickListFragment newInstance(LipstickTypeInfo info) {
        Bundle args = new Bundle();
        // The "type" key must match the read in onCreate.
        args.putSerializable("type", info);
        LipstickListFragment fragment = new LipstickListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment expects to be created
        // through newInstance.
        mType = (LipstickTypeInfo) getArguments().getSerializable("type");
        mAdp = new RecyclerAdapter<LipstickMainInfo>(getContext(), R.layout.h2) {
            @Override
            protected void convert(final BaseViewHolder holder, final LipstickMainInfo info) {
                // The index comes from the data list, found with equals, not from the holder's
                // adapter position. This keeps any header out of the count.
                int position = getData().indexOf(info);
                // Even indexes form the left column. For example, items 0, 2 and 4 are on the
                // left, and only they show mb and qp.
                boolean isLeftItem = position % 2 == 0;
                holder.setVisible(R.id.mb, isLeftItem);
                holder.setVisible(R.id.qp, isLeftItem);
                HomeBorderView view = holder.getView(R.id.cn);
                // The right-column border is drawn as the mirror image of the left one.
                view.setMirror(!isLeftItem);
                // With fewer than three items the grid has a single row, so pos 3 is used.
                // Otherwise, for 6 items: indexes 0 and 1 get pos 0, indexes 2 and 3 get pos 1,
                // and indexes 4 and 5 get pos 2.
                if (getData().size() < 3) {
                    view.setPos(3);
                } else {
                    if (position < 2) {
                        view.setPos(0);
                    } else if (position >= getData().size() - 2) {
                        view.setPos(2);
                    } else {
                        view.setPos(1);
                    }
                }
                holder.setVisible(R.id.a2t, view.getPart() >= 2);

                // a placeholder item keeps only its border visible
                boolean token = MachineAdapter.TOKEN.equals(info.getId());
                // Only direct children are walked. The border and the two left-column views are
                // skipped, so the visibility set above stays in place.
                ViewGroup viewGroup = (ViewGroup) holder.itemView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    int viewId = viewGroup.getChildAt(i).getId();
                    if (viewId != R.id.cn && viewId != R.id.mb && viewId != R.id.qp) {
                        // INVISIBLE, not GONE, keeps the space taken, so a placeholder cell keeps
                        // the same size as a real one.
                        viewGroup.getChildAt(i).setVisibility(token ? View.INVISIBLE : View.VISIBLE);
                    }
                }

                if (!token) {
                    boolean markIconEnable = !TextUtils.isEmpty(info.getMarkeIcon());
                    holder.setVisible(R.id.km, markIconEnable);
                    if (markIconEnable) holder.setImageUrl(R.id.km, info.getMarkeIcon());
                    holder.setImageUrl(R.id.ks, info.getLipstick_icon());
                    holder.setVisible(R.id.a3g, info.getStatus() > 0);
                    holder.setText(R.id.xt, info.getLipstick_name());
                    holder.setText(R.id.a04, info.getAmount() + "币/次");
                    holder.setText(R.id.yr, "专柜价:￥" + APPUtils.subZeroAndDot(info.getShop_price() + ""));
                }

                // The click listener is attached only when status is 0 or below and the item is
                // not a placeholder. The a3g view is shown for a positive status.
                if (!token && info.getStatus() <= 0) {
                    holder.setOnItemClickListener(v -> {
                        APPUtils.jumpUrl(mContext, AppConfig.LipStickUrl + info.getId());
                    });
                } else {
                    // Holders are recycled, so the listener must be cleared here. Otherwise a
                    // reused holder would keep the click of an earlier item.
                    holder.setOnItemClickListener(null);
                }
            }
        };
        mAdp.setOnLoadMoreListener(this);
        mAdp.setShowEndHint(true);
        // This page size of 20 is the count sent with each request.
        mAdp.setPageSize(20);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The adapter outlives the view, so setTopView(null) also removes a header left from an
        // earlier view creation when this category has no banner.
        if (TextUtils.isEmpty(mType.getBanner_img())) {
            mAdp.setTopView(null);
        } else {
            View header = inflater.inflate(R.layout.ib, container, false);
            TextView tv = header.findViewById(R.id.xn);
            tv.setTextColor(ContextCompat.getColor(App.mContext, R.color.gm));
            ImageView imageView = header.findViewById(R.id.jo);
            header.findViewById(R.id.bh).setBackgroundResource(R.drawable.k7);
            tv.setText(TextUtils.isEmpty(mType.getCategory_desc()) ? "" : mType.getCategory_desc());
            ImageUtil.loadInto(getContext(), mType.getBanner_img(), imageView);
            mAdp.setTopView(header);
        }
        // The header is inflated separately, with container used only for layout params. The
        // returned root is the list layout.
        return inflater.inflate(R.layout.i6, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.q4);
        // With no item animator, the notifyItemRangeChanged call in request redraws the affected
        // rows without a change animation.
        recyclerView.setItemAnimator(null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new SpanSize(mAdp, 2));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdp);
    }

    @Override
    protected void request() {
        // The session id comes from the logged-in account. The page number and size come from the
        // adapter.
        getApi().reqLipstickList(App.myAccount.data.sid, mType.getId(), mAdp.getNextPage(), mAdp.getPageSize())
                .enqueue(new Tcallback<BaseEntity<LipstickInfo>>() {
                    @Override
                    public void onCallback(BaseEntity<LipstickInfo> item, int code) {
                        // A positive code counts as success, and item.data is then read without a
                        // null check.
                        if (code > 0) {
                            List<LipstickMainInfo> lipstickList = item.data.getLipstickList();
                            // pad odd-sized pages so each row has two items
                            if (lipstickList.size() % 2 != 0) {
                                LipstickMainInfo lipstickMainInfo = new LipstickMainInfo();
                                // The TOKEN id is what convert checks to hide everything except
                                // the placeholder's border.
                                lipstickMainInfo.setId(MachineAdapter.TOKEN);
                                lipstickList.add(lipstickMainInfo);
                            }
                            MyContext.marketInfo.dealLipstickMarket(lipstickList);

                            // the previous last row needs its border redrawn once more items follow
                            boolean mark = mAdp.getNextPage() > 1 && !lipstickList.isEmpty();
                            // lastRowStart is read before onLoadSuccess appends, so it indexes
                            // the earlier pages. For example, a count of 23 gives lastRowStart =
                            // 20, and items 20 and 21 are redrawn as one row.
                            int lastRowStart = mAdp.getItemCount() - 3;
                            mAdp.onLoadSuccess(lipstickList);
                            if (mark) mAdp.notifyItemRangeChanged(lastRowStart, 2);
                        } else {
                            // A failed load is reported to the adapter, and the list is left as it
                            // was.
                            mAdp.onLoadError();
                        }
                        // endRefresh runs on both paths, so the refresh indicator stops even after
                        // an error.
                        endRefresh();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh flags the adapter before request reads getNextPage.
        mAdp.setRefresh(true);
        request();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more clears the flag, so the next page is appended.
        mAdp.setRefresh(false);
        request();
    }
}
