/*
 * Base for fragments that inflate a layout from setContentView(), bind it with ButterKnife and
 * then call initData. Subclasses that also implement BaseView get a model and a presenter from
 * initMVP before initData runs. The presenter is given the activity, the model and this fragment.
 */
package com.talrera.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrera.module.app.App;
import com.talrera.util.InstanceUtil;

import java.lang.reflect.ParameterizedType;

public abstract class BaseFragment<M, P extends BasePresenter> extends Fragment {

    protected M mModel;
    protected P mPresenter;

    protected Activity fragmentActivity;

    public BaseActivity mActivity;

    private Unbinder mViewBind;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(setContentView(), container, false);
        mViewBind = ButterKnife.bind(this, rootView);
        initMVP();
        initData();
        return rootView;
    }

    private void initMVP() {
        if (this instanceof BaseView) {
            // Reads the first type argument of the direct generic superclass, so the subclass must
            // extend BaseFragment<M, P> with concrete types or the ParameterizedType cast fails.
            // The model type is passed to Retrofit's create, which builds an implementation of a
            // service interface.
            Class<M> entityClass = (Class<M>) ((ParameterizedType) (this.getClass().getGenericSuperclass())).getActualTypeArguments()[0];
            mModel = App.retrofit.create(entityClass);
            mPresenter = (P) InstanceUtil.getInstance(this, 1);
            if (mPresenter != null) {
                // Only a non-null presenter is wired up; otherwise mPresenter stays null.
                mPresenter.setMV(getActivity(),mModel, this);
            }
        }
    }

    protected abstract void initData();

    protected abstract int setContentView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentActivity = activity;
    }
}
