/*
 * Collects a new password and its confirmation for the mobile number handed over in the launching
 * intent, checks both locally, then sends them with the common request params through
 * UserRegistration, whose result goes to UserRegistResultCallback. On success, saveUserInfo writes
 * the returned LoginInfo into the shared preferences and calls navigateAfterLogin.
 * navigateAfterLogin reads the "logintostatus" preference to choose the next screen, then clears
 * that key. setListeners and onClick use the views that findViews looks up, so findViews has to
 * run first.
 */
package com.zalmetia.stadium.control.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.UserRegistration;
import com.zalmetia.stadium.model.LoginInfo;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.SupplierEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
* 功 能：用户密码设置页面<BR>
*/
public class UserRegistSetPwActivity extends BaseActivity{
	
	private TextView titleText;
	private LinearLayout backLayout; 
	/**
	 * Comes from the launching intent's "mobile" extra; submitRegister sends the request only when
	 * this holds text.
	 */
	private String mobile;  
	private Button submitButton;
	private SupplierEditText passwordEdit,confirmEdit;
	/**
	 * Set in onClick before validation; submitRegister reads this field rather than taking the
	 * password as a parameter.
	 */
	String password;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private ArrayList<LoginInfo> userList;
	LinearLayout telTishiLayout;
	/*登录后发送的广播*/
	Intent broadcastIntent;
	ProgressDialog progressDialog;
	HashMap<String, String> params;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.user_regist_setpw);
		AppHelper.getInstance().addActivity(this);
		// The launching intent must carry extras, or getExtras() returns null and this call
		// throws; a missing "mobile" key just leaves mobile null.
		mobile=getIntent().getExtras().getString("mobile");
		prefs = AppHelper.getInstance().getPreferences(this);
		editor=prefs.edit();
		// navigateAfterLogin builds its own intent with this action (it also serves the login
		// screen); receivers must listen for the action named by this string resource.
		broadcastIntent=new Intent(); 
		broadcastIntent.setAction(context.getString(R.string.action_StadiumCollectUtils));
		
	}

	@Override
	protected void findViews() {
		backLayout  = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		passwordEdit=(SupplierEditText) findViewById(R.id.user_regist_setpw_username_edit);	
		confirmEdit=(SupplierEditText) findViewById(R.id.user_regist_setpw_edit);	
		submitButton = (Button) findViewById(R.id.click_btn);
		telTishiLayout=(LinearLayout)findViewById(R.id.tel_tishi_layout);
		
	}

	@Override
	protected void setListeners() {
		// The button label is two string resources joined with nothing in between.
		submitButton.setText(getResources().getString(R.string.userRegestSetPs_btn) + getResources().getString(R.string.userRegest_title));
	    titleText.setText(getResources().getString(R.string.userRegestSetPs_title));
	    backLayout.setOnClickListener(this);
	    submitButton.setOnClickListener(this);
	    telTishiLayout.setOnClickListener(this);
	    
	}

	
	@Override
	protected void loadData() {
		
	}
	
	
	
	
	/**
	 * 加载提示框
	 */
	private void showProgressDialog() {
		// On the first call the dialog is created; on later calls the existing one is shown again.
		// It is attached every time, and any exception is printed and swallowed, so submission
		// carries on without a dialog.
		try {
			if (progressDialog == null) {
				progressDialog = AppHelper.getInstance().createProgressDialog(this);
			} else {
				progressDialog.show();
			}
			
			AppHelper.getInstance().attachLoadingDialog(progressDialog, this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 提交密码
	 */
	private void submitRegister(String repeat_password){
		// Network is checked before the dialog is shown, so an offline tap only shows a toast and
		// leaves no dialog open.
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
			return;
		}
		showProgressDialog();
		params = new HashMap<String, String>();
		// Common params go in first, so the mobile and password entries put afterwards win if a
		// key is repeated.
		AppHelper.getInstance().addCommonParams(params);
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("confirm_password", repeat_password);
		if (!TextUtils.isEmpty(mobile)) {
			new UserRegistration(this, params, new UserRegistResultCallback(UserRegistSetPwActivity.this));
		}
		
	}
	
	
	
	
	
	
	/**
	 * 保存用户信息
	 */
	void saveUserInfo(LoginInfo login,String middleUid) {
		// The instance form passes this activity as the host, which the static form then finishes.
		saveUserInfo(this, login, middleUid);
	}

	/**
	 * 保存用户信息并跳转：注册成功（本页）与登录成功（UserLoginActivity）共用
	 */
	static void saveUserInfo(Activity host, LoginInfo login,String middleUid) {
		// Uses a fresh editor from the preferences because the static method cannot reach the
		// instance field.
		SharedPreferences.Editor editor = AppHelper.getInstance().getPreferences(host).edit();
		// 登录信息不为空时保存返回的信息
		String uid, headImg, username, telephone;
		// When login is null nothing is saved and no navigation happens, so the host stays open.
		if (login != null) {
			uid = login.getUid();
			username = login.getNick();
			telephone = login.getMobile();
			headImg = login.getHeadPortrait();
			editor.putString("username", username);
			editor.putString("mobile", telephone);
			editor.putString("uid",uid);
			editor.putString("login", "loging");
			// Concatenating with "" stores the text "null" when the head portrait is null, rather
			// than a null value.
			editor.putString("head_portrait",headImg+"");
			editor.putString("umenglogin",middleUid);
			// commit writes synchronously, so the screen opened by navigateAfterLogin already sees
			// the new uid and login flag.
			editor.commit();
			navigateAfterLogin(host);

		}
	}
	

	
	
	/**
	 * 登录成功之后的跳转处理
	 */
	private static void navigateAfterLogin(Activity host) {
		SharedPreferences prefs = AppHelper.getInstance().getPreferences(host);
		SharedPreferences.Editor editor = prefs.edit();
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(host.getString(R.string.action_StadiumCollectUtils));
		
		/*设置推送别名*/
		JPushInterface.setAliasAndTags(host,LoginInfo.getInstance().getAlias(), null);
		// With no status stored, the default "" matches none of the branches below and the user
		// center is opened.
		String last_status = prefs.getString("logintostatus", "");
		// The favourite on the other detail page (StadiumDetailMoreActivity) also returns to its caller.
		if (last_status.equals("favorite_more")) last_status = "favorite";
		// "favorite" (and "favorite_more", mapped above) sends the broadcast with skip_status
		// "to_logined" and only finishes the host, returning to whatever screen lies beneath it.
		if (last_status.equals("favorite")) {
			broadcastIntent.putExtra("skip_status", "to_logined");
			host.sendBroadcast(broadcastIntent);// 注册成功后发送广播并返回
			host.finish();
			AppHelper.getInstance().applyExitAnimation(host);
			
		}else if(last_status.equals("yuding")){
			host.sendBroadcast(broadcastIntent);
			Intent mIntent=new Intent(host, CreatOrdersActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			host.startActivity(mIntent);
			AppHelper.getInstance().applyEnterAnimation(mIntent, host);
			host.finish();
			
		}else if(last_status.equals("PYLWyuding")){
			host.sendBroadcast(broadcastIntent);
			Intent mIntent=new Intent(host, CreatOrdersGetVenuePYLWActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			host.startActivity(mIntent);
			AppHelper.getInstance().applyEnterAnimation(mIntent, host);
			host.finish();
			
		} else {
			Intent mIntent=new Intent(host, UserCenterActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			host.startActivity(mIntent);
			AppHelper.getInstance().applyEnterAnimation(mIntent, host);
			host.finish();
		}
		// Runs after every branch, once the host has already been finished.
		AppHelper.getInstance().clearLoginStack();
		
	
		// Clearing the status means a later login with no status set falls to the user-center
		// branch, for example after a "yuding" login has been completed.
		editor.putString("logintostatus", "");
		editor.commit();
	}
	
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialog so it does not outlive the window, and unregisters from
		// ActivityCollector before the superclass teardown.
		broadcastIntent=null;
		AppHelper.getInstance().dismissDialog(progressDialog);
		if (userList != null && userList.size() != 0) {
			for (LoginInfo login : userList) {
			}
			userList.clear();
			userList = null;
		}
		ActivityCollector.unregister(this);
		super.onDestroy();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			goBack();
			break;
		case R.id.click_btn:
			password = passwordEdit.getText().toString();
			String repeat_password = confirmEdit.getText().toString();
			AppHelper.getInstance().hideKeyboard(this);
			// Only a pair that passes every check in validatePasswords reaches the network step.
			if (validatePasswords(password, repeat_password)) {
				submitRegister(repeat_password);
			}
			break;
		//客服热线
		case R.id.tel_tishi_layout:
				// This case has no break, so it falls into default, which only breaks.
				AppHelper.getInstance().hideKeyboard(this);
				AppHelper.getInstance().callServicePhone(this);
		default:
			break;
		}
	}
	

	
	
	
	
	
	
	
	
	
	/**
	 * Finishes first and then applies the exit transition; both the top-bar back button and the
	 * back key use this path.
	 */
	private void goBack() {
		this.finish();
		// 界面切换
		AppHelper.getInstance().applyExitAnimation(this);
	}
	
	
	
	/**
	 * 密码检查
	 * return boolean
	 */
	private boolean validatePasswords(String password,String repeat_password) {
		// Checks run in a fixed order: password empty, password length outside 6 to 16,
		// isValidPassword, then the same three checks on the confirmation, and last whether the
		// two are equal. The first failure shows a single toast and returns false. For example,
		// "abc12" (length 5) gets the format toast, and "abc123" with "abc124" gets the mismatch
		// toast.
		boolean valid = false;
		if (TextUtils.isEmpty(password)) {
			AppHelper.getInstance().showToast(this, getString(R.string.tishi_loginregist_pw));
		}else if (password.length()<6||password.length()>16) {
			AppHelper.getInstance().showToast(this, getString(R.string.tishi_loginregist_pwgeshi));
		}else if (!NetworkUtils.getInstance().isValidPassword(password)) {
			AppHelper.getInstance().showToast(this, getString(R.string.tishi_loginregist_pwgeshi));
		}else {
			if (TextUtils.isEmpty(repeat_password)) {
				AppHelper.getInstance().showToast(this, getString(R.string.tishi_loginregist_pwtwo));
			}else if (repeat_password.length()<6||repeat_password.length()>16) {
				AppHelper.getInstance().showToast(this, getString(R.string.tishi_loginregist_pwgeshi));
			}else if (!NetworkUtils.getInstance().isValidPassword(repeat_password)) {
				AppHelper.getInstance().showToast(this, getString(R.string.tishi_loginregist_pwgeshi));
			}else {
				if (!password.equals(repeat_password)) {
					AppHelper.getInstance().showToast(this, getString(R.string.tishi_loginregist_pwcheck));
				}else {
					valid = true;
				}
			}
		}
		return valid;
	}
	
	
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Only the first press of back, with repeat count 0, closes the screen; repeats from a
		// held key do nothing.
		if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return false;
	}
	
	
	

}
