/*
 * Shows seckill banner images in a looping, auto-playing pager with a page indicator. The banner
 * list travels through the argument bundle from newInstance to onCreate, where it feeds the inner
 * adapter; onViewCreated then attaches that adapter to the pager and builds the indicator.
 * Playback runs while the fragment is resumed and visible. The adapter recycles page layouts
 * through a queue that destroyItem fills and instantiateItem drains.
 */
package com.talrera.module.myinfo.seckill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrera.bean.SecBanner;
import com.talrera.module.main.WebViewActivity;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.LoopViewPager;
import com.talrera.view.RectNavigator;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SeckillFragment extends Fragment {

    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields are null outside
     * that span.
     */
    Unbinder unbinder;
    @BindView(R.id.a42)
    LoopViewPager viewPager;

    @BindView(R.id.i7)
    MagicIndicator indicator;
    private MyAdapter mAdp;


    /**
     * The banner list must be an ArrayList at runtime, or the cast throws ClassCastException; it
     * is stored under the same "info" key that onCreate reads.
     */
    public static SeckillFragment newInstance(SecBanner allSecKillBanner) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("info", (ArrayList<? extends Parcelable>) allSecKillBanner.getSecKillBanner());
        SeckillFragment fragment = new SeckillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; the adapter is built here rather than in
        // onCreateView, so it lasts across view recreation.
        List<SecBanner.Bean> banners = getArguments().getParcelableArrayList("info");

        mAdp = new MyAdapter(getContext());
        mAdp.setData(banners);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e7, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager.setAdapter(mAdp);

        // A single banner, or none, gets no indicator because there is nothing to move between.
        if (mAdp.getShowingCount() < 2) {
            indicator.setVisibility(View.GONE);
        } else {
            RectNavigator navigator = new RectNavigator(this.getContext());
            navigator.setCircleCount(mAdp.getShowingCount());
            navigator.setCircleColor(0xFFFFFFFF, 0xFFFFBB4A);
            indicator.setNavigator(navigator);
            if (mAdp.getShowingCount() > 0) {
                viewPager.bindIndicator(indicator);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.play();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPager.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Fragments toggled with show and hide do not pass through onResume or onStop, so playback is
     * switched here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(hidden){
            viewPager.stop();
        }else{
            viewPager.play();
        }
    }


    /**
     * Supplies one padded image page per banner, and a tap opens the banner's url in
     * WebViewActivity.
     */
    static class MyAdapter extends PagerAdapter implements LoopViewPager.LoopAdapter {

        private List<SecBanner.Bean> mData = new ArrayList<>();
        private Context mContext;
        private LinkedList<FrameLayout> views = new LinkedList<>();

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * With two or more banners the list is wrapped by a copy of the last in front and the
         * first at the end, so the edge pages have neighbours in circular order: [A, B, C] becomes
         * [C, A, B, C, A] and getCount returns 5. Zero or one banner is copied as is; a null list
         * throws NullPointerException.
         */
        public void setData(List<SecBanner.Bean> data) {
            mData.clear();
            if (data.size() < 2) {
                mData.addAll(data);
            } else {
                mData.add(data.get(data.size() - 1));
                mData.addAll(data);
                mData.add(data.get(0));
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // poll returns null when no layout is queued, so a new one is built: full size (-1 is
            // MATCH_PARENT), 9dp side and 3.5dp top and bottom padding, and one full-size
            // ImageView as its only child.
            FrameLayout layout = views.poll();
            if (layout == null) {
                layout = new FrameLayout(container.getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                int horizontalPadding = ALDisplayMetricsManager.dip2px(container.getContext(), 9.0f);
                int verticalPadding = ALDisplayMetricsManager.dip2px(container.getContext(), 3.5f);
                layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                layout.addView(new ImageView(container.getContext()), new FrameLayout.LayoutParams(-1, -1));
            }

            // Recycled layouts keep their ImageView at index 0, so this cast holds for new and
            // reused pages alike.
            ImageView iv =  (ImageView) layout.getChildAt(0);

            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(layout);

            SecBanner.Bean bean = mData.get(position);
            ImageUtil.loadImg(iv, bean.getFile_id());

            // The listener is replaced on every bind, so a reused view opens the url of its
            // current banner; an empty or null url makes the tap do nothing.
            iv.setOnClickListener(v -> {
                if(TextUtils.isEmpty(bean.getUrl())){
                    return;
                }
                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", bean.getUrl()));
            });

            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((FrameLayout) object);
            views.add((FrameLayout) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the layout itself as the page key, so comparing identity is
            // enough.
            return view == o;
        }
    }
}
