/*
 * Shows one full-size image per banner entry in a ViewPager and opens the entry's url when its
 * image is tapped. Views removed by destroyItem go into a queue, and instantiateItem takes them
 * back from it. setData and setDataWithNotify replace the list. setDataWithNotify also moves the
 * pager that was given through setViewPager and refreshes the pager's indicator. getIndicator
 * builds a dot navigator whose count comes from getShowingCount.
 */
package com.talrera.module.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talrera.module.main.BannerInfo;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.CRNavigator;
import com.talrera.view.LoopViewPager;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BannerAdapter extends PagerAdapter implements LoopViewPager.LoopAdapter<BannerInfo> {

	private List<BannerInfo> mData;
	private Context mContext;
	/**
	 * Views put here by destroyItem; instantiateItem creates a new ImageView only when this queue
	 * is empty.
	 */
	private LinkedList<ImageView> mViews;
	private LoopViewPager mPager;

	public BannerAdapter(Context c) {
		mViews = new LinkedList<>();
		mData = new ArrayList<>();
		mContext = c;
	}

	public void setViewPager(LoopViewPager pager) {
		mPager = pager;
	}

	public void setDataWithNotify(List<BannerInfo> data) {
		// Compared before fillData replaces mData, so getShowingCount still reflects the old list.
		boolean notifyIndicator = getShowingCount() != data.size();
		fillData(mData, data);
		notifyDataSetChanged();
		if (mPager == null) {
			return;
		}
		if (notifyIndicator) {
			// With two or more banners item 1 is selected, and with exactly one item 0 is
			// selected; an empty list leaves the position unchanged.
			if (mData.size() > 1) {
				mPager.setCurrentItem(1, false);
			} else if (mData.size() == 1){
				mPager.setCurrentItem(0, false);
			}
		}
		// The indicator is refreshed on every call, even when the count did not change.
		MagicIndicator indicator = mPager.getIndicator();
		if (indicator != null) {
			indicator.getNavigator().notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the contents without notifying the pager; PagerAdapter requires
	 * notifyDataSetChanged before the pager next reads the adapter.
	 */
	public void setData(List<BannerInfo> data) {
		fillData(mData, data);
	}

	public BannerInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// Each page key is the ImageView itself, as returned by instantiateItem.
		return view == object;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, final int position) {
		ImageView view = mViews.poll();
		// Layout params and scale type are set only on new views; views taken from the queue keep
		// the ones they already have.
		if (view == null) {
			view = new ImageView(mContext);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		container.addView(view);
		ImageUtil.loadOverShapeImg(view, mData.get(position).getFileid());
		// The listener reads mData when it is clicked, so after a data change it opens whatever
		// entry is now at that position.
		view.setOnClickListener(v -> APPUtils.jumpUrl(mContext, mData.get(position).getUrl()));
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
		mViews.add((ImageView) object);
	}

	public CRNavigator getIndicator() {
		CRNavigator navigator = new CRNavigator(mContext);
		navigator.setColor(0xFFFC8AF9, 0xFF53FCA8);

		CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// The dot count follows getShowingCount. Title and indicator views are returned as
				// null.
				return getShowingCount();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, int index) {
				return null;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				return null;
			}
		};
		navigator.setAdapter(adapter);
		Resources r = mContext.getResources();
		navigator.setCircleSize(r.getDimension(R.dimen.ic), r.getDimension(R.dimen.ic));
		return navigator;
	}
}
