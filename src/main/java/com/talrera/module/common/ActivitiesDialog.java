/*
 * Shows a list of activity images as pages of a ViewPager, with a page counter and a close button.
 * newInstance stores the list; each page is an ImageView that shows a placeholder, loads the image
 * and opens the activity's url when tapped. Page changes update the counter through showIndex,
 * which reads the same list as the adapter.
 */
package com.talrera.module.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrera.bean.ActInfo;
import com.talrera.module.app.AppConfig;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动弹窗: 每页一张活动图, 点图打开活动链接 (同 HomeActivity.showActDialog)
 */
public class ActivitiesDialog extends ExposedDialogFragment {

    /**
     * Starts as an empty list, so getCount is 0 when no list was given. newInstance stores the
     * caller's list by reference, so changing that list afterwards changes what the pager sees.
     */
    private List<ActInfo> mActs = new ArrayList<>();
    private TextView tvIndex;

    public ActivitiesDialog() {
    }

    /**
     * The list is kept only in a field; the arguments Bundle stays empty.
     */
    public static ActivitiesDialog newInstance(List<ActInfo> acts) {
        Bundle args = new Bundle();
        ActivitiesDialog fragment = new ActivitiesDialog();
        fragment.setArguments(args);
        // A null list keeps the empty default, so mActs is never null and size() is always safe.
        if (acts != null) fragment.mActs = acts;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.ep);
        // The list cannot be rebuilt after recreation, so the popup is closed.
        if (savedInstanceState != null && mActs.isEmpty())
            dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_activities_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = view.findViewById(R.id.common_act_pager);
        tvIndex = view.findViewById(R.id.common_act_index);

        // The adapter is set before the page listener and before showIndex(0), so the counter
        // reads the final list size.
        pager.setAdapter(new ActPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The page number is shown only when there is more than one activity.
        tvIndex.setVisibility(mActs.size() > 1 ? View.VISIBLE : View.GONE);
        // ViewPager does not report the first page through onPageSelected, so the counter is
        // filled once by hand; with three activities it gets 1 and 3.
        showIndex(0);

        view.findViewById(R.id.common_act_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    private void showIndex(int position) {
        // Page positions start at 0 and the counter starts at 1: position 2 of 3 passes 3 and 3 to
        // the format string.
        tvIndex.setText(getString(R.string.common_act_index, position + 1, mActs.size()));
    }

    /**
     * A tap with an empty url opens nothing, but the analytics event is still sent when data dots
     * are enabled.
     */
    private void onActClicked(ActInfo act) {
        String url = act.getUrl();
        if (!TextUtils.isEmpty(url))
            APPUtils.jumpUrl(getContext(), url);
        if (AppConfig.ENABLE_DATA_DOT)
            MobclickAgent.onEvent(getContext(), "box_activity");
    }

    private class ActPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mActs.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, so a view matches a page only when it
            // is that exact object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // position always lies within 0 to getCount()-1, so get cannot go out of range unless
            // mActs changes while the pager is showing.
            ActInfo act = mActs.get(position);
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setContentDescription(TextUtils.isEmpty(act.getTitle()) ? getString(R.string.common_act_image) : act.getTitle());
            // The placeholder is set first, so a page with no image url, or an image still
            // loading, still shows something.
            iv.setImageResource(R.drawable.res_image);
            if (!TextUtils.isEmpty(act.getImage()))
                ImageUtil.loadImg(iv, act.getImage());
            iv.setOnClickListener(v -> onActClicked(act));
            // The page is added to the container here and removed in destroyItem, which keeps the
            // pager's child views in step with its pages.
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return iv;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
