/*
 * Dialog that shows a gashapon success or fail result. newInstance keeps the type and listener in
 * fields, and the chained setters add the doll image and name; all must be set before the view is
 * created, because handleDialogContent reads them in onViewCreated. The two buttons report to the
 * listener and dismiss the dialog. Any other dismissal reports onClickLeftBtn with true, and
 * isClickNext tells the two paths apart.
 */
package com.talrera.module.gashapon;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.talrera.util.NoFastClickUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.FrameAnimiImage;
import com.talrera.view.dialog.handledialog.ITwoBtnExtendClickListener;
import com.ruicong.fkwwc.R;

public class GashaponSuccessFailDialog extends ExposedDialogFragment {

    @BindView(R.id.iw)
    FrameAnimiImage ivAnimGuang;
    @BindView(R.id.jr)
    ImageView       ivDoll;
    @BindView(R.id.j7)
    ImageView       ivBg;

    @BindView(R.id.ar)
    LottieAnimationView   animStar;
    @BindView(R.id.yf)
    TextView        tvGiveUp;
    @BindView(R.id.kp)
    ImageView       ivNext;
    @BindView(R.id.ei)
    ImageView       close;
    @BindView(R.id.ap)
    LottieAnimationView   animFail;
    @BindView(R.id.zf)
    TextView        tvName;

    /**
     * Only DIALOG_SUCCESS picks the success layout; any other value, including DIALOG_FAIL, shows
     * the fail layout.
     */
    public static final int DIALOG_FAIL = 1;
    public static final int DIALOG_SUCCESS = 2;

    private int dialogType;
    private ITwoBtnExtendClickListener listener;

    private String dollImage;
    private String dollName;

    /**
     * Set by either button before it dismisses, so the dismiss listener does not report a second
     * time.
     */
    private boolean isClickNext;

    /**
     * Returns this so calls can chain after newInstance; a null or empty value leaves the image
     * view without a loaded image.
     */
    public GashaponSuccessFailDialog setDollImage(String dollImage) {
        this.dollImage = dollImage;
        return this;
    }

    public GashaponSuccessFailDialog setDollName(String dollName) {
        this.dollName = dollName;
        return this;
    }

    public static GashaponSuccessFailDialog newInstance(int dialogType, ITwoBtnExtendClickListener listener) {
        Bundle args = new Bundle();
        GashaponSuccessFailDialog fragment = new GashaponSuccessFailDialog();
        fragment.listener = listener;
        fragment.dialogType = dialogType;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the dialog theme given by R.style.ep.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ep);
        setOnDismissListening(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //点击了外侧或者返回键 会回调
                if(!isClickNext && listener!=null){
                    // The final true marks a dismissal without a button; the left button passes
                    // false for the same callback.
                    listener.onClickLeftBtn(dialogType, getDialog(),true);
                }
            }
        });
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.cv, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handleDialogContent();

    }

    private void handleDialogContent() {
        if (dialogType == DIALOG_SUCCESS) {
            ivBg.setImageResource(R.drawable.v6);
            ivDoll.setVisibility(View.VISIBLE);
            // An empty name leaves the text the layout already has.
            if (!TextUtils.isEmpty(dollName)) {
                tvName.setText(dollName);
            }
            if (!TextUtils.isEmpty(dollImage)) {
                ImageUtil.loadInto(getContext(), dollImage, ivDoll);
            }
            ivAnimGuang.startAnimation();
            animStar.playAnimation();
        } else {
            // The fail result hides the doll and plays only the fail animation.
            ivDoll.setVisibility(View.GONE);
            ivBg.setImageResource(R.drawable.v7);
            animFail.playAnimation();
        }

    }

    @OnClick({R.id.yf, R.id.kp})
    public void onViewClicked(View view) {
        // The tap is ignored when the helper, given 1000, reports it as too soon after the last
        // click.
        if (NoFastClickUtils.isFastClickNoDelay(1000))
            return;
        switch (view.getId()) {
            case R.id.yf: {
                // Set before dismissing, because the dismiss listener checks it while the dismiss
                // runs.
                isClickNext = true;
                if (listener != null) {
                    listener.onClickLeftBtn(dialogType, getDialog(),false);
                }
                // Unlike dismiss(), this does not throw if the host has already saved its state.
                dismissAllowingStateLoss();
                break;
            }
            case R.id.kp: {
                isClickNext = true;
                if (listener != null) {
                    // The right button reports without a dismissal flag.
                    listener.onClickRightBtn(dialogType, getDialog());
                }
                dismissAllowingStateLoss();
                break;
            }
        }
    }
}
