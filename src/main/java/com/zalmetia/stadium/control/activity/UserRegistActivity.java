/*
 * Runs the phone registration step: the user enters a mobile number, asks for an SMS code, and
 * submits the number and code for checking. requestVerifyCode and submitRegist each check the
 * network, show the shared loading dialog and rebuild requestParams before handing off to a
 * request class with a callback. startCountdown schedules a CountdownTask every second on one
 * Timer, and CountdownHandler turns what-0 messages into the button's remaining seconds,
 * re-enabling it at zero. The agreement checkbox flips agreedToTerms, which validateInput requires
 * before submitting.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CheckCodeRequest;
import com.zalmetia.stadium.api.SendCodeRequest;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.SupplierEditText;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户注册页面。
 */
public class UserRegistActivity extends BaseActivity{
	
	/** 返回键 */
	private LinearLayout backLayout;
	LinearLayout telTipLayout;
	private TextView titleText;
	
	private SupplierEditText phoneEdit;
	private SupplierEditText codeEdit;
	/** 获取验证码 */
	Button getCodeButton;
	/** 下一步 */
	private Button nextButton;
	
	
	/** 定义加载的Dialog */
	ProgressDialog loadingDialog;
	/** 倒计时消息的what值 */
	private final int countdownCode = 0;
	/** 服务协议 */
	private TextView agreementText;
	/**
	 * Starts true, matching the checked image; validateInput refuses to submit while it is false.
	 */
	private boolean agreedToTerms = true;
	/**
	 * Rebuilt for every request.
	 */
	HashMap<String, String> requestParams;
	/**
	 * Latest countdown task; onDestroy cancels it together with the timer.
	 */
	private TimerTask countdownTask;
	/** Runs the countdowns of this screen; made on the first one and cancelled in onDestroy. */
	private Timer timer;
	
	/** 倒计时60s */
	int countdownSeconds = 60;
	
	/**
	 * Handles what countdownCode with arg1 as the seconds left. Values under 10 are zero-padded,
	 * so 7 shows as "07" plus the suffix. At 0 the button is re-enabled and its label reset.
	 */
	class CountdownHandler extends Handler {

		private CountdownHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case countdownCode:
				if(msg.arg1<10){
					getCodeButton.setText("0"+ msg.arg1+ getString(R.string.userFindPwByPhone_tishi));
				}else{
					getCodeButton.setText(msg.arg1+ getString(R.string.userFindPwByPhone_tishi));
				}
				// This overrides the "00" text set just above.
				if(msg.arg1 ==0){
					getCodeButton.setEnabled(true);
					getCodeButton.setText(getString(R.string.userFindPwByPhone_getcode));
				}
			break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled on
	 * that thread.
	 */
	CountdownHandler countdownHandler = new CountdownHandler();
	
	
	private ImageView checkBox;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pagetop_layout_back://返回
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
			break;
		case R.id.user_regist_getcode_btn://获取验证码
			String phone = phoneEdit.getText().toString();
			// Uses the same empty and format checks as the first two steps of validateInput.
			if (TextUtils.isEmpty(phone)
					|| !NetworkUtils.getInstance().isMobileNumber(phone)) {
				AppHelper.getInstance().showToast(this,
						getResources().getString(R.string.tishi_loginregist_tel));
			} else {
				requestVerifyCode(phone);
			}
			break;
		case R.id.click_btn://提交注册信息
			String registPhone = phoneEdit.getText().toString();
			String code = codeEdit.getText().toString();
			if(validateInput(registPhone, code)){
				AppHelper.getInstance().hideKeyboard(this);
				submitRegist(registPhone, code);
			}
			break;
		case R.id.tel_tishi_layout:
			AppHelper.getInstance().hideKeyboard(this);
			AppHelper.getInstance().callServicePhone(this);
			
			break;
		case R.id.regist_second_checkbox://同意协议
			// Flips the flag and swaps the checkbox image to match.
			if (agreedToTerms) {
				checkBox.setBackgroundResource(R.drawable.no);
				agreedToTerms = false;
			}else{
				checkBox.setBackgroundResource(R.drawable.sure);
				agreedToTerms = true;
			}
			break;
		case R.id.regist_orderagreement:// 服务协议
			AppHelper.getInstance().hideKeyboard(this);
			Intent agreementIntent = new Intent(this, UserRegistWebViewActiyity.class);
			// SINGLE_TOP reuses the agreement screen if it is already on top.
			agreementIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(agreementIntent);
			AppHelper.getInstance().applyEnterAnimation(agreementIntent, this);
			break;
		}
	}
		
	
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.user_regist);
		AppHelper.getInstance().addActivity(this);
		// Also added to AppHelper's separate list of registration screens.
		AppHelper.getInstance().addRegistActivity(this);
	}
	

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		phoneEdit = (SupplierEditText) findViewById(R.id.user_regist_name_edit);
		codeEdit = (SupplierEditText) findViewById(R.id.user_regist_yanzheng_edit);
		getCodeButton = (Button) findViewById(R.id.user_regist_getcode_btn);
		nextButton = (Button) findViewById(R.id.click_btn);
		agreementText = (TextView) findViewById(R.id.regist_orderagreement);
		telTipLayout = (LinearLayout) findViewById(R.id.tel_tishi_layout);
		checkBox = (ImageView) findViewById(R.id.regist_second_checkbox);
	}
	

	@Override
	protected void setListeners() {
		nextButton.setText(getResources().getString(R.string.next));
		titleText.setText(getResources().getString(R.string.userRegest_title));
		//同意协议
		checkBox.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		telTipLayout.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		// Underlines the agreement text so it reads as a link.
		agreementText.setText(Html.fromHtml("<u>服务协议</u>"));
	}
	
	/**
	 * The screen has nothing to load on open.
	 */
	@Override
	protected void loadData() {
	}
	
	/**
	 * 字段检测
	 */
	private boolean validateInput(String phone,String code) {
		// Checks run in order: empty phone, bad phone format, empty code, then agreement. Only the
		// first failure shows a toast.
		boolean valid = false;	
		if (TextUtils.isEmpty(phone)) {
			AppHelper.getInstance().showToast(this,
					getResources().getString(R.string.tishi_loginregist_tel));
		} else if (!NetworkUtils.getInstance().isMobileNumber(phone)) {
			AppHelper.getInstance().showToast(this,
					getResources().getString(R.string.tishi_loginregist_tel));
		} else if (TextUtils.isEmpty(code)) {
			AppHelper.getInstance().showToast(this, getResources().getString(R.string.tishi_loginregist_yanzm));
		} else if (!agreedToTerms) {
			AppHelper.getInstance().showToast(this,getString(R.string.userRegest_serviceagreement));
		} else {
			valid = true;
		}
		return valid;
	}
	
	
	
	/**
	 * 显示processDialog
	 */
	private void showLoading() {
		// Creates the dialog on the first call and reshows it later. Errors are printed and
		// swallowed so the request still goes out.
		try {
			if (loadingDialog == null) {
				loadingDialog = AppHelper.getInstance().createProgressDialog(this);
			} else {
				loadingDialog.show();
			}
			AppHelper.getInstance().attachLoadingDialog(loadingDialog, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 提交注册信息
	 * 
	 * @param code
	 */
	private void submitRegist(String phone,String code) {
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this,	getString(R.string.net_tishi));
		} else {
			showLoading();
			requestParams = new HashMap<String, String>();
			requestParams.put("mobile", phone);
			requestParams.put("code", code);
			// The check uses the registration action from AppConfig; the phone is passed to
			// RegisterCheckHandler along with the response.
			String action = AppConfig.getInstance().registAction;
			new CheckCodeRequest(this, requestParams, action, new RegisterCheckHandler(this,phone));

		}
		
	}
	

	/**
	 * 获取验证码
	 */
	private void requestVerifyCode(String phone) {
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
		} else {
			showLoading();
			requestParams = new HashMap<String, String>();
			requestParams.put("mobile", phone);
			// "regist" tells SendCodeRequest which kind of code to send.
			new SendCodeRequest(this, requestParams, "regist", new UserRegistCodeCallback(this));
		}	
	}
	
	
	/**
	 * 开始倒计时
	 */
	final void startCountdown(){
		// The start time is given to the task as its reference point.
		long currentTime = System.currentTimeMillis();
		countdownTask = new CountdownTask(this, currentTime);
		// One Timer is reused, and each call adds a new task that runs at once and then every 1000
		// ms.
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(countdownTask, 0, 1000);
	}


	/**
	 * 重写OnDestroy方法
	 */
	@Override
	protected void onDestroy() {
		AppHelper.getInstance().dismissDialog(loadingDialog);
		// The timer is cancelled only when a task exists; startCountdown creates the timer in the
		// same call that sets the task.
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
			timer.cancel();
		}
		EventBus.ActivityCollector.unregister(this);
		super.onDestroy();
	}
	
	/**
	 * 返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press closes the screen with the exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			AppHelper.getInstance().applyExitAnimation(this);		}
		return false;
	}
	
}
