/*
 * Shows menu entries in a RecyclerView grid of three per row. Each cell gets an icon, a name and a
 * dot indicator. Once the cell has a width, its side margins are set by its column.
 */
package com.talrera.module.myinfo;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.MyMenuInfo;
import com.talrera.util.ALDisplayMetricsManager;
import com.ruicong.fkwwc.R;

import java.util.List;

public class MyInfoAdapter extends BaseQuickAdapter<MyMenuInfo, BaseViewHolder> {
  public MyInfoAdapter(int layoutResId, @Nullable List<MyMenuInfo> menuInfos) {
    super(layoutResId, menuInfos);
  }

  /**
   * Fills one cell from item: the image from resource, the text from name, and the dot shown or
   * hidden by dot.
   */
  @Override
  protected void convert(BaseViewHolder helper, MyMenuInfo item) {
    helper.setImageResource(R.id.ii, item.resource);
    helper.setText(R.id.zf, item.name);
    helper.setVisible(R.id.a2w, item.dot);

    final RelativeLayout rl_root = helper.getView(R.id.rr);
    // getLayoutPosition() can return -1 (RecyclerView.NO_POSITION). In Java, -1 % 3 is -1, so no
    // branch below matches and the margins are left unchanged.
    final int position = helper.getLayoutPosition();
    // getWidth() returns 0 until the view has been laid out, so the measurement is deferred with
    // post() instead of being read during binding.
    rl_root.post(new Runnable() {
      @Override
      public void run() {

        int width = rl_root.getWidth();

        // The cast requires the parent of rl_root to be a LinearLayout. Any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_root.getLayoutParams();
        // Example: rvWidth 1080 and width 280 give margins 240. If dip2px(mContext, 30) returns
        // 90, margin is (240 - 180) / 4 = 15.
        int margins = MyFragment.rvWidth - width * 3;
        int margin = (margins - ALDisplayMetricsManager.dip2px(mContext, 15 * 2) * 2) / 4;

        // three items per row: outer items get a fixed edge margin
        if (position % 3 == 0) {
          layoutParams.leftMargin = ALDisplayMetricsManager.dip2px(mContext, 25);
          layoutParams.rightMargin = margin;
        } else if (position % 3 == 1) {
          layoutParams.leftMargin = margin;
          layoutParams.rightMargin = margin;
        } else if (position % 3 == 2) {
          layoutParams.leftMargin = margin;
          layoutParams.rightMargin = ALDisplayMetricsManager.dip2px(mContext, 25);
        }

        // The changed params are assigned back so that the cell is laid out again with the new
        // margins.
        rl_root.setLayoutParams(layoutParams);
      }
    });
  }
}
