/*
 * Shows a modal dialog for the hold-machine flow, whose type (charge, overtime or pay success)
 * decides the log text and the codes put into MyContext.bajiRecord. A Builder collects the
 * settings, build() copies them into a new dialog, and onViewCreated fills the bound views, starts
 * an optional countdown and records that the dialog was shown. Clicks on the close icon, the top
 * row and the bottom button go to the IDialogOnClickListener with codes 2, 0 and 1, then add
 * type-specific codes and log lines. When the countdown ends it posts events, records a timeout
 * code and dismisses the dialog.
 */
package com.talrera.view.dialog.hold_machine_dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.EventTypes;
import com.talrera.module.app.App;
import com.talrera.module.base.MyContext;
import com.talrera.service.LogService;
import com.talrera.util.LogUtil;
import com.talrera.util.NoFastClickUtils;
import com.talrera.util.ToastUtil;
import com.talrera.view.TimerParams;
import com.talrera.view.dialog.IDialogOnClickListener;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

/**
 * Dialog for the hold-machine flow. The type decides which log text is written and which codes go
 * into MyContext.bajiRecord when the dialog is shown, clicked or timed out. All settings are
 * copied once from the Builder, and none are put into arguments or saved state: a dialog the
 * system recreates without them closes.
 */
@SuppressLint("ValidFragment")
public class HoldMachineDialog extends ExposedDialogFragment {

    private String content;

    private String dialogTitle;
    /**
     * iconId and titleRes are passed straight to setImageResource in onViewCreated with no check.
     */
    private int iconId;
    private String topBtnText;
    private String bottomBtnText;
    /**
     * When this is null, onViewCreated dismisses at once without filling any view, so a dialog
     * built without setOnClickTwoBtnListener never shows its content.
     */
    private IDialogOnClickListener listener;
    private boolean isCancelableOnTouchOutside;
    private boolean isOneButton;
    /**
     * Gates both creating the countdown and the events posted from it; when true, timerParams must
     * be non-null or onViewCreated throws a NullPointerException.
     */
    private boolean isTimer;
    private TimerParams timerParams;
    private int titleRes;

    public static final int BJ_CHARGE = 0;//霸机充值弹窗
    public static final int BJ_OVERTIME = 1;//霸机超时弹窗
    public static final int BJ_PAY_SUCCESS = 2;//霸机支付成功弹窗
    /**
     * Values other than the three constants leave logContent empty and record no codes on show,
     * while close, top and bottom clicks fall to their default branches.
     */
    private int type = BJ_CHARGE;//霸机弹窗类型

    /**
     * Set in onViewCreated and reused as the prefix of later log lines for clicks and timeout.
     */
    private String logContent;//需要添加到日志中的内容，关于霸机的说明

    @BindView(R.id.jp)
    View ivDialogBg;

    @BindView(R.id.e7)
    ConstraintLayout clDialogRoot;

    @BindView(R.id.jh)
    ImageView ivClose;

    @BindView(R.id.jq)
    ImageView ivDialogIcon;

    @BindView(R.id.xq)
    TextView tvDialogContent;

    @BindView(R.id.xp)
    TextView tvDialogBtnTop;
    @BindView(R.id.xo)
    TextView tvDialogBtnBottom;

    @BindView(R.id.a1d)
    TextView tvTimer;

    @BindView(R.id.lg)
    ImageView ivTitle;

    @BindView(R.id.ms)
    LinearLayout llDialogBtnTop;


    Unbinder unbinder;

    /**
     * Read only once, in onViewCreated, so setCloseable must be called before the view is created
     * for ivClose to appear.
     */
    private boolean mCloseable;

    /**
     * Static, so every timed dialog overwrites it; stopCountDown and onCancel cancel whichever
     * timer was started last, which need not be this dialog's.
     */
    public static TimeCount mTimer;

    /**
     * A dialog made this way has a null listener and closes itself in onViewCreated.
     */
    public HoldMachineDialog() {
    }

    @SuppressLint("ValidFragment")
    public HoldMachineDialog(Builder builder) {
        this.dialogTitle = builder.title;
        this.content = builder.content;
        this.iconId = builder.iconId;
        this.topBtnText = builder.topBtnText;
        this.bottomBtnText = builder.bottomBtnText;
        this.listener = builder.clickListener;
        this.isCancelableOnTouchOutside = builder.isCancelableOnTouchOutside;
        this.isOneButton = builder.isOneButton;
        this.isTimer = builder.isTimer;
        this.timerParams = builder.params;
        this.titleRes = builder.titleRes;
        this.type = builder.type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because setStyle has effect only before the Dialog is
        // created.
        setStyle(STYLE_NO_FRAME, R.style.eu);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cw, container, false);
        // The Unbinder is kept; the fields it fills are used by onViewCreated and by the timer
        // callbacks.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        ivClose.setVisibility(mCloseable ? View.VISIBLE : View.GONE);
        ivTitle.setImageResource(titleRes);
        if (!TextUtils.isEmpty(content)) {
            tvDialogContent.setText(content);
            showView(tvDialogContent);
        } else {
            hideView(tvDialogContent);
        }
        if (!TextUtils.isEmpty(topBtnText)) {
            tvDialogBtnTop.setText(topBtnText);
            showView(tvDialogBtnTop);
        } else {
            // An empty top text falls back to a default string and keeps whatever visibility the
            // layout gives it; unlike the bottom button it is never hidden.
            tvDialogBtnTop.setText(getString(R.string.k4));
        }
        if (!TextUtils.isEmpty(bottomBtnText)) {
            tvDialogBtnBottom.setText(bottomBtnText);
        } else {
            // The bottom button is hidden only when its text is empty and isOneButton is set, and
            // the default text is still applied; with isOneButton true and bottomBtnText "OK",
            // both buttons show.
            if (isOneButton) {
                hideView(tvDialogBtnBottom);
            }
            tvDialogBtnBottom.setText(getString(R.string.de));
        }
        ivDialogIcon.setImageResource(iconId);
        if (isTimer) {
            showView(tvTimer);
            // Ticks arrive every getCountDownInterval ms; with 10000 and 1000 the label counts
            // down in whole seconds until onFinish writes (0s).
            mTimer = new TimeCount(timerParams.getMillisInFuture(), timerParams.getCountDownInterval()); // 构造CountDownTimer对象
            mTimer.start();
        } else {
            hideView(tvTimer);
        }

        //点击返回按钮不关闭
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Reset before the switch, so an unknown type logs "弹出:" with nothing after it.
        logContent = "";
        switch (type) {
            case BJ_CHARGE:
                logContent = "霸机提示弹窗";
                // Added directly, so unlike sendBajiLog no SendBajiLog event is posted.
                MyContext.bajiRecord.add(1);
                break;
            case BJ_PAY_SUCCESS:
                logContent = "霸机成功弹窗";
                break;
            case BJ_OVERTIME:
                logContent = "霸机超时提示弹窗";
                // The overtime dialog records -5 and posts SendBajiLog only when 5 is already in
                // bajiRecord.
                if (MyContext.bajiRecord.contains(5)) {
                    sendBajiLog(-5);
                }
                break;
        }
        LogService.writeLog(App.mContext, "弹出:" + logContent);
    }

    /**
     * Does nothing when no timer was ever started.
     */
    public void stopCountDown() {
        if (mTimer != null)
            mTimer.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the cancel path needs this; the dismiss paths in onViewClicked call stopCountDown
        // themselves.
        super.onCancel(dialog);
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * Must be called before the view is created, since onViewCreated reads mCloseable once.
     */
    public void setCloseable(boolean closeable) {
        this.mCloseable = closeable;
    }

    /**
     * 倒计时
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Runs once the full duration has passed without cancel, and always ends by dismissing the
         * dialog.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            tvTimer.setText("(0s)");
            if (isTimer) {
                // A time of 0 tells UpdateCountDown subscribers that the countdown has ended.
                EventTypes.UpdateCountDown event = new EventTypes.UpdateCountDown();
                event.time = 0;
                EventBus.getDefault().post(event);
                if (!TextUtils.isEmpty(timerParams.getTimeOutHint())) {
                    ToastUtil.showToast(App.mContext, timerParams.getTimeOutHint());
                }
                switch (type) {
                    case BJ_CHARGE:
                        // -2 is added only when the top button (code 2) was never tapped: a record
                        // of [1] becomes [1, -2], while [1, 2] stays unchanged; no SendBajiLog
                        // event is posted.
                        if (!MyContext.bajiRecord.contains(2)) {//没有购买
                            MyContext.bajiRecord.add(-2);//倒计时结束，未购买
                        }
                        break;
                    case BJ_OVERTIME:

                        break;
                    case BJ_PAY_SUCCESS:
                        // Added directly, so no SendBajiLog event is posted for -6.
                        MyContext.bajiRecord.add(-6);//霸机成功倒计时结束放弃保留娃娃，记录日志
                        break;
                }
                // GiveUpKeep with giveUpType 0 is posted for every type, including overtime, which
                // records no code.
                EventTypes.GiveUpKeep giveUpKeep = new EventTypes.GiveUpKeep();
                giveUpKeep.giveUpType = 0;//倒计时结束自动放弃保留
                EventBus.getDefault().post(giveUpKeep);
                LogService.writeLog(App.mContext, logContent + "：超时自动放弃");
            }
            // Any exception from the dismiss is printed, so it does not escape the timer callback.
            try {
                dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates: 4500 ms left shows "(4s)".
            tvTimer.setText("(" + millisUntilFinished / 1000 + "s)");
            if (isTimer) {
                EventTypes.UpdateCountDown event = new EventTypes.UpdateCountDown();
                // The event carries raw milliseconds, while the label shows whole seconds.
                event.time = millisUntilFinished;
                EventBus.getDefault().post(event);
            }
            LogUtil.d("霸机倒计时：" + millisUntilFinished / 1000 + "s");
        }
    }

    @OnClick({R.id.e7, R.id.jh, R.id.xo, R.id.ms, R.id.jp})
    public void onViewClicked(View view) {
        // Returns early when NoFastClickUtils reports a click within 1000 ms; this check adds to
        // the debouncing listener set by the binding.
        if (NoFastClickUtils.isFastClickNoDelay(1000)) return;
        switch (view.getId()) {
            case R.id.e7:
                //点击背景
                if (isCancelableOnTouchOutside) {
                    stopCountDown();
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.jh:
                //点击X
                if (listener != null) {
                    // The close icon reports code 2, then records -1 for charge or -7 for pay
                    // success through sendBajiLog; overtime records nothing, and the dialog always
                    // closes.
                    listener.onClick(HoldMachineDialog.this, 2);
                }
                switch (type) {
                    case BJ_CHARGE:
                        sendBajiLog(-1);//记录霸机X关闭日志
                        break;
                    case BJ_OVERTIME:

                        break;
                    case BJ_PAY_SUCCESS:
                        sendBajiLog(-7);//记录霸机X关闭日志
                        break;
                }
                LogService.writeLog(App.mContext, logContent+"：点击关闭");
                stopCountDown();
                dismissAllowingStateLoss();
                break;
            case R.id.ms:
                //点击上方按钮
                if (listener != null) {
                    // The top row reports code 0 but does not dismiss, so the listener must close
                    // the dialog. Charge adds 2 directly, which later stops the timeout from
                    // adding -2, and pay success sends 200 with an event.
                    listener.onClick(HoldMachineDialog.this, 0);
                    String topLog;
                    switch (type) {
                        case BJ_CHARGE:
                            topLog = "：点击霸机闪充";
                            MyContext.bajiRecord.add(2);
                            break;
                        case BJ_PAY_SUCCESS:
                            topLog = "：点击继续再战";
                            sendBajiLog(200);//霸机成功点击继续再战
                            break;
                        default:
                            topLog = "：点击购买乐币";
                            break;
                    }
                    LogService.writeLog(App.mContext, logContent+topLog);
                }
                break;
            case R.id.xo:
                //点击下方按钮
                if (listener != null) {
                    // The bottom button reports code 1 and records -1 or -7 like the close icon,
                    // but it leaves closing the dialog to the listener.
                    listener.onClick(HoldMachineDialog.this, 1);
                    String bottomLog;
                    switch (type) {
                        case BJ_CHARGE:
                            bottomLog = "：点击放弃霸机，休息一下";
                            sendBajiLog(-1);//记录霸机放弃日志
                            break;
                        case BJ_PAY_SUCCESS:
                            bottomLog = "：点击休息一下，下次再来";
                            sendBajiLog(-7);//记录霸机放弃日志
                            break;
                        default:
                            bottomLog = "：点击邀请好友";
                            break;
                    }
                    LogService.writeLog(App.mContext, logContent+bottomLog);
                } else {
                    // Without a listener the bottom button only closes the dialog and stops the
                    // timer.
                    dismissAllowingStateLoss();
                    stopCountDown();
                }
                break;
            // Clicks on ivDialogBg are consumed with no action.
            case R.id.jp:
                break;
            default:
                break;
        }
    }

    /**
     * 将霸机行为存入对应的集合中，并发送日志事件
     */
    private void sendBajiLog(int holdMachineLog) {
        // The posted event has no fields, so the code reaches others only through bajiRecord.
        MyContext.bajiRecord.add(holdMachineLog);
        EventBus.getDefault().post(new EventTypes.SendBajiLog());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Values are copied once in build(), so a reused Builder gives each new dialog its values at
     * that moment; type defaults to 0, which is BJ_CHARGE.
     */
    public static class Builder {
        //霸机（放弃保留）弹窗类型
        private int type;

        //标题
        private String title;

        //内容提示文本
        private String content;

        //标题图片资源id
        private int titleRes;

        //中间图片资源
        private int iconId;

        //上选项文本
        private String topBtnText;

        //下选项文本
        private String bottomBtnText;

        //点击事件回调
        private IDialogOnClickListener clickListener;

        //外部是否可点击
        private boolean isCancelableOnTouchOutside = false;

        //是否只有一个按钮
        private boolean isOneButton = false;

        //是否需要倒计时
        private boolean isTimer = false;

        /**
         * Supplies duration, tick interval and the optional toast text shown on timeout; it is
         * required whenever setIsTimer(true) is used.
         */
        private TimerParams params;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setTopBtnText(String topBtnText) {
            this.topBtnText = topBtnText;
            return this;
        }

        public Builder setBottomBtnText(String bottomBtnText) {
            this.bottomBtnText = bottomBtnText;
            return this;
        }

        /**
         * Required in practice: without it the dialog dismisses itself as soon as its view is
         * created.
         */
        public Builder setOnClickTwoBtnListener(IDialogOnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean isCancelableOnTouchOutside) {
            this.isCancelableOnTouchOutside = isCancelableOnTouchOutside;
            return this;
        }

        public Builder setIsOneButton(boolean isOneButtons) {
            this.isOneButton = isOneButtons;
            return this;
        }

        public Builder setIsTimer(boolean isTimer) {
            this.isTimer = isTimer;
            return this;
        }

        public Builder setTimer(TimerParams params) {
            this.params = params;
            return this;
        }

        /**
         * No combination is checked here, for example isTimer set without params.
         */
        public HoldMachineDialog build() {
            return new HoldMachineDialog(this);
        }
    }
}
