/*
 * Lists expired dolls with one RecyclerAdapter. initData builds the row binder and the list. It
 * then fills the list from the serialized UserDollsEntity in the intent, or, when that is absent
 * or empty, from a single server request for the first 50 expired dolls. Each row computes its
 * expiry moment from the doll's catch time instead of reading it from the server.
 */
package com.talrera.module.dolls.dollsorder;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.net.Tcallback;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 过期娃娃: dolls kept longer than the 15 days the store holds them can no longer be shipped.
 * Shows the dolls of the intent's "dolls", or, without it, the user's expired dolls from the
 * server; each row says when it expired and whether it was turned into points.
 */
public class ExpiredDollsActivity extends BaseActivity {

    /**
     * Fifteen days in milliseconds: 15 × 24 × 3600 = 1,296,000 as an int, then × 1000L =
     * 1,296,000,000 as a long. The L keeps the final product in long arithmetic.
     */
    private static final long KEEP_TIME = 15 * 24 * 3600 * 1000L;
    /** Status filter of roomController/userdolls for expired dolls (DollFragment's page 3). */
    private static final String EXPIRED = "-1";

    /**
     * Shared by every row's convert. It formats to the minute, in the device's default time zone
     * and locale.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private RecyclerAdapter<UserDollsEntity.Dolls> mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.dolls_expired_activity;
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.expired_title));
        mAdapter = new RecyclerAdapter<UserDollsEntity.Dolls>(this, R.layout.dolls_expired_item) {
            @Override
            protected void convert(BaseViewHolder holder, UserDollsEntity.Dolls doll) {
                ImageView image = holder.getView(R.id.expired_item_image);
                // Rows without an image URL show the launcher icon, so a recycled row never keeps
                // another doll's picture.
                if (!TextUtils.isEmpty(doll.dollImage)) {
                    ImageUtil.loadImg(image, doll.dollImage);
                } else {
                    ImageUtil.loadImg(image, R.drawable.app_launcher);
                }
                holder.setText(R.id.expired_item_name, doll.dollName);
                // catchTime is in seconds, so × 1000L turns it into milliseconds before KEEP_TIME
                // is added. For example, 1,600,000,000 s gives 1,600,000,000,000 + 1,296,000,000
                // ms, which is 15 days after the catch.
                holder.setText(R.id.expired_item_time, getString(R.string.expired_at,
                        mFormat.format(new Date(doll.catchTime * 1000L + KEEP_TIME))));
                // A positive to_score marks a doll that was converted, and the text then shows its
                // exchange_score. Zero or negative shows the plain expired state.
                holder.setText(R.id.expired_item_state, doll.to_score > 0
                        ? getString(R.string.expired_converted, doll.exchange_score)
                        : getString(R.string.expired_state));
            }
        };
        RecyclerView list = findViewById(R.id.expired_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        mAdapter.setRefresh(true);

        UserDollsEntity dolls = (UserDollsEntity) getIntent().getSerializableExtra("dolls");
        // The passed list is used as it is and no request is made. A missing extra, a null list or
        // an empty list all fall through to request().
        if (dolls != null && dolls.list != null && !dolls.list.isEmpty()) {
            mAdapter.onLoadSuccess(dolls.list, false);
        } else {
            request();
        }
    }

    private void request() {
        showLoadingProgress();
        // Requires a logged-in App.myAccount. Only page 1 with up to 50 dolls is fetched, filtered
        // by EXPIRED.
        getApi().reqUserDolls(App.myAccount.data.user_id, 1, 50, EXPIRED, App.curVersion)
                .enqueue(new Tcallback<BaseEntity<UserDollsEntity>>() {
                    @Override
                    public void onCallback(BaseEntity<UserDollsEntity> entity, int code) {
                        // The progress dialog is dismissed before either branch, so it closes on
                        // failure too.
                        dismissLoadingProgress();
                        if (code > 0) {
                            mAdapter.onLoadSuccess(entity.data.list, false);
                        } else {
                            mAdapter.onLoadError();
                        }
                    }
                });
    }
}
