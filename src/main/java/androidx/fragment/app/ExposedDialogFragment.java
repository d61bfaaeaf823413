package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * Base of the app's dialogs: a DialogFragment that can be shown after the host saved its state
 * (the state loss is allowed), reports its dismissal to one listener, and can drop the dimming
 * behind it.
 */
public class ExposedDialogFragment extends DialogFragment {

    private DialogInterface.OnDismissListener mOnDismissListener;
    private boolean mDim = true;

    /** Listener called when this dialog is dismissed; null removes it. */
    public ExposedDialogFragment setOnDismissListening(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    /** false: the screen behind is not darkened. */
    public ExposedDialogFragment setDim(boolean dim) {
        mDim = dim;
        return this;
    }

    /** Like show(), but also when the activity already saved its state. */
    public void showAllowingLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * Shows this dialog unless a dialog of the same class is already in the manager (a second
     * "coins too low" while the first is up).
     */
    public void showOnlySingle(FragmentManager manager, String tag) {
        for (Fragment f : manager.getFragments()) {
            if (f.getClass() == getClass() && !f.isRemoving()) return;
        }
        showAllowingLoss(manager, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (!mDim && window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) mOnDismissListener.onDismiss(dialog);
    }
}
