/*
 * Builds and shows the app's popup dialogs. Most methods inflate a layout into an EasyDialog,
 * attach click listeners to views looked up by id, and report the tapped button to an
 * IDialogSelect callback as an index. They then call toggleDialog and return the dialog so the
 * caller can close it; some buttons dismiss before calling back, others leave closing to the
 * caller. The hold-machine methods instead configure a HoldMachineDialog fragment through its
 * Builder and show it with the activity's FragmentManager under a string tag. showEditJiedao
 * reports a chosen picker string through IDialogSelectValue.
 */
package com.talrera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talrera.bean.Pickers;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.CouponBean;
import com.talrera.module.coin.buycoin.PurchaseEntity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.PickerScrollView;
import com.talrera.view.TimerParams;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.view.dialog.IDialogOnClickListener;
import com.talrera.view.dialog.hold_machine_dialog.HoldMachineDialog;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils
{

    /**
     * Button indices passed to onSelected; several methods pass the literals 0 and 1, which have
     * the same values.
     */
    public static final int LEFT_BTN = 0;
    public static final int RIGHT_BTN = 1;
    private static CouponBean.DataBean.ChargeCouponBean beans;
    private static SparseBooleanArray mBooleanArray;
    private static int mLastCheckedPosition = -1;

    /**
     * The jh view dismisses and then reports LEFT_BTN, while a0u reports RIGHT_BTN without
     * dismissing, leaving the caller to close the dialog. Unlike the other EasyDialog builders
     * here, this one does not call toggleDialog before returning.
     */
    public static EasyDialog showLoginAwardDialog(Activity activity, String msg, String leftMsg, final IDialogSelect select)
    {

        final EasyDialog dialog = new EasyDialog(activity, R.layout.cz, false);
        dialog.getView(R.id.jh).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismissDialog();
                if (select != null) select.onSelected(dialog, LEFT_BTN);
            }
        });
        TextView tv_content = (TextView) dialog.getView(R.id.a1e);
        tv_content.setText(msg);

        View leftBtn = dialog.getView(R.id.a0u);
        leftBtn.setTag(false);
        leftBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (select != null) select.onSelected(dialog, RIGHT_BTN);
            }
        });
        return dialog;
    }

    public static void showMyTrunDialog(Activity activity, final IDialogSelect select)
    {

        final EasyDialog dialog = new EasyDialog(activity, R.layout.dc, false);

        TextView tv_count_down = (TextView) dialog.getView(R.id.x7);

        // Ten-second countdown that ticks once a second and shows whole remaining seconds, e.g.
        // 7400 ms left displays "7s". When it runs out it dismisses the dialog and reports
        // LEFT_BTN, the same result as closing by hand.
        final CountDownTimer timer = new CountDownTimer(10 * 1000, 1000)
        {
            @Override
            public void onTick(long l)
            {
                tv_count_down.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish()
            {
                dialog.dismissDialog();
                if (select != null) select.onSelected(dialog, LEFT_BTN);
            }
        };
        timer.start();
        dialog.getView(R.id.jh).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Each button cancels the timer first; otherwise onFinish would still fire later
                // and call select a second time.
                timer.cancel();
                dialog.dismissDialog();
                if (select != null) select.onSelected(dialog, LEFT_BTN);
            }
        });

        dialog.getView(R.id.r9).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                timer.cancel();
                dialog.dismissDialog();
                if (select != null) select.onSelected(dialog, LEFT_BTN);
            }
        });

        // rj is the only control in this dialog that reports RIGHT_BTN.
        dialog.getView(R.id.rj).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                timer.cancel();
                dialog.dismissDialog();
                if (select != null) select.onSelected(dialog, RIGHT_BTN);
            }
        });
        dialog.toggleDialog();
    }


    /**
     * ei closes the dialog without any callback. The og and pb buttons show leftMsg and rightMsg
     * and report LEFT_BTN and RIGHT_BTN without dismissing, so the caller closes the returned
     * dialog.
     */
    public static EasyDialog showTwoBtnSimpleDialog(Context context, String message, String leftMsg, String rightMsg, final IDialogSelect select)
    {

        final EasyDialog dialog = new EasyDialog(context, R.layout.d1, false);
        ((TextView) dialog.getView(org.litepal.R.id.message)).setText(message);
        dialog.getView(R.id.ei).setOnClickListener(view -> dialog.dismissDialog());
        ((TextView) dialog.getView(R.id.og)).setText(leftMsg);
        ((TextView) dialog.getView(R.id.pb)).setText(rightMsg);
        dialog.getView(R.id.og).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (select != null) select.onSelected(dialog, LEFT_BTN);
            }
        });
        dialog.getView(R.id.pb).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (select != null) select.onSelected(dialog, RIGHT_BTN);
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * cancelAble is passed straight into EasyDialog. nl reports 0 and mj reports 1, neither
     * dismissing, while ei closes the dialog silently.
     */
    public static EasyDialog showChoicePay(Context context, boolean cancelAble, final IDialogSelect select)
    {

        final EasyDialog dialog = new EasyDialog(context, R.layout.cs, cancelAble, true);
        dialog.setAnimations(R.style.o_);
        dialog.getView(R.id.ei).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                dialog.dismissDialog();
            }
        });
        dialog.getView(R.id.nl).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (select != null) select.onSelected(dialog, 0);
            }
        });
        dialog.getView(R.id.mj).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (select != null) select.onSelected(dialog, 1);
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    public static EasyDialog showHomeShareDialog(Activity activity, String title, String msg, String leftMsg, final IDialogSelect select)
    {

        final EasyDialog dialog = new EasyDialog(activity, R.layout.d0, false, true);
        dialog.getView(R.id.jh).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismissDialog();
            }
        });

        // Title and message replace the layout's text only when non-empty; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(msg)) dialog.setText(R.id.yc, msg);
        if (!TextUtils.isEmpty(title)) dialog.setText(R.id.a13, title);

        // la reports 0 without dismissing; jh only dismisses and never calls back.
        dialog.getView(R.id.la).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (select != null) select.onSelected(dialog, 0);
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    public static EasyDialog showHomeActDialog(Activity activity, String iamge, final IDialogSelect select)
    {

        final EasyDialog dialog = new EasyDialog(activity, R.layout.cy, false, true);
        // The jh view does not dismiss here; it only reports 0, so the caller must close the
        // dialog.
        dialog.getView(R.id.jh).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (select != null) select.onSelected(dialog, 0);
            }
        });
        // The image is loaded only for a non-empty URL; tapping the image view reports 1 whether
        // or not it was loaded.
        if (!TextUtils.isEmpty(iamge))
            ImageUtil.loadImg((ImageView) dialog.getView(R.id.jl), iamge);
        dialog.getView(R.id.jl).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (select != null) select.onSelected(dialog, 1);
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    public static EasyDialog showZhouKaDialog(Activity activity, PurchaseEntity purchaseEntity, final IDialogSelect select)
    {

        final EasyDialog dialog = new EasyDialog(activity, R.layout.dd, false, true);
        int times = 0;
        // Day count shown in the text: 30 when chargeType is 5, otherwise 7.
        int date = purchaseEntity.chargeType == 5 ? 30 : 7;
        TextView titleLeft = (TextView) dialog.getView(R.id.yh);
        int weekTimes = 0;
        if (!TextUtils.isEmpty(purchaseEntity.getTimes))
        {
            // getTimes must parse as an integer or parseInt throws NumberFormatException. It is
            // multiplied by 7 when chargeType is 4 and by 30 otherwise. Example: getTimes "10",
            // chargeType 4, amount 100 gives weekTimes 70 and a total of 170, shown as "+170".
            times = Integer.parseInt(purchaseEntity.getTimes) * (purchaseEntity.chargeType == 4 ? 7 : 30);
            weekTimes = times;
        }
        ImageView leftImg = (ImageView) dialog.getView(R.id.lg);
        ImageUtil.loadInto(activity, purchaseEntity.name_pic, leftImg);
        times = purchaseEntity.getAmount() + times;
        titleLeft.setText("+" + times);
        TextView tvContent = (TextView) dialog.getView(R.id.xm);
        // Arguments fill the R.string.lf format in order: amount, getTimes, day count, weekTimes,
        // total; the result is parsed as HTML.
        tvContent.setText(Html.fromHtml(activity.getResources().getString(R.string.lf
                , "" + purchaseEntity.getAmount(), purchaseEntity.getTimes, "" + date, "" + weekTimes, "" + times)));
        // Both buttons dismiss first and then report 0 (jh) or 1 (cu).
        dialog.getView(R.id.jh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                if (select != null) select.onSelected(dialog, 0);
            }
        });

        dialog.getView(R.id.cu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                if (select != null) select.onSelected(dialog, 1);
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * jh and cu only close the dialog; wl closes it and also finishes the calling activity.
     */
    public static EasyDialog showCanclePayDialog(final Activity activity)
    {

        final EasyDialog dialog = new EasyDialog(activity, R.layout.cr, false, true);
        dialog.getView(R.id.jh).setOnClickListener(view -> dialog.dismissDialog());
        dialog.getView(R.id.cu).setOnClickListener(view -> dialog.dismissDialog());
        dialog.getView(R.id.wl).setOnClickListener(view -> {
            dialog.dismissDialog();
            activity.finish();
        });
        dialog.toggleDialog();
        return dialog;
    }

    public static void showHoldMachineDialog(FragmentActivity activity, IDialogOnClickListener listener)
    {

        // The content string is formatted with 60, matching the 60-second timer that ticks every
        // second. The listener receives both button taps, and the dialog cannot be cancelled by
        // touching outside it.
        HoldMachineDialog dialog = new HoldMachineDialog.Builder()
                .setTitleRes(R.drawable.x2)
                .setContent(App.mContext.getString(R.string.c2, 60))
                .setIcon(R.drawable.ww)
                .setTopBtnText("霸机去充值")
                .setCanceledOnTouchOutside(false)
                .setIsTimer(true)
                .setTimer(new TimerParams(60 * 1000, 1000, App.mContext.getString(R.string.c1)))
                .setBottomBtnText("放弃霸机，休息一下")
                .setOnClickTwoBtnListener(listener)
                .setType(0).build();
        dialog.show(activity.getSupportFragmentManager(), "HoldMachineRecharge");
    }

    public static void showHoldMachineTimeOutDialog(FragmentActivity activity)
    {
        // No timer. The top button (which 0) opens BuyCoinNewActivity and the bottom one (which 1)
        // opens InviteQRCodeActivity; any other index does nothing.
        HoldMachineDialog dialog = new HoldMachineDialog.Builder()
                .setTitleRes(R.drawable.x3)
                .setIcon(R.drawable.wx)
                .setTopBtnText("充值乐币")
                .setCanceledOnTouchOutside(false)
                .setIsTimer(false)
                .setBottomBtnText("邀请好友,立得乐币")
                .setType(1)
                .setOnClickTwoBtnListener(new IDialogOnClickListener()
                {
                    @Override
                    public void onClick(DialogFragment iDialog, int which)
                    {
                        if (which == 0)
                            activity.startActivity(new Intent(activity, BuyCoinNewActivity.class));
                        else if (which == 1)
                            activity.startActivity(new Intent(activity, InviteQRCodeActivity.class));
                    }
                }).build();
        // setCloseable is applied to the built dialog rather than through the Builder.
        dialog.setCloseable(true);
        dialog.show(activity.getSupportFragmentManager(), "HoldMachineTimeOut");
    }

    public static void showHoldMachineSuccessDialog(FragmentActivity activity, TimerParams timerParams,
                                                    IDialogOnClickListener listener)
    {
        // The timer settings come from the caller, and the listener handles both buttons.
        HoldMachineDialog dialog = new HoldMachineDialog.Builder()
                .setTitleRes(R.drawable.x4)
                .setIcon(R.drawable.wy)
                .setTitle("再抓必中")
                .setTopBtnText("继续再战")
                .setBottomBtnText("休息一下，下次再来")
                .setCanceledOnTouchOutside(false)
                .setIsTimer(true)
                .setTimer(timerParams)
                .setOnClickTwoBtnListener(listener)
                .setType(2).build();
        // An empty Bundle is attached as fragment arguments before showing. This dialog uses the
        // same tag as showHoldMachineTimeOutDialog.
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        dialog.showAllowingLoss(activity.getSupportFragmentManager(), "HoldMachineTimeOut");
    }




    /**
     * Callback for EasyDialog builders; which is LEFT_BTN/RIGHT_BTN or 0/1 depending on the
     * method.
     */
    public interface IDialogSelect
    {
        void onSelected(EasyDialog dialog, int which);
    }


    public static EasyDialog showEditJiedao(final Context actvity, final String[] datas, final IDialogSelectValue select)
    {

        // A one-element array, so the anonymous listeners can update the chosen value while the
        // captured variable stays effectively final. It starts as "", so confirming before any
        // draw or select event reports an empty string.
        final String[] selectedVal = {""};
        final EasyDialog dialog = new EasyDialog(actvity, R.layout.cu, false);
        PickerScrollView pickerScrollView = (PickerScrollView) dialog.getView(R.id.p7);

        List<Pickers> list = new ArrayList<>();
        for (int i = 0; i < datas.length; i++)
        {
            // Each entry gets a 1-based show id, e.g. {"A","B"} becomes ("A","1") and ("B","2").
            list.add(new Pickers(datas[i], "" + (i + 1)));
        }
        pickerScrollView.setData(list);
        // Both the draw and select listeners overwrite the chosen value, so the callback receives
        // whichever event came last.
        pickerScrollView.setOnDrawListener(new PickerScrollView.onDrawListener()
        {
            @Override
            public void onDraw(String str)
            {
                selectedVal[0] = str;
            }
        });
        pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener()
        {
            @Override
            public void onSelect(Pickers pickers)
            {
                System.out.println(pickers.getShowId() + "--" + pickers.getShowConetnt());
                selectedVal[0] = pickers.getShowConetnt();
            }
        });

        dialog.getView(R.id.p6).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The callback runs before dismissDialog, so it still receives the open dialog.
                // The p8 button below reports 1 and does not dismiss.
                if (select != null) select.onSelected(dialog, 0, selectedVal[0]);
                dialog.dismissDialog();
            }
        });
        dialog.getView(R.id.p8).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (select != null) select.onSelected(dialog, 1, selectedVal[0]);
            }
        });
        dialog.toggleDialog();
        return dialog;
    }


    /**
     * which is 0 for the confirm button and 1 for the other button; jiedao is the picker text
     * chosen at that moment.
     */
    public interface IDialogSelectValue
    {
        void onSelected(EasyDialog dialog, int which, String jiedao);
    }

    /**
     * Delivers a charge coupon together with the position of the checked entry.
     */
    public interface IDialogSelectData
    {
        void onSelected(EasyDialog dialog, int which, CouponBean.DataBean.ChargeCouponBean beans, int mLastCheckedPosition);
    }
}
