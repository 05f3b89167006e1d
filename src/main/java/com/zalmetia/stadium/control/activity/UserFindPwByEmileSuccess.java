/*
 * Shown after a reset email has been requested. It reads the address from the "email" intent extra
 * and lets the user tap the message text to send another request through FindPasswordEmailRequest
 * with a UserFindPwEmailSuccessCallback. Leaving, by the header back button or the hardware BACK
 * key, opens UserLoginActivity and finishes this screen instead of returning to the previous one.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.FindPasswordEmailRequest;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * 邮箱找回密码邮件发送后的提示 Activity
 */
public class UserFindPwByEmileSuccess extends BaseActivity {

	private LinearLayout backLayout;
	private TextView titleView, messageView;
	HashMap<String, String> params;
	ProgressDialog progressDialog;
	private String email;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			returnToLogin();
			break;
		// The whole message view is the resend target. If the email extra is missing or empty, the
		// tap does nothing.
		case R.id.user_find_pw_text: 
			if (!TextUtils.isEmpty(email)) {
				sendResetEmail(email);
			}
			break;
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.user_find_pw_emile_success);
		AppHelper.getInstance().addActivity(this);
		// getStringExtra returns null when the extra is absent. The click handler guards against
		// that with TextUtils.isEmpty.
		email = getIntent().getStringExtra("email");
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleView = (TextView) findViewById(R.id.pagetop_tv_name);
		messageView = (TextView) findViewById(R.id.user_find_pw_text);
		// This is set here rather than in setListeners because messageView exists only after
		// findViewById. The HTML supplies the line breaks and the underlined, coloured resend
		// text.
		messageView
				.setText(Html.fromHtml("请您注意接收邮件，并按照邮件中的提示操作，<br/>完成安全验证。没有收到邮件？<u><font color='#2da8e1'>重新发送</font></u>或使用<br/>其他方式找回。"));
	}

	@Override
	protected void setListeners() {
		titleView.setText(getResources().getString(
				R.string.userFindPwByEmileSuccess_title));
		backLayout.setOnClickListener(this);
		messageView.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Creates the dialog once and re-shows it on later resends. Failures are printed and swallowed
	 * so the request is still sent.
	 */
	private void showProgress() {
		try {
			if (progressDialog == null)
				progressDialog = AppHelper.getInstance().createProgressDialog(
						UserFindPwByEmileSuccess.this);
			else
				progressDialog.show();
			AppHelper.getInstance().attachLoadingDialog(progressDialog,
					UserFindPwByEmileSuccess.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送重置密码邮件请求
	 */
	private void sendResetEmail(String email) {
		showProgress();
		params = new HashMap<String, String>();
		params.put("email", email);
		// Unlike the email entry screen, the callback here is built without the address.
		new FindPasswordEmailRequest(UserFindPwByEmileSuccess.this,
				params, new UserFindPwEmailSuccessCallback(
						UserFindPwByEmileSuccess.this));
	}

	private void returnToLogin() {
		// Login is started before finish(), so leaving this screen always lands on login, whatever
		// screen came before it.
		startActivity(new Intent(this, UserLoginActivity.class));
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first BACK event of a press triggers the return to login. false is returned and
		// super.onKeyDown is not called.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			returnToLogin();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		EventBus.ActivityCollector.unregister(UserFindPwByEmileSuccess.this);
		super.onDestroy();
	}
}
