/*
 * Shows the page for a successful payment, with a tip that depends on the hour. The hour comes
 * from server time, or from device time when the server value is empty. The button closes the pay
 * and order screens and opens that order's details. Back closes only the pay screens and this
 * page.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.TimeUtils;

public class Success_Pay extends BaseActivity {
	private LinearLayout backLayout;
	private TextView titleText;
	Button clickButton;
	private String orderId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			exitPage();
			break;
		case R.id.click_btn:
			jumpToOrderDetails();
			finish();
			AppHelper.getInstance().applyEnterAnimation(null,this);
			break;

		default:
			break;
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.success_pay);
		// Refreshed before loadData asks TimeUtils for the server hour.
		TimeUtils.getInstance().refreshTime();
		AppHelper.getInstance().addActivity(this);

		// Read here so orderId is set before any click can use it in jumpToOrderDetails.
		orderId = getIntent().getStringExtra("oid");
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		clickButton = (Button) findViewById(R.id.click_btn);
		tipText = (TextView) findViewById(R.id.success_pay_tishi);

	}

	@Override
	protected void setListeners() {
		titleText.setText(getResources().getString(R.string.success_pay_title));
		backLayout.setOnClickListener(this);
		clickButton.setOnClickListener(this);
	}

	private void jumpToOrderDetails() {
		AppHelper.getInstance().finishPayActivities();
		AppHelper.getInstance().finishOrderActivities();
		Intent intent = new Intent(this, UserOrderDetailsActivity.class);
		intent.putExtra("oid", orderId + "");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * loadData writes to this field, so it relies on findViews having set it first.
	 */
	TextView tipText;

	@Override
	protected void loadData() {
		String date = TimeUtils.getInstance().getServerTime("", "HH");
		// An empty server value falls back to the device clock; both give two-digit hours such as
		// "09", which parseInt reads as 9.
		int hour = Integer.parseInt(TextUtils.isEmpty(date)?TimeUtils.getInstance().getCurrentTime("HH"):date);
		String tipContent;
		// Midnight counts as after hours
		if (hour == 0) {
			hour = 24;
		}
		// With midnight moved to 24, the after-hours message covers 17:00 to 00:59, so 00 becomes
		// 24 and is after hours, while 16 gets the in-hours message.
		if (hour >= 17) {
			tipContent = "因客服部已下班，您的订单将在次日9:00后开始处理，请耐心等待预订结果。如截至次日12:00仍未收到处理结果，可咨询客服电话<font color='#333333'>4000-000-000</font>，感谢使用示例平台！";
		} else {
			tipContent = "订单正在处理中,请耐心等待预订结果短信。如30分钟内未收到短信通知,可咨询官方客服电话<font color='#333333'>4000-000-000</font>";
		}
		// fromHtml turns the font tag into a colored span around the phone number.
		tipText.setText(Html.fromHtml(tipContent));
	}

	private void exitPage() {
		// Only the pay screens close on back; the order screens stay open.
		AppHelper.getInstance().finishPayActivities();
		finish();
		AppHelper.getInstance().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitPage();
		}
		return false;
	}

}
