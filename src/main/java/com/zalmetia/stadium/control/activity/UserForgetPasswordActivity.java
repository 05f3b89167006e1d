/*
 * Offers two ways to recover a password. Email opens UserFindPwByEmile, and phone opens
 * UserFindPwByPhone with the "invokingType" extra set to AppConfig's findByPhoneAction. The
 * service tip places a call through AppHelper, and the header back button or the hardware BACK key
 * closes the screen with the exit animation.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

/**
 * 找回密码页面
 */
public class UserForgetPasswordActivity extends BaseActivity {
    LinearLayout tipLayout;
    private LinearLayout backLayout, byPhoneLayout, byEmailLayout;
    private TextView titleView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pagetop_layout_back:
                finish();
                AppHelper.getInstance().applyExitAnimation(this);
                break;
            case R.id.user_user_forget_pw_byemile:
                Intent intent = new Intent(this, UserFindPwByEmile.class);
                // With FLAG_ACTIVITY_SINGLE_TOP, an instance of the target already at the top of
                // the task is reused and receives onNewIntent instead of a second copy being
                // created.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                AppHelper.getInstance().applyEnterAnimation(intent, this);
                break;
            case R.id.user_user_forget_pw_byphone:
                Intent phoneIntent = new Intent(this, UserFindPwByPhone.class);
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // UserFindPwByPhone reads this extra in setListeners to choose its title, hint and
                // request parameters.
                phoneIntent.putExtra("invokingType", AppConfig.getInstance().findByPhoneAction);
                startActivity(phoneIntent);
                // The enter animation is applied after startActivity, with the same intent that
                // was started.
                AppHelper.getInstance().applyEnterAnimation(phoneIntent, this);
                break;
            case R.id.tel_tishi_layout:
                AppHelper.getInstance().callServicePhone(this);
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.user_forget_pw);
        AppHelper.getInstance().addActivity(this);
    }

    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        byEmailLayout = (LinearLayout) findViewById(R.id.user_user_forget_pw_byemile);
        byPhoneLayout = (LinearLayout) findViewById(R.id.user_user_forget_pw_byphone);
        tipLayout = (LinearLayout) findViewById(R.id.tel_tishi_layout);
    }

    @Override
    protected void setListeners() {
        titleView.setText(getResources().getString(R.string.userForgetPw_title));
        backLayout.setOnClickListener(this);
        byEmailLayout.setOnClickListener(this);
        byPhoneLayout.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK event of a press closes the screen. false is returned and
        // super.onKeyDown is not called.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
            AppHelper.getInstance().applyExitAnimation(UserForgetPasswordActivity.this);
        }
        return false;
    }
}
