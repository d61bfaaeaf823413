/*
 * Shows a floating ad image whose picture and link depend on which of four main pages is current.
 * An event whose what is 2002 triggers a fetch of the ad data with the account's sid, and the
 * result is stored before the current page is redrawn. setPosition shows the first entry of that
 * page's list, or hides the image when there is none, and a click opens that entry's URL.
 */
package com.talrera.module.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.HomeFloat;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.CompatFragment;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 悬浮广告
 */

public class HomeFloatFrag extends CompatFragment {

    Unbinder unbinder;
    @BindView(R.id.h0)
    ImageView floatPhoto;
    /**
     * Indexes the homepage, lipstick, gashapon, userpage order used below; it is kept even while
     * unbound so the right ad appears once data or views arrive.
     */
    private int mPos = 0;//当前的页面
    private HomeActivity mAct;
    private HomeFloat mFloat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity; any other activity makes this cast throw.
        mAct = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A sticky registration also delivers an event posted before this view existed; the
        // registration is undone in onDestroyView.
        EventBus.getDefault().registerSticky(this);
        View v = inflater.inflate(R.layout.e1, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    private void reqFloat() {
        // Without a session id no request is made, and once mFloat is set no further fetch
        // happens.
        if (!TextUtils.isEmpty(App.myAccount.data.sid) && mFloat == null) {

            getApi().reqFloat(App.myAccount.data.sid).enqueue(new Tcallback<BaseEntity<HomeFloat>>() {
                @Override
                public void onCallback(BaseEntity<HomeFloat> obj, int code) {
                    // Only a positive code counts as success; otherwise mFloat stays null and a
                    // later event can retry.
                    if (code > 0) {
                        mFloat = obj.data;
                        setPosition(mPos);
                    }
                }
            });
        }
    }

    public void setPosition(int i) {
        mPos = i;
        // Before the view is bound, only mPos is recorded.
        if (floatPhoto == null) return;
        if (mFloat != null) {
            List<HomeFloat.Bean> beans[] = new List[]{
                    mFloat.getHomepage(),
                    mFloat.getLipstick(),
                    mFloat.getGashapon(),
                    mFloat.getUserpage(),
            };
            // Only the first entry of the page's list is used, so position 1 shows the first
            // lipstick entry's picture.
            if (!APPUtils.isListEmpty(beans[mPos])) {
                show(floatPhoto);
                HomeFloat.Bean bean = beans[mPos].get(0);
                ImageUtil.loadInto(mAct, bean.getPic(), floatPhoto);
            } else {
                hide(floatPhoto);
            }
        } else {
            hide(floatPhoto);
        }
    }


    @Override
    public void onEventMainThread(MsgEvent msg) {
        if (msg.what == 2002) {
            reqFloat();
        }
    }

    @OnClick(R.id.h0)
    public void onViewClicked() {
        if (mFloat == null) return;
        List<HomeFloat.Bean> beans[] = new List[]{
                mFloat.getHomepage(),
                mFloat.getLipstick(),
                mFloat.getGashapon(),
                mFloat.getUserpage(),
        };
        // An index above 3 is clamped to the last list, userpage.
        if (mPos > beans.length - 1) {
            mPos = beans.length - 1;
        }
        if (!APPUtils.isListEmpty(beans[mPos])) {
            HomeFloat.Bean bean = beans[mPos].get(0);
            APPUtils.jumpUrl(mAct, bean.getUrl());
        }
    }

}
