/*
 * Collects an email address, checks that it is non-empty and that NetworkUtils.isValidEmail
 * accepts it, then sends it as the "email" parameter of a FindPasswordEmailRequest. The
 * UserFindPwEmailCallback that handles the reply gets this activity and the same address.
 * setListeners dereferences the views that findViews looks up, so findViews must run first. A
 * progress dialog is shown before each request and reused on later submits. The header back button
 * and the hardware BACK key both finish the screen with the exit animation.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.FindPasswordEmailRequest;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.SupplierEditText;

import java.util.HashMap;

/**
 * 通过邮箱找回密码 Activity
 */
public class UserFindPwByEmile extends BaseActivity {

	LinearLayout telTipLayout;
	private LinearLayout backLayout;
	private TextView titleView;
	private SupplierEditText emailEdit;
	private Button submitButton;
	/**
	 * Rebuilt on every submit, so no parameter from an earlier attempt is carried over.
	 */
	HashMap<String, String> params;
	ProgressDialog progressDialog;

	/**
	 * Handles back, submit and the service tip. setListeners registers this activity as the listener
	 * for all three views.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			goBack();
			break;
		case R.id.click_btn:
			String emailText = emailEdit.getText().toString();
			AppHelper.getInstance().hideKeyboard(this);
			// An empty field and a malformed address get different toasts, and in both cases no
			// request is sent.
			if (validateEmail(emailText)) {
				sendResetEmail(emailText);
			}
			break;
		case R.id.tel_tishi_layout:
			AppHelper.getInstance().hideKeyboard(this);
			AppHelper.getInstance().callServicePhone(this);
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.user_find_pw_emile);
		AppHelper.getInstance().addActivity(this);
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleView = (TextView) findViewById(R.id.pagetop_tv_name);
		emailEdit = (SupplierEditText) findViewById(R.id.user_findpw_byemile_edit);
		submitButton = (Button) findViewById(R.id.click_btn);
		telTipLayout = (LinearLayout) findViewById(R.id.tel_tishi_layout);
	}

	@Override
	protected void setListeners() {
		submitButton.setText(getResources().getString(R.string.next));
		titleView.setText(getResources().getString(
				R.string.userFindPwByEmileSuccess_title));
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		telTipLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	/**
	 * On the first call the dialog comes from createProgressDialog and show() is not called here.
	 * Later calls re-show the same instance. Either way it is passed to attachLoadingDialog. Any
	 * exception is printed and swallowed, so the caller still goes on to send the request.
	 */
	private void showProgress() {
		try {
			if (progressDialog == null)
				progressDialog = AppHelper.getInstance().createProgressDialog(
						UserFindPwByEmile.this);
			else
				progressDialog.show();
			AppHelper.getInstance().attachLoadingDialog(progressDialog,
					UserFindPwByEmile.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendResetEmail(String email) {
		showProgress();
		params = new HashMap<String, String>();
		params.put("email", email);
		// The request object is not stored. All handling of the reply is left to the callback,
		// which is built with this activity and the submitted address.
		new FindPasswordEmailRequest(UserFindPwByEmile.this, params,
				new UserFindPwEmailCallback(UserFindPwByEmile.this, email));
	}

	private boolean validateEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			AppHelper.getInstance().showToast(UserFindPwByEmile.this,
					getString(R.string.tishi_forgetpw_email));
			return false;
		} else if (!NetworkUtils.getInstance().isValidEmail(email)) {
			AppHelper.getInstance().showToast(UserFindPwByEmile.this,
					getString(R.string.tishi_forgetpw_emailgeshi));
			return false;
		}
		return true;
	}

	private void goBack() {
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count test means only the first BACK event of a press closes the screen, not
		// the auto-repeats of a held key. false is returned for every key, and super.onKeyDown is
		// never called.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			goBack();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from EventBus.ActivityCollector before the framework teardown in
		// super.onDestroy.
		EventBus.ActivityCollector.unregister(this);
		super.onDestroy();
	}
}
