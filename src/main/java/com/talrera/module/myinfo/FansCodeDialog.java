/*
 * Shows a dialog holding a fan QR code and can save what it shows as an image. newInstance puts
 * the data and the activity straight on the instance. onViewCreated fills in the text and starts
 * loading the code image in the background. When loading finishes, canSave is set. A Save click
 * renders clPic to a bitmap and hands it to FileUtil on the main thread. The save callback posts a
 * message to the handler, which clears isSaving and shows a success or failure toast. While a save
 * is running, further clicks only show a toast.
 */
package com.talrera.module.myinfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.bean.FansCodeInfo;
import com.talrera.module.app.App;
import com.talrera.repository.AppExecutors;
import com.talrera.util.APPUtils;
import com.talrera.util.FileUtil;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ruicong.fkwwc.R;

/**
 * Shows a fan QR code with the nickname and WeChat id. Save draws clPic into a bitmap and writes
 * it to storage once the storage permission is granted.
 */
public class FansCodeDialog extends ExposedDialogFragment{

    @BindView(R.id.ei)
    ImageView close;
    @BindView(R.id.ji)
    ImageView ivCode;
    @BindView(R.id.a0l)
    TextView tvSave;
    @BindView(R.id.zj)
    TextView tvNick;
    @BindView(R.id.a25)
    TextView tvWx;
    @BindView(R.id.e_) //需要保存的view
    ConstraintLayout clPic;

    private FansCodeInfo.FansData info;
    private Activity context;
    /**
     * canSave stays false until the QR bitmap is shown, so a saved image always contains the code.
     * isSaving is reset only by the handler.
     */
    private boolean canSave = false;
    /**
     * Nothing resets this if the save callback never fires, which leaves Save blocked until the
     * dialog is recreated.
     */
    private boolean isSaving = false;

    /**
     * info and context go straight onto the instance; the arguments Bundle stays empty.
     * onViewCreated reads info; a dialog the system recreates without it closes.
     */
    public static FansCodeDialog newInstance(Activity context, FansCodeInfo.FansData message) {

        Bundle args = new Bundle();
        FansCodeDialog fragment = new FansCodeDialog();
        fragment.setArguments(args);
        fragment.info = message;
        fragment.context = context;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a dialog without a title bar, with the app's own style.
        setStyle(STYLE_NO_TITLE, R.style.ep);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.di,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // info is set only by newInstance. A dialog the system re-creates has no info and closes
        // at once.
        if (info == null) {
            dismissAllowingStateLoss();
            return;
        }
        tvNick.setText(info.weChatNick);
        if(TextUtils.isEmpty(info.weChat)){
            // INVISIBLE keeps the view's space, so the layout does not shift when there is no
            // WeChat id.
            tvWx.setVisibility(View.INVISIBLE);
        }else {
            tvWx.setText(App.mContext.getString(R.string.ld,info.weChat));
        }

        ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(info.image), ImageUtil.options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //加载完成设置view
                ivCode.setImageBitmap(loadedImage);
                // Saving is enabled only after the bitmap is set, so drawing clPic captures the
                // loaded code.
                canSave = true;
            }
        });
    }

    @OnClick(R.id.a0l)
    public void onViewClicked(View view){
        // Only the save view is wired to this method, so this check always passes unless more ids
        // are added to the annotation.
        if(view.getId() == R.id.a0l){
            savePic();
        }
    }

    private void savePic(){
        if(!canSave){
            ToastUtil.showToast(getContext(),"二维码图片正在合成中,请稍候保存");
        }else {
            //开始保存图片
            if(isSaving){
                ToastUtil.showToast(getContext(),"正在保存图片,请稍候");
                return;
            }
            isSaving = true;
            //生成view对应的bitmap
            final Bitmap bmp = Bitmap.createBitmap(clPic.getWidth(),clPic.getHeight(), Bitmap.Config.RGB_565);
            Canvas c= new Canvas(bmp);
            clPic.draw(c);

            // 保存图片: FileUtil asks the storage permission first, which needs the main thread
            AppExecutors.mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtil.saveBitmap(context, bmp, Bitmap.CompressFormat.PNG,
                            new FileUtil.FilePathListener() {
                        @Override
                        public void getPath(String path) {
                            //回到主线程
                            Message message = Message.obtain();
                            message.what = 0;
                            message.obj = path;
                            handler.sendMessage(message);
                        }
                    });
                }
            });
        }
    }

    /**
     * A Handler without an explicit Looper handles messages on the looper of the thread that
     * builds the dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                isSaving = false;
                // A null path means the save failed. Either way isSaving has already been cleared,
                // so the user can try again.
                if(msg.obj != null){
                    ToastUtil.showToast(context,R.string.jf);
                }else {
                    ToastUtil.showToast(context,R.string.je);
                }
            }
        }
    };
}
