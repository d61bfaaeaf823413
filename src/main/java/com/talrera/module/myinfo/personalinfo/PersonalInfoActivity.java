/*
 * Shows the signed-in user's avatar, nick and masked phone from App.myAccount, and opens the
 * screens that change them. The avatar flow runs as a chain: storage permission, picture picker
 * (request 10001), CropImage (request 71), upload to the Qiniu URL, then changeHead with the
 * returned file id. That id is kept in fileId between the last two steps. The nick row starts
 * MyNickActivity under NICK_CODE and shows the nick it returns. The phone row opens confirmation
 * or binding depending on isBind, which checkBind sets from the stored phone.
 */
package com.talrera.module.myinfo.personalinfo;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseBean;
import com.talrera.bean.EventTypes;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.dolls.dollsorder.OrderAddrManagementActivity;
import com.talrera.module.main.PhoneLoginActivity;
import com.talrera.module.myinfo.ConfirmBindPhoneActivity;
import com.talrera.util.FileUtil;
import com.talrera.util.LogUtil;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.CropImage;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PersonalInfoActivity extends BaseActivity {

    @BindView(R.id.j2)
    CircleImageView ivAvatar;
    @BindView(R.id.qw)
    RelativeLayout rlAvatar;
    @BindView(R.id.zj)
    TextView tvNick;
    @BindView(R.id.rh)
    RelativeLayout rlNick;
    @BindView(R.id.qu)
    RelativeLayout rlAddress;
    @BindView(R.id.zv)
    TextView tvPhone;
    @BindView(R.id.qx)
    RelativeLayout rlBind;

    /**
     * Request code for MyNickActivity. Its RESULT_OK reply carries the new nick under "nick".
     */
    private static final int NICK_CODE = 39;
    /**
     * File id from the last finished upload. onComplete sets it and sendChangeHead reads it, so it
     * must be set before that call.
     */
    private String fileId = "";
    /**
     * Decides what the phone row opens. checkBind sets it to true when a phone is stored.
     */
    private boolean isBind = false;
    /**
     * Request code for CropImage. Its reply carries the saved crop path as the intent action.
     */
    public static final int SECLECT_PHOTO_REQUEST_CODE = 71;

    @Override
    protected int getContentView() {
        return R.layout.am;
    }

    @Override
    protected void initData() {
        // Fills the views from the cached account rather than from a server request.
        ImageUtil.loadImg(ivAvatar, App.myAccount.data.avatar);
        tvNick.setText(App.myAccount.data.nick);
        checkBind();
    }

    private void checkBind() {
        if (TextUtils.isEmpty(App.myAccount.data.phone)) {
            tvPhone.setText(getString(R.string.i3));
        } else {
            isBind = true;
            // Keeps the first three characters and everything from index 7 on. An 11-digit number
            // therefore shows its first three and last four digits with four stars between them.
            tvPhone.setText(App.myAccount.data.phone.substring(0, 3) + "****" + App.myAccount.data.phone.substring(7));
        }
    }

    @OnClick({R.id.qu, R.id.qw, R.id.qx,R.id.rh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qw://头像选择
                // The picker opens only once both storage permissions are granted. A denial just
                // shows a toast.
                AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                ToastUtil.showToast(PersonalInfoActivity.this, "读取权限被拒绝,无法打开相册!");
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // onActivityResult matches 10001 to start the crop step.
                                ImageUtil.selectPicture(PersonalInfoActivity.this, 10001);
                            }
                        })
                        .start();
                break;

            case R.id.rh://昵称设置
                startActivityForResult(new Intent(this, MyNickActivity.class)
                        .putExtra("nick", App.myAccount.data.nick), NICK_CODE);
                break;
            case R.id.qu:
                Intent addrIntent = new Intent(this, OrderAddrManagementActivity.class);
                addrIntent.putExtra("enter", OrderAddrManagementActivity.ENTER_MANAGE);
                startActivity(addrIntent);
                // The analytics event is recorded only when AppConfig.ENABLE_DATA_DOT is on.
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(this, "personal_address");
                }
                break;
            case R.id.qx://绑定手机
                // A bound account passes the masked text shown in tvPhone, not the raw number.
                if (isBind) {
                    ConfirmBindPhoneActivity.start(this, tvPhone.getText().toString());
                } else {
                    PhoneLoginActivity.start(this, PhoneLoginActivity.TYPE_BIND);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each result is checked against its own request code, so this one method handles the
        // picker, crop and nick replies.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // Prefers the file path that FileUtil resolves from the content Uri. It falls back
                // to the Uri's own path when that returns null.
                String imagePath = FileUtil.getFilePathByUri(uri) != null ? FileUtil.getFilePathByUri(uri) : uri.getPath();
                Intent intent = new Intent(this, CropImage.class);
                // Sets a 1:1 aspect with output sized to ivAvatar's current width and height. Each
                // crop is saved to a new file under App.ICON_PATH, named by the current time in
                // milliseconds.
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", ivAvatar.getWidth());
                intent.putExtra("outputY", ivAvatar.getHeight());
                intent.putExtra("return-data", false);
                File file = new File(App.ICON_PATH + "/" + System.currentTimeMillis());
                intent.putExtra("image-path", imagePath);
                intent.putExtra("save_path", file.getPath());
                intent.putExtra("scale", true);
                startActivityForResult(intent, SECLECT_PHOTO_REQUEST_CODE);
            }
        }

        if (requestCode == SECLECT_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            // CropImage returns the saved path as the intent action. The image is shown at once
            // and then uploaded.
            ivAvatar.setImageURI(Uri.fromFile(new File(data.getAction())));
            uploadPhoto(data.getAction());
        }
        if (requestCode == NICK_CODE && resultCode == RESULT_OK) {
            String nick = data.getStringExtra("nick");
            tvNick.setText(nick);
        }
    }


    private void uploadPhoto(String imagePath) {
        // A null path does nothing. A path with no file behind it shows the R.string.k3 toast and
        // stops.
        if (imagePath != null) {
            File file = new File(imagePath);
            if (!file.exists()) {
                ToastUtil.showToast(this, getString(R.string.k3));
                return;
            }

            Type type = new Type("PhotoServlet", "jpg", "imeach");

            TalreraUploadManager.createQiniuUpload(App.qiNiuUploadUrl, type)
                    .upload(null, file.getAbsolutePath(), new IUploadCallback() {
                // A failed upload is only logged, and changeHead is not sent.
                @Override
                public void onUploadFail(int errorCode) {
                    LogUtil.e("----onUploadFail----");
                }

                @Override
                public void onComplete(String fileId) {
                    // Stores the id in the field before calling sendChangeHead, which reads it
                    // from there.
                    PersonalInfoActivity.this.fileId = fileId;
                    LogUtil.e("----onComplete----" + PersonalInfoActivity.this.fileId);
                    sendChangeHead();
                }
            });
        }
    }

    private void sendChangeHead() {
        IPersonalInfoMVP.Model model = App.retrofit.create(IPersonalInfoMVP.Model.class);
        model.changeHead(App.myAccount.data.sid, fileId).enqueue(new retrofit2.Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response != null && response.body() != null) {
                    // On code 200 the cached account's avatar becomes the file id. The account is
                    // then posted on EventBus for other screens.
                    if (response.body().code == 200) {
                        ToastUtil.showToast(PersonalInfoActivity.this, "更换成功");
                        App.myAccount.data.setAvatar(fileId);
                        EventBus.getDefault().post(App.myAccount);
                    } else {
                        // This shows the body's msg from the server.
                        ToastUtil.showToast(PersonalInfoActivity.this, response.body().msg);
                    }
                } else {
                    // A missing body and a transport failure both show the same toast.
                    ToastUtil.showToast(PersonalInfoActivity.this, "请求失败");
                }

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                ToastUtil.showToast(PersonalInfoActivity.this, "请求失败");
            }
        });
    }

    /**
     * EventBus calls this on the main thread for BindPhone events. It re-reads the stored phone to
     * refresh the row and isBind.
     */
    public void onEventMainThread(EventTypes.BindPhone bindPhone) {
        checkBind();
    }

}
