/*
 * Shows a fixed series of guide images one at a time, moves to the next on each tap and closes the
 * screen after the last one. On start it writes a per-user false flag under the user_id plus
 * "is_show_guide" key. It keeps one decoded Bitmap, recycling the previous image on each change
 * and again on destroy.
 */
package com.talrera.module.wawajiLive;

import android.graphics.Bitmap;
import android.widget.ImageView;

import butterknife.BindView;

import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.util.SPUtils;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

/**
 * description : 娃娃房-小白引导界面
 */

public class WawaRoomGuideActivity extends BaseActivity {

    @BindView(R.id.k9)
    ImageView ivGuide;

    @Override
    protected int getStatusColor() {
        return 0;
    }

    /**
     * The images in display order; clickPosition indexes this array, starting at 0.
     */
    private int[] drawable = {R.drawable.nl, R.drawable.nm, R.drawable.nn};

    @Override
    protected int getContentView() {
        return R.layout.bo;
    }


    public static final int WWJ = 0;
    public static final int NIUDAN = 1;

    @Override
    protected void initData() {
        // The flag is written as soon as the guide opens, before any tap, and App.myAccount.data
        // must be non-null here.
        SPUtils.put(App.mContext, App.myAccount.data.user_id + "is_show_guide", false);
        setBitmap(drawable[clickPosition]);
        ivGuide.setOnClickListener(v -> {
            // With three images, taps at positions 0 and 1 advance to 1 and 2, and the tap at
            // position 2 finishes the activity.
            if (clickPosition >= drawable.length - 1) {
                finish();
            } else {
                setBitmap(drawable[++clickPosition]);
            }
        });
    }

    int clickPosition = 0;
    private Bitmap bitmap;

    private void setBitmap(int resId) {
        // Recycling the old image before decoding the new one keeps at most one guide bitmap in
        // memory.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = ImageUtil.readBitMap(this, resId);
        ivGuide.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
