/*
 * Account page that shows the nickname and mobile number passed in the Intent extras "username"
 * and "mobile". When a mobile number is present it is only displayed. When it is empty or missing,
 * the phone row becomes clickable, the bang label is hidden and the arrow is shown, and tapping
 * the row opens UserFindPwByPhone. A separate tip row calls the service phone through AppHelper.
 * In initLayout the activity registers itself with AppHelper twice: in the general activity list
 * and in the regist list.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

public class UserAccountActivity extends BaseActivity {
    private LinearLayout backLayout;
    private TextView titleView;
    private TextView nicknameView; // 昵称
    private TextView mobileView; // 手机号码
    private ImageView arrowView;
    private TextView bangView;
    private LinearLayout phoneLayout;
    private String username;
    private String mobile;
    private LinearLayout telTipLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pagetop_layout_back:
                finish();
                AppHelper.getInstance().applyExitAnimation(this);
                break;

            case R.id.user_layout_phone:
                Intent intent = new Intent(this, UserFindPwByPhone.class);
                // SINGLE_TOP avoids stacking a second UserFindPwByPhone when one is already on
                // top. The same Intent is then passed to applyEnterAnimation after startActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("invokingType", AppConfig.getInstance().umengLoginEvent);
                startActivity(intent);
                AppHelper.getInstance().applyEnterAnimation(intent, this);
                break;

            case R.id.tel_tishi_layout:
                // The phone call is delegated entirely to AppHelper; this screen stays open.
                AppHelper.getInstance().callServicePhone(this);
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.user_account);
        AppHelper.getInstance().addActivity(this);
        AppHelper.getInstance().addRegistActivity(this);
        // The extras are read here because loadData displays them.
        username = getIntent().getStringExtra("username");
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        nicknameView = (TextView) findViewById(R.id.user_account_nickname);
        mobileView = (TextView) findViewById(R.id.user_account_mobile);
        arrowView = (ImageView) findViewById(R.id.user_account_arrow);
        bangView = (TextView) findViewById(R.id.user_account_bang);
        phoneLayout = (LinearLayout) findViewById(R.id.user_layout_phone);
        telTipLayout = (LinearLayout) findViewById(R.id.tel_tishi_layout);
    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        // The phone row listener is not set here. loadData adds it only when mobile is empty.
        telTipLayout.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.userAccount_title));
    }

    @Override
    protected void loadData() {
        nicknameView.setText(username);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing extra also takes the
        // else branch. Example: mobile = "" leaves mobileView untouched, hides bangView, shows
        // arrowView and makes the row clickable.
        if (!TextUtils.isEmpty(mobile)) {
            mobileView.setText(mobile);
        } else {
            phoneLayout.setOnClickListener(this);
            bangView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key closes the page, with the exit animation.
        // False is returned without calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            AppHelper.getInstance().applyExitAnimation(this);
        }
        return false;
    }
}
