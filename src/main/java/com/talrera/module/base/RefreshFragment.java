/*
 * Base for fragments with pull-to-refresh. After the view is created it finds a SwipeRefreshLayout
 * and registers itself as its listener. Once the activity exists, it starts a first load through
 * onRefresh. The spinner appears only if that load is still running 200 ms later. endRefresh
 * cancels the pending show, hides the spinner and marks the first load done. Subclasses implement
 * onRefresh and request and call endRefresh when a load ends.
 */
package com.talrera.module.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ruicong.fkwwc.R;

public abstract class RefreshFragment extends CompatFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected boolean mInit;
    protected Handler mHandler = new Handler();
    protected SwipeRefreshLayout mRefresh;
    protected boolean viewsExist;

    protected abstract void request();

    private View errorView;//错误图

    /**
     * Posted by firstRefresh with a delay, so a load that ends in time never flashes the spinner.
     */
    protected Runnable showRefreshDelay = new Runnable() {
        @Override
        public void run() {
            beginRefresh();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewsExist = true;
        ensureSwipe(view);
    }

    private void ensureSwipe(View view) {
        if (view == null) {
            return;
        }

        // The root may itself be the refresh layout. Otherwise a child with id R.id.ug is
        // required, and its absence throws.
        if (view instanceof SwipeRefreshLayout) {
            mRefresh = (SwipeRefreshLayout) view;
        } else {
            mRefresh = view.findViewById(R.id.ug);
            if (mRefresh == null) {
                throw new RuntimeException("content must have a RefreshLayout with id of R.id.refresh_view");
            }
        }
        // Sets the pull distance, in pixels, needed to trigger a refresh.
        mRefresh.setDistanceToTriggerSync(300);
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstRefresh();
    }

    @Override
    public void onDestroyView() {
        viewsExist = false;
        // Drops a pending spinner show so it cannot run against a view that is gone.
        mHandler.removeCallbacks(showRefreshDelay);
        super.onDestroyView();
    }

    private View.OnClickListener mErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            beginRefresh();
            onRefresh();
            errorView.setVisibility(View.GONE);
        }
    };

    protected View getErrorView() {
        return errorView;
    }

    //firstRefresh完成首次刷新
    protected void firstRefresh() {
        // Once endRefresh has set mInit, later activity creations do not reload.
        if (!mInit) {
            mHandler.postDelayed(showRefreshDelay, 200);
            onRefresh();
        }
    }

    protected void endRefresh() {
        if (mRefresh != null) {
            // While the spinner is not yet showing, the delayed show is still pending. It must be
            // removed, or it would turn the spinner on after the load has ended.
            if (!mRefresh.isRefreshing()) {
                mHandler.removeCallbacks(showRefreshDelay);
            }
            mRefresh.setRefreshing(false);
        }
        mInit = true;
    }

    protected void endLoadMore() {
        // mRefresh is only set in onViewCreated, so this and the next two helpers must not be
        // called before it.
        mRefresh.setRefreshing(false);
    }

    protected void beginRefresh() {
        mRefresh.setRefreshing(true);
    }

    protected void setEnableRefresh(boolean enable) {
        mRefresh.setEnabled(enable);
    }

    protected void showErrorPage() {
    }

    protected void showContent() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    protected int getContentId() {
        return 0;
    }
}
