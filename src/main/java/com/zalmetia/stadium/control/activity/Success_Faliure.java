/*
 * Shows the payment-failed page for an order, reading the order id, status and expiry time from
 * the launching intent. If the status equals the order_cancel string, the button and text show the
 * cancelled state. Otherwise a TimeTextView counts down to the expiry time and reports to the
 * handler. The back arrow and the hardware back key both post cancelResultCode to that handler,
 * which closes the page through exitPage.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.TimeTextView;
import com.zalmetia.stadium.utils.TimeUtils;

public class Success_Faliure extends BaseActivity {

	private LinearLayout backLayout;
	private TextView titleText;
	private TimeTextView timeText;
	private Button clickButton;
	private String expireTime = "";
	private final int payResultCode = 1;
	private final int cancelResultCode = 2;
	private String orderId;
	String orderStatus;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			// Goes through the handler, not a direct exitPage call, so the back arrow and the back
			// key share one exit path.
			handler.sendEmptyMessage(cancelResultCode);
			break;
		case R.id.click_btn:
			if (!TextUtils.isEmpty(orderStatus)
					&& orderStatus.equals(getResources().getString(
							R.string.order_cancel))) {
				// A cancelled order cannot be paid again, so every pay-flow screen tracked by
				// AppHelper is closed and a timeout toast asks the user to order again.
				AppHelper.getInstance().finishPayActivities();
				AppHelper.getInstance().showToast(
						context,
						"订单支付超时，请重新下单");
			} else {
				finish();
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.success_faliure);
		AppHelper.getInstance().addActivity(this);
		// Replaces the inline handler below, whose case 1 (countdown at zero: order cancelled) does nothing.
		handler = new SuccessFailureHandler(this);
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		clickButton = (Button) findViewById(R.id.click_btn);
		timeText = (TimeTextView) findViewById(R.id.faliure_pay_tv_phone);

	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		clickButton.setOnClickListener(this);
		// Runs after findViews, because loadOrderState writes into titleText, clickButton and
		// timeText.
		loadOrderState();
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown before teardown so the timer does not keep running for a destroyed
		// page.
		timeText.stopCountdown();
		super.onDestroy();
	}

	private void loadOrderState() {

		Intent intent = getIntent();
		if (intent != null) {

			expireTime = intent.getStringExtra("expire_time");
			orderStatus = intent.getStringExtra("orderstatus");
			orderId = intent.getStringExtra("oid");

		}
		titleText.setText(getResources().getString(R.string.faliure_pay_title));

		// A null or empty status, or any status other than the order_cancel text, takes the
		// countdown branch.
		if (!TextUtils.isEmpty(orderStatus)
				&& orderStatus.equals(getResources().getString(
						R.string.order_cancel))) {
			clickButton.setText(getResources().getString(
					R.string.userOrdersDetails_title));
			timeText.setText(getString(R.string.faliure_pay_content));
		} else {
			clickButton.setText(getResources().getString(
					R.string.faliure_pay_btn));
			String curDate = TimeUtils.getInstance().getCurrentTime("yyyy-MM-dd HH:mm:ss");
			// Both timestamps are parsed with the same pattern, so expireTime from the intent must
			// be in yyyy-MM-dd HH:mm:ss form.
			long[] times = TimeUtils.getInstance().getTimeDifference(curDate, expireTime,
					"yyyy-MM-dd HH:mm:ss");
			timeText.setStatusInfo(orderId,
					"Success_Faliure", this, 1);
			timeText.setCountdown(times, "<pre>请在</pre>","内重新完成支付，或至个人中心-待付款订单中完成支付！超时系统将自动取消订单哦！", null,handler);
			// Guards against starting a countdown that is already running.
			if (!timeText.isRunning()) {
				timeText.run();
			}

		}

	}

	/**
	 * Only cancelResultCode (2) does anything here; it is the message that both back paths post.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case payResultCode:

				break;
			case cancelResultCode:
				exitPage();
				break;
			}

		}
	};

	final void exitPage() {
		finish();
		// The page is also dropped from AppHelper's activity list, so later bulk finish calls skip
		// it.
		AppHelper.getInstance().removeActivity(this);
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event counts, so holding the back key posts a single message.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handler.sendEmptyMessage(cancelResultCode);
		}
		return false;
	}

}
