/*
 * Shows the award entries of a GashaponBean passed in by intent, in a two-column grid that does
 * not scroll itself. start() stores the bean under "info", and initData reads it back, closing the
 * screen when the bean or its award list is null. Each cell gets margins by column, the award icon
 * loaded from its URL and the award description.
 */
package com.talrera.module.gashapon;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrera.bean.GashaponBean;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class GashaponRewardActivity extends BaseActivity {

    @BindView(R.id.a2m)
    View                vBase;
    @BindView(R.id.a0e)
    TextView            tvReward;
    @BindView(R.id.hb)
    Guideline           gl;
    @BindView(R.id.s3)
    RecyclerView        rv;
    @BindView(R.id.a2n)
    View                vBase2;
    @BindView(R.id.a0j)
    TextView            tvRule;
    @BindView(R.id.a0k)
    TextView            tvRuleContent;
    private List<GashaponBean.Inner> infos = new ArrayList<>();
    private RecyclerAdapter<GashaponBean.Inner> adapter;

    //传一个GashaponBean
    public static void start(Context context,GashaponBean bean) {
        Intent starter = new Intent(context, GashaponRewardActivity.class);
        // The bean is put in as a Serializable extra and read back with getSerializableExtra under
        // the same "info" key.
        starter.putExtra("info",bean);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {
        GashaponBean bean = (GashaponBean) getIntent().getSerializableExtra("info");
        if(bean == null){
            finish();
            return;
        }
        // The bean's own award list replaces the empty default and is what the adapter gets at the
        // end of initData.
        infos = bean.getAwardInfos();
        if(infos == null){
            finish();
            return;
        }
        adapter = new RecyclerAdapter<GashaponBean.Inner>(this,R.layout.g8) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, GashaponBean.Inner inner) {
                ConstraintLayout cl_content = baseViewHolder.getView(R.id.s1);
                // Starts from a copy of the cell's current layout params so its size is kept, and
                // only the margins are changed.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(cl_content.getLayoutParams());
                // In the 2-span grid, even positions sit in the left column and odd ones in the
                // right; position 0 gets 9.5dp outside and 4dp inside, position 1 the mirror, so
                // each row's cells are 8dp apart.
                if (baseViewHolder.getLayoutPosition() % 2 == 0) {
                    params.leftMargin = UIUtil.dip2px(App.mContext,9.5);
                    params.rightMargin = UIUtil.dip2px(App.mContext,4);
                } else {
                    params.leftMargin = UIUtil.dip2px(App.mContext,4);
                    params.rightMargin = UIUtil.dip2px(App.mContext,9.5);
                }
                cl_content.setLayoutParams(params);
                baseViewHolder.setImageUrl(R.id.ks,inner.getIcon());
                baseViewHolder.setText(R.id.x2,inner.getAwardDesc());

            }
        };
        // Vertical scrolling is switched off for the layout manager, so the grid never scrolls its
        // own content.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setFocusableInTouchMode(false);
        rv.requestFocus();
        rv.setLayoutManager(layoutManager);
        // Data is added before the adapter is attached, so the first layout already has every
        // award.
        adapter.addData(infos);
        rv.setAdapter(adapter);

    }

    @Override
    protected int getContentView() {
        return R.layout.ae;
    }
}
