package com.talrera.module.base;

import android.content.Context;

/**
 * Presenter of an MVP screen: M is the Retrofit service the screen built, V its view interface.
 * setMV hands both over and then runs the presenter's first requests.
 */
public abstract class BasePresenter<M, V> {

    protected Context mContext;
    protected M mModule;
    protected V mView;

    @SuppressWarnings("unchecked")
    public void setMV(Context context, M module, Object view) {
        mContext = context;
        mModule = module;
        mView = (V) view;
        initRequest();
    }

    protected abstract void initRequest();
}
