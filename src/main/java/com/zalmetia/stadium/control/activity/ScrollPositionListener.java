/*
 * Records the horizontal offset of the MyHorizontalScrollView in activity.pylwScrollX, which
 * VenuePylwClickListener saves as "pylwScrollViewX"; the y values are ignored.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.utils.MyHorizontalScrollView;

class ScrollPositionListener implements MyHorizontalScrollView.HorizontalScrollListener {

	final StadiumDetailActivity activity;
	
	
	ScrollPositionListener(StadiumDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onScrollChanged(MyHorizontalScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		activity.pylwScrollX = x;
	}
	}
