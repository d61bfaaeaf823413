package com.talrera.module.coin.buycoin;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.net.Tcallback;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 乐币明细: the user's coin records, paged as the list scrolls.
 */
public class BillsActivity extends BaseActivity implements OnLoadMoreListener {

    /**
     * Formats with the device's default locale and time zone, so the same record shows a different
     * clock time in another zone.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private RecyclerAdapter<BillsEntity.Bill> mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.coin_bills_activity;
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.bills_title));
        // The adapter shows one Bill per row, and its paging state (next page, page size, refresh
        // flag) decides what request() asks for.
        mAdapter = new RecyclerAdapter<BillsEntity.Bill>(this, R.layout.coin_bills_item) {
            @Override
            protected void convert(BaseViewHolder holder, BillsEntity.Bill bill) {
                holder.setText(R.id.bills_item_title, bill.title);
                // Bill.time is in seconds and Date takes milliseconds; the 1000L literal keeps the
                // product a long, e.g. 1500000000 becomes 1500000000000.
                holder.setText(R.id.bills_item_time, mFormat.format(new Date(bill.time * 1000L)));
                TextView amount = holder.getView(R.id.bills_item_amount);
                // Only positive amounts get a "+": 50 shows "+50" in green, -30 shows "-30" in
                // red, and 0 shows "0" in green, since the colour test uses >= 0.
                amount.setText((bill.amount > 0 ? "+" : "") + bill.amount);
                amount.setTextColor(bill.amount >= 0 ? 0xFF2BB24C : 0xFFFF4F4F);
            }
        };
        mAdapter.setPageSize(20);
        mAdapter.setOnLoadMoreListener(this);
        RecyclerView list = findViewById(R.id.bills_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);

        // Refresh is set before the first request, so the first page fills an empty list instead
        // of being appended.
        mAdapter.setRefresh(true);
        request();
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is cleared before loading the next page, so the new rows are appended after the
        // ones already shown.
        mAdapter.setRefresh(false);
        request();
    }

    private void request() {
        App.economicRetrofit.create(BillsModel.class)
                .requestBills(App.myAccount.data.sid, mAdapter.getNextPage(), mAdapter.getPageSize())
                .enqueue(new Tcallback<BaseEntity<BillsEntity>>() {
                    @Override
                    public void onCallback(BaseEntity<BillsEntity> entity, int code) {
                        // A code above zero means success, and the page's list goes to the
                        // adapter; any other code lets the adapter leave its loading state through
                        // onLoadError.
                        if (code > 0) {
                            mAdapter.onLoadSuccess(entity.data.list);
                        } else {
                            mAdapter.onLoadError();
                        }
                    }
                });
    }
}
