/*
 * Base fragment with a shared network service, null-tolerant visibility helpers and a lazily
 * inflated error view. The DollService comes from the host BaseActivity when there is one.
 * Otherwise getApi builds it with Retrofit on first use.
 */
package com.talrera.module.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.net.DollService;
import com.ruicong.fkwwc.R;

public class CompatFragment extends Fragment {

    private DollService mDollService;
    private View mErrorView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            mDollService = ((BaseActivity) getActivity()).getApi();
        }
    }

    protected DollService getApi() {
        // Covers hosts that are not a BaseActivity, and hosts whose getApi returned null.
        if (mDollService == null) {
            mDollService = App.retrofit.create(DollService.class);
        }
        return mDollService;
    }

    protected void hide(View... views) {
        // Null entries are skipped, so callers may pass views that were never found.
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    protected void show(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showError() {
        // A ViewStub can be inflated only once, so the inflated view is kept and later calls just
        // make it visible. If the fragment has no view yet, or R.id.fu is not a ViewStub, nothing
        // happens.
        if (mErrorView != null) {
            show(mErrorView);
        } else {
            if(getView() != null) {
                View view = getView().findViewById(R.id.fu);
                if (view instanceof ViewStub) {
                    mErrorView = ((ViewStub) view).inflate();
                    onErrorViewCreated(mErrorView);
                }
            }
        }
    }

    /**
     * Hook called once, right after the error view is first inflated.
     */
    protected void onErrorViewCreated(View view) {

    }

    protected void hideError() {
        if (mErrorView != null) {
            hide(mErrorView);
        }
    }

    public void onEventMainThread(MsgEvent event) {

    }
}
