/*
 * Signs the user in either with a user name and password or through QQ, WeChat or Sina Weibo using
 * the Umeng social service. A password login validates the fields and sends one LoginRequest. A
 * third-party login first asks the platform for authorization (authorize), then fetches the user's
 * platform profile (fetchPlatformInfo), then sends the platform name, token, open id, nickname and
 * avatar in a ThirdPartyLoginRequest (thirdPartyLogin). handleLoginResult accepts results from
 * either path, with its thirdParty flag saying which, and showLoginFailed covers failures.
 * loginType, params, the platform fields and progressDialog are shared state between these steps.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.LoginRequest;
import com.zalmetia.stadium.api.ThirdPartyLoginRequest;
import com.zalmetia.stadium.model.LoginInfo;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.SupplierEditText;

import java.util.HashMap;

/**
 * 功 能：用户登录页面（账号密码登录、QQ/微信/新浪微博第三方登录）<BR>
 */
public class UserLoginActivity extends BaseActivity {

	private LinearLayout backLayout;
	private TextView titleText;
	/** 用户名、密码 */
	SupplierEditText usernameEdit, passwordEdit;
	private Button loginButton;
	/** 注册、找回密码 */
	private TextView registerText, findPasswordText;
	private Button qqButton, wechatButton, sinaButton;
	private LinearLayout telTishiLayout;

	ProgressDialog progressDialog;
	/**
	 * Parameters of the latest login attempt; every attempt builds a new map.
	 */
	HashMap<String, String> params;
	/**
	 * 登录方式："" 为账号密码登录，第三方登录时为平台名（qq、weixin、sina）；登录成功后存为 umenglogin.
	 */
	String loginType = "";

	/** 第三方授权服务 */
	private UMSocialService socialService;
	/**
	 * True once the last third-party sign-in has answered (error, completion or cancel); a new one
	 * starts only then, so a second tap while the platform is still answering is ignored.
	 */
	boolean authPending = true;
	/** 第三方平台返回的授权信息与用户信息 */
	String accessToken, openId, nickName, headPortrait;

	private SharedPreferences prefs;

	@Override
	protected void initLayout() {
		setContentView(R.layout.user_login);
		AppHelper.getInstance().addActivity(this);
		// 登录成功后由 clearLoginStack 一并关闭
		AppHelper.getInstance().addRegistActivity(this);
		// Preferences are read once here; handleLoginResult writes umengloginstatus into them.
		prefs = AppHelper.getInstance().getPreferences(this);
		// The same service instance does the authorization, the profile fetch and the SSO
		// hand-back in onActivityResult.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		usernameEdit = (SupplierEditText) findViewById(R.id.user_login_username_edit);
		passwordEdit = (SupplierEditText) findViewById(R.id.user_login_userpass_edit);
		loginButton = (Button) findViewById(R.id.click_btn);
		registerText = (TextView) findViewById(R.id.user_login_testview_register);
		findPasswordText = (TextView) findViewById(R.id.user_login_textView_findpassword);
		qqButton = (Button) findViewById(R.id.btn_qq_login);
		wechatButton = (Button) findViewById(R.id.btn_wechat_login);
		sinaButton = (Button) findViewById(R.id.btn_sina_login);
		telTishiLayout = (LinearLayout) findViewById(R.id.tel_tishi_layout);
	}

	@Override
	protected void setListeners() {
		titleText.setText(getResources().getString(R.string.userlogin_title));
		loginButton.setText(getResources().getString(R.string.userlogin_btn_title));
		backLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		findPasswordText.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		telTishiLayout.setOnClickListener(this);
		// 清空用户名时同时清空密码
		usernameEdit.addTextChangedListener(new UserLoginTextWatcher(this));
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
		case R.id.click_btn:
			AppHelper.getInstance().hideKeyboard(this);
			// The user name is trimmed, but the password is sent exactly as typed, spaces
			// included.
			passwordLogin(usernameEdit.getText().toString().trim(), passwordEdit.getText().toString());
			break;
		case R.id.user_login_testview_register:
			openPage(new Intent(this, UserRegistActivity.class));
			break;
		case R.id.user_login_textView_findpassword:
			openPage(new Intent(this, UserForgetPasswordActivity.class));
			break;
		case R.id.btn_qq_login:
			authorize(SHARE_MEDIA.QQ);
			break;
		case R.id.btn_wechat_login:
			authorize(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.btn_sina_login:
			authorize(SHARE_MEDIA.SINA);
			break;
		// 客服热线
		case R.id.tel_tishi_layout:
			AppHelper.getInstance().hideKeyboard(this);
			AppHelper.getInstance().callServicePhone(this);
			break;
		default:
			break;
		}
	}

	private void openPage(Intent intent) {
		AppHelper.getInstance().hideKeyboard(this);
		// SINGLE_TOP keeps a second copy of the page from opening when it is already on top, for
		// example after a double tap.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		AppHelper.getInstance().applyEnterAnimation(intent, this);
	}

	/**
	 * 账号密码登录
	 */
	private void passwordLogin(String username, String password) {
		// The checks run in order and the first failure shows a toast and stops: empty name, then
		// empty password, then no network. Only after all three pass is the dialog shown and the
		// request sent.
		if (TextUtils.isEmpty(username)) {
			AppHelper.getInstance().showToast(this, getString(R.string.tishi_login_username));
		} else if (TextUtils.isEmpty(password)) {
			AppHelper.getInstance().showToast(this, getString(R.string.tishi_loginregist_pw));
		} else if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
		} else {
			showProgress();
			// Cleared so that this attempt is not tagged with a platform left over from an earlier
			// third-party try.
			loginType = "";
			params = new HashMap<String, String>();
			AppHelper.getInstance().addCommonParams(params);
			params.put("username", username);
			params.put("password", password);
			new LoginRequest(this, params, new PasswordLoginHandler(this));
		}
	}

	/**
	 * 第三方授权
	 */
	private void authorize(SHARE_MEDIA platform) {
		// A tap while a sign-in is still open is ignored because authPending is false. A tap with
		// no network leaves the flag unchanged, so a later tap can still start.
		if (!authPending) {
			return;
		}
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
			return;
		}
		authPending = false;
		// For example, SHARE_MEDIA.WEIXIN gives "weixin", which thirdPartyLogin sends as the
		// platform.
		loginType = platform.name().toLowerCase();
		// The platform fields are emptied so values from an earlier platform cannot go out with
		// this request.
		accessToken = "";
		openId = "";
		nickName = "";
		headPortrait = "";
		showProgress();
		socialService.doOauthVerify(this, platform, new UserLoginAuthListener(this));
	}

	/**
	 * 授权成功后获取平台上的用户信息
	 */
	final void fetchPlatformInfo(SHARE_MEDIA platform) {
		socialService.getPlatformInfo(this, platform, new UserInfoListener(this, platform));
	}

	/**
	 * 用第三方平台的用户信息登录
	 */
	final void thirdPartyLogin() {
		// Without network, the dialog still showing from authorize is closed and nothing is sent.
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().dismissDialog(progressDialog);
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
			return;
		}
		showProgress();
		params = new HashMap<String, String>();
		AppHelper.getInstance().addCommonParams(params);
		params.put("platform", loginType);
		// Concatenating with "" means a null field is sent as the text "null" instead of being
		// left out.
		params.put("openid", openId + "");
		params.put("access_token", accessToken + "");
		params.put("nickname", nickName + "");
		params.put("head_portrait", headPortrait + "");
		new ThirdPartyLoginRequest(this, params, new ThirdPartyLoginHandler(this));
	}

	/**
	 * 登录成功：保存用户信息并按 logintostatus 跳转（与注册成功共用 UserRegistSetPwActivity.saveUserInfo）
	 *
	 * @param thirdParty 第三方登录时个人中心显示昵称并可进入账户信息（umengloginstatus = "yes"）
	 */
	final void handleLoginResult(LoginInfo info, String type, boolean thirdParty) {
		// A null info counts as a failed login: the dialog is closed and the failure toast is
		// shown.
		if (info == null) {
			showLoginFailed();
			return;
		}
		// "yes" marks a third-party login and an empty value marks a password login, overwriting
		// the value from the previous login. commit writes synchronously, so the value is stored
		// before saveUserInfo runs.
		prefs.edit().putString("umengloginstatus", thirdParty ? "yes" : "").commit();
		AppHelper.getInstance().showToast(this, getString(R.string.tishi_login_success));
		UserRegistSetPwActivity.saveUserInfo(this, info, type);
	}

	/**
	 * 登录失败提示
	 */
	final void showLoginFailed() {
		AppHelper.getInstance().dismissDialog(progressDialog);
		AppHelper.getInstance().showToast(this, getString(R.string.umeng_socialize_text_login_fail));
	}

	/**
	 * 加载提示框
	 */
	final void showProgress() {
		try {
			// The dialog is created once and shown again later, and attachLoadingDialog runs each
			// time. Failures are printed and ignored, so the login goes ahead without a dialog.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 第三方客户端授权（SSO）的结果交回授权服务
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		// Only a request code the service recognizes yields a handler; other results are left
		// alone.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void goBack() {
		AppHelper.getInstance().hideKeyboard(this);
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event calls goBack; repeats from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// The progress dialog is closed before the activity goes, so it does not outlive the
		// window.
		AppHelper.getInstance().dismissDialog(progressDialog);
		AppHelper.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
