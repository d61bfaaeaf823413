/*
 * Looks up the list and the refresh layout by id in a given root and assigns them to
 * InvitedGuysActivity's fields; unbind nulls both and throws if called a second time.
 */
package com.talrera.module.inviteqrcode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class InvitedGuysActivity_ViewBinding implements Unbinder {

    private InvitedGuysActivity target;

    /**
     * Binds against the window's decor view, so both ids are searched in the whole activity
     * window.
     */
    @UiThread
    public InvitedGuysActivity_ViewBinding(InvitedGuysActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvitedGuysActivity_ViewBinding(InvitedGuysActivity target, View source) {
        this.target = target;

        target.rvInvited = Utils.findRequiredViewAsType(source, R.id.s3, "field 'rvInvited'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.uh, "field 'swipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes any later unbind call hit the IllegalStateException.
        InvitedGuysActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvInvited = null;
        target.swipeLayout = null;
    }
}
