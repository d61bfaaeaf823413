/*
 * Lets the user choose between a normal delivery option and an "SF" option, showing a price for
 * each, and hands the confirm click to a caller-supplied listener. The entity list and the initial
 * type come from newInstance. onViewCreated marks the initial option and fills both price labels.
 * The click handler switches the type between 10 (normal) and 20 (SF), and the confirm click calls
 * the listener and dismisses. getExpressType and getExpress read the current type and list, so
 * they reflect the user's last choice.
 */
package com.talrera.module.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.module.myinfo.userdolls.ExpressEntity;
import com.talrera.util.APPUtils;
import com.ruicong.fkwwc.R;

import java.util.List;

public class ExpressDialog extends ExposedDialogFragment {


    @BindView(R.id.zk)
    TextView tvNormal;
    @BindView(R.id.y7)
    TextView tvFast;
    @BindView(R.id.da)
    View cbNormal;
    @BindView(R.id.d_)
    View cbFast;

    Unbinder unbinder;
    private List<ExpressEntity> list;
    /**
     * 10 marks the normal option and 20 the SF option; any other value starts with SF marked,
     * while getExpress treats it like normal.
     */
    private int mExpressType;
    private View.OnClickListener mClicker;


    public ExpressDialog() {
    }

    public static ExpressDialog newInstance(List<ExpressEntity> list, int type) {
        Bundle args = new Bundle();
        ExpressDialog fragment = new ExpressDialog();
        fragment.setArguments(args);
        fragment.list = list;
        fragment.mExpressType = type;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.eq);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c8, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the list nothing can be priced, so the dialog closes; the state-loss variant
        // lets the dismissal go through even after state has been saved.
        if (list == null) {
            dismissAllowingStateLoss();
            return;
        }

        if(mExpressType == 10) {
            cbNormal.setActivated(true);
        } else {
            cbFast.setActivated(true);
        }

        ExpressEntity normal = null;
        ExpressEntity fast = null;
        // Each group keeps the last entry with is_default > 0, or its first entry if none is
        // flagged. For example, non-SF entries A(0), B(1), C(1) end with normal = C.
        for (ExpressEntity entity : list) {
            if ("SF".equalsIgnoreCase(entity.getPostname())) {
                if (fast == null || entity.getIs_default() > 0) {
                    fast = entity;
                }
            }

            if (!"SF".equalsIgnoreCase(entity.getPostname()) ) {
                if(normal == null || entity.getIs_default() > 0) {
                    normal = entity;
                }
            }
        }

        if (fast != null) {
            // pay_type 2 shows the price as given with a yuan sign; any other pay type formats it
            // through getNoDecimalPointNum and appends the coin unit.
            if(fast.getPay_type() == 2) {
                // cny
                tvFast.setText("￥" + fast.getPrice());
            } else {
                tvFast.setText(APPUtils.getNoDecimalPointNum(fast.getPrice()) + "乐币");
            }
        }

        if (normal != null) {
            if(normal.getPay_type() == 2) {
                // cny
                tvNormal.setText("￥" + normal.getPrice());
            } else {
                tvNormal.setText(APPUtils.getNoDecimalPointNum(normal.getPrice()) + "乐币");
            }
        }
    }

    /**
     * Type 20 returns the first entry named "SF", ignoring case. Otherwise it returns the
     * first non-SF entry with is_default > 0, or failing that the first non-SF entry.
     */
    public ExpressEntity getExpress() {
        if(mExpressType == 20) {

            for (ExpressEntity entity : list) {
                if("SF".equalsIgnoreCase(entity.getPostname())) {
                    return entity;
                }
            }
        } else {

            ExpressEntity defaultItem = null;
            for (ExpressEntity item : list) {
                if(!"SF".equalsIgnoreCase(item.getPostname())) {

                    if(defaultItem == null) {
                        defaultItem = item;
                    }


                    if(item.getIs_default() > 0) {
                        return item;
                    }
                }
            }

            if(defaultItem != null){
                return defaultItem;
            }
        }

        // Reached when type 20 finds no SF entry or the list has no non-SF entry; an empty list
        // makes get(0) throw IndexOutOfBoundsException.
        return list.get(0);
    }

    /**
     * Returns this so it can be chained after newInstance; the listener is only called from the
     * confirm click.
     */
    public ExpressDialog setConfirmListener(View.OnClickListener listener) {
        this.mClicker = listener;

        return this;
    }

    public int getExpressType() {
        return mExpressType;
    }

    /**
     * Wired up by the generated binding. The two option ids only move the activated state and the
     * type. The confirm id calls the listener before dismissing, so the listener sees the final
     * type.
     */
    @OnClick({R.id.bp, R.id.by, R.id.c_})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.c_:
                cbNormal.setActivated(true);
                cbFast.setActivated(false);
                mExpressType = 10;

                break;
            case R.id.by:
                cbNormal.setActivated(false);
                cbFast.setActivated(true);
                mExpressType = 20;
                break;
            case R.id.bp:
                if(mClicker != null) {
                    mClicker.onClick(view);
                }
                dismiss();
                break;
        }
    }
}
