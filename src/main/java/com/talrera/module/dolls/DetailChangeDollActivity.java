/*
 * Lists one order item as one row per order id, showing each row's stock state, estimated shipping
 * time and any exchange result. initData clones the item from the intent once for each id. The
 * adapter draws each row, and its exchange button opens ExchangeGoodActivity with the doll id,
 * order id and submitId. When event 2023 is delivered, the row whose orderId matches is updated to
 * show its exchange text.
 */
package com.talrera.module.dolls;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talrera.bean.OrderInfo;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailChangeDollActivity extends BaseActivity {

    @BindView(R.id.q4)
    RecyclerView recycle;
    @BindView(R.id.ug)
    SwipeRefreshLayout swipe;
    private RecyclerAdapter<OrderInfo.OrderlistBean.OrderDollsBean> mDollAdp;
    /**
     * Formats send_time for the shipping-estimate text.
     */
    private SimpleDateFormat format;
    /**
     * Copied into every Dolls sent to the exchange screen.
     */
    private String submitId;

    public DetailChangeDollActivity() {
        format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    }

    @Override
    protected void initData() {
        // Pull-to-refresh is turned off because the rows come only from the intent.
        swipe.setEnabled(false);
        buildAdapter();
        // The "doll" extra must be present and carry order_ids, because the loop reads it
        // directly.
        OrderInfo.OrderlistBean.OrderDollsBean dollsBean = (OrderInfo.OrderlistBean.OrderDollsBean) getIntent().getSerializableExtra("doll");
        submitId = getIntent().getStringExtra("submitId");
        for (String orderId : dollsBean.order_ids) {
            try {
                 // Each order id gets its own clone, so rows differ by orderId and can be updated
                 // separately by the event handler. For ids x and y, two rows are added.
                 OrderInfo.OrderlistBean.OrderDollsBean cl = (OrderInfo.OrderlistBean.OrderDollsBean) dollsBean.clone();
                 cl.orderId = orderId;
                 mDollAdp.getData().add(cl);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
       }

        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(mDollAdp);
    }

    private void buildAdapter() {
        mDollAdp = new RecyclerAdapter<OrderInfo.OrderlistBean.OrderDollsBean>(this, R.layout.gr) {
            @Override
            protected void convert(BaseViewHolder holder, final OrderInfo.OrderlistBean.OrderDollsBean item) {
                if (!TextUtils.isEmpty(item.getImage1())) {
                    holder.setImageUrl(R.id.jr, item.getImage1());
                } else {
                    ImageUtil.loadImg(holder.getView(R.id.jr), R.drawable.app_launcher);
                }
                holder.setText(R.id.xt, item.getDollname());
                holder.setText(R.id.x6, "");
                // Shown on every row except the last: with 3 rows, indices 0 and 1 show it and
                // index 2 hides it.
                holder.setVisible(R.id.fe, getItemIndex(item) < getDataSize() - 1);
                // A storage_status above zero shows the exchange button and status text, and only
                // status 2 shows the extra view.
                holder.setVisible(R.id.bm, item.storage_status > 0);
                holder.setVisible(R.id.wb, item.storage_status > 0);
                holder.setVisible(R.id.yx, item.storage_status == 2);
                // Status 1 gives the out-of-stock message. Any other status gives the estimate,
                // where send_time in seconds is multiplied by 1000 to get milliseconds for Date.
                holder.setText(R.id.wb, item.storage_status == 1 ? "商品已断货，请选择更换方案" : "预估发货时间：" + format.format(new Date(item.send_time * 1000L)));
                // The text is always set, but it is shown only when exchangeTips is non-empty.
                holder.setVisible(R.id.xx, !TextUtils.isEmpty(item.exchangeTips));
                holder.setText(R.id.xx, "已兑换为：\n" + item.exchangeTips);
                holder.setOnClickListener(R.id.bm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDollsEntity.Dolls doll = new UserDollsEntity.Dolls();
                        // The numeric doll id becomes a string through concatenation with "".
                        doll.dollId = item.getDoll_id() + "";
                        doll.orderId = item.orderId;
                        doll.submitId = submitId;
                        Bundle b = new Bundle();
                        b.putSerializable("doll", doll);
                        APPUtils.startActivity(DetailChangeDollActivity.this, ExchangeGoodActivity.class, b);
                    }
                });
            }
        };
    }

    public void onEventMainThread(MsgEvent event) {
        switch (event.what) {
            case 2023:
                // The event carries the exchanged Dolls. Only the first row with the same orderId
                // is changed, and its button and status are reset.
                UserDollsEntity.Dolls doll = (UserDollsEntity.Dolls) event.obj;
                for(OrderInfo.OrderlistBean.OrderDollsBean d : mDollAdp.getData()){
                    if(d.orderId.equals(doll.orderId)){
                        d.exchange_button = 0;
                        d.storage_status = 0;
                        d.exchangeTips = doll.exchangeDollDesc;
                        break;
                    }
                }
                // The list is rebound even when no row matched.
                mDollAdp.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.b0;
    }

}
