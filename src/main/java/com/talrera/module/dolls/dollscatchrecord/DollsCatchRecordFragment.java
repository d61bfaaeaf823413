/*
 * Shows a room's catch records in a vertical list. initData reads the room id, attaches an adapter
 * over an empty list and requests the first page. The presenter then calls showCatchRecordsList,
 * which appends records or shows an empty state, or calls showLoadFail.
 */
package com.talrera.module.dolls.dollscatchrecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrera.module.base.BaseFragment;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

public class DollsCatchRecordFragment extends BaseFragment<IDollsCatchRecordMVP.Model, DollsCatchRecordPresenter> implements IDollsCatchRecordMVP.View{

    public static final String ROOM_ID = "roomId";

    private String roomId;
    private List<DollsCatchRecordEntity.CatchRecords> recordEntities;
    private DollsCatchRecordAdpater mAdapter;
    private LinearLayoutManager mManager;
    private int mNextRequestPage = 1;
    private int pageCount = 20;
    private View emptyView;

    @BindView(R.id.s8)
    RecyclerView rvCatchRecord;

    /**
     * Create the fragment through this factory, because initData reads the room id from these
     * arguments and fails if there are none.
     */
    public static DollsCatchRecordFragment newInstance(String roomId) {
        Bundle args = new Bundle();
        args.putString(ROOM_ID, roomId);
        DollsCatchRecordFragment fragment = new DollsCatchRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int setContentView() {
        return R.layout.e8;
    }

    @Override
    protected void initData() {
        roomId = getArguments().getString(ROOM_ID);
        recordEntities = new ArrayList<>();
        // The parent is passed only so the empty view gets matching layout params; the view is not
        // attached until setEmptyView.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.ar, (ViewGroup) rvCatchRecord.getParent(),false);
        ((TextView) emptyView.findViewById(R.id.x2)).setText(getString(R.string.l8));
        mManager = new LinearLayoutManager(getContext());
        rvCatchRecord.setLayoutManager(mManager);
        rvCatchRecord.setHasFixedSize(true);
        mAdapter = new DollsCatchRecordAdpater(R.layout.g4,recordEntities);
        rvCatchRecord.setAdapter(mAdapter);

        // With no room id, nothing is requested and the list stays empty.
        if (!TextUtils.isEmpty(roomId)) {
            mPresenter.requestCatchRecords(roomId,mNextRequestPage +"",pageCount+"");
        }
    }

    @Override
    public void showCatchRecordsList(DollsCatchRecordEntity entity) {
        // A null list counts as zero records. For example, an empty first page shows the empty
        // view, while an empty later page leaves the list unchanged.
        int count = entity.list == null ? 0 : entity.list.size();
        if (mNextRequestPage == 1 && count == 0) {
            mAdapter.setEmptyView(emptyView);
        } else if (entity.list != null && count > 0) {
            mAdapter.addData(entity.list);
        }
        mAdapter.loadMoreComplete();
    }

    @Override
    public void showLoadFail() {
        mAdapter.loadMoreFail();
    }
}
