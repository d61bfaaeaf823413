/*
 * Lets the user choose one exchange plan for a caught doll passed in the "doll" extra. initData
 * sets up the list and calls reqPlan, which loads the plans, stores the setting id and preselects
 * the first row. The commit button opens a confirmation dialog whose listener runs applyExchange.
 * That call sends a one-item JSON goods list built from the doll, the selected plan and
 * mSettingId. On success it posts MsgEvent 2023 carrying the doll and closes; Back asks before
 * leaving.
 */
package com.talrera.module.dolls;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.ConvertGoods;
import com.talrera.bean.DollsExchangeInfo;
import com.talrera.bean.ExchangePlan;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.net.Tcallback;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 换货清单
 */
public class ExchangeGoodActivity extends BaseActivity {

    @BindView(R.id.si)
    RecyclerView rvList;
    @BindView(R.id.bq)
    TextView bnCommit;
    private RecyclerAdapter<ExchangePlan.Bean> mAdp;
    /**
     * Must be present in the intent, since reqPlan and applyExchange read its fields.
     */
    private UserDollsEntity.Dolls mDoll;
   /**
    * Set by reqPlan's response; 0 until then.
    */
   private int mSettingId;
   private boolean onlyOne;
    /**
     * 兑换选项的图片ids
     */
    private int[] dres = new int[]{R.drawable.sm,R.drawable.sl,R.drawable.sh,R.drawable.si,R.drawable.sk,R.drawable.sn};

    @Override
    protected void initData() {

        mDoll = (UserDollsEntity.Dolls) getIntent().getSerializableExtra("doll");

        onlyOne=getIntent().getBooleanExtra("onlyOne",false);

        mAdp = new RecyclerAdapter<ExchangePlan.Bean>(this, R.layout.h6) {

            @Override
            protected void convert(BaseViewHolder holder, ExchangePlan.Bean bean) {
                // A row is in simple mode when either the name or the extra text is empty. Then
                // only wr is shown, holding whichever of the two is set. When both are set, zf
                // shows the name and xm shows "+" plus the extra text.
                boolean isSimpleMode = TextUtils.isEmpty(bean.getExcDollName()) || TextUtils.isEmpty(bean.getExtraComStr());

                holder.setVisible(R.id.zf, !isSimpleMode);
                holder.setVisible(R.id.xm, !isSimpleMode);
                holder.setVisible(R.id.wr, isSimpleMode);

                if (!TextUtils.isEmpty(bean.getExtraComStr())) {
                    if (isSimpleMode) {
                        holder.setText(R.id.wr, bean.getExtraComStr());
                    } else {
                        holder.setText(R.id.xm, "+" + bean.getExtraComStr());
                    }
                }

                if (!TextUtils.isEmpty(bean.getExcDollName())) {
                    if (isSimpleMode) {
                        holder.setText(R.id.wr, bean.getExcDollName());
                    } else {
                        holder.setText(R.id.zf, bean.getExcDollName());
                    }
                }

                // The activated state marks the selected row.
                holder.setActivated(R.id.a2v, bean.isSelected());


                //优先加载 exdolllcon  若没有则显示系统提供的图标
                if(TextUtils.isEmpty(bean.getExcDollIcon())&&bean.getImgShowIndex()>=0){

                    int index = Math.min(dres.length-1,bean.getImgShowIndex());
                    holder.setImageResource(R.id.jr,dres[index]);

                }else {

                    holder.setImageUrl(R.id.jr,bean.getExcDollIcon());
                }

                holder.setOnItemClickListener(v -> {
                    // Tapping the selected row does nothing. Otherwise the whole list is redrawn
                    // so the old row's activated state clears.
                    if (!bean.isSelected()) {
                        mAdp.setSelectItem(bean);
                        mAdp.notifyDataSetChanged();
                    }
                });

            }
        };

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdp);

        // Called after the adapter is attached because the callback feeds mAdp.
        reqPlan();

    }

    @OnClick(2131296346)
    public void onViewClicked() {
        ExchangePlan.Bean bean = mAdp.getSelectItem();
        // Without a selected plan the button does nothing.
        if (bean == null) {
            return;
        }
        MessageDialog.newCleanIns().setMsg("请确定换货信息，更换后立即\n生效，不得修改").setButton("再想想，稍后再换", "确定换货").
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyExchange();
                    }
                }).show(getSupportFragmentManager(), null);
    }

    /**
     * 申请换货
     */
    private void applyExchange() {

        // onViewClicked checked that a selection exists before the dialog opened.
        final ExchangePlan.Bean bean = mAdp.getSelectItem();
        showLoadingProgress();
        //串数据
        List<ConvertGoods> goodsList = new ArrayList<>();
        ConvertGoods goods = new ConvertGoods();
        goods.setDoll_id(bean.getExcDollId());
        goods.setOrder_id(mDoll.orderId);
        goods.setPlan_id(bean.getPlanId());
        goods.setSetting_id(mSettingId);

        goodsList.add(goods);
        //带回用于显示
        mDoll.exchangeDollDesc=bean.getExtraComStr();
        // The goods list is sent as a JSON array with one element.
        getApi().exchangeGoods(App.myAccount.data.sid, mDoll.submitId, JSON.toJSONString(goodsList)).
                enqueue(new Tcallback<BaseEntity<DollsExchangeInfo>>() {

                    @Override
                    public void onCallback(BaseEntity<DollsExchangeInfo> entity, int code) {
                        dismissProgress();
                        // Success here is code > 0. acceptNullData(true) lets the callback run
                        // even when data is null. On failure the screen stays open.
                        if (code > 0) {
                            ToastUtil.showToast(ExchangeGoodActivity.this, "换货成功");
                            // DollFragment refreshes its list when it receives event 2023.
                            MsgEvent msg = MsgEvent.obtain(2023);
                            msg.obj=mDoll;
                            EventBus.getDefault().post(msg);
                            finish();
                        }
                    }
                }.acceptNullData(true));
    }

    @Override
    protected int getContentView() {
        return R.layout.b2;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; only the dialog's cancel listener calls finish.
        MessageDialog.newCleanIns().setTitle("取消换货").setMsg("再考虑考虑吧，是否继续换货？").
                setButton("取消换货", "继续换货").setOnCancelListener(v -> finish())
                .show(getSupportFragmentManager(), null);
    }

    /**
     * 请求兑换方案
     */
    private void reqPlan() {
        showLoadingProgress();
        getApi().reqExchangePlan(App.myAccount.data.user_id, mDoll.dollId, mDoll.orderId).enqueue(
                new Tcallback<BaseEntity<ExchangePlan>>() {
                    @Override
                    public void onCallback(BaseEntity<ExchangePlan> entity, int code) {
                        // Success here is code > 0. On failure the list stays empty and nothing is
                        // selected.
                        if (code > 0) {
                            mSettingId = entity.data.getSettingId();
                            mAdp.onLoadSuccess(entity.data.getPlans(), false);
                            // Preselects the first plan, so a commit made without tapping uses it.
                            mAdp.setSelectItem(0);
                            mAdp.notifyDataSetChanged();
                        }
                        // The progress indicator is dismissed on both success and failure.
                        dismissProgress();
                    }
                });
    }

}
