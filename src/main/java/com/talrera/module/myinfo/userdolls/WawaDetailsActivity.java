/*
 * Fills a detail screen for one doll record and opens order screens when its action rows are
 * tapped. initData reads the record and its parent collection from the launching intent, then
 * updateView derives display flags (settled, converted to points, activity exchange) from the
 * record's numeric fields. It sets labels, times and visibility in sequence, and later steps
 * overwrite state text set by earlier ones. onClick picks the next screen from the same record
 * fields and passes the parent collection along.
 */
package com.talrera.module.myinfo.userdolls;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.module.base.BaseActivity;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.dolls.dollsorder.ExpiredDollsActivity;
import com.talrera.module.dolls.dollsorder.OrderDetailActivity;
import com.talrera.util.FormatUtils;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

public class WawaDetailsActivity extends BaseActivity {

    @BindView(R.id.na)
    LinearLayout mLlQuery;
    @BindView(R.id.nf)
    LinearLayout mLlSubmit;
    @BindView(R.id.ln)
    ImageView     mIvWawa;
    @BindView(R.id.a20)
    TextView  mTvWawaName;
    @BindView(R.id.a21)
    TextView  mTvWawaNo;
    @BindView(R.id.a1b)
    TextView  mTvTimeEnd;
    @BindView(R.id.a22)
    TextView  mTvWawaState;
    @BindView(R.id.a1c)
    TextView  mTvTimeShow;
    @BindView(R.id.yj)
    TextView  mTvGrabTime;
    @BindView(R.id.a3z)
    View      vQueryGap;

    @BindView(R.id.ye)
    TextView     tvGetType;
    @BindView(R.id.rb)
    RelativeLayout rlMachine;
    @BindView(R.id.a3_)
    View           vMachine;

    @BindView(R.id.rk)
    RelativeLayout rlPoint;
    @BindView(R.id.a01)
    TextView       tvPointDesc;
    @BindView(R.id.xe)
    TextView       tvCredit;
    @BindView(R.id.x3)
    TextView       tvConvertDesc;
    @BindView(R.id.a0v)
    TextView       tvSource;
    @BindView(R.id.fr)
    LinearLayout   ensureCatch;

    @BindView(R.id.a0a)
    TextView       tvReason;
    @BindView(R.id.rm)
    RelativeLayout rlReason;
    @BindView(R.id.a3c)
    View           vReason;
    @BindView(R.id.r1)
    RelativeLayout rlCatchTime;
    @BindView(R.id.pw)
    View           reasonChange;
    @BindView(R.id.wt)
    TextView       tvChangeReason;

    /**
     * Required record; without it the screen closes in initData.
     */
    private UserDollsEntity.Dolls doll;

    /**
     * Parent collection forwarded to the order screens; it may be null, and only the submit click
     * checks for that.
     */
    private UserDollsEntity mDolls;

    /**
     * Fifteen days in milliseconds: 60*60*24*15*1000 = 1,296,000,000.
     */
    private final long Day15 = 60 * 60 * 24 * 15 * 1000L;

    @Override
    protected int getContentView() {
        return R.layout.bm;
    }

    @Override
    protected void initData() {
        // Both extras come back as Serializable and are cast; a missing "doll" extra yields null
        // and takes the toast-and-finish path.
        doll = (UserDollsEntity.Dolls) getIntent().getSerializableExtra("doll");
        mDolls = (UserDollsEntity)getIntent().getSerializableExtra("dolls");
        if (doll != null) {
            updateView();
        }
        else {
            ToastUtil.showToast(this, "没有娃娃对象");
            finish();
        }
        // Runs after updateView on every path, so the submit row is always hidden here.
        hideView(mLlSubmit);
    }


    private void updateView() {
        // Query row starts hidden; only the settled, unconverted case below shows it again.
        hideView(mLlQuery, vQueryGap);

        mTvWawaName.setText(doll.dollName);
        // catchTime is in seconds, hence the *1000; both branches of the finished check below
        // replace this text.
        mTvTimeEnd.setText(FormatUtils.transformToDateYMDHM(doll.catchTime * 1000L));
        // A converted record shows exchange_score, otherwise score, e.g. to_score 2 and
        // exchange_score 30 give "30".
        tvCredit.setText((doll.to_score > 0 ? doll.exchange_score : doll.score) + "");
        if(!TextUtils.isEmpty(doll.exchangeDollDesc)){
            showView(reasonChange);
            // Turns literal backslash-n pairs in the text into real line breaks.
            tvChangeReason.setText(doll.exchangeDollDesc.replace("\\n","\n"));
        }

        if (!TextUtils.isEmpty(doll.dollImage)) {
            ImageUtil.loadImg(mIvWawa, doll.dollImage);
        }
        else {
            ImageUtil.loadImg(mIvWawa, R.drawable.app_launcher);
        }

        mTvGrabTime.setText(FormatUtils.transformToDateYMDHM(doll.catchTime * 1000L));

        // canProfit and isExchange are exclusive, since one needs to_score == 0 and the other
        // to_score > 0.
        boolean canProfit = doll.finished > 0 && doll.to_score == 0;
        // 是否转换了积分
        boolean isExchange = doll.to_score > 0;

        //是否是活动兑换
        boolean isAct = doll.addrTime == 0 && doll.finished > 0;

        // && binds tighter than ||, so this is isExchange || (score > 0 && not expired &&
        // !canProfit); e.g. score 5, is_expire 0, finished 0 shows the row.
        boolean isShowPoint = isExchange || doll.score > 0 && doll.is_expire == 0 && !canProfit;

        rlPoint.setVisibility(isShowPoint ? View.VISIBLE : View.GONE);
        // Shown for any supplement_type at or above EnsurePresent; the chain below sets the source
        // label, and the Gashapon case hides the block again.
        ensureCatch.setVisibility(doll.supplement_type >= UserDollsEntity.EnsurePresent ? View.VISIBLE : View.GONE);

        if(doll.supplement_type == UserDollsEntity.ActPresent){
            tvSource.setText("运营活动");
        }else if(doll.supplement_type == UserDollsEntity.KefuPresent){
            tvSource.setText("客服补单");
        }else if(doll.supplement_type == UserDollsEntity.ChargePresent){
            tvSource.setText("充值赠送");
        }else if(doll.supplement_type == UserDollsEntity.SignPresent){
            tvSource.setText("签到奖励");
        }else if(doll.supplement_type == UserDollsEntity.ChangeGoods){
            tvSource.setText("换货");
        }
        else if(doll.supplement_type == UserDollsEntity.Gashapon){
            ensureCatch.setVisibility(View.GONE);
        }

        // Hidden when there are no points or overDay is at least 1, even if rlPoint stays visible.
        if(doll.score < 1 || doll.overDay >= 1){
            hideView(tvPointDesc);
        }

        // Type 10 hides the machine row and leaves the room number unset.
        if(doll.supplement_type == 10){
            tvGetType.setText("口红机");
            rlMachine.setVisibility(View.GONE);
            vMachine.setVisibility(View.GONE);
        }
        else{
            tvGetType.setText(doll.supplement_type == UserDollsEntity.Gashapon ? "扭蛋机" : "抓娃娃");
            rlMachine.setVisibility(View.VISIBLE);
            vMachine.setVisibility(View.VISIBLE);
            mTvWawaNo.setText(String.valueOf(doll.room_id));
        }

        // Unsettled: the end time is catch time plus 15 days, e.g. catchTime 1,000,000 s gives
        // 1,000,000,000 + 1,296,000,000 = 2,296,000,000 ms.
        if (doll.finished == 0) { // 未结算
            long endTime = doll.catchTime * 1000L + Day15;
            mTvTimeEnd.setText(FormatUtils.transformToDateYMDHM(endTime));
            mTvTimeEnd.setTextColor(ContextCompat.getColor(this, R.color.bx));
            if (doll.is_expire == 1) { // 过期状态
                mTvTimeShow.setText(R.string.f6);
                mTvWawaState.setText(UserDollsEntity.getStatusString(UserDollsEntity.Expired));
            }
            else {
                mTvTimeShow.setText(R.string.f6);
                mTvWawaState.setText(R.string.km);
            }

        }
        else {
            // Settled: the checks below run in order and the last match sets the state text, so
            // isAct overrides conversion and status results.
            mTvTimeShow.setText(R.string.ib);

            if (canProfit) {

                showView(mLlQuery, vQueryGap);
                mTvWawaState.setText(UserDollsEntity.getStatusString(doll.status));
            }
            if (isExchange) {
                hideView(mLlQuery, vQueryGap);
                mTvWawaState.setText(doll.to_score == 2 ? "过期自动兑换" : "已兑换");
                tvConvertDesc.setText("已兑换积分");
                mTvTimeShow.setText("兑换时间");
            }

            if (doll.status == UserDollsEntity.INVALID) { // 已作废
                mTvTimeShow.setText("作废时间");
                mTvWawaState.setText("已作废");
                hideView(vQueryGap, mLlQuery);
                showView(rlReason, vReason);
                tvReason.setText(doll.comment);
            }
            else if(doll.status == 7){
                mTvWawaState.setText("已作废 | 换货作废");
                hideView(mLlQuery);
            }


            if (isAct) {
                hideView(rlPoint, tvPointDesc, rlCatchTime, mLlQuery);
                mTvWawaState.setText("活动兑换");
            }

            // Settled records show addrTime in place of the computed end time.
            mTvTimeEnd.setText(FormatUtils.transformToDateYMDHM(doll.addrTime * 1000L));
            mTvTimeEnd.setTextColor(ContextCompat.getColor(this, R.color.bi));

        }
        // Runs after both branches, so the suffix is appended to whatever state text won above.
        if(doll.status < 5 && doll.supplement_type == UserDollsEntity.ChangeGoods ){
            mTvWawaState.setText(mTvWawaState.getText().toString() + " | 换货补单");
        }
    }

    @OnClick({R.id.na, R.id.nf})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.na:
                // Settled goes to OrderDetailActivity; unsettled goes to DollsOrderActivity when
                // not expired, otherwise to ExpiredDollsActivity; mDolls is passed even if null.
                Class<?> targetScreen = (doll.finished > 0) ? OrderDetailActivity.class : (doll.is_expire == 0 ? DollsOrderActivity.class : ExpiredDollsActivity.class);
                Intent intent = new Intent(this, targetScreen);
                intent.putExtra("dolls", mDolls);
                startActivity(intent);

                break;
            case R.id.nf:
                // Opens the order screen in FromDolls mode only when the parent collection was
                // supplied.
                if(mDolls != null){
                    Intent intent2 = new Intent(this, DollsOrderActivity.class);
                    intent2.putExtra("dolls", mDolls);
                    intent2.putExtra("type", DollsOrderActivity.FromDolls);
                    startActivity(intent2);
                }else{
                    ToastUtil.showToast(this,"没有找到对象");
                }

                break;
        }
    }
}
