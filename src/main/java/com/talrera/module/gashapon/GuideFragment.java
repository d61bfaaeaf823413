/*
 * Shows a full-screen, title-less dialog that steps through a fixed sequence of drawable images,
 * one click per image, and dismisses itself after the last one. The guide type passed to
 * newInstance selects the image list, and showing the dialog stores a per-user preference flag.
 * Each image is decoded into a single Bitmap, which is recycled before the next one is loaded and
 * again on destroy.
 */
package com.talrera.module.gashapon;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.module.app.App;
import com.talrera.util.SPUtils;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

public class GuideFragment extends ExposedDialogFragment {

    private int type;
    /**
     * Image resources in display order; only the NIUDAN type fills it.
     */
    private int[] drawable;
    /**
     * The one decoded bitmap currently shown; setBitmap replaces and recycles it.
     */
    private Bitmap bitmap;
    public static final int NIUDAN =0;

    @BindView(R.id.k9)
    ImageView ivGuide;


    public static GuideFragment newInstance(int guideType) {
        Bundle args = new Bundle();
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        // type is a plain field and is not stored in the arguments bundle.
        fragment.type = guideType;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ep);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // FLAG_FULLSCREEN on the dialog window hides the status bar while the guide is shown.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.bo, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (type==NIUDAN){
          drawable = new int[]{R.drawable.v9};
        }
        // The flag is stored as false under a key built from the current user id, so each account
        // has its own value.
        SPUtils.put(App.mContext, App.myAccount.data.user_id + "is_show_niudan_guide", false);
        setBitmap(drawable[0]);
    }

    private void setBitmap(int resId) {
        // The previous bitmap is recycled before the next is decoded, so only one stays in memory.
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        bitmap = ImageUtil.readBitMap(getContext(), resId);
        ivGuide.setImageBitmap(bitmap);
    }

    /**
     * Index into drawable of the image now shown; with the single NIUDAN image, 0 < 0 fails on the
     * first click, which dismisses the dialog.
     */
    int clickPosition = 0;
    @Override
    public void onDestroy() {
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.k9)
    public void onViewClicked() {
        if (clickPosition < drawable.length-1){
            setBitmap(drawable[++clickPosition]);
        }else{
            // dismissAllowingStateLoss lets the dismiss go through even after the state has been
            // saved.
            dismissAllowingStateLoss();
        }
    }
}
