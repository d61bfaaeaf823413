/*
 * Lets the user pick prize entries and exchange them for points. initData builds a multi-choice
 * adapter and loads the list through getUncommitDoll, which drops entries that cannot be
 * exchanged. Row taps and the select-all checkbox both change the selection, then call countCredit
 * to update the total. The exchange button joins the selected order ids and, after a confirm
 * dialog, sends them in convertCredit; on success it posts an event, opens AwardActivity and
 * finishes.
 */
package com.talrera.module.credit;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity.Dolls;
import com.talrera.net.Tcallback;
import com.talrera.repository.AppExecutors;
import com.talrera.util.APPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.util.TransitionTime;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

/**
 * 兑换积分
 */
public class ConvertCreaditActivity extends BaseActivity {

    @BindView(R.id.dw)
    CheckBox mCheckBox;
    @BindView(R.id.xe)
    TextView tvCredit;
    @BindView(R.id.a30)
    View vFrame;
    @BindView(R.id.s_)
    RecyclerView rvCredit;
    @BindView(R.id.ck)
    View bnTips;
    RecyclerAdapter<Dolls> mAdp;
    /**
     * False only while a row tap updates the checkbox, so checkall ignores that change.
     */
    boolean mEnableCheck = true;
    /**
     * Non-null while the tips popup is shown and for 200 ms after it is dismissed; showPop returns
     * early during that time.
     */
    PopupWindow pop;

    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    @Override
    protected int getContentView() {
        return R.layout.az;
    }

    @Override
    protected void initData() {
        mAdp = new RecyclerAdapter<Dolls>(this, R.layout.gs) {
            @Override
            protected void convert(final BaseViewHolder holder, final Dolls item) {
                holder.setImageUrl(R.id.jr, item.dollImage);
                holder.setText(R.id.xr, item.dollName);
                holder.setText(R.id.xe, item.score + "积分");
                holder.getView(R.id.a2v).setActivated(item.isSelected());
                holder.setEnabled(R.id.a2v, item.boxEnable);
                int days = TransitionTime.getDaysEnd(item.catchTime);
                // The expiry label shows only for entries that are neither finished nor expired. A
                // days value of 0 reads as expiring tomorrow.
                holder.setVisible(R.id.y1, item.finished == 0 && item.is_expire == 0);
                if (item.is_expire == 0)
                    holder.setText(R.id.y1, days == 0 ? "明天过期" : days + "天后过期");
                // This overrides the boxEnable value set above, so the row's enabled state follows
                // overDay > 0.
                holder.setEnabled(R.id.a2v, item.overDay > 0);
                // The divider R.id.fd is hidden on the last row only.
                holder.setVisible(R.id.fd, getItemIndex(item) < getDataSize() - 1);

                holder.itemView.setBackgroundColor(item.isSelected() ? 0xfffffbf3 : 0xffffffff);
                holder.setOnItemClickListener(v -> {
                    // Clearing mEnableCheck first stops the setChecked below from running checkall
                    // and selecting or clearing every row. It is restored at the end.
                    mEnableCheck = false;
                    if (item.isSelected()) {
                        mAdp.unSelectItem(item);
                    } else {
                        mAdp.setSelectItem(item);
                    }
                    mAdp.notifyItemChanged(getItemIndex(item));
                    countCredit();

                    //check if all item is selected
                    boolean allSelected = true;
                    // allSelected starts true and is ANDed with each item, so one unselected item
                    // unchecks the box.
                    for (Dolls doll : mAdp.getData()) {
                        allSelected &= doll.isSelected();
                    }
                    mCheckBox.setChecked(allSelected);
                    mEnableCheck = true;
                });
            }

            @Override
            protected void convertEmpty(BaseViewHolder holder) {
                holder.setText(R.id.xw, "暂无可兑换奖品");
                holder.setOnClickListener(R.id.c3, v -> {
                    Intent intent = new Intent(ConvertCreaditActivity.this, com.talrera.module.main.HomeActivity.class);
                    intent.putExtra("pos", 0);
                    startActivity(intent);
                });
                holder.setImageResource(R.id.ju, R.drawable.ue);
            }
        };
        mAdp.setEmptyResource(R.layout.dg);
        mAdp.setMultiChoiceMode(true);
        rvCredit.setLayoutManager(new LinearLayoutManager(this));
        rvCredit.setAdapter(mAdp);
        // With no item animator, notifyItemChanged redraws a row without a change animation.
        rvCredit.setItemAnimator(null);

        getUncommitDoll();
    }

    /**
     * 过滤有效娃娃
     */
    private List<Dolls> filterDoll(List<Dolls> dolls) {
        // Removes entries in place through the iterator and returns the same list. An entry is
        // kept only with a non-zero score, overDay of at least 1, and zero is_expire and finished;
        // for example, score 20 with overDay 0 is removed.
        ListIterator<Dolls> it = dolls.listIterator();
        while (it.hasNext()) {
            Dolls doll = it.next();
            if (doll.score == 0 || doll.overDay < 1 || doll.is_expire > 0 || doll.finished > 0) {
                it.remove();
            }
        }
        return dolls;
    }


    //获取可兑换的娃娃
    private void getUncommitDoll() {
        getApi().reqUserDolls(App.myAccount.data.user_id, -1, 30, "1", App.curVersion).enqueue(new Tcallback<BaseEntity<UserDollsEntity>>() {
            @Override
            public void onCallback(final BaseEntity<UserDollsEntity> response, int status) {
                // A status above -1 counts as success here. A null list leaves the adapter and
                // vFrame unchanged.
                if (status > -1) {
                    if (response.data.list == null) {
                        return;
                    }

                    // 过滤一些无法提交的订单
                    List<Dolls> dolls = filterDoll(response.data.list);
                    if (!dolls.isEmpty()) {
                        // vFrame is shown only when at least one entry passes the filter; nothing
                        // here hides it again.
                        showView(vFrame);
                    }
                    mAdp.setRefresh(true);

                    mAdp.onLoadSuccess(dolls, false);
                }
            }
        });
    }

    //计算所选积分
    final void countCredit() {
        // Sums score over the selected entries: 30 and 50 selected show 80积分, and no selection
        // shows 0积分.
        List<Dolls> dolls = mAdp.getSelectItems();
        int count = 0;
        for (Dolls doll : dolls) {
            count += doll.score;
        }

        tvCredit.setText(count + "积分");

    }

    @OnClick({R.id.br, R.id.ck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.br://兑换
                // Each order id is followed by a comma, so ids 12 and 15 give "12,15,". With
                // nothing selected, ids stays empty and no dialog opens.
                String ids = "";

                List<Dolls> dolls = mAdp.getSelectItems();

                for (Dolls doll : dolls) {
                    ids += doll.orderId + ",";
                }

                if (!TextUtils.isEmpty(ids)) {
                    // ids is reassigned in the loop, so it is copied to an effectively final local
                    // for the lambda.
                    String finalIds = ids;
                    // The message embeds tvCredit's current text, which is the total last set by
                    // countCredit.
                    MessageDialog.newCleanIns()
                            .setMsg(Html.fromHtml(String.format(getString(R.string.ed), tvCredit.getText())))
                            .setButton("取消", "兑换").setOnClickListener(v -> convertCredit(finalIds)).show(getSupportFragmentManager(), null);

                }
                break;
            case R.id.ck://tips
                showPop();
                break;
        }
    }


    private void convertCredit(String ids) {
        showLoadingProgress();
        getApi().reqConvertCredit(App.myAccount.data.sid, ids).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
            @Override
            public void onCallback(final BaseEntity<JSONObject> response, int status) {
                dismissLoadingProgress();
                // Success here needs a status above 0, unlike the load callback, which accepts 0.
                if (status > 0) {
                    EventBus.getDefault().post(MsgEvent.obtain(1011));//兑换成功
                    ToastUtil.showToast(ConvertCreaditActivity.this, "兑换成功");
                    AwardActivity.start(ConvertCreaditActivity.this);
                    finish();
                }
            }
        }.acceptNullData(true));
    }


    /**
     * 全选或取消全选
     */
    @OnCheckedChanged(R.id.dw)
    public void checkall(boolean isCheck) {
        if (!mEnableCheck) {
            return;
        }

        for (Dolls item : mAdp.getData()) {
            // Entries with overDay below 1 are never touched. Entries already in the wanted state
            // are skipped, so only real changes reach the adapter.
            if (item.overDay < 1 || item.isSelected() == isCheck) {
                continue;
            }

            if (isCheck) {
                mAdp.setSelectItem(item);
            } else {
                mAdp.unSelectItem(item);
            }
        }

        countCredit();

        // A full notify is used because any row may have changed.
        mAdp.notifyDataSetChanged();
    }

    private void showPop() {
        if (pop != null) {
            return;
        }

        View v = LayoutInflater.from(this).inflate(R.layout.hz, (ViewGroup) getView(), false);
        // The same AT_MOST spec, based on screen width, bounds both width and height; the measured
        // size then sizes the PopupWindow.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(this), View.MeasureSpec.AT_MOST);
        v.measure(widthMeasureSpec, widthMeasureSpec);
        pop = new PopupWindow(v, v.getMeasuredWidth(), v.getMeasuredHeight());

        // A background drawable is set so that touches outside can dismiss the popup.
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // pop is cleared 200 ms after dismissal on the main thread. A tap on bnTips that
                // dismisses the popup therefore finds pop still set and does not reopen it at
                // once.
                AppExecutors.mainThread().post(() -> pop = null, 200);
            }
        });
        pop.showAsDropDown(bnTips, 0, 0);
    }
}
