/*
 * Shows a frameless result dialog fragment of one of three kinds: success, fail or baojia. Each
 * kind has its own button texts, images, animations and log text. newInstance stores the type and
 * listener. setButton, setCountTime and setDollImage must be called before the view is created,
 * because onViewCreated reads them once. onViewCreated fills the content and starts a countdown
 * that dismisses the dialog when it ends. Button clicks forward to the listener. The dismiss
 * listener reports leaving through onClickLeftBtn unless a continue choice already set
 * isClickNext, and it logs how the user left.
 */
package com.talrera.view.dialog.handledialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.talrera.module.app.App;
import com.talrera.service.LogService;
import com.talrera.util.NoFastClickUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

public class SuccessFailDialog extends ExposedDialogFragment {

    // 抓取成功
    public static final int DIALOG_SUCCESS = 0;
    // 抓取失败
    public static final int DIALOG_FAIL = 1;
    // 抓取保夹
    public static final int DIALOG_BAOJIA = 11;
    // 分享
    public static final int ActionShare = 10;

    @BindView(R.id.iw)
    FrameAnimiImage ivAnimGuang;
    @BindView(R.id.ba)
    View base;
    @BindView(R.id.lg)
    ImageView ivTitle;
    @BindView(R.id.aj)
    View anchorDoll;
    @BindView(R.id.jr)
    ImageView ivDoll;
    @BindView(R.id.k0)
    ImageView ivFail;
    @BindView(R.id.a02)
    TextView tvPositive;
    @BindView(R.id.a1d)
    TextView tvTimer;
    @BindView(R.id.c9)
    TextView bnNegative;
    @BindView(R.id.ap)
    LottieAnimationView animFail;
    @BindView(R.id.ar)
    LottieAnimationView animStar;
    @BindView(R.id.j4)
    ImageView ivBaojia;
    @BindView(R.id.ei)
    ImageView close;

    /**
     * Set only by the give-up path of the negative button; the dismiss listener reads it once and
     * resets it to pick the log text.
     */
    private boolean isClickGiveUp;

    private TimeCount mTimer;
    private ITwoBtnClickListener listener;
    private int dialogType;
    private String dollImage;
    private CharSequence negative;
    private CharSequence positive;

    /**
     * Countdown length in seconds, 10 by default; setCountTime keeps it at least 1.
     */
    private int CountTime = 10;
    // 用于打点内容
    private String logContent;
    /**
     * Set when the user chose to play on, so the dismiss listener skips onClickLeftBtn and the
     * exit log.
     */
    private boolean isClickNext;

    /**
     * dialogType is also kept in the Bundle. listener is kept only in a field; it must be set here
     * and is not restored with the arguments.
     */
    public static SuccessFailDialog newInstance(int dialogType, ITwoBtnClickListener listener) {
        Bundle args = new Bundle();
        SuccessFailDialog f = new SuccessFailDialog();
        f.listener = listener;
        f.dialogType = dialogType;
        args.putInt("dialogType", dialogType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ek);
        if (getArguments() != null) {
            // The type is restored from the arguments after recreation; the field's current value
            // is the fallback if the key is absent.
            dialogType = getArguments().getInt("dialogType", dialogType);
        }
        // The timer is cancelled on every dismissal, whether the user continued, gave up, closed
        // or timed out.
        setOnDismissListening(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isClickNext) {
                    if (listener != null) {
                        listener.onClickLeftBtn(dialogType, getDialog());
                    }
                    String log = "点击关闭";
                    if (isClickGiveUp) {
                        isClickGiveUp = false;
                        log = "点击休息一下，下次再来";
                    }
                    // onFinish writes "(0s)" before dismissing, so a timed-out dismissal is logged
                    // as such; because this check runs last, it overrides the give-up text.
                    if (TextUtils.equals(tvTimer.getText().toString(), "(0s)")) {
                        log = "超时自动放弃";
                    }
                    LogService.writeLog(App.mContext, logContent + "：" + log);
                }
                if (mTimer != null) {
                    mTimer.cancel();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.d9, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handleDialogContent();
        // Below 10 the label is set at once, e.g. setCountTime(5) shows "(5s)" before the first
        // tick; at 10 the layout's text stays until the first tick.
        if (CountTime < 10) {
            tvTimer.setText("(" + CountTime + "s)");
        }
        // The timer runs in milliseconds: 5 seconds gives 5000 ms, with a tick every 1000 ms.
        mTimer = new TimeCount(CountTime * 1000, 1000);
        mTimer.start();

        // Labels from setButton are applied after handleDialogContent, so they override the type's
        // defaults; null or empty keeps the defaults.
        if (!TextUtils.isEmpty(negative)) {
            bnNegative.setText(negative);
        }
        if (!TextUtils.isEmpty(positive)) {
            tvPositive.setText(positive);
        }
    }

    /**
     * This only takes effect if called before onViewCreated, which reads the labels once.
     */
    public void setButton(CharSequence negative, CharSequence positive) {
        this.negative = negative;
        this.positive = positive;
    }

    private void handleDialogContent() {
        String positive = "";
        String negative = "";
        logContent = "";
        // These defaults are used by success and baojia; only DIALOG_FAIL replaces both.
        int background = R.drawable.k1;
        int showDoll = R.drawable.qv;
        boolean showClose = true;
        switch (dialogType) {
            case DIALOG_SUCCESS:
                positive = "炫耀一下";
                negative = "再接再厉，再战一局";
                logContent = "抓取成功";
                break;
            case DIALOG_FAIL:
                positive = "再来一局";
                negative = "休息一下，下次再来";
                background = R.drawable.va;
                showDoll = R.drawable.r0;
                anchorDoll.setVisibility(View.GONE);
                ivDoll.setVisibility(View.GONE);
                ivFail.setVisibility(View.VISIBLE);
                showClose = false;
                logContent = "抓取失败结果";
                break;
            case DIALOG_BAOJIA:
                positive = "再战一局";
                negative = "炫耀战绩";
                showDoll = R.drawable.vq;
                ivBaojia.setVisibility(View.VISIBLE);
                logContent = "保夹赠送";
                break;
            // An unknown type gets empty labels, a hidden close icon and the fail animation below.
            default:
                showClose = false;
                break;
        }

        if (showClose) {
            close.setVisibility(View.VISIBLE);
        }
        tvPositive.setText(positive);
        bnNegative.setText(negative);
        base.setBackgroundResource(background);
        ivTitle.setImageResource(showDoll);
        // Every type other than success and baojia, including unknown ones, plays the fail
        // animation; the other two load the doll image, if one is set, and start the light and
        // star animations.
        if (dialogType != DIALOG_SUCCESS && dialogType != DIALOG_BAOJIA) {
            animFail.playAnimation();
        } else {
            if (!TextUtils.isEmpty(dollImage)) ImageUtil.loadImg(ivDoll, dollImage);
            ivAnimGuang.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivAnimGuang.startAnimation();
                }
            }, 100);
            animStar.playAnimation();
        }

        // For example, DIALOG_FAIL yields "抓取失败结果弹框"; click logs prepend the same logContent.
        logContent += "弹框";

        LogService.writeLog(App.mContext, "弹出" + logContent);
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            // The text is written before dismissing so that the dismiss listener can recognise a
            // timeout.
            tvTimer.setText("(0s)");

            // An exception from dismissing inside the timer callback is printed instead of
            // crashing the app.
            try {
                dismissAllowingStateLoss();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 4999 ms remaining shows "(4s)".
            tvTimer.setText("(" + millisUntilFinished / 1000 + "s)");
        }
    }

    public void setCountTime(int countTime) {
        // Zero or negative values become 1; the value is only read in onViewCreated.
        CountTime = Math.max(1, countTime);
    }


    @Override
    public void onDestroy() {
        // Cancelling stops a pending onFinish from writing to the views after destruction.
        if (mTimer != null) {
            mTimer.cancel();
            dismissAllowingStateLoss();
        }
        if (animStar != null) {
            animStar.cancelAnimation();
        }
        if (animFail != null) {
            animFail.cancelAnimation();
        }
        super.onDestroy();
    }

    /**
     * The image is loaded only for success and baojia, and only when non-empty.
     */
    public void setDollImage(String dollImage) {
        this.dollImage = dollImage;
    }

    @OnClick({R.id.cc, R.id.c9})
    public void onViewClicked(View view) {
        // A click that NoFastClickUtils.isFastClickNoDelay(1000) reports as too fast is dropped.
        if (NoFastClickUtils.isFastClickNoDelay(1000)) return;
        // Without a listener, any button just dismisses; since isClickNext stays false, the
        // dismiss listener still logs an exit.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        switch (view.getId()) {
            case R.id.cc:
                // On DIALOG_SUCCESS R.id.cc shares. Otherwise isClickNext is set so the dismiss
                // listener does not report leaving.
                if (dialogType == DIALOG_SUCCESS) {
                    // ActionShare (10) replaces dialogType here, so the listener tells sharing
                    // apart from continuing by the first argument; sharing neither dismisses nor
                    // sets isClickNext.
                    listener.onCLickRightBtn(ActionShare, getDialog());
                    LogService.writeLog(App.mContext, logContent + "：炫耀分享");
                } else {
                    isClickNext = true;
                    listener.onCLickRightBtn(dialogType, getDialog());
                    LogService.writeLog(App.mContext, logContent + "：点击再战一局");
                }
                break;
            case R.id.c9:
                // The negative button continues on success and shares on baojia; every other type
                // sets isClickGiveUp and dismisses, so onClickLeftBtn is called and the give-up
                // text is logged.
                if (dialogType == DIALOG_SUCCESS) {
                    isClickNext = true;
                    listener.onCLickRightBtn(dialogType, getDialog());
                    LogService.writeLog(App.mContext, logContent + "：点击再战一局");
                } else if (dialogType == DIALOG_BAOJIA) {
                    listener.onCLickRightBtn(ActionShare, getDialog());
                    LogService.writeLog(App.mContext, logContent + "：炫耀分享");
                } else {
                    isClickGiveUp = true;
                    dismissAllowingStateLoss();
                }
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
