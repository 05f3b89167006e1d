package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.utils.ImageLoader;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;

/**
 * Picture gallery over DetailItem.getInstance().ballImageList. It starts at the index passed as
 * "arg2" and loops endlessly in both directions.
 */
public class StadiumDetailMoreBallActivity extends BaseActivity implements OnPageChangeListener {
	LinearLayout backLayout;
	TextView titleView;
	ViewPager imagePager;
	ImageView prevButton;
	ImageView nextButton;
	TextView pageIndicator;

	ImageView[] imageViews;
	ArrayList<DetailItem> pictures;
	
	int currentPosition;
	private ImageLoader imageLoader;
	
	private void updatePage(){
		// 切换图片并更新页码
		imagePager.setCurrentItem(currentPosition);
		// The virtual position maps back to a picture by modulo. Example: 4 pictures at position
		// 402 shows "3/4".
		pageIndicator.setText(String.valueOf((currentPosition) % pictures.size() + 1) + "/"
				+ pictures.size());
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.stadiumdetailmore_ball_activity);
		AppHelper.getInstance().addActivity(this);
	}

	@Override
	protected final void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		imagePager = (ViewPager) findViewById(R.id.ballpager);
		prevButton = (ImageView) findViewById(R.id.prevpic);
		nextButton = (ImageView) findViewById(R.id.nexpic);
		pageIndicator = (TextView) findViewById(R.id.picposition);
	}

	@Override
	protected final void setListeners() {
		backLayout.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		Intent getDataIntent = getIntent();
		if (getDataIntent!=null) {
			currentPosition = getDataIntent.getIntExtra("arg2", 0);
		}

		titleView.setText(getString(R.string.stadium_detail_more_ball_title));
		imageLoader=new ImageLoader(context, "listdetail_ball");
	}

	@Override
	protected final void loadData() {
		pictures = DetailItem.getInstance().ballImageList;
		if (pictures==null || pictures.size()==0) {
			// The arrows have no pages to move between.
			prevButton.setOnClickListener(null);
			nextButton.setOnClickListener(null);
			return;
		}
		// This screen's own copy: onDestroy clears it.
		pictures = new ArrayList<DetailItem>(pictures);

		// The pager keeps three pages and adds the next one before it drops the one it leaves;
		// each page needs its own view: with fewer than four pictures every picture gets four.
		imageViews = new ImageView[pictures.size() < 4 ? pictures.size() * 4 : pictures.size()];
		for (int i = 0; i < pictures.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageViews[i] = imageView;
			imageLoader.loadImage(pictures.get(i).getContent(), imageView);
		}
		for (int i = pictures.size(); i < imageViews.length; i++) {
			imageViews[i] = new ImageView(this);
			imageLoader.loadImage(pictures.get(i % pictures.size()).getContent(), imageViews[i]);
		}
		imagePager.setAdapter(new ImagePagerAdapter());
		imagePager.setOnPageChangeListener(this);
		
		// Starts far from 0 so the user can swipe backward many times. Example: 4 pictures with
		// arg2 = 2 gives 402, which is picture 3.
		currentPosition= imageViews.length*100+currentPosition;
		updatePage();
	}
	
	public class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count is effectively infinite, and every virtual page reuses the one ImageView
			// at position modulo imageViews.length.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews[position % imageViews.length]);
		}

		/**
		 * 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews[position % imageViews.length], 0);
			return imageViews[position % imageViews.length];
		}

	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes store the virtual index, not the picture index.
		this.currentPosition = position;
		updatePage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closePage();
			break;

		case R.id.prevpic:
			if (currentPosition!=0) {	
				currentPosition--;		
			}
			updatePage();
			break;

		case R.id.nexpic:
			if (currentPosition!=(pictures.size()-1)) {					
				currentPosition++;
			}
			updatePage();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		imageViews=null;
		imageLoader=null;
		// pictures is this screen's copy of DetailItem's ballImageList (see loadData), so clear()
		// leaves the shared list to the other screens.
		if (pictures!=null&&pictures.size()!=0) {
			for (DetailItem piclist : pictures) {
				piclist=null;
			}
			pictures.clear();
			pictures=null;
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK &&event.getRepeatCount()==0) {
			closePage();
		}
		return false;
	}
	
	private void closePage() {
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

}
