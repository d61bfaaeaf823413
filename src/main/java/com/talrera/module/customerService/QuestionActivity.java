/*
 * Shows one play record passed in under the "doll" extra: its name, start time, catch result and
 * icon. Tapping the feedback view hands the same record to KefuLogin.launchKefu in a Bundle under
 * the same "doll" key. getContentView supplies the layout and initData fills the views from the
 * record. If the extra is absent, no view is filled, and a tap still forwards the null record.
 */
package com.talrera.module.customerService;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.DollsRecordEntity;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.kefu.KefuLogin;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.TitleBar;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionActivity extends BaseActivity {

    @BindView(R.id.vd)
    TitleBar mTitleBar;
    @BindView(R.id.ey)
    ImageView mCvAvatarQ;
    @BindView(R.id.zg)
    TextView mTvNameQ;
    @BindView(R.id.xj)
    TextView mTvDateQ;
    @BindView(R.id.a10)
    TextView mTvStatusQ;
    @BindView(R.id.y8)
    TextView mTvFeedback;
    /**
     * Matched against getResult(); any other result value leaves the status text as the layout set
     * it.
     */
    public final static int UNGRASP = 0, GRASP = 1;
    public final static String DOLL_AVATAR = "doll_avatar", DOLL_NAME = "doll_name", DATE = "date", STAUTS = "stauts";
    private DollsRecordEntity.PlayListBean mDoll;

    @Override
    protected int getContentView() {
        return R.layout.bh;
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle("问题反馈");
        mDoll = (DollsRecordEntity.PlayListBean) getIntent().getSerializableExtra("doll");
        if(mDoll != null) {
            final String icon = mDoll.getIcon();
            mTvNameQ.setText(mDoll.getDollname());

            // start_time is a string of seconds, scaled to milliseconds: "90" gives 90000 ms. A
            // null or non-numeric value makes Long.parseLong throw NumberFormatException.
            final Date date = new Date(Long.parseLong(mDoll.getStart_time()) * 1000L);
            // Minute precision, in the device's default locale and time zone.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");

            mTvDateQ.setText(format.format(date));

            switch (mDoll.getResult()) {
                case UNGRASP://未抓中
                    mTvStatusQ.setText(getResources().getString(R.string.kj));
                    break;
                case GRASP://抓中
                    mTvStatusQ.setText(getResources().getString(R.string.g3));
                    break;
            }
            // A null or empty icon falls back to the bundled drawable, so the image never keeps an
            // old picture.
            if(!TextUtils.isEmpty(icon)) {
                ImageUtil.loadImg(mCvAvatarQ,icon);
            }else {
                ImageUtil.loadImg(mCvAvatarQ,R.drawable.uo);
            }
        }
    }

    @OnClick({R.id.y8})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.y8:
                Bundle bundle = new Bundle();
                // Same key that initData reads, so the receiver can read the record back the same
                // way.
                bundle.putSerializable("doll",mDoll);
                KefuLogin.newInstance(QuestionActivity.this).launchKefu(bundle);
                break;
            default:
                break;
        }
    }

}
