/*
 * Shows one order from the user's order list in detail and offers the action that fits its status.
 * initData takes the order id and list index from the launching Intent and prepares the cancel
 * broadcast Intent; loadData then sends a detail request with the saved uid and that id.
 * refreshViews reads orderInfo, orderStatus and orderType, which nothing in this class loads, and
 * fills the stadium, countdown, venue, payment, contact and service sections. It ends with
 * updateStatusView, so that method's visibility and text settings replace those the fill methods
 * made for the same views. Clicks go through onClick to pay, cancel, dial a phone number or open
 * stadium pages, and a receiver registered in onStart listens for the shared success/failure
 * action.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CancelOrder;
import com.zalmetia.stadium.api.OrdersRowRequest;
import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.model.OrderDetailsInfo;
import com.zalmetia.stadium.control.adapter.StadiumServicesAdapter;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.DecimalCalculator;
import com.zalmetia.stadium.utils.MyStadiumServiceGridView;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.TimeDifference;
import com.zalmetia.stadium.utils.TimeTextView;
import com.zalmetia.stadium.utils.TimeUtils;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：用户中心的订单详情页面
 */
public class UserOrderDetailsActivity extends BaseActivity {
	private LinearLayout backLayout;
	private TextView titleText;
	private ImageView homeIcon, userCenterIcon;

	private LinearLayout statusLayout;
	private ImageView statusIcon;
	private TextView statusText;

	private LinearLayout countdownLayout;
	private ImageView countdownIcon;
	private TimeTextView countdownText;

	private LinearLayout stadiumNameHotLayout;
	private TextView stadiumNameHotText;
	private ImageView stadiumNameHotArrow;
	private LinearLayout stadiumAddHotLayout;
	private TextView stadiumAddHotText;
	private ImageView stadiumAddHotArrow;
	private LinearLayout containHotLayout;
	private TextView containHotLabel, containHotText;

	private LinearLayout oidHotLayout;
	private TextView oidHotText;

	private LinearLayout oidLayout;
	private TextView oidText;
	private ImageView oidArrow;

	private TextView venueNameLabel;
	private TextView venueNameText;
	private TextView bookTimeLabel;
	private TextView bookTimeText;

	private LinearLayout numberLayout;
	private TextView numberText;
	private ImageView numberArrow;
	private LinearLayout containLayout;
	private TextView containText;
	private TextView numberLabel;
	private TextView orderMoneyText;
	private TextView payTypeText;
	private TextView deductionText;
	private TextView payTypeMoneyText;
	private TextView payTypeMoneyHint;
	private TextView payMoneyText;

	private LinearLayout personsLayout;
	private TextView personsText;
	private ImageView personsArrow;

	private TextView phoneText;
	private ImageView phoneArrow;

	private LinearLayout noteLayout;
	private TextView noteText;
	private TextView noteLabel;

	private LinearLayout stadiumNameLayout;
	private TextView stadiumNameText;
	private LinearLayout stadiumAddLayout;
	private TextView stadiumAddText;
	private LinearLayout servicesLayout;
	private ImageView servicesArrow;
	private MyStadiumServiceGridView servicesGrid;
	private LinearLayout stadiumPhoneLayout;
	private TextView stadiumPhoneText;
	private LinearLayout reasonLayout;
	private ImageView reasonLine;
	private LinearLayout instructionsLayout;
	private TextView reasonText;
	private ImageView instructionsArrow;
	// 底部按钮
	private TextView bottomButton;
	private TextView bottomGoneText;
	private TextView cancelButton;// 取消订单按钮

	/**
	 * Created on the first showProgress call and re-shown by later requests; onDestroy hands it to
	 * dismissDialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Parsed order detail that every fill method reads; it must be set before refreshViews and
	 * before the stadium-phone branch of handleBottomButton, and onDestroy clears it.
	 */
	OrderDetailsInfo orderInfo;
	/**
	 * Dialog type codes; in this class only cancelType (2) is passed anywhere, to the cancel-order
	 * dialog.
	 */
	private final int cancelType = 2;
	private final int payType = 1;
	private final int confirmType = 3;
	/**
	 * Latitude and longitude come from orderInfo in fillServiceInfo and are forwarded to the map
	 * page when an address row is tapped.
	 */
	private String latitude;
	private String longitude;
	String needsAddress;
	/**
	 * Status text compared against string resources (wait_pay, confirming and so on) to pick the
	 * layout, the countdown and the bottom action.
	 */
	String orderStatus = "";
	/**
	 * Order id from the 'oid' Intent extra, sent as 'oid' in both the detail and the cancel
	 * request and passed on to the pay page.
	 */
	private String orderId = "";
	String stadiumId = "";
	/**
	 * Expiry time of an unpaid order, copied from orderInfo by updateCountdown as the end point of
	 * the countdown.
	 */
	private String endTime = "";
	/**
	 * Cheapest price from orderInfo; it is only passed on to the map page.
	 */
	private String minPrice;
	private SharedPreferences prefs;
	/**
	 * Each request method rebuilds this as a fresh map, so the detail and cancel requests do not
	 * share entries.
	 */
	HashMap<String, String> requestParams;

	@Override
	public void onClick(View v) {
		// One listener serves every view wired in setListeners; the view id picks the action.
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
			break;
		case R.id.pagetop_iv_you:// top右边图标按钮
			AppHelper.getInstance().startMainActivity(UserOrderDetailsActivity.this);
			break;
		case R.id.pagetop_iv_you2:// top右边图标按钮
			Intent intent = new Intent(UserOrderDetailsActivity.this,
					UserCenterActivity.class);
			startActivity(intent);
			AppHelper.getInstance().applyEnterAnimation(intent,UserOrderDetailsActivity.this);
			break;

		case R.id.user_order_details_layouthot_stadiumname:
		case R.id.user_order_details_layout_stadiumname:
			// Both the summary and the full stadium-name rows open the stadium detail page with
			// stadiumId, which this class only reads; SINGLE_TOP reuses that page if it is already
			// on top of the task.
			intent = new Intent(activity, StadiumDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("skipToDetailStatus",
					AppConfig.getInstance().emptyString);
			intent.putExtra("stadium_id", stadiumId);
			activity.startActivity(intent);
			AppHelper.getInstance().applyEnterAnimation(intent,UserOrderDetailsActivity.this);
			break;
		case R.id.user_order_details_layouthot_stadiumadd:
		case R.id.user_order_details_layout_stadiumadd:
			// Both address rows open the map page with the coordinates, minimum price and
			// shortened stadiumName that fillServiceInfo and fillStadiumInfo stored.
			intent = new Intent(activity, StadiumDetailMapActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("latitude", latitude + "");
			intent.putExtra("longitude", longitude);
			intent.putExtra("min_price", minPrice);
			intent.putExtra("stadium_name", stadiumName);
			activity.startActivity(intent);
			AppHelper.getInstance().applyEnterAnimation(intent,UserOrderDetailsActivity.this);
			break;
		case R.id.user_order_details_tv_cancelorder:// 取消订单
			// Shows the cancel confirmation with this page's handler and the cancel type code; the
			// network call itself lives in sendCancelRequest.
			cancelOrderDialog.showCancelOrderDialog(handler,
					UserOrderDetailsActivity.this, cancelType);
			break;
		case R.id.user_order_details_tv_bottom:// 点击处理底部操作（订单处于各种状态的时候，提示不同的操作）

			handleBottomButton();// 底部按钮点击事件

			break;
		case R.id.user_order_details_layout_stadiumphone:
			// Dials the number as currently displayed, which fillServiceInfo set; an empty row
			// does nothing.
			String phoneNumber = stadiumPhoneText.getText().toString();
			if (!TextUtils.isEmpty(phoneNumber)) {
				AppHelper.getInstance().callPhone(activity, phoneNumber);
			}
			break;
		case R.id.user_orderdetail_Layout_instructionsinfo:
			// Payment instructions open only for unpaid orders, matching updateStatusView, which
			// shows the instructions arrow only in that status.
			if (orderStatus.equals(getResources().getString(
					R.string.wait_pay))) {
				AppHelper.getInstance().showPayInstructions(activity);
			}
		default:
			break;
		}
	}

	/**
	 * Built around this activity when the page is constructed; onClick hands it to the cancel
	 * dialog.
	 */
	Handler handler = new OrderDetailsHandler(this);
	/**
	 * Prepaid amount after trimDecimalZero, set by fillPaymentInfo; it feeds the pay-money text,
	 * the unpaid summary row and the pay page's 'money' extra, so fillPaymentInfo must run before
	 * updateStatusView.
	 */
	private String payMoney;
	/**
	 * Sent to the pay page as 'payment_method'; this class reads it but does not assign it, unlike
	 * the method string fillPaymentInfo takes straight from orderInfo.
	 */
	String paymentMethod;
	/**
	 * Contact mobile from orderInfo, set by fillContactInfo and shown in the phone row;
	 * handleBottomButton passes it to the pay page as 'remind'.
	 */
	private String remindText;
	/**
	 * Position of this order in the calling list, from the 'orderIndex' extra or -1 when that
	 * extra is absent; it goes into the cancel broadcast and is handed to the countdown view's
	 * setInterval.
	 */
	int orderIndex;
	/**
	 * Order type code compared with AppConfig codes to choose booking labels and the booking-time
	 * format; it must be non-null before refreshViews runs.
	 */
	String orderType;

	@Override
	protected void initLayout() {
		setContentView(R.layout.user_order_details);
		AppHelper.getInstance().addActivity(this);
		AppHelper.getInstance().setupStatusBar(this);
		// The inherited activity field is pointed at this page; the rest of the class uses it as
		// the Context for intents, dialogs and resource lookups.
		activity = UserOrderDetailsActivity.this;

	}

	/**
	 * Created in initData and nulled in onDestroy.
	 */
	CancelOrderDialog cancelOrderDialog;

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		homeIcon = (ImageView) findViewById(R.id.pagetop_iv_you);
		userCenterIcon = (ImageView) findViewById(R.id.pagetop_iv_you2);
		// Both top-right icons get their images here and are made visible in initData.
		userCenterIcon.setBackgroundResource(R.drawable.user_center_im);
		homeIcon.setBackgroundResource(R.drawable.user_home);
		statusLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_orderstatus);
		statusIcon = (ImageView) findViewById(R.id.user_order_details_iv_status);
		statusText = (TextView) findViewById(R.id.user_order_details_tv_orderstatus);
		countdownLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_daojishi);
		countdownIcon = (ImageView) findViewById(R.id.user_order_details_iv_time);
		countdownText = (TimeTextView) findViewById(R.id.user_order_details_tv_time);
		stadiumNameHotLayout = (LinearLayout) findViewById(R.id.user_order_details_layouthot_stadiumname);
		stadiumNameHotText = (TextView) findViewById(R.id.user_order_details_tvhot_stadiumname);
		stadiumNameHotArrow = (ImageView) findViewById(R.id.user_order_details_tvhotdowmimg_stadiumname);
		stadiumAddHotLayout = (LinearLayout) findViewById(R.id.user_order_details_layouthot_stadiumadd);
		stadiumAddHotText = (TextView) findViewById(R.id.user_order_details_tvhot_stadiumadd);
		stadiumAddHotArrow = (ImageView) findViewById(R.id.user_order_details_tvhotdowmimg_stadiumadd);
		containHotLayout = (LinearLayout) findViewById(R.id.user_order_details_layouthot_contain);
		containHotLabel = (TextView) findViewById(R.id.user_order_details_tvhot_containti);
		containHotText = (TextView) findViewById(R.id.user_order_details_tvhot_contain);
		oidHotLayout = (LinearLayout) findViewById(R.id.user_order_details_layouthot_oid);
		oidHotText = (TextView) findViewById(R.id.user_order_details_tvhot_oid);
		oidLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_oid);
		oidText = (TextView) findViewById(R.id.user_order_details_tv_oid);
		oidArrow = (ImageView) findViewById(R.id.user_order_details_tvdownimg_oid);
		venueNameLabel = (TextView) findViewById(R.id.user_order_details_tv_venuenametext);
		venueNameText = (TextView) findViewById(R.id.user_order_details_tv_venuename);
		bookTimeLabel = (TextView) findViewById(R.id.user_order_details_tv_yudingtimetext);
		bookTimeText = (TextView) findViewById(R.id.user_order_details_tv_yudingtime);
		numberLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_number);
		numberText = (TextView) findViewById(R.id.user_order_details_tv_number);
		numberArrow = (ImageView) findViewById(R.id.user_order_details_tvdowmimg_number);
		containLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_contain);
		containText = (TextView) findViewById(R.id.user_order_details_tv_contain);
		numberLabel = (TextView) findViewById(R.id.user_order_details_tv_numberti);
		payTypeMoneyHint = (TextView) findViewById(R.id.user_order_details_tv_paytypemoneyxianfu);
		orderMoneyText = (TextView) findViewById(R.id.user_order_details_tv_ordermoney);
		payTypeText = (TextView) findViewById(R.id.user_order_details_tv_paytype);
		deductionText = (TextView) findViewById(R.id.user_order_details_tv_deduction);
		payTypeMoneyText = (TextView) findViewById(R.id.user_order_details_tv_paytypemoney);
		payMoneyText = (TextView) findViewById(R.id.user_order_details_tv_paymoney);
		personsLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_persons);
		personsText = (TextView) findViewById(R.id.user_order_details_tv_persons);
		personsArrow = (ImageView) findViewById(R.id.user_order_details_tvdownimg_persons);
		phoneText = (TextView) findViewById(R.id.user_order_details_tv_phone);
		phoneArrow = (ImageView) findViewById(R.id.user_order_details_tvdownimg_phone);
		noteLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_note);
		noteText = (TextView) findViewById(R.id.user_order_details_tv_note);
		noteLabel = (TextView) findViewById(R.id.user_order_details_tv_noteti);
		stadiumNameLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_stadiumname);
		stadiumNameText = (TextView) findViewById(R.id.user_order_details_tv_stadiumname);
		stadiumAddLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_stadiumadd);
		stadiumAddText = (TextView) findViewById(R.id.user_order_details_tv_stadiumadd);
		stadiumPhoneLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_stadiumphone);
		stadiumPhoneText = (TextView) findViewById(R.id.user_order_details_tv_stadiumphone);
		servicesLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_stadiumservices);
		servicesArrow = (ImageView) findViewById(R.id.user_order_details_downimg_stadiumservices);
		servicesGrid = (MyStadiumServiceGridView) findViewById(R.id.user_order_details_gv_stadiumservices);
		reasonLayout = (LinearLayout) findViewById(R.id.user_order_details_layout_recommendreason);
		reasonLine = (ImageView) findViewById(R.id.user_order_details_tvdownline_recommendreason);
		instructionsArrow = (ImageView) findViewById(R.id.user_orderdetail_iv_instructionsinfo);
		instructionsLayout = (LinearLayout) findViewById(R.id.user_orderdetail_Layout_instructionsinfo);
		reasonText = (TextView) findViewById(R.id.user_order_details_tv_recommendreason);
		bottomButton = (TextView) findViewById(R.id.user_order_details_tv_bottom);
		cancelButton = (TextView) findViewById(R.id.user_order_details_tv_cancelorder);
		bottomGoneText = (TextView) findViewById(R.id.user_order_details_tv_bottomgone);
	}

	@Override
	protected void setListeners() {
		// Only these views react to clicks, and all of them go to onClick.
		backLayout.setOnClickListener(this);
		stadiumAddHotLayout.setOnClickListener(this);
		stadiumNameHotLayout.setOnClickListener(this);
		stadiumNameLayout.setOnClickListener(this);
		stadiumAddLayout.setOnClickListener(this);
		stadiumPhoneLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
		instructionsLayout.setOnClickListener(this);
		homeIcon.setOnClickListener(this);
		userCenterIcon.setOnClickListener(this);
		// initData runs from here, so wiring the listeners also prepares orderId, prefs and
		// cancelIntent, which loadData and sendCancelRequest depend on.
		initData();
	}

	/**
	 * 读取跳转过来的Intent参数，初始化页面数据
	 */
	private void initData() {
		cancelOrderDialog = new CancelOrderDialog();
		titleText.setText(getResources().getString(
				R.string.userOrdersDetails_title));
		Intent intent = getIntent();
		try {
			// getStringExtra returns null when the extra is missing, which replaces the ''
			// default; if reading the Intent throws, the catch leaves the fields unchanged, and
			// orderIndex is 0 until assigned.
			orderId = intent.getStringExtra("oid");
			orderIndex = intent.getIntExtra("orderIndex", -1);
		} catch (Exception e) {
		}
		// prefs supplies the uid for both requests.
		prefs = AppHelper.getInstance().getPreferences(this);

		// Built once with the same action the receiver in onStart filters on, type 'cancelorder'
		// and the list index as a string, e.g. index 3 becomes '3' and a missing index '-1';
		// onDestroy clears it.
		cancelIntent = new Intent();
		cancelIntent.setAction((activity
				.getString(R.string.action_Success_Faliure)));
		cancelIntent.putExtra("type", "cancelorder");
		cancelIntent.putExtra("orderIndex", orderIndex + "");

		homeIcon.setVisibility(View.VISIBLE);
		userCenterIcon.setVisibility(View.VISIBLE);

	}

	/*
	 * 获取订单详情
	 */
	@Override
	protected void loadData() {
		// The loading dialog is shown before the request object is created.
		showProgress();
		requestParams = new HashMap<String, String>();
		AppHelper.getInstance().addCommonParams(requestParams);
		// A missing uid is sent as ''.
		requestParams.put("uid", prefs.getString("uid", ""));
		requestParams.put("oid", orderId);
		// The callback is given this activity, which lets it reach the package-visible fields such
		// as orderInfo, orderStatus and orderType that refreshViews reads.
		new OrdersRowRequest(this, requestParams, new OrderDetailsCallback(this));
	}

	/**
	 * Order matters: fillStadiumInfo sets stadiumName before fillServiceInfo shows it,
	 * fillPaymentInfo sets payMoney before updateStatusView puts it in the summary row, and
	 * updateStatusView runs last, e.g. for an unpaid order it shows containHotLayout even when
	 * fillStadiumInfo hid it for empty contain info.
	 */
	final void refreshViews() {
		fillStadiumInfo();
		updateCountdown();
		fillVenueInfo();
		fillPaymentInfo();
		fillContactInfo();
		fillServiceInfo();
		updateStatusView();

	}

	/**
	 * onStart uses statusFilter as its registered flag; onDestroy resets it.
	 */
	IntentFilter statusFilter;
	Intent cancelIntent;

	/**
	 * 发起取消订单的网络请求
	 */
	final void sendCancelRequest() {
		// Same parameters as loadData (common params, uid, oid) in a fresh map, sent as a cancel
		// request whose callback holds this activity; being final and package-visible, the method
		// can be called from other classes in the package.
		showProgress();
		requestParams = new HashMap<String, String>();
		AppHelper.getInstance().addCommonParams(requestParams);
		requestParams.put("uid", prefs.getString("uid", ""));
		requestParams.put("oid", orderId);
		new CancelOrder(UserOrderDetailsActivity.this, requestParams, new CancelOrderCallback(this));
	}

	/**
	 * Before the detail has loaded, orderStatus is still "", which falls to the service number
	 * branch. Every status other than unpaid, confirming or unsubscribing needs orderInfo to be
	 * loaded.
	 */
	private void handleBottomButton() {
		if (orderStatus.equals(getResources().getString(R.string.wait_pay))) {// 待支付，点击去支付
			Intent intent = new Intent(activity, PayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("oid", "" + orderId);
			// The pay page receives the trimmed prepaid amount, the payment method and the contact
			// mobile together with the order id.
			intent.putExtra("money", "" + payMoney);
			intent.putExtra("payment_method", "" + paymentMethod);
			intent.putExtra("remind", "" + remindText);
			activity.startActivity(intent);
			AppHelper.getInstance().applyEnterAnimation(intent,UserOrderDetailsActivity.this);
		} else {
			if (orderStatus.equals("")) {
				AppHelper.getInstance().callPhone(activity, getResources().getString(R.string.tel));
			} else if (orderStatus.equals(getResources().getString(
					R.string.confirming)) || orderStatus.equals(getResources().getString(
					R.string.unsubscribing))) {// confirming, unsubscribing
				AppHelper.getInstance().callPhone(activity, getResources().getString(R.string.tel));
			} else {
				AppHelper.getInstance().callPhone(activity, orderInfo.getStadiumPhone());
			}
		}
	}

	/**
	 * 根据订单状态设置页面的展示和底部操作
	 */
	private void updateStatusView() {
		// The two views that only the unpaid status shows are reset first, so a later call with
		// another status hides them again.
		instructionsArrow.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		// Unpaid: red styling, countdown and instructions arrow visible, the summary row turned
		// into a pay-amount row built from payMoney, plus the cancel and pay buttons.
		if (orderStatus.equals(getResources().getString(R.string.wait_pay))) {// 待支付
			statusIcon.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.user_wait_pay_details_img));
			statusText.setText("订单状态:  待付款");
			statusText.setTextColor(activity.getResources().getColor(R.color.red));
			statusLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.fense));
			countdownLayout.setVisibility(View.VISIBLE);
			instructionsArrow.setVisibility(View.VISIBLE);
			stadiumAddHotLayout.setVisibility(View.GONE);
			containHotLayout.setVisibility(View.VISIBLE);
			containHotLabel.setText(getString(R.string.userOrders_paymoney));
			containHotText.setText(activity.getResources().getString(
					R.string.unit_fuhao_money)
					+ payMoney);
			containHotText.setTextColor(activity.getResources().getColor(R.color.red));
			cancelButton.setVisibility(View.VISIBLE);// 取消订单
			// INVISIBLE rather than GONE keeps the placeholder's space in the layout while the
			// bottom button is shown.
			bottomGoneText.setVisibility(View.INVISIBLE);
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setText(getString(R.string.userOrders_topay));
		} else if (orderStatus.equals(getResources().getString(
				R.string.order_cancel))
				|| orderStatus.equals(getResources().getString(
						R.string.unsubscribed))) {// 已取消、已退订
			// Cancelled and unsubscribed share the grey styling; only a cancelled order also
			// removes both bottom views, so an unsubscribed order keeps the bottom views as they
			// were.
			if (orderStatus.equals(getResources()
					.getString(R.string.order_cancel))) {
				statusText.setText("订单状态:  已取消");
				bottomButton.setVisibility(View.GONE);
				bottomGoneText.setVisibility(View.GONE);
			} else {
				statusText.setText("订单状态:  已退订");
			}
			containHotLayout.setVisibility(View.GONE);
			statusIcon.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.user_off_pay_details_img));
			statusText.setTextColor(activity.getResources().getColor(
					R.color.gray_stadiummaplistaddress));
			statusLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.gray_orderoff));

			stadiumNameHotArrow.setVisibility(View.GONE);
			stadiumAddHotLayout.setVisibility(View.GONE);
			stadiumAddHotArrow.setVisibility(View.GONE);

		} else if (orderStatus.equals(getResources().getString(
				R.string.unsubscribing))) {// 退订中
			statusIcon.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.user_affirm_pay_details_img));
			statusText.setText("订单状态:  退订中");
			statusText.setTextColor(activity.getResources().getColor(
					R.color.orderaffirm_text));
			statusLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.orderaffirm));
			// Unsubscribing: the order-number summary row replaces the full order-number row, and
			// the bottom button dials the service number, as handleBottomButton does for this
			// status.
			oidHotLayout.setVisibility(View.VISIBLE);
			stadiumAddHotLayout.setVisibility(View.GONE);
			containHotLayout.setVisibility(View.GONE);
			stadiumNameHotArrow.setVisibility(View.GONE);
			stadiumAddHotArrow.setVisibility(View.VISIBLE);
			oidLayout.setVisibility(View.GONE);
			oidArrow.setVisibility(View.GONE);
			bottomGoneText.setVisibility(View.INVISIBLE);
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setText(getString(R.string.userOrdersDetails_callcustomerphone));
		} else if (orderStatus.equals(getResources()
				.getString(R.string.finish))) {// 已完成
			// Finished: green styling with every summary row hidden; the bottom views are left as
			// they were.
			statusText.setText("订单状态:  已完成");
			statusIcon.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.user_finish_pay_details_img));
			statusText.setTextColor(activity.getResources().getColor(R.color.lvse));
			statusLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.xianlan));
			containHotLayout.setVisibility(View.GONE);
			oidHotLayout.setVisibility(View.GONE);
			stadiumAddHotLayout.setVisibility(View.GONE);
			stadiumNameHotArrow.setVisibility(View.GONE);
			stadiumAddHotArrow.setVisibility(View.GONE);

		} else if (orderStatus.equals(getResources().getString(
				R.string.list_wait_play))) {// 待下场

			// Awaiting play: address and contain summary rows shown, the full contain row hidden,
			// and the bottom button dials the stadium's phone.
			statusText.setText("订单状态:  待下场");
			statusIcon.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.user_finish_pay_details_img));
			statusText.setTextColor(activity.getResources().getColor(R.color.lvse));
			statusLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.xianlan));
			stadiumAddHotLayout.setVisibility(View.VISIBLE);
			stadiumNameHotArrow.setVisibility(View.VISIBLE);
			containHotLayout.setVisibility(View.VISIBLE);
			stadiumAddHotArrow.setVisibility(View.VISIBLE);
			containHotLabel.setText(getString(R.string.userOrdersDetails_servicesinclude));// 包含服务
			containHotText.setTextColor(activity.getResources().getColor(
					R.color.blacktext));
			containLayout.setVisibility(View.GONE);
			numberArrow.setVisibility(View.GONE);
			bottomGoneText.setVisibility(View.INVISIBLE);
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setText(getString(R.string.userOrdersDetails_callstadiuimphone));

		} else if (orderStatus.equals(getResources().getString(
				R.string.confirming))) {// 确认中
			statusText.setText("订单状态:  确认中");
			statusIcon.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.user_affirm_pay_details_img));
			statusText.setTextColor(activity.getResources().getColor(
					R.color.orderaffirm_text));
			statusLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.orderaffirm));
			// Confirming uses the same colours, order-number row and service-number button as
			// unsubscribing.
			stadiumAddHotArrow.setVisibility(View.GONE);
			oidHotLayout.setVisibility(View.VISIBLE);
			stadiumAddHotLayout.setVisibility(View.GONE);
			containHotLayout.setVisibility(View.GONE);
			oidLayout.setVisibility(View.GONE);
			oidArrow.setVisibility(View.GONE);
			bottomGoneText.setVisibility(View.INVISIBLE);
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setText(getString(R.string.userOrdersDetails_callcustomerphone));
		}
		// Booking labels depend on order type rather than status, so they are updated on every
		// path, including a status that matches none of the branches.
		updateBookingInfo();
	}

	/**
	 * 根据订单类型设置预订信息的标题和展示项
	 */
	private void updateBookingInfo() {
		// Default note label, replaced below for type codeEight or by showUserAddress.
		noteLabel.setText(getString(R.string.userOrdersDetails_bookinfo));
		if (orderType.equals(AppConfig.getInstance().codeEight)) {
			noteLabel.setText(getString(R.string.userOrdersDetails_bookrequest));
			numberLabel.setText(getString(R.string.createorder_countsti_golfplay)
					+ getString(R.string.unit_fuhao_maohao));
		} else if (orderType.equals(AppConfig.getInstance().codeTwenty)
				|| orderType.equals(AppConfig.getInstance().codeTwentyOne)
				|| orderType.equals(AppConfig.getInstance().codeTwentyTwo)) {
			numberLabel.setText(getString(R.string.createorder_countsti_golffrange)
					+ getString(R.string.unit_fuhao_maohao));
			// For codeTwenty, codeTwentyOne and codeTwentyTwo the persons and note rows are
			// hidden, then showUserAddress may reveal the note row again with an address label.
			personsLayout.setVisibility(View.GONE);
			personsArrow.setVisibility(View.GONE);
			phoneArrow.setVisibility(View.GONE);
			noteLayout.setVisibility(View.GONE);
			showUserAddress();
		} else {
			// Every other type hides the note row and the quantity row with its arrow.
			phoneArrow.setVisibility(View.GONE);
			noteLayout.setVisibility(View.GONE);
			numberLayout.setVisibility(View.GONE);
			numberArrow.setVisibility(View.GONE);
		}

		// Stock type codeThree overrides the number label chosen by any of the branches above.
		if (orderInfo.getStockType().equals(AppConfig.getInstance().codeThree)) {
			numberLabel.setText(getString(R.string.createorder_countsti_golffrange)
					+ getString(R.string.unit_fuhao_maohao));
		}

	}

	/**
	 * 显示用户地址
	 */
	private void showUserAddress() {
		// Only the exact value '1' reveals the row; null, '' or any other value leaves it as
		// updateBookingInfo set it.
		if (TextUtils.isEmpty(needsAddress) == false && needsAddress.equals("1")) {
			noteLayout.setVisibility(View.VISIBLE);
			phoneArrow.setVisibility(View.VISIBLE);
			noteLabel.setText(getString(R.string.createorder_tv_useraddress)
					+ getString(R.string.unit_fuhao_maohao));
		}
	}

	/**
	 * 格式化订单未过期时长，开始倒计时
	 */
	private void updateCountdown() {
		// Runs only for unpaid orders; every other status hides the countdown row.
		if (orderStatus.equals(getResources().getString(R.string.wait_pay))) {
			// 待支付
			countdownText.setVisibility(View.VISIBLE);
			countdownLayout.setVisibility(View.VISIBLE);
			String serverTime = orderInfo.getServerTime();
			String nowTime = TimeUtils.getInstance().getCurrentTime("yyyy-MM-dd HH:mm:ss");
			TimeDifference timedifference = TimeDifference.getInstance(nowTime,
					serverTime, "yyyy-MM-dd HH:mm:ss");
			// The seconds value TimeDifference gives for the device and server times is added to
			// the device time to form startTime, e.g. 30 turns 10:00:00 into 10:00:30, and the
			// remaining time runs from that start to the expiry time.
			int seconds = timedifference.seconds;
			// 用本地时间与订单时间的差值校正开始时间
			String startTime = TimeUtils.getInstance().addSeconds(nowTime, seconds,
					"yyyy-MM-dd HH:mm:ss");
			// 结束时间
			endTime = orderInfo.getExpireTime();
			// The first element of the returned array decides below whether the countdown shows:
			// zero or more starts it, a negative value hides the text.
			long[] shengyuarr = TimeUtils.getInstance().getTimeDifference(startTime, endTime,
					"yyyy-MM-dd HH:mm:ss");
			countdownText.setInterval(orderIndex);
			long shengyutotime = shengyuarr[0];

			if (shengyutotime >= 0) {
				countdownText.setCountdown(shengyuarr, "<pre>剩余</pre>", "",
						countdownIcon, null);
				// The timer is started only if it is not already running, so a repeated
				// refreshViews does not start it twice; in that case the icon is hidden instead.
				if (countdownText.isRunning() == false) {
					countdownIcon.setVisibility(View.VISIBLE);
					countdownText.run();
				} else {
					countdownIcon.setVisibility(View.GONE);
				}
			} else {
				countdownText.setVisibility(View.GONE);
			}
			if (countdownText.getText().equals("")) {
				countdownIcon.setVisibility(View.GONE);
			}
		} else {
			// 其它情况
			if (!orderStatus.equals(getResources().getString(R.string.wait_pay))) {
				countdownLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示场馆信息
	 */
	private void fillStadiumInfo() {

		String stadiumAddress = orderInfo.getStadiumAddress();
		stadiumName = orderInfo.getStadiumName();
		String venue_name = orderInfo.getVenueName();
		// The name falls back to the venue name when empty, and a name longer than 9 characters is
		// cut to its first 8 plus '...', e.g. 10 characters become 8 and '...', while 9 stay
		// whole; fillServiceInfo and the map page receive this shortened value.
		if (TextUtils.isEmpty(stadiumName))
			stadiumName = venue_name;
		if (!TextUtils.isEmpty(stadiumName) && stadiumName.length() > 9)
			stadiumName = stadiumName.substring(0, 8) + "...";
		stadiumNameHotText.setText(stadiumName);
		stadiumAddHotText.setText(stadiumAddress);
		// Order number goes into the summary row; fillVenueInfo fills the full row.
		oidHotText.setText(orderInfo.getOrderNumber());

		String containString = orderInfo.getContainInfo();
		containHotText.setText(containString);
		// Empty contain info hides the summary row and the address arrow; updateStatusView may
		// show that row again.
		if (TextUtils.isEmpty(containString)) {
			stadiumAddHotArrow.setVisibility(View.GONE);
			containHotLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示预订信息
	 */
	private void fillVenueInfo() {

		String oidString = orderInfo.getOrderNumber();
		String venueName = orderInfo.getItemName();

		String bookTime = orderInfo.getBookTime();// 预订时间
		String numberString = orderInfo.getCount();
		String containString = orderInfo.getContainInfo();

		oidText.setText(oidString);
		venueNameText.setText(venueName);

		numberText.setText(numberString);
		// The quantity arrow and the contain row appear only when contain info exists.
		if (!TextUtils.isEmpty(containString)) {
			containText.setText(containString);
			numberArrow.setVisibility(View.VISIBLE);
		} else {
			numberArrow.setVisibility(View.GONE);
			containLayout.setVisibility(View.GONE);
		}

		// Stock type codeThree shows goods name and usage times instead of venue name and booking
		// time, and bookTime is then not used.
		if (orderInfo.getStockType().equals(AppConfig.getInstance().codeThree)) {
			bookTimeLabel.setText(getString(R.string.userOrders_userstimes));
			venueNameLabel.setText(getString(R.string.userOrdersDetails_goodsname));
			bookTimeText.setText(orderInfo.getUseTimes());
		} else {
			bookTimeLabel.setText(getString(R.string.userOrders_booktime));
			venueNameLabel.setText(getString(R.string.userOrdersDetails_venuename));

			// With an empty booking time the booking text view is left unchanged.
			if (!TextUtils.isEmpty(bookTime)) {
				ArrayList<OrderDetailsInfo> items = orderInfo.getItems();

				// Types other than the four special codes list the booked ranges grouped by their
				// start-end key.
				if (!orderType.equals(AppConfig.getInstance().codeEight)
						&& !orderType.equals(AppConfig.getInstance().codeTwenty)
						&& !orderType.equals(AppConfig.getInstance().codeTwentyOne)
						&& !orderType.equals(AppConfig.getInstance().codeTwentyTwo)) {
					if (items != null && items.size() != 0) {
						// 按场次合并数量
						HashMap<String, String> mMap = new HashMap<String, String>();
						for (int j = 0; j < items.size(); j++) {
							String key = items.get(j).getRangeStart() + "-"
									+ items.get(j).getRangeEnd();
							// The first item of a range contributes its own quantity and each
							// later item with the same range adds exactly 1 through
							// DecimalCalculator, e.g. items with quantities 2, 1, 1 for key '9-10'
							// give '4'.
							if (!mMap.containsKey(key)) {
								mMap.put(key, items.get(j).getQuantity());
							} else {
								mMap.put(
										key,
										DecimalCalculator.getInstance().add(
												mMap.get(key), "1"));
							}
						}
						// Entries are sorted by EntryKeyComparator before being written out.
						List<Map.Entry<String, String>> mList = new ArrayList<Map.Entry<String, String>>(
								mMap.entrySet());
						Collections.sort(mList, new EntryKeyComparator(this));
						StringBuffer stringBufferArenas = new StringBuffer();
						// A single range fits on one line after the booking time, e.g. booking
						// time, two spaces, '9-10', two spaces, the quantity and the piece unit.
						if (mMap.size() == 1) {
							for (Map.Entry<String, String> mapping : mList) {
								String venues_number = mapping.getKey();
								String quantity = mapping.getValue();
								stringBufferArenas.append(bookTime + "  "
										+ venues_number + "  " + quantity
										+ getString(R.string.unit_piece));
							}
							bookTimeText.setText(stringBufferArenas);
						} else {
							// Several ranges go on lines below the booking time, two per line:
							// positions 0, 2, 4 end with two tabs, positions 1, 3, 5 with a
							// newline and the last one with nothing, e.g. three ranges A, B, C
							// give 'T', then 'A\t\tB', then 'C'.
							int index = 0;
							for (Map.Entry<String, String> mapping : mList) {
								String venues_number = mapping.getKey();
								String quantity = mapping.getValue();
								if (index == mMap.size() - 1) {// 最后一个（内容）
									stringBufferArenas.append(venues_number
											+ "  " + quantity
											+ getString(R.string.unit_piece));
								} else if ((index + 1) % 2 == 0) {// 2个一行换行
									stringBufferArenas.append(venues_number
											+ "  " + quantity
											+ getString(R.string.unit_piece)
											+ "\n");
								} else {// 同一行的两个之间用制表符隔开
									stringBufferArenas.append(venues_number
											+ "  " + quantity
											+ getString(R.string.unit_piece)
											+ "\t\t");
								}
								index++;
							}
							stringBufferArenas.insert(0, bookTime + "\n");

							bookTimeText.setText(stringBufferArenas);
						}
						if (mMap != null) {
							mMap.clear();
						}
						if (mList != null) {
							mList.clear();
						}

					}
				} else {
					// codeEight and codeTwenty show the booking time followed by each distinct
					// limit name once, in item order, separated by two spaces; codeTwentyOne and
					// codeTwentyTwo show the booking time alone.
					if (orderType.equals(AppConfig.getInstance().codeEight)
							|| orderType.equals(AppConfig.getInstance().codeTwenty)) {
						if (items != null && items.size() != 0) {
							StringBuffer limitNames = new StringBuffer();// 项目限制
							HashMap<String, String> map = new HashMap<String, String>();
							for (int i = 0; i < items.size(); i++) {
								String item_limit_name = items.get(i).getLimitName();
								if (!map.containsKey(item_limit_name)) {
									map.put(item_limit_name, items.get(i)
											.getQuantity());
									limitNames.append(item_limit_name + "  ");
								}
							}
							bookTimeText.setText(bookTime + "  "
									+ limitNames);
							if (map != null) {
								map.clear();
							}

						}
					} else {
						bookTimeText.setText(bookTime);
					}

				}

			}

		}

	}

	/**
	 * 显示支付信息
	 */
	private void fillPaymentInfo() {
		// Each amount passes through trimDecimalZero before it is shown after the currency unit.
		String paymentMethodString = orderInfo.getPaymentMethod();
		String orderMoney = orderInfo.getOrderMoney();

		orderMoney = DecimalCalculator.getInstance().trimDecimalZero(orderMoney);
		orderMoneyText.setText(getString(R.string.unit_fuhao_money)
				+ orderMoney);

		String deduction = orderInfo.getDeduction();
		deduction = DecimalCalculator.getInstance().trimDecimalZero(deduction);
		deductionText.setText(getString(R.string.unit_fuhao_money)
				+ deduction);

		String prepaidMoney = orderInfo.getPayMoney();
		prepaidMoney = DecimalCalculator.getInstance().trimDecimalZero(prepaidMoney);
		// Kept in payMoney for updateStatusView and the pay page.
		payMoney = prepaidMoney;

		String cashpledge = orderInfo.getCashMoney();
		cashpledge = DecimalCalculator.getInstance().trimDecimalZero(cashpledge);
		// The hint is hidden by default and only methods '2' and '3' show it; for a method other
		// than '1', '2' or '3', payTypeText and payTypeMoneyText keep their earlier text.
		payTypeMoneyHint.setVisibility(View.GONE);
		// Method '1' shows only the prepaid amount beside the method name.
		if (paymentMethodString.equals("1")) {
			payTypeText.setText(getString(R.string.createorder_paymentmethod_1));
			payTypeMoneyText.setText("  预付"+getString(R.string.unit_fuhao_money)
					+ prepaidMoney);

		}
		// Methods '2' and '3' differ only in the method name: both move the prepaid and cash
		// amounts into the hint and clear the inline amount.
		if (paymentMethodString.equals("2")) {
			payTypeText.setText(getString(R.string.createorder_paymentmethod_2));
			payTypeMoneyHint.setVisibility(View.VISIBLE);
			payTypeMoneyHint.setText("预付"+getString(R.string.unit_fuhao_money)+prepaidMoney+" 现付"
					+ getString(R.string.unit_fuhao_money) + cashpledge);
			payTypeMoneyText.setText("");

		}
		if (paymentMethodString.equals("3")) {
			payTypeText.setText(getString(R.string.createorder_paymentmethod_3));
			payTypeMoneyHint.setVisibility(View.VISIBLE);
			payTypeMoneyHint.setText("预付"+getString(R.string.unit_fuhao_money)+prepaidMoney+" 现付"
					+ getString(R.string.unit_fuhao_money) + cashpledge);
			payTypeMoneyText.setText("");

		}
		payMoneyText.setText(getString(R.string.unit_fuhao_money)
				+ payMoney);
	}

	/**
	 * 显示联系人信息
	 */
	private void fillContactInfo() {
		String personsString = orderInfo.getPersons();
		remindText = orderInfo.getMobile();
		String noteString = orderInfo.getNote();
		// 有人数
		if (TextUtils.isEmpty(personsString)) {
			// Empty persons text hides its row and arrow.
			personsLayout.setVisibility(View.GONE);
			personsArrow.setVisibility(View.GONE);
		} else {
			personsText.setText(personsString);
		}

		// The mobile is shown whether or not it is empty.
		phoneText.setText(remindText);// 手机号码
		// An empty note hides the note row and the phone arrow; updateBookingInfo can show the row
		// again for an address.
		if (TextUtils.isEmpty(noteString)) {
			phoneArrow.setVisibility(View.GONE);
			noteLayout.setVisibility(View.GONE);
		} else {
			noteText.setText(noteString);// 显示备注
		}
	}

	/**
	 * Shortened stadium name from fillStadiumInfo, reused by fillServiceInfo and the map intent.
	 */
	private String stadiumName;

	/**
	 * 显示服务信息:包括场馆信息和推荐理由
	 */
	private void fillServiceInfo() {
		String stadiumAddress = orderInfo.getStadiumAddress();
		String stadiumPhoneNumber = orderInfo.getStadiumPhone();
		String recommendReason = orderInfo.getRecommendReason();
		// Coordinates and minimum price are kept in fields for the address click.
		latitude = orderInfo.getLatitude();
		longitude = orderInfo.getLongitude();
		minPrice = orderInfo.getMinPrice();
		// The full service rows show the same shortened stadium name as the summary row.
		stadiumNameText.setText("" + stadiumName);
		stadiumAddText.setText("" + stadiumAddress);
		stadiumPhoneText.setText("" + stadiumPhoneNumber);
		// Without a recommend reason both the reason row and its line are hidden.
		if (!TextUtils.isEmpty(recommendReason)) {
			reasonText.setText("" + recommendReason);
		} else {
			reasonLine.setVisibility(View.GONE);
			reasonLayout.setVisibility(View.GONE);
		}
		ArrayList<DetailItem> servicesList = orderInfo.getServices();
		// A null or empty service list hides the services section; otherwise a grid adapter is
		// built over the list.
		if (servicesList == null || servicesList.size() == 0) {
			servicesArrow.setVisibility(View.GONE);
			servicesLayout.setVisibility(View.GONE);
		} else {
			servicesGrid.setFocusable(false);
			int width= NetworkUtils.getInstance().getDisplayMetrics(activity).widthPixels;
			// Screens wider than 700 pixels get 5 columns and others 4, e.g. 720 gives 5 and
			// exactly 700 gives 4.
			if (width>700) {//如果大于700
				servicesGrid.setNumColumns(5);
			}else {
				servicesGrid.setNumColumns(4);
			}

			servicesGrid.setHorizontalSpacing(0);
			servicesGrid.setVerticalSpacing(5);
			StadiumServicesAdapter stadiumServicesAdapter = new StadiumServicesAdapter(
					this, servicesList);
			servicesGrid.setAdapter(stadiumServicesAdapter);
		}
	}

	/**
	 * Creates the dialog on first use and shows the existing one on later calls, then attaches it
	 * through AppHelper each time; any exception is printed and swallowed, so the request that
	 * follows still goes out.
	 */
	private void showProgress() {
		try {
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
	protected void onStart() {
		super.onStart();
		// Registered once, on the first start, and kept until onDestroy.
		if (statusFilter != null) {
			return;
		}
		statusFilter = new IntentFilter();
		// The filter uses the same action string that cancelIntent carries; the priority only
		// orders delivery of ordered broadcasts.
		statusFilter
				.addAction((activity
						.getString(R.string.action_Success_Faliure)));
		// 设置广播接收者的优先级为最大
		statusFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(statusReceiver, statusFilter);
	}

	/**
	 * 订单详情的动态广播接收者
	 */
	private BroadcastReceiver statusReceiver = new PaymentStatusReceiver(this);

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onStart registered, drops references, dismisses the
		// loading dialog, leaves ActivityCollector and stops the countdown before the base class
		// is destroyed.
		unregisterReceiver(statusReceiver);
		statusReceiver = null;
		statusFilter = null;
		orderInfo = null;
		AppHelper.getInstance().dismissDialog(progressDialog);
		cancelIntent = null;
		cancelOrderDialog = null;
		ActivityCollector.unregister(this);
		countdownText.stopCountdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 拦截系统返回键
		// Only the first event of a back press finishes the page, so holding the key does not
		// repeat it; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
		}
		return false;
	}
}
