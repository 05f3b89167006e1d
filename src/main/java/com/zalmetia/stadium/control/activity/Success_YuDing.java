/*
 * Confirmation screen shown after a booking. It reads the order id and a phone value from the
 * launching Intent and shows a hint that a verification code was sent to that phone. The button
 * clears the pay and order activities tracked by AppHelper, then opens UserOrderDetailsActivity
 * for the stored order id. The back arrow and the hardware back key clear only the pay activities
 * and close this screen. showVerifyHint runs from setListeners, so orderId is set only once that
 * step has run.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;

/**
 * 验证码提示Activity
 *
 */
public class Success_YuDing extends BaseActivity  {
    private TextView titleView;
    private LinearLayout backLayout;

    Button clickButton;
    private String orderId;
    private TextView phoneView;
    private String remind;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pagetop_layout_back:
                goBack();
                break;
            case R.id.click_btn:
                openOrderDetails();
                // This screen is finished right after the details page is started, so going back
                // from the details does not return here.
                finish();
                AppHelper.getInstance().applyEnterAnimation(null, this);
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.success_yuding);
        AppHelper.getInstance().addActivity(this);
    }

    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        clickButton = (Button) findViewById(R.id.click_btn);
        phoneView = (TextView) findViewById(R.id.success_yuding_tv_phone);
    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        clickButton.setOnClickListener(this);
        showVerifyHint();
    }

    @Override
    protected void loadData() {

    }

    private void goBack(){
        AppHelper.getInstance().finishPayActivities();
        finish();
        AppHelper.getInstance().applyExitAnimation(this);
    }

    private void openOrderDetails(){
        AppHelper.getInstance().finishPayActivities();
        AppHelper.getInstance().finishOrderActivities();
        Intent intent = new Intent(this, UserOrderDetailsActivity.class);
        intent.putExtra("oid", orderId + "");
        // SINGLE_TOP reuses a UserOrderDetailsActivity already at the top of the task, handing it
        // this Intent instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void showVerifyHint(){
        titleView.setText(getResources().getString(R.string.success_yuding_title));

        Intent intent = getIntent();
        orderId = intent.getStringExtra("oid");
        remind = intent.getStringExtra("remind");
        // The font tag is HTML, so Html.fromHtml renders the remind value in dark grey (#333333)
        // inside the plain sentence.
        String hint = "验证码已发送至手机<font color='#333333'>"+remind+"</font>，请注意查收！至场馆前请出示验证码下场运动！";
        phoneView.setText(Html.fromHtml(hint));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the action to the first down event, so holding the key does
        // not call goBack again and again. False is returned without calling the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
        }
        return false;
    }
}
