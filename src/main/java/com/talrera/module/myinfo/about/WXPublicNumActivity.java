/*
 * Shows a QR-code image under a titled bar. A long press copies what the image view currently
 * shows into a bitmap, saves it as a PNG and reports the result with a toast.
 */
package com.talrera.module.myinfo.about;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.talrera.module.base.BaseActivity;
import com.talrera.util.FileUtil;
import com.talrera.util.ToastUtil;
import com.talrera.view.TitleBar;
import com.ruicong.fkwwc.R;

public class WXPublicNumActivity extends BaseActivity {

  @BindView(R.id.vj)
  TitleBar mTitlebar;
  @BindView(R.id.kw)
  ImageView mIvQrcode;

  @Override
  protected int getContentView() {
    return R.layout.bq;
  }

  @Override
  protected void initData() {
    mTitlebar.setTitle(getResources().getString(R.string.le));

    mIvQrcode.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(final View view) {
        // view is mIvQrcode itself, so the bitmap matches the size of what is drawn. createBitmap
        // throws if the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(mIvQrcode.getWidth(), mIvQrcode.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        FileUtil.saveBitmap(WXPublicNumActivity.this, bitmap, Bitmap.CompressFormat.PNG, new FileUtil.FilePathListener() {
          @Override
          public void getPath(String path) {
            // FileUtil reports the saved path through this callback. A non-empty path shows
            // R.string.jf, and a null or empty path shows R.string.je.
            if (!TextUtils.isEmpty(path)) {
              ToastUtil.showToast(WXPublicNumActivity.this, R.string.jf);
            } else {
              ToastUtil.showToast(WXPublicNumActivity.this, R.string.je);
            }
          }
        });
        // Returning true consumes the long press, so no regular click is delivered after it.
        return true;
      }
    });
  }
}
