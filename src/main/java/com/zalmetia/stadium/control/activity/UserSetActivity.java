/*
 * Settings menu whose rows open the feedback screen or the about screen, run an update check, or
 * ask for logout confirmation. The top-bar back button and the first press of the back key both
 * finish the screen with the exit animation. The screens are opened with FLAG_ACTIVITY_SINGLE_TOP,
 * so a screen already on top is reused.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.UpdateChecker;

/**
* 功 能：设置界面<BR>
*/
public class UserSetActivity extends BaseActivity {
	
	private TextView titleText;
	private LinearLayout backLayout,aboutLayout,returnMessLayout,checkVersionLayout,logoutLayout;
	private Button logoutButton;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.user_set);
		AppHelper.getInstance().addActivity(this);
		

	}

	@Override
	protected void findViews() {
		backLayout  = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		aboutLayout=(LinearLayout) findViewById(R.id.setting_abount_reltive);
		checkVersionLayout=(LinearLayout) findViewById(R.id.setting_lin_checkverson);
		returnMessLayout=(LinearLayout) findViewById(R.id.setting_lin_return_mess);
		// The logout click listener goes on this layout, not on the button inside it; the button
		// is only restyled and relabelled below.
		logoutLayout=(LinearLayout)findViewById(R.id.user_centre_logout);
		logoutButton=(Button)findViewById(R.id.click_btn);
		// Gives the shared click_btn button a red background and the cancel label in place of its
		// layout defaults.
		logoutButton.setBackgroundResource(R.drawable.user_login_btn_red_bg);
		logoutButton.setText(getResources().getString(R.string.cancel));
		
	}

	@Override
	protected void setListeners() {
		titleText.setText(getResources().getString(R.string.usersetting_title));
		backLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		returnMessLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		
	}
	
	
	@Override
	protected void loadData() {
		
		
	}
	

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			goBack();
			break;
		case R.id.setting_lin_return_mess:
			Intent sendIntent=new Intent(UserSetActivity.this, UserSendIdearActivity.class);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(sendIntent);
			AppHelper.getInstance().applyEnterAnimation(sendIntent, UserSetActivity.this);
			break;
		case R.id.setting_lin_checkverson:
			checkVersion();
			break;
		case R.id.setting_abount_reltive:
			Intent aboutIntent=new Intent(UserSetActivity.this, UserSetAboutActiyity.class);
			aboutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(aboutIntent);
			AppHelper.getInstance().applyEnterAnimation(aboutIntent, UserSetActivity.this);
		
			break;
			/*退出登录*/
		case R.id.user_centre_logout:
			// The "cancel" action string tells showConfirmDialog which confirmation to show; any
			// logout happens only through that dialog.
			AppHelper.getInstance().showConfirmDialog(this, "cancel");
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 检查版本
	 */
	private void checkVersion() {
		// Each tap builds a new UpdateChecker for this activity and passes AppConfig's
		// userSetActivityName to checkUpdate.
		new UpdateChecker(this).checkUpdate(AppConfig.getInstance().userSetActivityName);
	}
	
	
	/**
	 * Shared by the top-bar back case and the back key, so both leave the same way.
	 */
	private void goBack() {
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}
	
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return false;
	}
	
	

}
