/*
 * newInstance passes the offer through the fragment arguments, and onCreate reads it back.
 * onViewCreated then wires the buttons, registers with EventBus and starts a countdown that ticks
 * once a second. The close button and the timer's end both post EventTypes.GiveUpKeep. This same
 * dialog receives that event and answers it by closing, so it closes by way of the event bus
 * rather than directly. MyContext.bajiRecord collects markers along the way: 2 on each buy, -1 on
 * the close button, and -2 when time runs out with no 2 recorded.
 */
package com.talrera.module.wawajiLive;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import com.talrera.bean.EventTypes;
import com.talrera.bean.im.HoldMachineContent;
import com.talrera.bean.wwjlive.NoviceHoldMachine;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.buycoin.PurchaseEntity;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.dialog.hold_machine_dialog.ShowBoxBuyDialog;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手霸机 (start error 546): the novice offer picture with a 60 s countdown. Buying opens
 * ShowBoxBuyDialog with the offer's product on top of it; the countdown keeps running there
 * (UpdateCountDown). A bought hold (HoldMachineContent) or a give-up closes it; running out posts
 * the give-up like HoldMachineDialog does.
 */
public class SmallBajiDialog extends ExposedDialogFragment {

    /**
     * 60 000 ms, counted down in 1000 ms ticks.
     */
    private static final long HOLD_TIME = 60 * 1000;

    private NoviceHoldMachine offer;
    private CountDownTimer timer;
    private TextView tvTimer;

    public static SmallBajiDialog newInstance(NoviceHoldMachine offer) {
        Bundle args = new Bundle();
        args.putSerializable("offer", offer);
        SmallBajiDialog dialog = new SmallBajiDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not dismiss it; close() does.
        setStyle(STYLE_NO_FRAME, R.style.eu);
        setCancelable(false);
        // Relies on newInstance having set the arguments, because a dialog built any other way has
        // none here.
        offer = (NoviceHoldMachine) getArguments().getSerializable("offer");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wawa_small_baji_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTimer = view.findViewById(R.id.small_baji_timer);
        ImageView ivOffer = view.findViewById(R.id.small_baji_image);
        // The offer picture also works as a buy button, and buy() reuses it as the product image.
        ImageUtil.loadImg(ivOffer, offer.getWindowImage());
        ivOffer.setOnClickListener(v -> buy());
        view.findViewById(R.id.small_baji_buy).setOnClickListener(v -> buy());
        // Records -1 and posts a give-up with type 1. The dialog is dismissed when that event
        // comes back to onEventMainThread.
        view.findViewById(R.id.small_baji_close).setOnClickListener(v -> {
            MyContext.bajiRecord.add(-1);
            EventTypes.GiveUpKeep giveUp = new EventTypes.GiveUpKeep();
            giveUp.giveUpType = 1;
            EventBus.getDefault().post(giveUp);
        });
        // Paired with the unregister in onDestroyView. While registered, both onEventMainThread
        // methods can close the dialog.
        EventBus.getDefault().register(this);
        timer = new CountDownTimer(HOLD_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 is integer division, so 42 500 ms shows as 42.
                tvTimer.setText(getString(R.string.game_baji_timer, millisUntilFinished / 1000));
                // Carries the raw milliseconds, not the whole seconds shown in this dialog's
                // label.
                EventTypes.UpdateCountDown tick = new EventTypes.UpdateCountDown();
                tick.time = millisUntilFinished;
                EventBus.getDefault().post(tick);
            }

            @Override
            public void onFinish() {
                // Adds -2 only when no purchase marker 2 exists, so a timeout after a buy tap is
                // not recorded as a plain timeout.
                if (!MyContext.bajiRecord.contains(2)) MyContext.bajiRecord.add(-2);
                // Posted without a time set, after the last tick.
                EventBus.getDefault().post(new EventTypes.UpdateCountDown());
                EventTypes.GiveUpKeep giveUp = new EventTypes.GiveUpKeep();
                // Type 0 separates the timeout from the close button's type 1. This post also
                // reaches onEventMainThread here and closes the dialog.
                giveUp.giveUpType = 0;
                EventBus.getDefault().post(giveUp);
            }
        }.start();
    }

    private void buy() {
        // Both the picture and the buy button call buy(), so a second tap while a dialog tagged
        // showbox exists does nothing.
        if (getFragmentManager().findFragmentByTag("showbox") != null) return;
        // Added each time the buy dialog opens, so the list can hold several 2s.
        MyContext.bajiRecord.add(2);
        PurchaseEntity product = new PurchaseEntity();
        product.setProductId(offer.getProductId());
        product.setPicture(offer.getWindowImage());
        List<PurchaseEntity> items = new ArrayList<>();
        items.add(product);
        // Shown on the same fragment manager, on top of this dialog, while this dialog and its
        // timer stay alive underneath.
        ShowBoxBuyDialog.newInstance(items, offer.getMachineId()).show(getFragmentManager(), "showbox");
    }

    /**
     * The hold was bought: the room shows its success dialog.
     */
    public void onEventMainThread(HoldMachineContent content) {
        close();
    }

    /**
     * Given up here, in ShowBoxBuyDialog or by the timer.
     */
    public void onEventMainThread(EventTypes.GiveUpKeep giveUp) {
        close();
    }

    /**
     * The timer is cancelled first so that no tick or onFinish posts after dismissal.
     * dismissAllowingStateLoss still closes the dialog after the host has saved its state.
     */
    private void close() {
        timer.cancel();
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Cancelling a second time has no further effect, and it covers removal by any path other
        // than close().
        timer.cancel();
        super.onDestroyView();
    }
}
