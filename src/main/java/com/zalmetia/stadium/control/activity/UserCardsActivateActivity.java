/*
 * Activation form for a card or coupon. The user types a password; tapping the button hides the
 * keyboard, validates the password, and posts it with the stored uid through CardRow using
 * activateAction. UserCardsActivateCallback handles the reply. uid is read once from AppHelper's
 * preferences in initLayout. A failed validation or a missing network only shows a toast, and
 * nothing is sent.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CardRow;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.SupplierEditText;

import java.util.HashMap;

/**
 * 卡券激活
 *
 */
public class UserCardsActivateActivity extends BaseActivity {

	private LinearLayout backLayout;
	private TextView titleView;
	private Button actionButton;
	private SupplierEditText codeEdit;

	private SharedPreferences prefs;
	private String uid;

	HashMap<String, String> params;
	ProgressDialog progressDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pagetop_layout_back:
				exitPage();
				break;
			case R.id.click_btn:
				String password = codeEdit.getText().toString();
				// The keyboard is hidden before validation, so it closes whether or not the
				// password passes.
				AppHelper.getInstance().hideKeyboard(this);
				// Both checks must pass. An empty entry gets the format toast from
				// validatePassword, and the request is not sent.
				if (validatePassword(password) && !TextUtils.isEmpty(password)) {
					submitActivation(password);
				}
				break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.user_card_activate);
		AppHelper.getInstance().addActivity(this);

		prefs = AppHelper.getInstance().getPreferences(this);
		// The uid is read once here and reused by every submission while the screen is open.
		uid = prefs.getString("uid", "");
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleView = (TextView) findViewById(R.id.pagetop_tv_name);
		titleView.setText("卡券激活");

		actionButton = (Button) findViewById(R.id.click_btn);
		actionButton.setText("激活");

		codeEdit = (SupplierEditText) findViewById(R.id.user_card_jihuo_edit);

	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	/**
	 * 提交激活密码
	 */
	private void submitActivation(String password) {
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
		} else {
			showProgress();
			// A new map is built for each submission: the common parameters from AppHelper plus
			// uid and the typed password.
			params = new HashMap<String, String>();
			AppHelper.getInstance().addCommonParams(params);
			params.put("uid", uid);
			params.put("password", password);
			new CardRow(this, params, AppConfig.getInstance().activateAction, new UserCardsActivateCallback(this));
		}
	}

	/**
	 * Empty input and input rejected by NetworkUtils.isValidPassword show the same format toast.
	 * The result is true only when neither case applies.
	 */
	private boolean validatePassword(String pw) {
		boolean valid = false;
		if (TextUtils.isEmpty(pw)) {
			AppHelper.getInstance().showToast(this, getString(R.string.tishi_loginregist_pwgeshi2));
		} else if (!NetworkUtils.getInstance().isValidPassword(pw)) {
			AppHelper.getInstance().showToast(this, getString(R.string.tishi_loginregist_pwgeshi2));
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * loading 界面
	 */
	private void showProgress() {
		try {
			// Created on the first submission and re-shown afterwards. Exceptions are printed and
			// swallowed, so submitActivation still sends the request.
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
	 * 退出页面
	 */
	private void exitPage() {
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

	/**
	 * 返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of the back key exits, with the exit animation. False is
		// returned without calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitPage();
		}
		return false;
	}

}
