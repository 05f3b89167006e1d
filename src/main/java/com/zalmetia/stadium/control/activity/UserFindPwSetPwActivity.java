/*
 * Sets a new password for the mobile number passed in the intent extras. It checks that the
 * password and its confirmation are both 6 to 16 characters, pass NetworkUtils.isValidPassword and
 * are equal, then submits them with a MobileBindRequest and a UserFindPwSetPwCallback. When
 * invokingType equals AppConfig's umengLoginEvent, a tip view is shown and the request also
 * carries common params and the stored uid. Back, via the header or the hardware key, finishes
 * with the exit animation.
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
import com.zalmetia.stadium.api.MobileBindRequest;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.SupplierEditText;

import java.util.HashMap;

/**
 * 找回密码时设置新密码的 Activity
 */
public class UserFindPwSetPwActivity extends BaseActivity {
    LinearLayout tipLayout;
    private LinearLayout backLayout;
    private TextView titleView, tipView;
    private SupplierEditText passwordEdit, confirmEdit;
    private Button submitButton;
    HashMap<String, String> params;
    ProgressDialog progressDialog;
    String mobile;
    String invokingType;
    private SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pagetop_layout_back:
                finish();
                AppHelper.getInstance().applyExitAnimation(this);
                break;
            case R.id.click_btn:
                String password = passwordEdit.getText().toString();
                String confirm = confirmEdit.getText().toString();
                AppHelper.getInstance().hideKeyboard(this);
                // The keyboard is hidden before validation, so it is closed even when a toast
                // rejects the input.
                if (validatePasswords(password, confirm)) {
                    submitPassword(password);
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
        setContentView(R.layout.user_new_setpw);
        AppHelper.getInstance().addActivity(this);
        // getExtras() must be non-null, so the caller has to pass extras. invokingType must be set
        // too, because loadData and submitPassword call equals on it.
        mobile = getIntent().getExtras().getString("mobile");
        invokingType = getIntent().getExtras().getString("invokingType");
        // prefs is kept so that submitPassword reads "uid" at submit time rather than at creation.
        prefs = AppHelper.getInstance().getPreferences(this);
        editor = prefs.edit();
    }

    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        passwordEdit = (SupplierEditText) findViewById(R.id.user_regist_setpw_username_edit);
        confirmEdit = (SupplierEditText) findViewById(R.id.user_regist_setpw_edit);
        tipView = (TextView) findViewById(R.id.user_regist_setpw_tishi);
        submitButton = (Button) findViewById(R.id.click_btn);
        tipLayout = (LinearLayout) findViewById(R.id.tel_tishi_layout);
    }

    @Override
    protected void setListeners() {
        submitButton.setText(getResources().getString(
                R.string.userRegestSetPs_btn_re));
        titleView.setText(getResources().getString(R.string.userRegestSetPs_title));
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The tip is made visible only in umengLoginEvent mode. Otherwise its visibility stays as
        // the layout sets it.
        if (invokingType.equals(AppConfig.getInstance().umengLoginEvent)) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress() {
        try {
            if (progressDialog == null)
                progressDialog = AppHelper.getInstance().createProgressDialog(
                        UserFindPwSetPwActivity.this);
            else
                progressDialog.show();
            AppHelper.getInstance().attachLoadingDialog(progressDialog,
                    UserFindPwSetPwActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitPassword(String password) {
        showProgress();
        params = new HashMap<>();
        if (invokingType.equals(AppConfig.getInstance().umengLoginEvent)) {
            // Common params go in first, so the uid, mobile and password put afterwards win on any
            // shared key.
            AppHelper.getInstance().addCommonParams(params);
            // Falls back to "" when no uid is stored.
            params.put("uid", prefs.getString("uid", ""));
            params.put("mobile", mobile);
            params.put("password", password);
        } else {
            params.put("mobile", mobile);
            params.put("password", password);
        }
        new MobileBindRequest(UserFindPwSetPwActivity.this, params, invokingType,
                new UserFindPwSetPwCallback(UserFindPwSetPwActivity.this));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. A
     * 5-character or 17-character password fails the length test whatever isValidPassword returns,
     * while lengths 6 to 16 inclusive pass it.
     */
    private boolean validatePasswords(String password, String confirm) {
        if (TextUtils.isEmpty(password)) {
            AppHelper.getInstance().showToast(UserFindPwSetPwActivity.this,
                    getString(R.string.tishi_loginregist_pw));
            return false;
        } else if (!NetworkUtils.getInstance().isValidPassword(password)
                || password.length() < 6 || password.length() > 16) {
            AppHelper.getInstance().showToast(UserFindPwSetPwActivity.this,
                    getString(R.string.tishi_loginregist_pwgeshi));
            return false;
        } else if (TextUtils.isEmpty(confirm)) {
            AppHelper.getInstance().showToast(UserFindPwSetPwActivity.this,
                    getString(R.string.tishi_loginregist_pwtwo));
            return false;
        } else if (confirm.length() < 6 || confirm.length() > 16
                || !NetworkUtils.getInstance().isValidPassword(confirm)) {
            AppHelper.getInstance().showToast(UserFindPwSetPwActivity.this,
                    getString(R.string.tishi_loginregist_pwgeshi));
            return false;
        } else if (!password.equals(confirm)) {
            AppHelper.getInstance().showToast(UserFindPwSetPwActivity.this,
                    getString(R.string.tishi_loginregist_pwcheck));
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK event of a press finishes the screen. false is returned and
        // super.onKeyDown is not called.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
            AppHelper.getInstance().applyExitAnimation(this);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from EventBus.ActivityCollector before super.onDestroy.
        EventBus.ActivityCollector.unregister(UserFindPwSetPwActivity.this);
        super.onDestroy();
    }
}
