/*
 * Watches an activity's window for a soft keyboard by comparing the bottom of the visible display
 * frame with the tallest screen height seen. The constructor registers a global-layout listener on
 * the decor view, and clear() removes it. Each layout pass recomputes the covered height, and the
 * listener hears only when the shown/hidden state flips.
 */
package com.talrera.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.talrera.util.APPUtils;

public class SoftInputHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity act;
    private int mScreenHeight;
    private Rect rect = new Rect();
    private OnKeyboardListener mKeyboardListener;

    public void setKeyboardListener(OnKeyboardListener keyboardListener) {
        mKeyboardListener = keyboardListener;
    }

    public interface OnKeyboardListener {
        void onKeyboard(boolean keyboard, int height);
    }

    public SoftInputHelper(@NonNull Activity act) {
        this.act = act;
        act.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void clear() {
        act.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }


    @Override
    public void onGlobalLayout() {
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The height is seeded once from APPUtils.getHeight and then raised to any larger visible
        // bottom, so it never shrinks.
        if (mScreenHeight <= 0) {
            mScreenHeight = APPUtils.getHeight(act);
        }
        mScreenHeight = Math.max(mScreenHeight, rect.bottom);
        mKeyboardHeight = mScreenHeight - rect.bottom;
        // More than a fifth of the screen counts as a keyboard; with a 2000 px height, a bottom of
        // 1200 leaves 800 > 400 (shown), and a bottom of 1950 leaves 50 (hidden).
        boolean keyboard = Math.abs(mKeyboardHeight) > mScreenHeight / 5;
        if (keyboard) {
            // Reports only on a change of state, so later layouts with the keyboard still up pass
            // no new height.
            if (!mKeyboardShow) {
                mKeyboardShow = true;
                performKeyboardListener();
            }
        } else if (mKeyboardShow) {
            mKeyboardShow = false;
            performKeyboardListener();
        }
    }

    private boolean mKeyboardShow;
    private int mKeyboardHeight;

    private void performKeyboardListener() {
        if (mKeyboardListener != null) {
            mKeyboardListener.onKeyboard(mKeyboardShow, mKeyboardHeight);
        }
    }
}
