/*
 * Splash screen that fades its start image in and hands what happens next to
 * WelcomeAnimationListener. Taps and the back key are ignored.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;

public class WelcomeStartActiyity extends BaseActivity {

	private ImageView startImageView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.welcome_start);
		AppHelper.getInstance().addActivity(this);

	}

	@Override
	protected void findViews() {
		startImageView = (ImageView) findViewById(R.id.welcome_start_img);

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void loadData() {
		// The image fades from 10% to full opacity over 800 ms.
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(800);
		this.startImageView.startAnimation(animation);
		// The listener is attached just after startAnimation; the animation runs over later
		// frames, so its end is still reported to WelcomeAnimationListener.
		animation.setAnimationListener(new WelcomeAnimationListener(this));

	}

	/**
	 * An empty body keeps the back key from closing the splash screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {

	}

}
