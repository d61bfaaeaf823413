/*
 * Shows a dialog of coupon pages, one per SuperCouponInfo, in a ViewPager with a dot indicator,
 * two arrow buttons and a confirm button that dismisses the dialog and then calls an optional
 * NextListener. Callers build it with newInstance, which stores the list and the title picture in
 * plain fields, may chain setNextListener, and then show it. onCreateView binds the views through
 * ButterKnife. onViewCreated uses the stored list to size both the adapter and the indicator, and
 * ViewPagerHelper keeps the pager and the indicator in step.
 */
package com.talrera.module.coin.buycoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.bean.SuperCouponInfo;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.GuideNavigator;
import com.ruicong.fkwwc.R;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class SuperCouponDialog extends ExposedDialogFragment implements GuideNavigator.CustomListener {

    @BindView(R.id.jh)
    ImageView ivClose;
    @BindView(R.id.j7)
    View ivBg;
    @BindView(R.id.lg)
    ImageView ivTitle;
    @BindView(R.id.a45)
    ViewPager vp;
    @BindView(R.id.kg)
    ImageView ivLeft;
    @BindView(R.id.l5)
    ImageView ivRight;
    @BindView(R.id.i7)
    MagicIndicator indicator;
    @BindView(R.id.cu)
    TextView btnOk;

    private NextListener nextListener;
    private List<SuperCouponInfo> list;
    private String pic;
    /**
     * Page pictures indexed by coupon type in instantiateItem: 0 for express and unknown types, 1
     * for revive and 2 for charge.
     */
    private int[] res = new int[]{R.drawable.s_, R.drawable.sa, R.drawable.sb};

    public SuperCouponDialog() {
    }

    public SuperCouponDialog setNextListener(NextListener nextListener) {
        this.nextListener = nextListener;
        return this;
    }

    /**
     * The Bundle stays empty, so list and pic exist only on this instance. An instance made
     * through the no-argument constructor has a null list and closes itself in onViewCreated.
     */
    public static SuperCouponDialog newInstance(List<SuperCouponInfo> list, String pic) {
        Bundle args = new Bundle();
        SuperCouponDialog fragment = new SuperCouponDialog();
        fragment.setArguments(args);
        fragment.list = list;
        fragment.pic = pic;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog window is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ep);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_, container, false);
        // Fills the @BindView fields and hooks up the @OnClick handler. onViewCreated relies on
        // vp, indicator and ivTitle being set here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (list == null) {
            dismissAllowingStateLoss();
            return;
        }

        ImageUtil.loadImg(ivTitle, pic);
        MyAdapter adapter = new MyAdapter();

        // Page count and styling are set before build(), and the navigator goes to the indicator
        // only after it is built. This dialog is registered as the navigator's CustomListener,
        // whose onPageSelected this class implements.
        GuideNavigator navigator = new GuideNavigator(getContext()).setPageSize(list.size()).setMargin(7);
        navigator.setNormalBg(R.drawable.sc);
        navigator.setSelectedBg(R.drawable.sd);
        navigator.setCustomListener(this);
        navigator.build();
        indicator.setNavigator(navigator);
        vp.setAdapter(adapter);
        ViewPagerHelper.bind(indicator, vp);

    }

    @Override
    public void onPageSelected(int position) {
        // Disables the arrow that would step past either end of the list. With 3 coupons, position
        // 0 disables only the left arrow and position 2 only the right one, because 2 < 3 - 1 is
        // false. With a single coupon both arrows are disabled.
        ivLeft.setEnabled(position > 0);
        ivRight.setEnabled(position < list.size() - 1);
    }


    @OnClick({R.id.jh, R.id.cu, R.id.kg, R.id.l5})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.jh:
                dismissAllowingStateLoss();
                break;
            // Dismisses first, then notifies the listener. With no listener set, the button only
            // closes the dialog.
            case R.id.cu:
                dismissAllowingStateLoss();
                if (nextListener != null) {
                    nextListener.onNext();
                }
                break;
            case R.id.kg:
                // ViewPager clamps the target index into range, so stepping back from page 0 or
                // forward from the last page leaves the page unchanged.
                vp.setCurrentItem(vp.getCurrentItem() - 1);
                break;
            case R.id.l5:
                vp.setCurrentItem(vp.getCurrentItem() + 1);
                break;
        }
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The adapter is created only after onViewCreated has checked list for null.
            return list.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.gd, null);
            ImageView ivPic = view.findViewById(R.id.kt);
            TextView tvDesc = view.findViewById(R.id.x2);
            TextView tvTime = view.findViewById(R.id.a1a);
            SuperCouponInfo info = list.get(position);
            // A null couponType would make the string switch throw NullPointerException.
            String type = info.couponInfo.couponType;
            // picks the page picture by coupon type
            int index;
            switch (type) {
                case "express":
                    index = 0;
                    break;
                case "charge":
                    index = 2;
                    break;
                case "revive":
                    index = 1;
                    break;
                default:
                    index = 0;
                    break;
            }

            ivPic.setImageResource(res[index]);
            tvDesc.setText(info.topDesc);
            tvTime.setText("使用期限：" + info.timeDesc);
            // The inflated page itself is returned as the key object. That is why isViewFromObject
            // compares by identity and destroyItem casts the key back to a View.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }

    public interface NextListener{
        void onNext();
    }
}
