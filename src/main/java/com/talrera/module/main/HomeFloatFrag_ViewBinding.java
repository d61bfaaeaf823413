/*
 * Binds HomeFloatFrag's floating image and sends its clicks to onViewClicked; unbind clears the
 * field and detaches the listener so the view stops calling into the fragment.
 */
package com.talrera.module.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class HomeFloatFrag_ViewBinding implements Unbinder {
    private HomeFloatFrag target;

    private View view2131296538;

    @UiThread
    public HomeFloatFrag_ViewBinding(final HomeFloatFrag target, View source) {
        this.target = target;

        View view;
        // One required lookup supplies both the field and the click target; castView fails if the
        // view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.h0, "field 'floatPhoto' and method 'onViewClicked'");
        target.floatPhoto = Utils.castView(view, R.id.h0, "field 'floatPhoto'", ImageView.class);
        view2131296538 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFloatFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first turns a second unbind into an exception.
        this.target = null;

        target.floatPhoto = null;

        view2131296538.setOnClickListener(null);
        view2131296538 = null;
    }
}
