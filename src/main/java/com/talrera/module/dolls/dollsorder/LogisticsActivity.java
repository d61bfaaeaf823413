/*
 * Shows tracking for one doll. initData reads the doll from the intent and finishes when it is
 * missing. It then fills the header from the courier fields, wires the copy button and builds the
 * step list. Last, request() sends sendId and sendCode to reqLogistics and loads the returned
 * steps. The first row is styled as the newest step.
 */
package com.talrera.module.dolls.dollsorder;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.dolls.Logistic;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.net.Tcallback;
import com.talrera.util.FormatUtils;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;


/**
 * 物流信息: the courier and tracking number of a shipped order, and every tracking step, newest
 * first. The intent's "doll" carries sendId (tracking number), sendCode (courier code) and
 * sendName (courier name).
 */
public class LogisticsActivity extends BaseActivity {

    private UserDollsEntity.Dolls mDoll;
    private RecyclerAdapter<Logistic.Bean> mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.dolls_logistics_activity;
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.logistics_title));
        mDoll = (UserDollsEntity.Dolls) getIntent().getSerializableExtra("doll");
        // Without a doll there is nothing to request. Returning here keeps request() from reading
        // a null mDoll.
        if (mDoll == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.logistics_company)).setText(getString(R.string.logistics_company,
                TextUtils.isEmpty(mDoll.sendName) ? "" : mDoll.sendName));
        ((TextView) findViewById(R.id.logistics_number)).setText(getString(R.string.logistics_number,
                TextUtils.isEmpty(mDoll.sendId) ? "" : mDoll.sendId));
        // Copies sendId as it is and then confirms with a toast.
        findViewById(R.id.logistics_copy).setOnClickListener(v -> {
            FormatUtils.copyText(this, mDoll.sendId);
            ToastUtil.showToast(this, "快递单号已复制到剪切板");
        });

        mAdapter = new RecyclerAdapter<Logistic.Bean>(this, R.layout.dolls_logistics_item) {
            @Override
            protected void convert(BaseViewHolder holder, Logistic.Bean step) {
                // The highlight depends on the server listing the newest step first. Index 0 gets
                // the first text colour and an activated dot, and every other row gets the second
                // colour and an inactive dot. Both are set on each bind because rows are recycled.
                boolean latest = getItemIndex(step) == 0;
                holder.setText(R.id.logistics_item_station, step.getAcceptStation());
                holder.setText(R.id.logistics_item_time, step.getAcceptTime());
                ((TextView) holder.getView(R.id.logistics_item_station)).setTextColor(latest ? 0xFF31074E : 0xFF767676);
                holder.getView(R.id.logistics_item_dot).setActivated(latest);
            }
        };
        RecyclerView list = findViewById(R.id.logistics_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        request();
    }

    private void request() {
        showLoadingProgress();
        getApi().reqLogistics(mDoll.sendId, mDoll.sendCode).enqueue(new Tcallback<BaseEntity<Logistic>>() {
            @Override
            public void onCallback(BaseEntity<Logistic> entity, int code) {
                dismissLoadingProgress();
                if (code > 0) {
                    // setRefresh is applied only when data arrived.
                    mAdapter.setRefresh(true);
                    mAdapter.onLoadSuccess(entity.data.getList(), false);
                } else {
                    // On failure the adapter is told, and the list keeps no new rows.
                    mAdapter.onLoadError();
                }
            }
        });
    }
}
