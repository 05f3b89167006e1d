/*
 * Shows the result page for an offline payment order. The tip text depends on whether the intent's
 * payType matches the WeChat or the Alipay code in AppConfig. The button closes the pay and order
 * screens tracked by AppHelper and opens the order details for the same oid. Back closes only the
 * pay screens and this page.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

public class Success_Off extends BaseActivity {
	private LinearLayout backLayout;
	private TextView titleText, tipText;
	private Button clickButton;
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
			// The animation is applied after finish() so that it covers the switch to the details
			// page.
			AppHelper.getInstance().applyEnterAnimation(null,this);
			break;

		default:
			break;
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.success_off);
		AppHelper.getInstance().addActivity(this);

	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		tipText = (TextView) findViewById(R.id.off_yuding_tv);
		clickButton = (Button) findViewById(R.id.click_btn);

	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		clickButton.setOnClickListener(this);
		// Called here and not in loadData, so the title and tip are set once the views are found.
		showPayType();

	}

	private void jumpToOrderDetails() {
		AppHelper.getInstance().finishPayActivities();
		// Closing the earlier order screens first leaves the details page as the only order screen
		// left.
		AppHelper.getInstance().finishOrderActivities();
		Intent intent = new Intent(this, UserOrderDetailsActivity.class);
		intent.putExtra("oid", orderId + "");
		// With SINGLE_TOP, an order details page already at the top of the stack is reused, not
		// stacked again.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	private void showPayType() {
		titleText.setText(getResources().getString(R.string.off_pay_title));
		Intent intent = getIntent();
		orderId = intent.getStringExtra("oid");
		String payType = intent.getStringExtra("payType");
		if (payType.equals(AppConfig.getInstance().payWechatCode)) {
			tipText.setText(getResources().getString(R.string.off_paywx_content));
		} else if (payType.equals(AppConfig.getInstance().payAlipayCode)) {
			tipText.setText(getResources().getString(R.string.off_pay_content));
		}
	}

	@Override
	protected void loadData() {

	}

	private void exitPage() {
		// Unlike the button path, back leaves the order screens open and does not open the details
		// page.
		AppHelper.getInstance().finishPayActivities();
		finish();
		AppHelper.getInstance().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitPage();
		}
		// The key event is reported as not handled even after the page has closed.
		return false;
	}

}
