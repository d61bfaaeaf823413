/*
 * Looks up the activity's list and refresh layout. The one-argument constructor uses the window's
 * decor view as the search root. unbind clears both fields and nulls target, so calling it a
 * second time throws IllegalStateException.
 */
package com.talrera.module.dolls;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class DetailChangeDollActivity_ViewBinding implements Unbinder {
    private DetailChangeDollActivity target;

    @UiThread
    public DetailChangeDollActivity_ViewBinding(DetailChangeDollActivity target) {
        // The decor view is the window's top view, so any view in the content layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailChangeDollActivity_ViewBinding(DetailChangeDollActivity target, View source) {
        this.target = target;

        target.recycle = Utils.findRequiredViewAsType(source, R.id.q4, "field 'recycle'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.ug, "field 'swipe'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailChangeDollActivity target = this.target;
        // The null check is what turns a repeated unbind into an error instead of a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle = null;
        target.swipe = null;
    }
}
