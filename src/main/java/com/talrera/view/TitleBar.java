/*
 * Builds the title bar in the constructor from two TextViews inside a FrameLayout. The back arrow
 * is pinned to the start edge, and a single-line title is centred over the whole bar, so the
 * arrow's width does not shift the title. Sizes scale with screen density, and text sizes use sp.
 */
package com.talrera.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar built in code: a back arrow on the left (finishes the activity unless a listener is
 * set) and a centred title.
 */
public class TitleBar extends FrameLayout {
    private final TextView mLeft;
    private final TextView mTitle;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 14 dp of horizontal padding widens the arrow's touch area; the bar is at least 48 dp
        // tall.
        int pad = (int) (14 * density);
        setMinimumHeight((int) (48 * density));

        mLeft = new TextView(context);
        mLeft.setText("〈");
        mLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mLeft.setTextColor(Color.DKGRAY);
        mLeft.setGravity(Gravity.CENTER);
        mLeft.setPadding(pad, 0, pad, 0);
        // Finishes the host only when the view's context is an Activity itself; any other context
        // leaves the click doing nothing.
        mLeft.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setSingleLine(true);
        // Centred in the whole bar rather than in the space beside the arrow.
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    /**
     * Replaces the default finish action rather than adding to it, because a view holds only one
     * click listener.
     */
    public void setLeftClickListener(OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }
}
