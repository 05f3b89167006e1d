/*
 * Shows the order-placed confirmation: a processing message chosen by the hour of day and a button
 * that opens the order's details. initLayout refreshes the time source and reads the order id from
 * the "oid" extra. loadData picks the message, and onClick either closes the page or opens
 * UserOrderDetailsActivity with that id and finishes this one.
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

public class Success_CasePay extends BaseActivity{
	private LinearLayout backLayout;
	private TextView titleView;
	private String orderId;
	Button viewOrderButton;
	TextView messageView;
	
	/**
	 * 关闭该界面
	 */
	private void closePage() {
	    finish();
		AppHelper.getInstance().applyExitAnimation(this);		
	}
	
	@Override
	protected final void initLayout() {
		setContentView(R.layout.orderfield_sucess);
		TimeUtils.getInstance().refreshTime();
		AppHelper.getInstance().addActivity(this);
		Intent intent = getIntent();
		this.orderId=intent.getStringExtra("oid");
	}

	@Override
	protected final void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		viewOrderButton = (Button) findViewById(R.id.btn_order_next);
		messageView = (TextView) findViewById(R.id.message_text);
	}

	@Override
	protected final void setListeners() {
		titleView.setText(getResources().getString(R.string.placeorder_sucess));
		backLayout.setOnClickListener(this);
		viewOrderButton.setOnClickListener(this);
	}

	@Override
	protected final void loadData() {
		String hourString = null;
		// Server time in "HH" form (00–23) comes first; the device clock is used only when that
		// result is empty.
		hourString = TimeUtils.getInstance().getServerTime("", "HH");
		if (TextUtils.isEmpty(hourString)) {
			hourString = TimeUtils.getInstance().getCurrentTime("HH");
		}
		
		String message = "";
		// parseInt accepts the zero-padded form, so "08" becomes 8.
		int hour = Integer.parseInt(hourString);	
		// Hour 0 and hours 17–23 get the after-hours text, which says the order is handled after
		// 9:00 the next day; hours 1–16 get the text about waiting for a confirmation SMS within
		// 10 minutes. For example, 17 gives the after-hours text and 16 the regular one.
		if (hour == 0||hour >= 17) {  //0点及17点以后，预订部已下班的文案
			message = "因球场预订部已下班，您的订单将在次日9:00后开始处理，请耐心等待预订结果。如截至次日12:00仍未收到处理结果，可咨询客服电话<font color='#333333'>4000-000-000</font>，感谢使用乐享！";
		}else {
			message = "订单正在处理中,请耐心等待预订结果短信。如10分钟内未收到短信通知,可咨询官方客服电话<font color='#333333'>4000-000-000</font>";
		}
		
		// fromHtml is needed so the font tag colours the hotline number.
		messageView.setText(Html.fromHtml(message));
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closePage();
			break;
		case R.id.btn_order_next:
			Intent jumpIntent = new Intent (Success_CasePay.this,UserOrderDetailsActivity.class);
			jumpIntent.putExtra("oid",orderId+"");
			jumpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    startActivity(jumpIntent);
		    // Finishing after startActivity means back from the order details does not return to
		    // this page.
		    finish();
			AppHelper.getInstance().applyEnterAnimation(null, this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closePage();
		}
		return false;
	}
}
