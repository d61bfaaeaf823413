package com.talrera.view.dialog.handledialog;

import android.app.Dialog;

/**
 * Two-button result dialog whose left button also tells whether its option was checked.
 */
public interface ITwoBtnExtendClickListener {
    void onClickLeftBtn(int id, Dialog dialog, boolean isCheck);

    void onClickRightBtn(int id, Dialog dialog);
}
