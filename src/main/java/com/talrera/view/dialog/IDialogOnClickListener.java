package com.talrera.view.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Button click of a dialog fragment; which = the button's index (0 top, 1 bottom, 2 close).
 */
public interface IDialogOnClickListener {
    void onClick(DialogFragment dialog, int which);
}
