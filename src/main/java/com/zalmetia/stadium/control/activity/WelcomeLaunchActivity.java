/*
 * Five-page intro pager shown at launch. findViews inflates the pages, wires their buttons and
 * attaches pagerAdapter. The adapter serves pages straight from pageViews, so the list is filled
 * before the adapter is set. Pages one to four each have a layout that hides itself when tapped.
 * Page five has one button that opens ZalmeTiaActivity and finishes this screen, and one that
 * opens the "exit" confirm dialog, as back does.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class WelcomeLaunchActivity extends BaseActivity {

	List<View> pageViews;
	/**
	 * Each position always maps to the same view in pageViews; destroyItem removes it from the
	 * pager and instantiateItem adds it back.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
	};

	private void toMainPage() {
		// Finishing right after the start means back from the main screen does not return to the
		// intro.
		Intent mainIntent = new Intent(this, ZalmeTiaActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(mainIntent);
		finish();
		AppHelper.getInstance().applyEnterAnimation(null, this);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.welcomelaunch_activity);
		AppHelper.getInstance().addActivity(this);
	}

	@Override
	protected final void findViews() {
		ViewPager launchPager=(ViewPager) findViewById(R.id.launchpage_pager);

		LayoutInflater inflater =LayoutInflater.from(this);
		View pager1=inflater.inflate(R.layout.welcomelaunch_one, null);
		View pager2=inflater.inflate(R.layout.welcomelaunch_two, null);
		View pager3=inflater.inflate(R.layout.welcomelaunch_three, null);
		View pager4=inflater.inflate(R.layout.welcomelaunch_four, null);
		View pager5=inflater.inflate(R.layout.welcomelaunch_five, null);
		pageViews=new ArrayList<View>();
		pageViews.add(pager1);
		pageViews.add(pager2);
		pageViews.add(pager3);
		pageViews.add(pager4);
		pageViews.add(pager5);
		final LinearLayout next1Layout=(LinearLayout) pager1.findViewById(R.id.next_layout1);
		final LinearLayout next2Layout=(LinearLayout) pager2.findViewById(R.id.next_layout2);
		final LinearLayout next3Layout=(LinearLayout) pager3.findViewById(R.id.next_layout3);
		final LinearLayout next4Layout=(LinearLayout) pager4.findViewById(R.id.next_layout4);
		LinearLayout fineLayout=(LinearLayout) pager5.findViewById(R.id.fizeyourselflayout);
		LinearLayout shareLayout=(LinearLayout) pager5.findViewById(R.id.sharelayout);
		
		next1Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only hides this overlay; the pager stays on the same page.
				next1Layout.setVisibility(View.GONE);
			}
		});
		next2Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				next2Layout.setVisibility(View.GONE);
			}
		});
		next3Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				next3Layout.setVisibility(View.GONE);
			}
		});
		next4Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				next4Layout.setVisibility(View.GONE);
			}
		});
		fineLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toMainPage();
			}
		});
		shareLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the same confirm dialog as onBackPressed.
				AppHelper.getInstance().showConfirmDialog(WelcomeLaunchActivity.this, "exit");
			}
		});
		
		launchPager.setAdapter(pagerAdapter);
	}

	@Override
	protected final void setListeners() {
	

	}

	@Override
	protected final void loadData() {
		
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onBackPressed() {
		AppHelper.getInstance().showConfirmDialog(this, "exit");
	}
	
	@Override
	protected void onDestroy() {
		// Drops the adapter and, when the list holds views, clears it and drops the reference.
		pagerAdapter=null;
		if (pageViews!=null&&pageViews.size()!=0) {
			for(View one: pageViews){
				one=null;
			}
			pageViews.clear();
			pageViews=null;
		}
		
		super.onDestroy();
	}

}
