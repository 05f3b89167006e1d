/*
 * Splash screen: it fades the welcome image in from 10% to full opacity over 800 ms, then opens
 * UserLoginActivity and finishes. When the animation ends, the listener sends a message to the
 * Handler, which makes the switch. Back presses do nothing while the screen is showing.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;

public class WelcomeActiyity extends BaseActivity {

	Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			  Intent nextActivity = new Intent(WelcomeActiyity.this, UserLoginActivity.class);
			  nextActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			  startActivity(nextActivity);
			  finish();
		}
	};	
	
	@Override
	protected final void initLayout() {
		setContentView(R.layout.wenlcome_activity);		
		AppHelper.getInstance().addActivity(this);
		AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1.0f);
		fadeIn.setDuration(800);
		ImageView welcomeImage = (ImageView) findViewById(R.id.welcome);
		welcomeImage.startAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Any message triggers the switch; the Handler never reads its content.
				handler.sendMessage(new Message());					
			}
		});
	}

	@Override
	protected final void findViews() {
		
	}
	
	@Override
	protected final void loadData() {
		
	}

	@Override
	protected final void setListeners() {
		
	}

	@Override
	public void onClick(View v) {
	}
	
	
	/**
	 * Left empty so back cannot leave the splash before it moves on.
	 */
	@Override
	public void onBackPressed() {
	}
}
