/*
 * Collects feedback text, shows how many of 300 characters remain, and posts the text with app and
 * device details, closing the screen only on success. A long press on the QR image saves a
 * snapshot of it through FileUtil, first asking for the storage write permission if it has not
 * been granted. afterTextChanged updates feedbackMsg and onClick reads it, so the commit button
 * sends whatever was typed last.
 */
package com.talrera.module.myinfo.feedback;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.talrera.bean.BaseBean;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;
import com.talrera.util.FileUtil;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtil;
import com.talrera.util.TransitionTime;
import com.talrera.view.TitleBar;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;

public class FeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    @BindView(R.id.g2)
    EditText etInputFeedback;

    @BindView(R.id.a18)
    TextView tvTextCount;

    @BindView(R.id.wz)
    TextView tvCommit;

    @BindView(R.id.kv)
    ImageView ivQrCode;

    @BindView(R.id.vd)
    TitleBar titleBar;

    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Limit used only for the remaining-count label; this class does not cut the text itself.
     */
    int maxLenght = 300;
    /**
     * Null until the first edit, so tapping commit before any typing shows the empty-input toast.
     */
    String feedbackMsg = null;

    private static final int REQUEST_PERMISSION = 18;

    @Override
    protected int getContentView() {
        return R.layout.be;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(getString(R.string.fe));
        etInputFeedback.addTextChangedListener(this);
        tvCommit.setOnClickListener(this);
        // AppConfig.isPlugin picks the hint, and the same flag picks the channel value sent with
        // the feedback.
        if (AppConfig.isPlugin) {
            etInputFeedback.setHint(R.string.fg);
        } else {
            etInputFeedback.setHint(R.string.ff);
        }

        ivQrCode.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                int permission = getPackageManager().checkPermission(
                        "android.permission.WRITE_EXTERNAL_STORAGE", getPackageName());
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // A runtime request is made only from API 23 (M) upward; below that the press
                    // ends here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission();
                    }
                } else {

                    // Only a bitmap-backed drawable is saved; with any other drawable the press is
                    // consumed and nothing happens.
                    if (ivQrCode.getDrawable() instanceof BitmapDrawable) {
                        // Draws the view into a new ARGB_8888 bitmap of the view's current size,
                        // so the saved image is what is on screen, including scaling and padding.
                        Bitmap qrBitmap = Bitmap.createBitmap(ivQrCode.getWidth(),
                                ivQrCode.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        v.draw(new Canvas(qrBitmap));
                        FileUtil.saveBitmap(FeedbackActivity.this, qrBitmap, Bitmap.CompressFormat.PNG,
                                new FileUtil.FilePathListener() {
                                    @Override
                                    public void getPath(String path) {
                                        // FileUtil reporting an empty path counts as a failed
                                        // save.
                                        if (!TextUtils.isEmpty(path)) {
                                            ToastUtil.showToast(FeedbackActivity.this, R.string.jf);
                                        } else {
                                            ToastUtil.showToast(FeedbackActivity.this, R.string.je);
                                        }
                                    }
                                });
                    }
                }

                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        feedbackMsg = s.toString();
        int length = feedbackMsg.length();
        // Example: 120 characters shows 180 and 300 shows 0. Above 300 the label keeps its last
        // value.
        if (length <= maxLenght) {
            tvTextCount.setText(String.valueOf(maxLenght - length));
        }
    }

    private void commitFeedback(String content) {

        String uid = App.myAccount.data.user_id;

        // Sends the user id, the text, an empty third value, the app version, the OS, the system
        // version and model, the download source, the current time, the channel and the free
        // storage. The channel is a fixed literal in plugin mode and a string resource otherwise.
        App.retrofit.create(IFeedBackModel.class).commitFeedBack(uid, content, "", App.curVersion, "Android", SystemUtil.getSystemVersion(),
                SystemUtil.getSystemModel(), App.downLoadUrl, String.valueOf(TransitionTime.getSystemTimes()),
                AppConfig.isPlugin ? "duimian" : getString(R.string.hh), SystemUtil.getRomAvailableSize(this)).enqueue(new NetCallback<>(new BaseCallBack<BaseBean>() {
            @Override
            public void onResult(BaseBean response, int stausCode) {
                // Only an accepted feedback (code 200 in the body) closes the screen. Anything else
                // leaves the typed text in place.
                if (response != null && response.code == 200) {
                    ToastUtil.showToast(FeedbackActivity.this, "反馈成功，我们会尽快处理");
                    finish();
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {

        // TextUtils.isEmpty rejects both null and an empty string, so a cleared field is refused
        // as well.
        if (!TextUtils.isEmpty(feedbackMsg)) {
            commitFeedback(feedbackMsg);
        } else {
            ToastUtil.showToast(this, getString(R.string.fh));
        }
    }

    private void requestPermission() {

        // Request code 18 sends the result to onRequestPermissionsResult. The save itself only
        // happens on a later long press once permission is granted.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Its result is not read here (an interrupted request delivers no results at all).
        } else {
            // Results for any other request code go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
