package com.talrera.view.dialog.handledialog;

import android.app.Dialog;

/**
 * Left and right button of a result dialog; id tells which dialog (or action) it was.
 */
public interface ITwoBtnClickListener {
    void onClickLeftBtn(int id, Dialog dialog);

    void onCLickRightBtn(int id, Dialog dialog);
}
