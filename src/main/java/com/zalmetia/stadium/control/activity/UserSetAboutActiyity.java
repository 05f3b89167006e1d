/*
 * About screen that shows the app's version name after a label, with one row that calls the
 * service phone and another that opens UserSetAbstractActiyity. The top-bar back button and the
 * first press of the back key both finish the screen with the exit animation.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;

/**
* 功 能：关于界面<BR>
*/
public class UserSetAboutActiyity extends BaseActivity{

	private TextView titleText;
	private LinearLayout backLayout;
	LinearLayout telLayout,abstractLayout;
	TextView versionText;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.user_set_about);
		AppHelper.getInstance().addActivity(this);

	}

	@Override
	protected void findViews() {
		backLayout  = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		telLayout=(LinearLayout)findViewById(R.id.about_tel);
		abstractLayout=(LinearLayout)findViewById(R.id.about_zalmetia_abstract);
		versionText=(TextView)findViewById(R.id.about_zalmetia_versionName);
		
	}

	@Override
	protected void setListeners() {
		titleText.setText(getResources().getString(R.string.userAbout_title));
		// The version name comes from NetworkUtils using the context field inherited from
		// BaseActivity, and is shown after the about_version label with no separator added.
		String version=NetworkUtils.getInstance().getVersionName(context);
		versionText.setText(getString(R.string.about_version) + version);
		telLayout.setOnClickListener(this);
		abstractLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		
	}

	@Override
	protected void loadData() {
			
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
			break;
		case R.id.about_tel:
			AppHelper.getInstance().callServicePhone(this);
			// The enter animation is applied with a null intent, since the phone call here starts
			// no activity of this class.
			AppHelper.getInstance().applyEnterAnimation(null, this);
			break;
		case R.id.about_zalmetia_abstract:
			Intent aboutIntent=new Intent(UserSetAboutActiyity.this, UserSetAbstractActiyity.class);
			// FLAG_ACTIVITY_SINGLE_TOP reuses the abstract screen if it is already on top instead
			// of stacking a second copy.
			aboutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(aboutIntent);
			AppHelper.getInstance().applyEnterAnimation(aboutIntent, UserSetAboutActiyity.this);
			break;

		default:
			break;
		}
		
	}
	


	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Only the first back press closes the screen; held-key repeats are ignored.
		if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
		}
		return false;
	}
	

}
