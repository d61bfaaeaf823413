/*
 * Wires the live room's chat box, send button, chat bar and scroll view to its fields. Text
 * changes in the box go to afterTextChanged, and debounced clicks on the button go to
 * onViewClicked. It keeps the bound views and the watcher so unbind can detach the listeners, null
 * the activity's fields and drop the target.
 */
package com.talrera.module.wawajiLive;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class WaWaLiveRoomActivity_ViewBinding implements Unbinder {
    private WaWaLiveRoomActivity target;

    private View etChatView;
    private TextWatcher etChatTextWatcher;
    private View tvSendView;

    @UiThread
    public WaWaLiveRoomActivity_ViewBinding(WaWaLiveRoomActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WaWaLiveRoomActivity_ViewBinding(final WaWaLiveRoomActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an error that includes this description if the id is not in the
        // layout.
        view = Utils.findRequiredView(source, R.id.fw, "field 'etChat' and method 'afterTextChanged'");
        target.etChat = Utils.castView(view, R.id.fw, "field 'etChat'", EditText.class);
        etChatView = view;
        etChatTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Forwards at onTextChanged time rather than afterTextChanged, casting the
                // CharSequence to Editable.
                target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(etChatTextWatcher);
        view = Utils.findRequiredView(source, R.id.a0o, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.a0o, "field 'tvSend'", TextView.class);
        tvSendView = view;
        // DebouncingOnClickListener ignores rapid repeat taps on send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llChatBottom = Utils.findRequiredViewAsType(source, R.id.mo, "field 'llChatBottom'", LinearLayout.class);
        target.obScrollView = Utils.findRequiredViewAsType(source, R.id.op, "field 'obScrollView'", NestedScrollView.class);


    }

    @CallSuper
    @Override
    public void unbind() {
        WaWaLiveRoomActivity target = this.target;
        // The first unbind nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etChat = null;
        target.tvSend = null;
        target.llChatBottom = null;
        target.obScrollView = null;

        ((TextView) etChatView).removeTextChangedListener(etChatTextWatcher);
        etChatTextWatcher = null;
        etChatView = null;
        tvSendView.setOnClickListener(null);
        tvSendView = null;
    }
}
