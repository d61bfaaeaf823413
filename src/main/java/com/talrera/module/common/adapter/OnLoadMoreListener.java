package com.talrera.module.common.adapter;

/**
 * Asked for the next page when the list's load-more footer comes into view.
 */
public interface OnLoadMoreListener {
    void onLoadMoreRequested();
}
