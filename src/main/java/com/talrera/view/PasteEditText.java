/*
 * EditText that notifies an optional callback whenever the paste item of the text context menu is
 * chosen. It then lets the normal handling perform the paste.
 */
package com.talrera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasteEditText extends AppCompatEditText {

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnPasteCallback mOnPasteCallback;

    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        mOnPasteCallback = onPasteCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // 粘贴事件回调
        switch (id) {
            case android.R.id.paste:
                // The callback runs before super.onTextContextMenuItem inserts the clipboard text,
                // so it sees the content as it was before pasting.
                if (mOnPasteCallback != null) {
                    mOnPasteCallback.onPaste();
                }
                break;
        }

        return super.onTextContextMenuItem(id);
    }


    public interface OnPasteCallback {
        void onPaste();
    }
}
