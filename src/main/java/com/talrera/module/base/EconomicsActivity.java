package com.talrera.module.base;

import com.talrera.module.app.App;

import java.lang.reflect.ParameterizedType;

/**
 * An MVP screen whose model is a service of the economic host (coins, orders, payments): the
 * same as BaseActivity, with the model built on App.economicRetrofit.
 */
public abstract class EconomicsActivity<M, P extends BasePresenter> extends BaseActivity<M, P> {

    @Override
    @SuppressWarnings("unchecked")
    public M buildM() {
        Class<M> service = (Class<M>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return App.economicRetrofit.create(service);
    }
}
