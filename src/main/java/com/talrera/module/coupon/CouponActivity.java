/*
 * Shows the user's coupons on three swipeable pages, one per status, under a tab strip whose
 * labels carry a count. initData loads the three title strings, builds the tab strip and pager,
 * then asks the server for the counts. When the reply arrives, the number array is filled and the
 * tab strip is told to redraw, so each label becomes "title(count)". ViewPagerHelper keeps tab
 * taps and page swipes in step. The inner adapter creates one CouponFragment per page, only when
 * it is first needed.
 */
package com.talrera.module.coupon;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talrera.bean.CouponEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.coupon.fragment.CouponFragment;
import com.talrera.module.myinfo.act.IActCenterModel;
import com.talrera.net.NetCallback;
import com.talrera.util.ToastUtil;
import com.talrera.view.OrderTitleView;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CouponActivity extends BaseActivity {

    /**
     * The order of these titles fixes each page's index: 0, 1 and 2 match the slots of number and
     * the position passed to CouponFragment.newInstance.
     */
    List<String> titles = new ArrayList<>();
    @BindView(R.id.i_)
    MagicIndicator mIndy;
    @BindView(R.id.a46)
    ViewPager mVp;

    /**
     * Counts shown in the tab labels, indexed like titles; they stay 0 until a request succeeds
     * and keep their old values if it fails.
     */
    int[] number = {0, 0, 0};

    @Override
    protected int getContentView() {
        return R.layout.bd;
    }

    @Override
    protected void initData() {
        // Titles must be added before setpager, because both adapters read titles.size() and
        // Myadapter sizes its fragment array in its constructor.
        setTitle(R.string.ef);
        titles.add(getResources().getString(R.string.k6));
        titles.add(getResources().getString(R.string.k7));
        titles.add(getResources().getString(R.string.k5));
        setpager();
        // The request must come after setpager, since onResult calls mIndy.getNavigator(), which
        // is only set there.
        requestCoupon();
    }

    private void setpager() {

        CommonNavigator nav = new CommonNavigator(getContext());
        nav.setAdjustMode(true);
        nav.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                OrderTitleView clipPagerTitleView = new OrderTitleView(context, index);
                clipPagerTitleView.setLayoutCenter();
                // For example, a title with a count of 4 gives "title(4)"; the label is rebuilt
                // with fresh counts whenever the navigator's notifyDataSetChanged runs.
                clipPagerTitleView.setText(String.format("%s(%d)", titles.get(index), number[index]));
                clipPagerTitleView.setOnClickListener(v -> mVp.setCurrentItem(index));
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator line is drawn under the titles.
                return null;
            }
        });
        mIndy.setNavigator(nav);
        mVp.setAdapter(new Myadapter(getSupportFragmentManager()));
        ViewPagerHelper.bind(mIndy, mVp);
    }

    private void requestCoupon() {
        // Asks for status "nouse", page 1, size 10, using the session id of the signed-in account.
        // Only the three totals in the reply are read here.
        App.couponRetrofit.create(IActCenterModel.class).getUserCouponData(App.myAccount.data.sid,
                "nouse", 1, 10).enqueue(new NetCallback<>(new BaseCallBack<CouponEntity>() {

            @Override
            public void onResult(CouponEntity couponEntity, int code) {
                // A null reply or null data shows a failure toast and leaves the counts unchanged.
                if (couponEntity != null && couponEntity.getData() != null) {
                    CouponEntity.DataBean dataBean = couponEntity.getData();
                    number[0] = dataBean.getNouse();
                    number[1] = dataBean.getUsed();
                    number[2] = dataBean.getExpire();
                    mIndy.getNavigator().notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(CouponActivity.this, "请求失败");
                }
            }
        }));
    }


    /**
     * Keeps one fragment per position in an array whose size is taken from titles.size() at
     * construction, so titles must not grow afterwards.
     */
    private class Myadapter extends FragmentPagerAdapter {


        private Fragment[] fragments;

        public Myadapter(FragmentManager fm) {
            super(fm);
            // getCount can be called here because it only reads the outer titles list, which
            // initData has already filled.
            fragments = new Fragment[getCount()];
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment is built on the first request for a position, and later requests return
            // the same instance.
            if (fragments[position] == null) {
                fragments[position] = CouponFragment.newInstance(position);
            }
            return fragments[position];
        }


        @Override
        public int getCount() {
            return titles.size();
        }

    }
}
