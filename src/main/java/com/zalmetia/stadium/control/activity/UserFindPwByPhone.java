/*
 * Verifies a mobile number with an SMS code in two modes, chosen by the "invokingType" extra. When
 * it equals AppConfig's umengLoginEvent, the title, button text, hint and request parameters
 * change: common params plus the stored "uid" are added. Otherwise only "mobile" (and "code") are
 * sent. The get-code button sends a SendCodeRequest and the next button sends a CheckCodeRequest,
 * each reporting to a callback built with this activity. startCountdown schedules a
 * UserFindPwCountdownTask on a Timer every second, CountdownHandler renders the seconds on the
 * code button, and onDestroy cancels the timer and dismisses the dialog.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CheckCodeRequest;
import com.zalmetia.stadium.api.SendCodeRequest;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.SupplierEditText;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通过手机号找回密码 Activity
 */
public class UserFindPwByPhone extends BaseActivity {

	LinearLayout tipLayout;
	private LinearLayout backLayout;
	private TextView titleView;
	private SupplierEditText phoneEdit, codeEdit;
	Button codeButton;
	private Button nextButton;
	HashMap<String, String> params;
	ProgressDialog progressDialog;
	/**
	 * Holds the latest scheduled task, and is null until startCountdown runs. onDestroy uses it as
	 * the guard for cancelling the timer.
	 */
	private TimerTask countdownTask;
	/** Runs the countdowns of this screen; made on the first one and cancelled in onDestroy. */
	private Timer countdownTimer;
	/**
	 * Read from the intent in setListeners and may be null if the caller passed no extra.
	 */
	String invokingType;
	/**
	 * The msg.what value that CountdownHandler renders.
	 */
	private final int countdownCode = 0;
	int countdown = 60;
	/**
	 * Built when the activity object is constructed, on the main thread. The no-argument Handler
	 * therefore binds to the main Looper, which lets messages posted from the Timer thread update
	 * codeButton.
	 */
	CountdownHandler handler = new CountdownHandler();
	/**
	 * Set from the phone field on every click, because verifyCode and requestCode read it from
	 * this field rather than taking it as an argument.
	 */
	String phone;
	private SharedPreferences prefs;
	/**
	 * Read from preferences with "" as the default. It is sent only in umengLoginEvent mode.
	 */
	private String uid;

	@Override
	protected void onDestroy() {
		AppHelper.getInstance().dismissDialog(progressDialog);
		// startCountdown assigns countdownTask and creates countdownTimer in the same call, so a
		// non-null task means the timer exists too.
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
			countdownTimer.cancel();
		}
		EventBus.ActivityCollector.unregister(UserFindPwByPhone.this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_btn:
			// Stored before validation so verifyCode sees the same value that was checked.
			phone = phoneEdit.getText().toString();
			String code = codeEdit.getText().toString();
			if (validateInputs(phone, code)) {
				AppHelper.getInstance().hideKeyboard(this);
				verifyCode(code);
			}
			break;
		case R.id.pagetop_layout_back:
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
			break;
		case R.id.user_findpw_byphone_getcode_btn:
			phone = phoneEdit.getText().toString();
			// Only the phone is checked before asking for a code. The code field is ignored here.
			if (TextUtils.isEmpty(phone)
					|| !NetworkUtils.getInstance().isMobileNumber(phone)) {
				AppHelper.getInstance().showToast(this,
						getResources().getString(R.string.tishi_loginregist_tel));
			} else
				requestCode();
			break;
		case R.id.tel_tishi_layout:
			AppHelper.getInstance().hideKeyboard(this);
			AppHelper.getInstance().callServicePhone(this);
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.user_find_pw_byphone);
		AppHelper.getInstance().addActivity(UserFindPwByPhone.this);
		AppHelper.getInstance().addRegistActivity(this);
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleView = (TextView) findViewById(R.id.pagetop_tv_name);
		phoneEdit = (SupplierEditText) findViewById(R.id.user_findpw_name_edit);
		codeEdit = (SupplierEditText) findViewById(R.id.user_findpw_yanzheng_edit);
		codeButton = (Button) findViewById(R.id.user_findpw_byphone_getcode_btn);
		nextButton = (Button) findViewById(R.id.click_btn);
		tipLayout = (LinearLayout) findViewById(R.id.tel_tishi_layout);
	}

	@Override
	protected void setListeners() {
		// invokingType and uid are read before the listeners are attached at the end of this
		// method, so no click can trigger a request before they are set.
		invokingType = getIntent().getStringExtra("invokingType");
		prefs = AppHelper.getInstance().getPreferences(this);
		uid = prefs.getString("uid", "");
		if (!TextUtils.isEmpty(invokingType)
				&& invokingType.equals(AppConfig.getInstance().umengLoginEvent)) {
			titleView.setText(getResources().getString(
					R.string.userFindPwByPhone_title2));
			nextButton.setText(getResources().getString(R.string.next2));
			phoneEdit.setHint("您本人的手机号");
		} else {
			titleView.setText(getResources().getString(
					R.string.userFindPwByPhone_title));
			nextButton.setText(getResources().getString(R.string.next));
			phoneEdit.setHint(getResources().getString(
					R.string.userlogin_tv_phonehint));
		}
		backLayout.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		tipLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	private void showProgress() {
		try {
			if (progressDialog == null)
				progressDialog = AppHelper.getInstance().createProgressDialog(
						UserFindPwByPhone.this);
			else
				progressDialog.show();
			AppHelper.getInstance().attachLoadingDialog(progressDialog,
					UserFindPwByPhone.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证验证码
	 */
	private void verifyCode(String code) {
		showProgress();
		params = new HashMap<String, String>();
		// Same null-safe mode test as in setListeners.
		if (!TextUtils.isEmpty(invokingType)
				&& invokingType.equals(AppConfig.getInstance().umengLoginEvent)) {
			// addCommonParams runs first, so the keys put afterwards overwrite any same-named
			// common keys.
			AppHelper.getInstance().addCommonParams(params);
			params.put("mobile", phone);
			params.put("code", code);
			params.put("uid", uid);
		} else {
			params.put("mobile", phone);
			params.put("code", code);
		}
		new CheckCodeRequest(UserFindPwByPhone.this, params, invokingType,
				new UserFindPwPhoneCallback(UserFindPwByPhone.this));
	}

	/**
	 * 发送验证码
	 */
	private void requestCode() {
		// Connectivity is checked before the dialog is shown, so an offline tap shows only the
		// network toast.
		if (!NetworkUtils.getInstance().isNetworkAvailable(
				UserFindPwByPhone.this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
			return;
		}
		showProgress();
		params = new HashMap<String, String>();
		if (invokingType.equals(AppConfig.getInstance().umengLoginEvent)) {
			AppHelper.getInstance().addCommonParams(params);
			params.put("mobile", phone);
			params.put("uid", uid);
		} else {
			params.put("mobile", phone);
		}
		new SendCodeRequest(UserFindPwByPhone.this, params, invokingType,
				new UserFindPwSendCodeCallback(UserFindPwByPhone.this));
	}

	/**
	 * 开启获取验证码的倒计时，每秒执行一次
	 */
	final void startCountdown() {
		// A delay of 0 gives the first tick at once, then one every 1000 ms. Every call uses the
		// same Timer, and only the latest task is kept for cancelling.
		long startTime = System.currentTimeMillis();
		countdownTask = new UserFindPwCountdownTask(UserFindPwByPhone.this,
				startTime);
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * An inner class, so handleMessage can reach codeButton and getString of the enclosing
	 * activity. Its private constructor is used only by this activity's field initializer.
	 */
	class CountdownHandler extends Handler {

		private CountdownHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case countdownCode:
				// Seconds below 10 get a leading zero. For example, arg1 7 shows "07" followed by
				// the suffix string, and arg1 12 shows "12" followed by it.
				if (msg.arg1 < 10)
					codeButton.setText("0" + msg.arg1
							+ getString(R.string.userFindPwByPhone_tishi));
				else
					codeButton.setText(msg.arg1
							+ getString(R.string.userFindPwByPhone_tishi));
				// At zero, the "00" label just set is replaced by the get-code text, and the
				// button becomes clickable again.
				if (msg.arg1 == 0) {
					codeButton.setEnabled(true);
					codeButton.setText(getString(R.string.userFindPwByPhone_getcode));
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * The phone gets the same non-empty and isMobileNumber check as the get-code button. The code
	 * only has to be non-empty.
	 */
	private boolean validateInputs(String phone, String code) {
		if (TextUtils.isEmpty(phone)
				|| !NetworkUtils.getInstance().isMobileNumber(phone)) {
			AppHelper.getInstance().showToast(UserFindPwByPhone.this,
					getResources().getString(R.string.tishi_loginregist_tel));
			return false;
		} else if (TextUtils.isEmpty(code)) {
			AppHelper.getInstance().showToast(UserFindPwByPhone.this,
					getResources().getString(R.string.tishi_loginregist_yanzm));
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first BACK event of a press finishes the screen. false is returned without
		// calling super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
		}
		return false;
	}
}
