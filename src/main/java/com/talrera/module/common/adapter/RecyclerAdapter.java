/*
 * An abstract RecyclerView adapter over a list of T that adds an optional top view, a single empty
 * or error placeholder row, and a trailing footer row run by one LoadingView for load-more and end
 * hints. Adapter positions are data indexes shifted by getTopCount(). mState picks between normal
 * rows and the placeholder, and a data observer recomputes it on every full notify. Paging goes
 * through onLoadSuccess and onLoadError, which append or flag a page, send fine-grained notifies
 * and advance page. Selection calls a setSelected(boolean) method on the element type, found by
 * reflection.
 */
package com.talrera.module.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ruicong.fkwwc.R;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * 下列常量表示列表的几种状态
     */
    public final static int NORMAL = 999;
    /**
     * These values double as view types, and getItemViewType returns mState itself while in EMPTY
     * or ERROR, so they must not clash with types from getDefItemViewType.
     */
    private final int EMPTY = 1001;
    private final int ERROR = 1002;
    private final int LoadingMore = 1003;
    private final int TopViewType = 1004;
    private int mState = NORMAL;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private boolean HORIZONTAL; // 是否横向
    protected List<T> mData;
    private boolean hasMore = false; // 是否有更多数据
    private boolean mShowEndHint = false; // 是否显示END标志
    /**
     * Set only by onLoadSuccess; showEndHint() needs both this and mShowEndHint.
     */
    private boolean mEndHintCondition = false;
    private int page = 1;
    private int mPageSize = 10;
    protected boolean isMultiChoiceMode;
    private boolean mRefreshing;

    protected int mEmptyRes;
    protected int mErrorRes;
    protected int mLayoutResId;//item layout id

    private OnLoadMoreListener mRequestLoadMoreListener;//上拉加载more


    private int mMaxSelectCount = Integer.MAX_VALUE;
    protected Set<Integer> mChecked;
    private LoadingView mLoadingView;
    private List<T> mSelectItem = new ArrayList<>();
    private Handler mHandler = new Handler();

    public void setOnLoadMoreListener(OnLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
    }

    public RecyclerAdapter(Context context) {
        this(context, null);
    }

    public RecyclerAdapter(Context context, List<T> data) {
        this(context, 0, data);
    }

    public RecyclerAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public RecyclerAdapter(Context context, int layoutResId, List<T> data) {
        // The given list is copied, so later changes to the caller's list are not seen here.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
        mEmptyRes = R.layout.df;
        mErrorRes = R.layout.df;
        mLoadingView = new LoadingView();
        // Only onChanged is overridden, so mState is recomputed only after notifyDataSetChanged,
        // not after range notifies. An empty list stays ERROR if it already was, otherwise becomes
        // EMPTY.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mData.isEmpty()) {
                    mState = mState != ERROR ? EMPTY : ERROR;
                } else {
                    mState = NORMAL;
                }
            }
        });

        mChecked = new HashSet<>();

        // 通过反射获取元素类型的setSelected方法
        try {
            // Reads T from the direct superclass of the runtime class, so it works only when that
            // subclass names a concrete class for T. Otherwise the cast or lookup throws, the
            // error is swallowed, mSelectMethod stays null and selection calls do nothing.
            Class elementClass = (Class) (((ParameterizedType) getClass().getGenericSuperclass())).getActualTypeArguments()[0];
            mSelectMethod = elementClass.getMethod("setSelected", boolean.class);
        } catch (Exception e) {

        }
    }

    // 空白页
    public void setEmptyResource(int resId) {
        mEmptyRes = resId;
    }

    private View mEmptyView;

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void remove(int position) {
        // position is an adapter position: with a top view, position 3 removes data index 2.
        int offset = position - getTopCount();
        if (offset < 0) {
            return;
        }
        mData.remove(offset);
        // A full notify lets the observer switch to EMPTY, which changes the row count to top plus
        // one.
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    /**
     * Unlike remove, position here is a data index. The first item triggers a full notify so the
     * observer leaves EMPTY.
     */
    public void add(int position, T item) {
        mData.add(position, item);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getTopCount() + position);
        }
    }

    public void add(T item) {
        mData.add(item);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getTopCount() + mData.size() - 1);
        }
    }

    public void setNewData(List<T> data) {
        // Stores the caller's list itself, not a copy.
        mData = data;
        if (mRequestLoadMoreListener != null) {
            hasMore = true;
        }

        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        mData.addAll(newData);
    }

    public void clear() {
        mData.clear();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * get the specified position
     */
    public T getItem(int position) {
        // Maps an adapter position to a data index. Out-of-range positions, such as the footer at
        // index mData.size(), give null.
        if (mTopView != null) {
            position--;
        }
        if (position < 0) return null;
        if (position >= mData.size()) return null;
        return mData.get(position);
    }

    //顶部View
    private View mTopView;

    public void setTopView(View topView) {
        mTopView = topView;
    }

    @Override
    public int getItemCount() {
        if (mState == EMPTY || mState == ERROR) {
            // In EMPTY or ERROR the data is not shown, only one placeholder row.
            return getTopCount() + 1;
        } else {
            return mData.size() + getEndCount() + getTopCount();
        }
    }

    public int getEndCount() {
        // Reads as hasMore || (showEndHint() && data not empty).
        return (hasMore || showEndHint() && !getData().isEmpty()) ? 1 : 0;
    }

    public int getTopCount() {
        return mTopView == null ? 0 : 1;
    }

    public int getDataSize() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mTopView != null) {
            if (position == 0) {
                return TopViewType;
            }
            position--;
        }

        if (mState != NORMAL) {
            return mState;
        } else {
            // The footer sits right after the last data item, at data index mData.size().
            if ((hasMore || showEndHint()) && position == mData.size()) {
                return LoadingMore;
            }
            return getDefItemViewType(position);
        }
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * 根据类型生产对应的View
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TopViewType) {
            BaseViewHolder holder = new BaseViewHolder(mContext, mTopView);
            holder.setIsRecyclable(false);
            return holder;
        }

        BaseViewHolder viewHolder = null;
        // The holder kind depends on the current mState as well as viewType.
        if (mState == NORMAL) {
            if (viewType == LoadingMore) {
                viewHolder = getLoadingView(parent);
            } else {
                viewHolder = onCreateItemViewHolder(parent, viewType);
            }
        } else if (mState == EMPTY) {
            if (mEmptyView != null) {
                viewHolder = new BaseViewHolder(mContext, mEmptyView);
            } else {
                viewHolder = new BaseViewHolder(mContext, mLayoutInflater.inflate(mEmptyRes, parent, false));
            }
            viewHolder.setIsRecyclable(false);
        } else if (mState == ERROR) {
            viewHolder = new BaseViewHolder(mContext, mLayoutInflater.inflate(mErrorRes, parent, false));
            viewHolder.setIsRecyclable(false);
        }

        return viewHolder;
    }


    /**
     * 子类必须实现此方法
     */
    protected abstract void convert(BaseViewHolder holder, T data);

    /**
     * 默认的布局填充，因为不知道子类的变量，所以无法帮忙解决
     */
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mContext, mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            default:
                // Binds by layout position, not the passed position. Every type from
                // getDefItemViewType lands in default.
                convert(holder, getItem(holder.getLayoutPosition()));
                break;
            case EMPTY:
                convertEmpty(holder);
                break;
            case ERROR:
                break;
            case LoadingMore:
                onLoadMore(holder);
                break;
            case TopViewType:
                break;
        }
    }

    /**
     * Each new footer holder rebinds the one shared mLoadingView to the fresh view. It takes the
     * listener set at this moment, so setOnLoadMoreListener must come first.
     */
    private BaseViewHolder getLoadingView(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.h8, parent, false);
        mLoadingView.setContent((ViewGroup) view, mRequestLoadMoreListener);
        return new BaseViewHolder(mContext, mLoadingView.getView());
    }

    /**
     * 若有空层层，子类须重新填充
     */
    protected void convertEmpty(BaseViewHolder holder) {
    }

    /**
     * 加载更多
     */
    private void onLoadMore(RecyclerView.ViewHolder holder) {
        // Binding the footer starts the next request. LoadingView drops repeats while a request is
        // pending or the end was reached.
        if (hasMore) {
            mLoadingView.onLoadMore();
        } else if (showEndHint()) {
            mLoadingView.showEndHint();
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 显示底部标志
     */
    public boolean showEndHint() {
        return mShowEndHint && mEndHintCondition;
    }

    public void setShowEndHint(boolean showEndHint) {
        mShowEndHint = showEndHint;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 设置滑动方向
     */
    public void setOrientation(boolean horizontal) {
        HORIZONTAL = horizontal;
    }

    /**
     * 使用这个方法则会根据mPageSize默认判断是否还有更多数据
     */
    public void onLoadSuccess(List<T> data) {
        // With mPageSize 10, a page of 10 items means more may follow, 7 means none, and null
        // means none.
        onLoadSuccess(data, data != null && data.size() >= mPageSize);
    }

    public void onLoadSuccess(List<T> data, boolean hasMore) {
        if (data == null) {
            data = new ArrayList<T>();
        }

        // Clearing first makes isEmpty true below, so a refresh always ends in a full notify.
        if (isRefreshing()) {
            mData.clear();
        }

        boolean isEmpty = mData.isEmpty();
        boolean hasMoreOld = this.hasMore;

        // The count before appending, footer included when hasMore was true.
        int position = getItemCount();
        mData.addAll(data);
        this.hasMore = hasMore;

        if (mShowEndHint) {
            // Example: a first page of 3 items with mPageSize 10 sets this false, so a short
            // single page gets no end row.
            mEndHintCondition = !isEmpty || data.size() >= mPageSize;
        }
        mState = mData.isEmpty() ? EMPTY : NORMAL;
        if (isEmpty) {
            notifyDataSetChanged();
        } else {
            // An empty page after a footer either turns the footer into the end hint or removes it
            // at the new count, which was the old last index.
            if (data.isEmpty() && hasMoreOld) {
                if (showEndHint()) {
                    notifyItemChanged(getItemCount() - 1);
                } else {
                    notifyItemRemoved(getItemCount());
                }
            } else if (!data.isEmpty()) {
                if (hasMore || showEndHint()) {
                    if (hasMoreOld) {
                        // The old footer was at position - 1. Inserting there pushes it down: 10
                        // items plus footer, 10 new, insert 10 to 19, footer moves to 20.
                        notifyItemRangeInserted(position - 1, data.size());
                    } else {
                        notifyItemRangeInserted(position, data.size());
                    }
                } else {
                    if (hasMoreOld) {
                        // The old footer slot now holds the first new item, so it is changed and
                        // the other size - 1 are inserted: 10 items plus footer, 4 new, change 10
                        // and insert 3 at 11.
                        notifyItemChanged(position - 1);
                        notifyItemRangeInserted(position, data.size() - 1);
                    } else {
                        notifyItemRangeInserted(position, data.size());
                    }
                }
            }
        }
        // getView() is null until a footer holder has been created.
        if (mLoadingView.getView() != null) {
            mLoadingView.onLoadFinish(true, showEndHint() && !hasMore);
        }
        // mRefreshing is not reset here; the caller clears it with setRefresh.
        setPage(isRefreshing() ? 1 : getPage() + 1);
    }

    public void onLoadError() {
        if (mData.isEmpty()) {
            // With no data, the whole list becomes the error row; the observer keeps ERROR because
            // the list is empty.
            mState = ERROR;
            notifyDataSetChanged();
        } else if (mLoadingView.getView() != null) {
            mLoadingView.onLoadFinish(false);
        }
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    public int getPage() {
        return page;
    }

    /**
     * 获取下一页页码
     */
    public int getNextPage() {
        return isRefreshing() ? 1 : getPage() + 1;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public String getItemOwnId(int position) {
        return "" + position;
    }

    /**
     * 找到指定数据的position
     *
     * @return the position, or getTopCount() - 1 if not in the list.
     */
    public int getItemIndex(T data) {
        // Uses equals through indexOf; a missing item gives getTopCount() - 1.
        return getData().indexOf(data) + getTopCount();
    }

    /**
     * 删除指定的数据
     */
    public void removeItem(T data) {
        int index = getItemIndex(data);
        //下面只判断了top
        if (index > getTopCount() - 1) {
            remove(index);
        }
    }

    /**
     * All data is obtained from the server, including an empty data and mData doesn't have data.
     */
    public boolean hasRequestData() {
        return mState == EMPTY || !mData.isEmpty();
    }

    public void recycle() {
        // The fresh LoadingView has no view, so footer updates in onLoadSuccess and onLoadError
        // are skipped until a footer holder is created again.
        mLoadingView = null;
        mLoadingView = new LoadingView();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefresh(boolean refresh) {
        mRefreshing = refresh;
    }

    public boolean isNormalState() {
        return mState == NORMAL;
    }

    public RecyclerAdapter<T> setMultiChoiceMode(boolean isMultiChoiceMode) {
        this.isMultiChoiceMode = isMultiChoiceMode;
        return this;
    }

    public RecyclerAdapter<T> setMaxSelectCount(int max) {
        mMaxSelectCount = max;
        return this;
    }

    public void setSelectItem(T item) {
        if (item == null) return;

        // In multi-choice mode items pile up until mMaxSelectCount. In single mode the previous
        // item is unselected through reflection first.
        if (isMultiChoiceMode) {
            if (mSelectItem.size() >= mMaxSelectCount) {
                return;
            }
        } else {
            invokeSelectItem(false);
            mSelectItem.clear();
        }
        mSelectItem.add(item);
        invokeItem(item, true);
    }

    public void unSelectItem(T item) {
        invokeItem(item, false);
        mSelectItem.remove(item);
    }

    public void selectIdenticalItem(T item) {
        // A missing item maps to getTopCount() - 1, for which getItem returns null, so nothing
        // changes.
        setSelectItem(getItemIndex(item));
    }

    public void forceSelectIdenticalItem(T item) {
        // A missing item falls back to the first data item.
        setSelectItem(Math.max(0, getData().indexOf(item)) + getTopCount());
    }

    public void setSelectItem(int position) {
        setSelectItem(getItem(position));
    }

    private Method mSelectMethod;

    private void invokeSelectItem(boolean target) {
        invokeItem(getSelectItem(), target);
    }

    private void invokeItem(T item, boolean isSelect) {
        if (item != null && mSelectMethod != null) {
            try {
                // Reflection errors are printed and the selection list is still updated.
                mSelectMethod.invoke(item, isSelect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public T getSelectItem() {
        return mSelectItem.isEmpty() ? null : mSelectItem.get(0);
    }

    public List<T> getSelectItems() {
        return mSelectItem;
    }

    public int getSelectPosition() {
        // An adapter position; with nothing selected it is getTopCount() - 1.
        return getItemIndex(getSelectItem());
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            notifyItemChanged(getItemCount() - 1);
        }
    };

    @Override
    public long getItemId(int position) {
        // Uses the adapter position as the id, so ids move when rows are inserted or removed.
        return position;
    }
}
