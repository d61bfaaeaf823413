/*
 * Row holder used by the list adapters. Every setter looks up its view through getView, which
 * searches itemView by id the first time and then answers from a per-holder cache. Each setter
 * returns the holder, so one bind can chain several calls. setImageUrlQuick chooses between two
 * ImageUtil loaders depending on whether the adapter's context is an Activity.
 */
package com.talrera.module.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrera.util.image.ImageUtil;

/**
 * View holder of RecyclerAdapter: caches the views of its row by id and sets them in one call.
 * The setters return the holder so they can be chained.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled lazily by getView. It is keyed by view id and lives as long as the holder, so a
     * recycled row reuses the views it already found.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * The context given by the adapter; it is only checked in setImageUrlQuick.
     */
    protected final Context mContext;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    /**
     * The caller picks T, so asking for the wrong view type fails with a ClassCastException at the
     * caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setText(int id, int resId) {
        TextView view = getView(id);
        view.setText(resId);
        return this;
    }

    /** Shown or GONE. */
    public BaseViewHolder setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shown or INVISIBLE (keeps its space). */
    public BaseViewHolder setVisibleNotGone(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Shows every id passed in; with no ids it changes nothing and still returns the holder.
     */
    public BaseViewHolder showView(int... ids) {
        for (int id : ids) {
            getView(id).setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * The counterpart of showView; the views become GONE, so they give up their space in the row.
     */
    public BaseViewHolder hideView(int... ids) {
        for (int id : ids) {
            getView(id).setVisibility(View.GONE);
        }
        return this;
    }

    public BaseViewHolder setImageUrl(int id, String url) {
        ImageUtil.loadImg((ImageView) getView(id), url);
        return this;
    }

    /** Keeps the picture shown now until the new one is loaded, so a refreshed row does not blink. */
    public BaseViewHolder setImageUrlQuick(int id, String url) {
        ImageView view = getView(id);
        // Only an Activity context can be handed to loadIntoWithPlace. Any other context, such as
        // an application context, falls back to plain loadImg.
        if (mContext instanceof Activity) {
            ImageUtil.loadIntoWithPlace((Activity) mContext, url, view);
        } else {
            ImageUtil.loadImg(view, url);
        }
        return this;
    }

    public BaseViewHolder setCircleImage(int id, String url) {
        ImageUtil.loadRoundImg((ImageView) getView(id), url);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setEnabled(int id, boolean enabled) {
        getView(id).setEnabled(enabled);
        return this;
    }

    public BaseViewHolder setActivated(int id, boolean activated) {
        getView(id).setActivated(activated);
        return this;
    }

    public BaseViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    /** Click on the whole row. */
    public BaseViewHolder setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }
}
