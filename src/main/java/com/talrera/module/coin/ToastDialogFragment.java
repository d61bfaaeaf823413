/*
 * Dialog fragment that shows a line of text and closes itself after a delay, or sooner when a
 * payment success or end event arrives over EventBus. The text and delay default to a string
 * resource and 10 seconds, and newInstance(content, duration) overrides both. onViewCreated
 * registers with EventBus and starts the timer, and onDestroyView undoes both.
 */
package com.talrera.module.coin;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrera.bean.EventTypes;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

public class ToastDialogFragment extends ExposedDialogFragment {

    @BindView(R.id.a1i)
    TextView tvToast;

    private String content = App.mContext.getString(R.string.ej);
    /**
     * In milliseconds: 10 * 1000 is ten seconds.
     */
    private long duration = 10 * 1000;
    private Handler handler = new Handler();


    public static ToastDialogFragment newInstance() {
        Bundle args = new Bundle();
        ToastDialogFragment fragment = new ToastDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ToastDialogFragment newInstance(String content, long duration) {
        Bundle args = new Bundle();
        ToastDialogFragment fragment = new ToastDialogFragment();
        fragment.setArguments(args);
        fragment.content = content;
        fragment.duration = duration;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ep);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.da, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvToast.setText(content);

        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, duration);
    }

    private void cancel() {
        // Clears the pending timeout first so it cannot call hide a second time.
        handler.removeCallbacksAndMessages(null);
        hide();
    }

    private void hide() {
        // Allows state loss, so a dismissal from the timer or from an event after the host has
        // saved its state does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the view goes, so it cannot dismiss a fragment whose view is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * This EventBus delivers handlers named onEventMainThread on the main thread. Each payment
     * success event closes the dialog at once.
     */
    public void onEventMainThread(EventTypes.WeiXinPaySuccess event) {
        cancel();
    }

    public void onEventMainThread(EventTypes.ALPaySuccess event) {
        cancel();
    }

    public void onEventMainThread(MsgEvent event) {
        // The payment ended: cancelled (2001, 2016) or paid through Alipay (2017).
        if (event.what == 2001 || event.what == 2016 || event.what == 2017) {
            cancel();
        }
    }
}
