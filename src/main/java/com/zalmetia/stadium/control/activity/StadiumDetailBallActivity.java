/*
 * Shows the ball pictures held by the DetailItem singleton in a ViewPager that loops in both
 * directions, with left and right arrows and a "current/total" counter. The BaseActivity hooks
 * wire views and listeners, then loadData builds the page views and the adapter. loadData needs
 * the image loader that setListeners creates through initPageState. currentIndex is shared by
 * arrow clicks, page selection and the counter, and updateIndicator moves the pager to it and
 * derives the counter from it.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.ImageLoader;

import java.util.ArrayList;

/** 
 * * @description 球类照片详情
 * 
 */
public class StadiumDetailBallActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	/** 返回按钮 */
	LinearLayout backLayout;
	/** 标题 */
	TextView titleView;
	/** 滑动ViewPager */
	ViewPager viewPager;
	/** 向左向右箭头 */
	ImageView prevButton, nextButton;
	/** 当前页/总页数 */
	TextView counterView;

	/** 显示图片 */
	private ImageView[] imageViews;
	/** 当前显示第几页*/
	int currentIndex;
	/** 图片数据列表 */
	ArrayList<DetailItem> ballList;
	// 图片加载器
	private ImageLoader imageLoader;

	@Override
	public void onClick(View view) {
		// The arrows only change currentIndex, and updateIndicator turns that into a page move.
		switch (view.getId()) {
		case R.id.pagetop_layout_back:
			closeActivity();
			break;
		case R.id.stadium_detail_more_ballimg_zuo:
			if (currentIndex != 0) {
				currentIndex--;
			}
			updateIndicator();
			break;
		case R.id.stadium_detail_more_ballimg_you:
			if (currentIndex != (ballList.size() - 1)) {
				currentIndex++;
			}
			updateIndicator();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.stadium_detail_more_ballimg);
		AppHelper.getInstance().addActivity(this);
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleView = (TextView) findViewById(R.id.pagetop_tv_name);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		prevButton = (ImageView) findViewById(R.id.stadium_detail_more_ballimg_zuo);
		nextButton = (ImageView) findViewById(R.id.stadium_detail_more_ballimg_you);
		counterView = (TextView) findViewById(R.id.stadium_detail_more_ballimg_tv);
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		initPageState();
	}

	/** 初始化页面信息 */
	private void initPageState() {
		Intent intent = getIntent();
		// Without an "arg2" extra the index stays at 0, so the first picture is shown.
		if (intent != null) {
			currentIndex = intent.getIntExtra("arg2", 0);
		}
		titleView.setText(getString(R.string.stadium_detail_more_ballpicturebrowsing));

		// 创建图片加载器
		imageLoader = new ImageLoader(context, "listdetail_ball");
	}

	@Override
	protected void loadData() {
		// The list is read from the DetailItem singleton rather than from the intent.
		ballList = DetailItem.getInstance().ballImageList;
		// With no pictures no adapter or page listener is set, so updateIndicator, which divides
		// by the list size, is never reached from here.
		if (ballList == null || ballList.size() == 0) {
			// The arrows have no pages to move between.
			prevButton.setOnClickListener(null);
			nextButton.setOnClickListener(null);
			return;
		}
		// The pager keeps three pages (current, left, right) and adds the next one before it drops
		// the one it leaves; each page needs its own view: with fewer than four pictures every
		// picture gets four views.
		imageViews = new ImageView[ballList.size() < 4 ? ballList.size() * 4 : ballList.size()];
		// For example, 3 pictures give 12 views: this loop fills 0 to 2, and the next fills 3 to
		// 11 with picture i % 3, so view 7 shows picture 1.
		for (int i = 0; i < ballList.size(); i++) {
			ImageView imgView = new ImageView(this);
			imageViews[i] = imgView;
			imageLoader.loadImage(ballList.get(i).getContent(), imgView);
		}
		for (int i = ballList.size(); i < imageViews.length; i++) {
			imageViews[i] = new ImageView(this);
			imageLoader.loadImage(ballList.get(i % ballList.size()).getContent(), imageViews[i]);
		}

		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(this);
		// 起始位置偏移到中间，以便向左右循环滑动
		currentIndex = currentIndex + imageViews.length * 100;
		// With 3 pictures and a start index of 2, currentIndex becomes 2 + 12 * 100 = 1202, so the
		// counter reads 3/3 and view 1202 % 12 = 2 is shown.
		updateIndicator();

	}

	/** 更新索引 */
	private void updateIndicator() {
		// When the page changes this fires onPageSelected, which calls back here with the same
		// index; the second call finds that page already selected and stops.
		viewPager.setCurrentItem(currentIndex);
		// The counter is the 1-based picture number, taken as the pager index modulo the list
		// size.
		counterView.setText(new StringBuilder()
				.append(currentIndex % ballList.size() + 1).append("/")
				.append(ballList.size()).toString());
	}

	@Override
	protected void onDestroy() {
		imageViews = null;
		imageLoader = null;
		super.onDestroy();
	}

	private void closeActivity() {
		finish();
		// The activity is also dropped from the AppHelper registry that initLayout added it to.
		AppHelper.getInstance().removeActivity(this);
	}

	/**
	 * ViewPager适配器
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A huge count lets the user swipe almost without end, and each position maps to a
			// view by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes the view that instantiateItem added for the same position modulo the array
		 * length.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews[position
					% imageViews.length]);
		}

		/**
		 * 载入图片进去，当前的position除以图片数组长度取余是图片数组的位置
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(
					imageViews[position % imageViews.length], 0);
			// The view itself is the page key, and isViewFromObject matches it by identity.
			return imageViews[position % imageViews.length];
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK // 如果返回键点击, 且按下次数为1次
				&& event.getRepeatCount() == 0) {
			closeActivity();
		}
		// Returns false for every key, so the event is reported as not handled.
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The raw pager position is stored as is, so the counter reduces it modulo the list size.
		currentIndex = position;
		updateIndicator();
	}
}
