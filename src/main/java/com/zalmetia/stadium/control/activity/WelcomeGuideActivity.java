/*
 * First-run guide with five pages. Each page is inflated from its own layout and fed to
 * WelcomeGuideAdapter on a ViewPager. Every page's skip layout and the last page's tiyan layout
 * share one click handler that starts the main activity through AppHelper, whichever one is
 * tapped. The back key shows the exit confirmation instead of closing the guide.
 */
package com.zalmetia.stadium.control.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.control.adapter.WelcomeGuideAdapter;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;

public class WelcomeGuideActivity extends BaseActivity {

	private ArrayList<View> guideViews;

	@Override
	protected void initLayout() {
		setContentView(R.layout.welcome_guide);
		AppHelper.getInstance().addActivity(this);

	}

	@Override
	protected void findViews() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.welcome_guide_viewpager);
		WelcomeGuideAdapter guideAdapter;

		LayoutInflater inflater = LayoutInflater.from(this);
		// With a null root, each page is inflated without a parent, so the root element's layout_
		// attributes are not applied until the adapter adds it.
		View guideView1 = inflater.inflate(R.layout.welcome_guide_v1,
				null);
		View guideView2 = inflater.inflate(R.layout.welcome_guide_v2,
				null);
		View guideView3 = inflater.inflate(R.layout.welcome_guide_v3,
				null);
		View guideView4 = inflater.inflate(R.layout.welcome_guide_v4,
				null);
		View guideView5 = inflater.inflate(R.layout.welcome_guide_v5,
				null);
		LinearLayout nextLayout1 = (LinearLayout) guideView1
				.findViewById(R.id.welcome_guide_layout_skip);
		LinearLayout nextLayout2 = (LinearLayout) guideView2
				.findViewById(R.id.welcome_guide_layout_skip);
		LinearLayout nextLayout3 = (LinearLayout) guideView3
				.findViewById(R.id.welcome_guide_layout_skip);
		LinearLayout nextLayout4 = (LinearLayout) guideView4
				.findViewById(R.id.welcome_guide_layout_skip);
		LinearLayout nextLayout5 = (LinearLayout) guideView5
				.findViewById(R.id.welcome_guide_layout_skip);

		LinearLayout immedLayout = (LinearLayout) guideView5
				.findViewById(R.id.welcome_guide_layout_tiyan);

		// onClick does not check the view id, so all six registered layouts lead to the same
		// main-activity start.
		nextLayout1.setOnClickListener(this);
		nextLayout2.setOnClickListener(this);
		nextLayout3.setOnClickListener(this);
		nextLayout4.setOnClickListener(this);
		nextLayout5.setOnClickListener(this);
		immedLayout.setOnClickListener(this);
		// The list order sets the page order: index 0 is guideView1 and index 4 is guideView5.
		guideViews = new ArrayList<View>();
		guideViews.add(guideView1);
		guideViews.add(guideView2);
		guideViews.add(guideView3);
		guideViews.add(guideView4);
		guideViews.add(guideView5);

		guideAdapter = new WelcomeGuideAdapter(guideViews);
		viewPager.setAdapter(guideAdapter);

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		enterMain();
	}

	private void enterMain() {
		AppHelper.getInstance().startMainActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Clears and drops the page list on destroy so the inflated views are released with the
		// activity.
		if (guideViews != null && guideViews.size() != 0) {
			for (View view : guideViews) {
			}
			guideViews.clear();
			guideViews = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the guide; it asks for confirmation with AppConfig's exitAction.
		AppHelper.getInstance().showConfirmDialog(this, AppConfig.getInstance().exitAction);
	}
}
