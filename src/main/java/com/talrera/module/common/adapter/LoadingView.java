package com.talrera.module.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ruicong.fkwwc.R;

/**
 * Footer controller for a load-more row. It switches between the loading, retry and end children
 * of one view and fires the listener at most once per outstanding request.
 */
public class LoadingView implements View.OnClickListener {

    private boolean autoLoadMore = true;
    private boolean isRequestSent = false; // is request is send
    private boolean hasReachEnd = false;// is no more data
    private View viewGroup;
    private View loadView;//show loading
    private View retryView;//show error
    private View endView;//show end
    private OnLoadMoreListener mListener;
    private boolean manuallyLoadOnce;// if set, manually load one more time;

    public LoadingView() {
    }

    public LoadingView(ViewGroup viewGroup, OnLoadMoreListener listener) {
        setContent(viewGroup, listener);
    }

    public void setContent(ViewGroup viewGroup, OnLoadMoreListener listener) {
        this.viewGroup = viewGroup;
        loadView = viewGroup.findViewById(R.id.c5);
        retryView = viewGroup.findViewById(R.id.cf);
        endView = viewGroup.findViewById(R.id.fq);

        retryView.setOnClickListener(this);
        setOnLoadMoreListener(listener);
        // When auto loading is on, attaching the footer to the window is what requests the next
        // page. Detaching stops the loading animation.
        this.viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoLoadMore) {
                    retryView.setVisibility(View.GONE);
                    loadMore();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                loadView.clearAnimation();
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // A click on the retry view with manuallyLoadOnce set turns auto loading back on before
        // loading.
        if (v.getId() == R.id.cf && manuallyLoadOnce) {
            autoLoadMore = true;
        }
        onLoadMore();
    }

    /**
     * With auto loading off, this only hides the footer children and sends no request.
     */
    public void onLoadMore() {
        retryView.setVisibility(View.GONE);
        endView.setVisibility(View.GONE);
        if (autoLoadMore) {
            showProgress(true);
            loadMore();
        } else {
            showProgress(false);
        }
    }

    public void showEndHint() {
        retryView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        endView.setVisibility(View.VISIBLE);
    }

    private void showProgress(boolean show) {
        if (show) {
            loadView.setVisibility(View.VISIBLE);
        } else {
            loadView.setVisibility(View.GONE);
        }
    }

    private void loadMore() {
        // isRequestSent blocks repeat calls until onLoadFinish runs. hasReachEnd blocks every
        // later call once the last page was reported.
        if (mListener != null && !isRequestSent && !hasReachEnd) {
            mListener.onLoadMoreRequested();
            isRequestSent = true;
        }
    }

    /**
     * complete request
     * condition 1 : isLoadSuccess = false
     * condition 2 : isLoadSuccess = true
     *
     * @param isLoadSuccess true load data success (one more)
     */
    public void onLoadFinish(boolean isLoadSuccess) {
        onLoadFinish(isLoadSuccess, false);
    }

    /**
     * complete request
     * condition 1 : isLoadSuccess = false
     * condition 2 : isLoadSuccess = true ,hasReachEnd = true
     * condition 3 : isLoadSuccess = true ,hasReachEnd = false
     *
     * @param isLoadSuccess true load data success (one more)
     * @param hasReachEnd   true no next page
     */
    public void onLoadFinish(boolean isLoadSuccess, boolean hasReachEnd) {
        // Cleared first, on success and on failure, so the next attach or click can request again.
        isRequestSent = false;
        if (!isLoadSuccess) {// load error
            showProgress(false);
            endView.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        } else {// load success
            if (hasReachEnd) {// load success,but no more data(no next)
                retryView.setVisibility(View.GONE);
                loadView.setVisibility(View.GONE);
                endView.setVisibility(View.VISIBLE);
            }
        }
        // Stored after the view update. A failed load passes false here, so requests open again.
        this.hasReachEnd = hasReachEnd;
    }

    public OnLoadMoreListener getmListener() {
        return mListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public View getView() {
        return viewGroup;
    }

    /**
     * set auto load more
     *
     * @param autoLoadMore        If it is false then you need call onLoadMore
     * @param manuallyLoadOnce true Click once is not end
     */
    public void setAutoLoadMore(boolean autoLoadMore, boolean manuallyLoadOnce) {
        this.autoLoadMore = autoLoadMore;
        this.manuallyLoadOnce = manuallyLoadOnce;
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }
}
