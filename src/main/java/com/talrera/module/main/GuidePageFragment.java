/*
 * Shows one page of the intro guide: the position in its arguments picks the background, and only
 * position 3 shows the enter button, which starts login with a blank account.
 */
package com.talrera.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.Data;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseFragment;
import com.ruicong.fkwwc.R;

public class GuidePageFragment extends BaseFragment {

    @BindView(R.id.a3e)
    View vRoot;
    @BindView(R.id.jw)
    ImageView ivEnter;

    @Override
    protected int setContentView() {
        return R.layout.dn;
    }

    @Override
    protected void initData() {
        // Arguments are set only by newInstance; a fragment created any other way has none, and
        // this line fails.
        int position = getArguments().getInt("position", 0);
        int bg = 0;
        // Hidden first so only case 3 reveals it; position 1, for example, gets R.drawable.w_ and
        // no button, and any position other than 1 to 3 falls to the default background.
        ivEnter.setVisibility(View.GONE);

        switch (position) {
            case 1:
                bg = R.drawable.w_;
                break;
            case 2:
                bg = R.drawable.wa;
                break;
            case 3:
                bg = R.drawable.wb;
                ivEnter.setVisibility(View.VISIBLE);
                break;
            default:
                bg = R.drawable.w9;
                break;
        }
        vRoot.setBackgroundResource(bg);

    }

    @OnClick(R.id.jw)
    public void onViewClicked() {
        //点击进入游戏
        App.myAccount = new Account();
        // HomeFloatFrag reads App.myAccount.data.sid, so data must not be null; finishing the host
        // afterwards keeps Back from returning to the guide.
        App.myAccount.setData(new Data());
        LoginActivity.start(fragmentActivity);
        fragmentActivity.finish();
    }

    public static GuidePageFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);

        GuidePageFragment fragment = new GuidePageFragment();
        fragment.setArguments(bundle);

        return fragment;
    }
}
