/*
 * Shows a doll's detail images as a vertical list. initData reads the doll id from the arguments,
 * sets up an adapter over an empty list and asks the presenter for details. showDollsDetails then
 * turns the comma-separated image2 value into one row per image.
 */
package com.talrera.module.dolls.dollsdetails;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrera.module.base.BaseFragment;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DollsDetailsFragment extends BaseFragment<IDollsDetailsMVP.Model, DollsDetailsPresenter> implements IDollsDetailsMVP.View {

    public static final String DOLL_ID = "dollId";
    private String dollId;
    private List<String> dollDetails;
    private DollsDetailsAdapter mAdapter;

    @BindView(R.id.se)
    RecyclerView rvDollDetail;

    /**
     * initData reads the doll id back from these arguments, so build the fragment here.
     */
    public static DollsDetailsFragment newInstance(String dollId) {
        Bundle args = new Bundle();
        args.putString(DOLL_ID, dollId);
        DollsDetailsFragment fragment = new DollsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.e9;
    }

    @Override
    protected void initData() {
        dollId = getArguments().getString(DOLL_ID);
        dollDetails = new ArrayList<>();
        rvDollDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DollsDetailsAdapter(R.layout.g3, dollDetails);
        rvDollDetail.setAdapter(mAdapter);
        mPresenter.requestDollsDetails(dollId);
    }

    private void setViewSize() {

    }

    @Override
    public void showDollsDetails(DollsDetailsEntity entity) {
        if (entity != null) {
            String image2 = entity.image2;
            if (!TextUtils.isEmpty(image2)) {
                // String.split drops trailing empty pieces but keeps inner ones. For example,
                // "a,,b," yields three rows, and the middle one is empty, so the adapter renders
                // it with no image.
                mAdapter.addData(Arrays.asList(image2.split(",")));
                rvDollDetail.invalidate();
                rvDollDetail.requestLayout();
            }
        }
    }
}
