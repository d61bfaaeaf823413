/*
 * Renders the lipstick home modules as three view types. Type 1 uses layout gm, and types 2 and 3
 * share layout gk. Every type gets the module name and title. Type 1 then fills in a single
 * featured item and its click. Type 2 hands the item list and its row-style counts to a
 * LipstickView. Type 3 reaches the default branch, or returns early, and binds only the text.
 * LipstickMainFragment assigns the item type and style counts before binding.
 */
package com.talrera.module.lipstick;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.lipstick.LipstickMainInfo;
import com.talrera.bean.lipstick.LipstickMainModuleInfo;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.LipstickView;
import com.ruicong.fkwwc.R;

import java.util.List;

public class LipstickMainAdapter extends BaseMultiItemQuickAdapter<LipstickMainModuleInfo, BaseViewHolder> {


    /**
     * Used for URL jumps and by LipstickView. Image loads use App.mContext instead.
     */
    private Context context;

    public LipstickMainAdapter(Context context, List<LipstickMainModuleInfo> data) {
        super(data);
        this.context = context;
        // These ids must match the item types set in LipstickMainFragment.request.
        addItemType(1, R.layout.gm);
        addItemType(2, R.layout.gk);
        addItemType(3, R.layout.gk);
    }

    @Override
    protected void convert(BaseViewHolder helper, LipstickMainModuleInfo item) {
        /**
         * 模块名
         */
        helper.setText(R.id.a1h, item.getModule_name());
        /**
         * 模块描述
         */
        helper.setText(R.id.x2, item.getModule_title());
        List<LipstickMainInfo> infos = item.getLipstickInfos();
        // Modules with no items stop after the header text. The fragment gives such modules type
        // 3.
        if (infos == null || infos.isEmpty()) {
            return;
        }
        switch (helper.getItemViewType()) {
            case 1:
                /**
                 * 口红第一个类型，一个条目时显示
                 */
                //设置公共属性
                LipstickMainInfo info = infos.get(0);
                boolean markIconEnable = !TextUtils.isEmpty(info.getMarkeIcon());
                helper.setVisible(R.id.km, markIconEnable);
                if (markIconEnable) {
                    ImageUtil.loadInto(App.mContext, info.getMarkeIcon(), helper.getView(R.id.km));
                }
                ImageUtil.loadInto(App.mContext, info.getLipstick_icon(), helper.getView(R.id.ks));
                helper.setText(R.id.zf, info.getLipstick_name());
                helper.setText(R.id.a0y, info.getAmount() + "乐币/次");
                helper.setVisible(R.id.a3g, info.getStatus() > 0);
                // A positive status shows the a3g view and gives no click handler. Setting null
                // also clears a listener left on a recycled holder.
                if (info.getStatus() <= 0) {
                    helper.getView(R.id.a2o).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            APPUtils.jumpUrl(context, AppConfig.LipStickUrl + info.getId());
                        }
                    });
                } else {
                    helper.getView(R.id.a2o).setOnClickListener(null);
                }
                break;
            case 2:
                /**
                 * 口红三图类型 和两图类型
                 */
                LipstickView lipstickView = helper.getView(R.id.mx);
                // Styles and data are passed on every bind, even when the layout below is not
                // rebuilt.
                lipstickView.setContext(context);
                lipstickView.setThreeStyle(item.getThreeStyleNum());
                lipstickView.setTwoStyle(item.getTwoStyleNum());
                lipstickView.setData(infos);
                // createView runs when notNeedFlush is false or the view was last built for another
                // module. Later binds of the same object to the same view only pass styles and data.
                if (!item.notNeedFlush || lipstickView.getTag(R.id.mx) != item) {
                    lipstickView.createView();
                    lipstickView.setTag(R.id.mx, item);
                    // The flag together with the tag marks the view as built for this module. A
                    // recycled view that holds a different module fails the tag check and is
                    // rebuilt.
                    item.notNeedFlush = true;
                }
                break;
            default:
                break;
        }

    }
}
