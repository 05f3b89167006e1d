/*
 * Pages a fixed list of prepared views in a ViewPager, one view per position, in list order. Each
 * view is its own page key: instantiateItem adds it to the pager and returns it, isViewFromObject
 * compares by identity, and destroyItem removes the view again.
 */
package com.zalmetia.stadium.control.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 引导页适配器：按列表顺序显示给定的页面.
 */
public class WelcomeGuideAdapter extends PagerAdapter {

	private final ArrayList<View> views;

	public WelcomeGuideAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
}
