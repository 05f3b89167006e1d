/*
 * Builds the order-confirmation screen for a venue booking and turns it into a server order.
 * bindOrderInfo reads the booking (day, time, venue, price, category code cid) from shared
 * preferences and shows or hides rows by category. loadData asks the server for a default card or
 * ticket, and applyCardSelection and showPrices work out the total, discount, deduction and amount
 * due. The party-size wheel dialog changes personCount. Submitting goes through submitOrder, which
 * picks a request builder by cid. Each builder refills the shared requestParams map and calls
 * OrderCreation. handleOrderResponse then opens the payment or success screen.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CardTicketPriceLookup;
import com.zalmetia.stadium.api.DefaultCardLookup;
import com.zalmetia.stadium.api.OrderCreation;
import com.zalmetia.stadium.model.CardInfo;
import com.zalmetia.stadium.model.OrderDetailsInfo;
import com.zalmetia.stadium.control.teetime.WheelAdapter;
import com.zalmetia.stadium.control.teetime.WheelView;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.DecimalCalculator;
import com.zalmetia.stadium.utils.LayoutDialog;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

import java.util.HashMap;

/**
 * 创建订单
 */
public class CreatOrdersActivity extends BaseActivity {
	private LinearLayout pageTopLayout;
	// top布局
	private LinearLayout layoutBack;
	/**
	 * tvTitleDay labels the date row; its text changes by category and for group-buy stock.
	 */
	private TextView tvTitle, tvTitleDay;
	EditText etPhones;
	LinearLayout layoutPeoples;
	private LinearLayout layoutName, layoutNote;
	private LinearLayout layoutTextBg;
	TextView tvCounts;
	private ImageView ivCardSelect;
	private LinearLayout layoutBtn;
	// 新的布局
	private LinearLayout layoutCardSelect, layoutCards, layoutYouhui,
			layoutDikou, layoutYfsum, layoutRenshu, layoutContain;
	private RelativeLayout relatCards;
	private TextView tvCardNum, tvCardName, tvCardBrance, tvCardBranceText,
			tvAllMoney, tvYouhui, tvDikou, tvYfsum;
	private TextView tvBookInfo, tvContain, tvTime, tvDay, tvCountsTi;
	private TextView tvNote, tvStadiumName;
	private Button btnClick;
	IntentFilter filter;
	// 对象化：
	private OrderDetailsInfo orderDetails;
	CardInfo cardTicket;
	/**
	 * discount starts as "0", so the no-card price path has a defined discount before any card
	 * data arrives.
	 */
	String paymentMethod, normalPrice, tuangouStockType, cid, mobile,
			discount = "0", userCardTicketId;
	private String venueId, uid, tuangouExpirationTime, stadiumName, note,
			items;
	/**
	 * balance and cardType default to "0" and "1"; showPrices compares both as strings, so they
	 * must never be null once hasCard is true.
	 */
	private String day, playTime, balance = "0", cardType = "1", priceId,
			addInputStatus;
	/**
	 * cardSelected is flipped by refreshCardPrice and decides whether the card ids or "0" go into
	 * order requests; hasCard records whether a card or ticket was found at all.
	 */
	boolean cardSelected = false, hasCard;
	Boolean hasEmptyName = false;
	// 人数
	int personCount = 1;
	private LinearLayout layoutUserAddress;
	private EditText etUserAddress;
	/**
	 * Message codes posted to handler; this class posts mode1 for a tap on the card-select row and
	 * mode4 for the submit button.
	 */
	private final int mode0 = 0, mode1 = 1, mode2 = 2, mode3 = 3, mode4 = 4;
	ProgressDialog progressDialog;
	private SharedPreferences sharedPreferences;
	// requestParams上一次的参数
	HashMap<String, String> requestParams;
	Intent updateVenueIntent;
	private Intent orderIntent;
	/**
	 * The handler gets this activity at construction, so queued messages can call back into the
	 * screen.
	 */
	Handler handler = new CreateOrdersHandler(this);

	@Override
	public void onClick(View v) {
		// The card-select row and the submit button post handler messages instead of acting
		// inline.
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			exitActivity();
			break;
		case R.id.create_order_text_bg_lin:
			// Focus moves onto tvContain before the party-size dialog opens.
			focusRemark();
			showTeetimeDialog();
			break;
		case R.id.createorder_Relat_cards:
			// Opens the user's card list with SINGLE_TOP and an extra naming this screen, plus the
			// venue id, so the list knows who launched it and which venue to filter for.
			Intent skipIntent = new Intent(this, UserCardsActivity.class);
			skipIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			skipIntent.putExtra("skipToCardListByStatus",
					AppConfig.getInstance().creatOrderActivityName);
			skipIntent.putExtra("venue_id", venueId);
			startActivity(skipIntent);
			AppHelper.getInstance().applyEnterAnimation(skipIntent, this);
			break;
		case R.id.createorder_layout_cardselect:
			handler.sendEmptyMessage(mode1);
			break;
		case R.id.create_order_btn:
			handler.sendEmptyMessage(mode4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.creat_orders);
		AppHelper.getInstance().setupStatusBar(this);
		// Both broadcast intents get their actions from string resources once here; orderIntent is
		// sent after a successful order so the order list can refresh.
		updateVenueIntent = new Intent();
		updateVenueIntent.setAction(
				getString(R.string.action_updateDetailVenueOrPYLWVenuePieces));
		orderIntent = new Intent();
		orderIntent.setAction(getString(R.string.action_UserOrdersActivity));
	}

	@Override
	protected void findViews() {
		// Every view lookup must finish before setListeners runs, because bindOrderInfo writes
		// into these views.
		btnClick = (Button) findViewById(R.id.click_btn);
		pageTopLayout = (LinearLayout) findViewById(R.id.page_top_layout);
		layoutBack = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		tvTitle = (TextView) findViewById(R.id.pagetop_tv_name);
		tvTitleDay = (TextView) findViewById(R.id.create_order_tv_titleday);
		tvCounts = (TextView) findViewById(R.id.create_order_text_counts);
		layoutTextBg = (LinearLayout) findViewById(R.id.create_order_text_bg_lin);
		layoutPeoples = (LinearLayout) findViewById(R.id.creat_orders_lin_peoples);
		etPhones = (EditText) findViewById(R.id.creat_orders_lin_peoples_phones);
		// 卡券券
		layoutCardSelect = (LinearLayout) findViewById(R.id.createorder_layout_cardselect);
		ivCardSelect = (ImageView) findViewById(R.id.createorder_iv_cardselect);
		layoutCards = (LinearLayout) findViewById(R.id.createorder_layout_cards);
		relatCards = (RelativeLayout) findViewById(R.id.createorder_Relat_cards);
		tvCardName = (TextView) findViewById(R.id.createorder_tv_cardname);
		tvCardNum = (TextView) findViewById(R.id.createorder_tv_cardnum);
		tvCardBrance = (TextView) findViewById(R.id.createorder_tv_cardbrance);
		tvCardBranceText = (TextView) findViewById(R.id.createorder_tv_cardbrancetext);
		tvAllMoney = (TextView) findViewById(R.id.createorder_tv_allmoney);
		layoutYouhui = (LinearLayout) findViewById(R.id.createorder_layout_youhui);
		tvYouhui = (TextView) findViewById(R.id.createorder_tv_youhui);
		layoutDikou = (LinearLayout) findViewById(R.id.createorder_layout_dikou);
		tvDikou = (TextView) findViewById(R.id.createorder_tv_dikou);
		layoutYfsum = (LinearLayout) findViewById(R.id.createorder_layout_yfsum);
		tvYfsum = (TextView) findViewById(R.id.createorder_tv_yfsum);
		layoutBtn = (LinearLayout) findViewById(R.id.create_order_btn);
		// 动态添加view,可提交多条数据
		View playerRow = LayoutInflater.from(activity).inflate(R.layout.lay2,
				layoutPeoples, false);
		layoutPeoples.addView(playerRow);
		layoutRenshu = (LinearLayout) findViewById(R.id.create_orders_layout_renshu);
		layoutContain = (LinearLayout) findViewById(R.id.create_order_layout_contain);
		tvBookInfo = (TextView) findViewById(R.id.create_order_tv_bookinfo);
		tvContain = (TextView) findViewById(R.id.create_order_tv_contain);
		tvTime = (TextView) findViewById(R.id.create_order_tv_time);
		tvDay = (TextView) findViewById(R.id.create_order_tv_day);
		tvCountsTi = (TextView) findViewById(R.id.create_order_text_countsti);
		// 名字
		tvStadiumName = (TextView) findViewById(R.id.creat_orders_stadium_name_text);
		layoutName = (LinearLayout) findViewById(R.id.creat_orders_name_lin);
		// 备注
		layoutNote = (LinearLayout) findViewById(R.id.creat_orders_note_lin);
		tvNote = (TextView) findViewById(R.id.creat_orders_note_text);
		// 用户输入的地址
		etUserAddress = (EditText) findViewById(R.id.creat_orders_ev_useradress);
		layoutUserAddress = (LinearLayout) findViewById(R.id.creat_orders_layout_useradress);
	}

	@Override
	protected void setListeners() {
		tvTitle.setText(getResources().getString(R.string.creat_orders_title));
		layoutBack.setOnClickListener(this);
		layoutTextBg.setOnClickListener(this);
		layoutCardSelect.setOnClickListener(this);
		relatCards.setOnClickListener(this);
		layoutBtn.setOnClickListener(this);
		// Binding happens here, after the views are found; loadData relies on the fields it fills
		// (venueId, day, playTime and the others).
		bindOrderInfo();// 绑定信息
	}

	/**
	 * 绑定信息
	 */
	private void bindOrderInfo() {
		// Every booking value comes from preferences with "" as the default, so a missing key
		// gives an empty string and never null.
		sharedPreferences = AppHelper.getInstance().getPreferences(this);
		day = sharedPreferences.getString("yuding_day", "");
		playTime = sharedPreferences.getString("yuding_play_time", "");
		mobile = sharedPreferences.getString("mobile", "");
		etPhones.setText(mobile);
		venueId = sharedPreferences.getString("yuding_venue_id", "");
		paymentMethod = sharedPreferences.getString("yuding_payment_method", "");
		uid = sharedPreferences.getString("uid", "");
		normalPrice = sharedPreferences.getString("yuding_normal_price", "");
		tuangouStockType = sharedPreferences.getString(
				"tuangou_set_stock_type", "");
		tuangouExpirationTime = sharedPreferences.getString(
				"tuangou_expiration_time", "");
		cid = sharedPreferences.getString("yuding_cid", "");
		stadiumName = sharedPreferences.getString("yuding_stadium_name", "");
		String yudingVenueContain = sharedPreferences.getString(
				"yuding_venue_contain", "");
		String pylwDay = sharedPreferences.getString("pylw_day", "");
		String yuding = "";
		if (!TextUtils.isEmpty(stadiumName)) {
			// Names longer than 9 characters are cut to the first 8 plus "..."; a 10-character
			// name becomes 8 characters and an ellipsis, while a 9-character name is kept whole.
			if (stadiumName.length() > 9) {
				stadiumName = stadiumName.substring(0, 8) + "...";
			}
		}
		tvStadiumName.setText(stadiumName);
		tvTime.setText(playTime);
		tvDay.setText(day);
		// 根据cid来判断
		if (cid.equals(AppConfig.getInstance().codeTwenty)) {
			tvTitleDay.setText(getString(R.string.createorder_tv_palytime));
			tvCountsTi
					.setText(getString(R.string.createorder_countsti_golffrange));
			yuding = getResources().getString(
					R.string.createorder_bookinfo_golffrange);
		} else if (cid.equals(AppConfig.getInstance().codeTwentyOne)
				|| cid.equals(AppConfig.getInstance().codeTwentyTwo)) {
			tvTitleDay.setText(getString(R.string.createorder_tv_booktime));
			tvCountsTi
					.setText(getString(R.string.createorder_countsti_golffrange));
			yuding = getResources().getString(R.string.createorder_bookinfo_swim);
			tvTime.setVisibility(View.GONE);
		} else if (cid.equals(AppConfig.getInstance().codeEight)) {
			tvTitleDay.setText(getString(R.string.createorder_tv_palytime));
			tvCountsTi
					.setText(getString(R.string.createorder_countsti_golfplay));
			yuding = getResources().getString(R.string.createorder_bookinfo_golf);
		} else {
			tvDay.setText(pylwDay);
			tvTime.setVisibility(View.GONE);// 隐藏时间
			tvTitleDay.setText(getString(R.string.createorder_tv_palytime));
			tvCountsTi.setText(getString(R.string.createorder_countsti_pylw));
			items = sharedPreferences.getString("items", "");
			// 隐藏不用的View
			yuding = getResources().getString(R.string.createorder_bookinfo_golf);
			layoutRenshu.setVisibility(View.GONE);
		}
		/**
		 * 高尔夫改变条件,名字和说明隐藏
		 */
		if (!cid.equals(AppConfig.getInstance().codeEight)) {
			layoutContain.setVisibility(View.GONE);
			layoutName.setVisibility(View.GONE);
			layoutNote.setVisibility(View.GONE);
		}
		// 再次改变
		if (!TextUtils.isEmpty(tuangouStockType)
				&& tuangouStockType.equals(AppConfig.getInstance().codeThree)) {
			tvCountsTi
					.setText(getString(R.string.createorder_countsti_golffrange));
			tvTitleDay.setText(getString(R.string.createorder_tv_userstimes));
			tvDay.setText(tuangouExpirationTime);// 修改为过期时间
			tvTime.setVisibility(View.GONE);
			layoutContain.setVisibility(View.GONE);
			layoutRenshu.setVisibility(View.VISIBLE);
			layoutName.setVisibility(View.GONE);
			layoutNote.setVisibility(View.GONE);
			yuding = getResources().getString(
					R.string.createorder_bookinfo_tuangou);
		}

		/**
		 * 判断是否显示收货地址
		 */
		addInputStatus = sharedPreferences.getString("userAddInputStatus", "");
		// When address input is on, the note row is replaced by the address field, and
		// validatePhone then takes the note from the address text.
		if (isAddressInput()) {
			layoutUserAddress.setVisibility(View.VISIBLE);
			layoutNote.setVisibility(View.GONE);
		}

		btnClick.setText(getString(R.string.stadium_detail_yuding));
		AppHelper.getInstance().setStatusBarPadding(activity, pageTopLayout);
		if (!TextUtils.isEmpty(yuding)) {
			tvBookInfo.setText(yuding);
		}
		// An empty venue description hides its row whatever the earlier branches set.
		if (TextUtils.isEmpty(yudingVenueContain)) {
			layoutContain.setVisibility(View.GONE);
		} else {
			tvContain.setText(yudingVenueContain);
		}
	}

	/**
	 * True only when the stored userAddInputStatus is exactly "1"; an empty or missing value means
	 * no address input.
	 */
	private boolean isAddressInput() {
		return !TextUtils.isEmpty(addInputStatus)
				&& addInputStatus.equals("1");
	}

	/**
	 * 请求默认卡券
	 */
	@Override
	protected void loadData() {
		// With no network, only a toast is shown and no card is fetched, so cardTicket stays unset
		// and no price update comes from this request.
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this,
					getString(R.string.net_tishi));
		} else {
			showProgress();
			requestParams = new HashMap<>();
			// 公共参数
			AppHelper.getInstance().addCommonParams(requestParams);
			requestParams.put("venue_id", venueId);
			requestParams.put("uid", uid);
			requestParams.put("day", day);
			requestParams.put("play_time", playTime);
			requestParams.put("payment_method", paymentMethod);
			// 请求默认卡券
			new DefaultCardLookup(this, requestParams,
					new DefaultCardInfoCallback(this));
		}
	}

	/**
	 * 请求卡券价格编号
	 */
	final void requestCardPrice() {
		// Same request as loadData plus user_card_ticket_id, so userCardTicketId must already be
		// set by applyCardSelection before this is called.
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this,
					getString(R.string.net_tishi));
		} else {
			showProgress();
			requestParams = new HashMap<>();
			// 公共参数
			AppHelper.getInstance().addCommonParams(requestParams);
			requestParams.put("user_card_ticket_id", userCardTicketId);
			requestParams.put("venue_id", venueId);
			requestParams.put("uid", uid);
			requestParams.put("day", day);
			requestParams.put("play_time", playTime);
			requestParams.put("payment_method", paymentMethod);
			// 请求
			new CardTicketPriceLookup(this, requestParams,
					new SelectedCardPriceCallback(this));
		}
	}

	/**
	 * 聚焦到备注
	 */
	final void focusRemark() {
		// Setting both focusable flags first lets requestFocus and requestFocusFromTouch take
		// effect on a TextView, which does not take focus by default.
		tvContain.setFocusable(true);
		tvContain.setFocusableInTouchMode(true);
		tvContain.requestFocus();
		tvContain.requestFocusFromTouch();
	}

	/**
	 * 应用卡券信息,默认卡券还是用户选择的卡券,数据都是下面这些.
	 */
	final void applyCardSelection() {
		// Each call with a card copies its values and then calls refreshCardPrice, which flips
		// cardSelected; calling this twice with the same card selects and then deselects it.
		if (cardTicket != null) {
			hasCard = true;
			discount = cardTicket.getDiscount();
			discount = DecimalCalculator.getInstance().trimDecimalZero(
					discount);
			balance = cardTicket.getBalance();
			balance = DecimalCalculator.getInstance().trimDecimalZero(balance);
			cardType = cardTicket.getCardType();
			priceId = cardTicket.getPriceId();
			userCardTicketId = cardTicket.getUserCardTicketId();
			tvCardName.setText(cardTicket.getCardName());
			refreshCardPrice();
		} else {
			hasCard = false;
			// Without a card, hasCard is false, so showPrices prints only the unit price as the
			// total and hides the discount, deduction and payable rows.
			showPrices(normalPrice, discount);
		}
	}

	/**
	 * 切换卡券选中状态并刷新金额
	 */
	private void refreshCardPrice() {
		// 根据人数计算金额
		String allPrices = DecimalCalculator.getInstance().multiply(
				"" + personCount, normalPrice);
		allPrices = DecimalCalculator.getInstance()
				.trimDecimalZero(allPrices);
		// 折扣的金额
		String totalDiscount = DecimalCalculator.getInstance().multiply(
				"" + personCount, discount);
		totalDiscount = DecimalCalculator.getInstance().trimDecimalZero(
				totalDiscount);
		// 选择或取消
		if (cardSelected) {
			cardSelected = false;
			ivCardSelect.setBackgroundResource(R.drawable.regist_second_select);
		} else {
			cardSelected = true;
			ivCardSelect
					.setBackgroundResource(R.drawable.regist_second_selecton);
		}
		layoutCards.setVisibility(View.VISIBLE);
		layoutYouhui.setVisibility(View.VISIBLE);
		layoutDikou.setVisibility(View.VISIBLE);
		layoutYfsum.setVisibility(View.VISIBLE);
		showPrices(allPrices, totalDiscount);
	}

	/**
	 * 显示总金额、优惠、抵扣、应付及卡券余额
	 * 
	 * @param allPrices 总金额
	 * @param totalDiscount 优惠金额
	 */
	final void showPrices(String allPrices, String totalDiscount) {
		tvAllMoney
				.setText(getResources().getString(R.string.unit_fuhao_money)
						+ allPrices);
		// Only with a card are the discount, deduction, payable and remaining-balance texts built;
		// they are strings for display and are not sent in the order request.
		if (hasCard) {
			tvYouhui.setText(getResources().getString(
					R.string.unit_fuhao_money)
					+ totalDiscount);
			String dKou = "";
			String restCardTicket = "";
			// A zero discount skips all card maths: the deduction shows "-0" and the balance is
			// shown unchanged.
			if (!totalDiscount.equals("0")) {
				if (cardSelected) {
					// cardType "1" is a stored-value card; any other type is a count-based ticket.
					if (cardType.equals("1")) {
						// First branch: isLessOrEqual(totalDiscount, balance) holds, so the full
						// discount is deducted, the amount due becomes 0 and the remaining balance
						// comes from subtract(totalDiscount, balance).
						if (DecimalCalculator.getInstance().isLessOrEqual(
								totalDiscount, balance)) {
							dKou = "-" + totalDiscount;
							allPrices = "0";
							String difference = DecimalCalculator.getInstance().subtract(
									totalDiscount, balance);
							restCardTicket = DecimalCalculator.getInstance()
									.trimDecimalZero(difference);
						} else if (!DecimalCalculator.getInstance()
								.isLessOrEqual(balance, "0")) {
							dKou = "-" + balance;
							String difference = DecimalCalculator.getInstance().subtract(
									balance, totalDiscount);
							allPrices = DecimalCalculator.getInstance()
									.trimDecimalZero(difference);
							restCardTicket = "0";
						} else {
							dKou = "-0";
							restCardTicket = balance;
						}
					} else {
						// For a ticket, any positive balance covers the full discount and the
						// amount due becomes 0; the remaining count is shown as subtract("1",
						// balance), taking one use per order.
						if (!DecimalCalculator.getInstance().isLessOrEqual(
								balance, "0")) {
							dKou = "-" + totalDiscount;
							allPrices = "0";
							String difference = DecimalCalculator.getInstance().subtract(
									"1", balance);
							restCardTicket = DecimalCalculator.getInstance()
									.trimDecimalZero(difference);
						} else {
							dKou = "-0";
							restCardTicket = balance;
						}
					}
				} else {
					dKou = "-0";
					restCardTicket = balance;
				}
			} else {
				dKou = "-" + totalDiscount;
				restCardTicket = balance;
			}
			tvDikou.setText(getResources().getString(R.string.unit_fuhao_money)
					+ dKou);
			tvYfsum.setText(getResources().getString(R.string.unit_fuhao_money)
					+ allPrices);
			// Card numbers are shown with the card or ticket label and a currency sign only for
			// stored-value cards; ticket counts have no currency sign.
			if (cardType.equals("1")) {
				tvCardNum.setText("卡号(" + cardTicket.getCardNumber() + ")");
				tvCardBranceText.setText("卡余额");
				tvCardBrance.setText(getResources().getString(
						R.string.unit_fuhao_money)
						+ restCardTicket);
			} else {
				tvCardNum.setText("券号(" + cardTicket.getCardNumber() + ")");
				tvCardBranceText.setText("券剩余次数");
				tvCardBrance.setText(restCardTicket);
			}
		} else {
			// The card-number and balance rows stay as they were; only the discount, deduction and
			// payable rows are hidden.
			layoutYouhui.setVisibility(View.GONE);
			layoutDikou.setVisibility(View.GONE);
			layoutYfsum.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog is built on first use and kept, so later calls only reset the wheel position and
	 * show it again.
	 */
	LayoutDialog teetimeDialog;
	private WheelView wheelHour;
	/**
	 * wheelIndex holds the wheel position that matches personCount; WheelChangeListener and
	 * OptionPickConfirmListener receive this activity and can reach it.
	 */
	int wheelIndex;

	/**
	 * 人数菜单
	 */
	public void showTeetimeDialog() {
		if (teetimeDialog == null) {
			teetimeDialog = new LayoutDialog(this, R.style.dialog,
					R.layout.dialog_teetime);
			Window window = teetimeDialog.getWindow();
			// The dialog sits at the bottom and, through the layout params below, spans the full
			// screen width taken from display metrics.
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			window.setWindowAnimations(R.style.showAnDialog);
			teetimeDialog.setCanceledOnTouchOutside(true);
			teetimeDialog.show();
			LinearLayout layLinearLayout = (LinearLayout) teetimeDialog
					.findViewById(R.id.teetime_lay);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					NetworkUtils.getInstance().getDisplayMetrics(this).widthPixels,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layLinearLayout.setLayoutParams(layoutParams);
			TextView tvTitle = (TextView) teetimeDialog
					.findViewById(R.id.teetime_title);
			TextView none = (TextView) teetimeDialog.findViewById(R.id.teetime_none);
			TextView sure = (TextView) teetimeDialog.findViewById(R.id.teetime_sure);
			wheelHour = (WheelView) teetimeDialog.findViewById(R.id.teetime_hour);
			WheelView wheelMins = (WheelView) teetimeDialog
					.findViewById(R.id.teetime_mins);
			String[] items = {};
			/**
			 * 选项卡不同，内容不同
			 */
			if (!TextUtils.isEmpty(tuangouStockType)
					&& tuangouStockType.equals("3")
					|| cid.equals(AppConfig.getInstance().codeTwentyOne)
					|| cid.equals(AppConfig.getInstance().codeTwentyTwo)) {
				items = new String[] { "1", "2", "3", "4", "5" };
			} else {
				items = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9",
						"10", "11", "12" };
			}
			// The second wheel shows a single unit label only for codeEight bookings that are not
			// codeThree group-buy stock; otherwise it is hidden and the title uses the range
			// wording.
			if (tuangouStockType.equals(AppConfig.getInstance().codeThree)
					|| !cid.equals(AppConfig.getInstance().codeEight)) {
				tvTitle.setText(getString(R.string.createorder_countsti_golffrange));
				wheelMins.setVisibility(View.GONE);
			} else {
				tvTitle.setText(getString(R.string.createorder_countsti_golfplay));
				wheelMins.setAdapter(new WheelAdapter(
						new String[] { getString(R.string.unit_ren) }));
				wheelMins.setVisibility(View.VISIBLE);
			}
			wheelMins.setCurrentItem(0);
			wheelMins.setVisibleItems(5);// 显示的条目数
			// 条目数
			wheelHour.setVisibleItems(5);
			// 人数的内容
			WheelAdapter adapter = new WheelAdapter(items);
			wheelHour.setAdapter(adapter);
			// The wheel is zero-based while personCount starts at 1: personCount 3 puts the wheel
			// on index 2, whose item is "3".
			wheelIndex = personCount - 1;
			wheelHour.setCurrentItem(wheelIndex);
			wheelHour.addChangingListener(new WheelChangeListener(this));
			none.setOnClickListener(new TeetimeDialogDismissListener(this));
			// The confirm listener receives the same items array, so the chosen index maps back to
			// a party-size string.
			sure.setOnClickListener(new OptionPickConfirmListener(this, items));
		} else {
			// On reuse the wheel is reset to the current personCount, discarding any scroll left
			// from a cancelled earlier opening.
			wheelIndex = personCount - 1;
			wheelHour.setCurrentItem(wheelIndex);
			teetimeDialog.show();
		}
	}

	private void showProgress() {
		try {
			// The first call only creates the dialog and later calls show the stored one; either
			// way it is passed to attachLoadingDialog, and any exception is printed and ignored.
			if (progressDialog == null) {
				progressDialog = AppHelper.getInstance().createProgressDialog(
						this);
			} else {
				progressDialog.show();
			}
			AppHelper.getInstance().attachLoadingDialog(progressDialog, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交信息
	 */
	final void submitOrder() {
		// The flag is reset on each submit so an empty name from an earlier try does not block
		// this one.
		hasEmptyName = false;
		StringBuffer buffer = new StringBuffer();
		int playerChildCount = layoutPeoples.getChildCount();
		if (cid.equals(AppConfig.getInstance().codeEight)) {
			RelativeLayout child;
			if (playerChildCount > 0) {
				String name;
				// Player names are joined with commas and no trailing separator: rows "A" and "B"
				// give "A,B"; an empty row still adds its slot, so "A" and "" give "A,".
				for (int i = 0; i < layoutPeoples.getChildCount(); i++) {
					// 循环子节点
					child = (RelativeLayout) layoutPeoples.getChildAt(i);
					name = ((EditText) child
							.findViewById(R.id.createorders_item_edittext))
							.getText().toString();
					if (i == layoutPeoples.getChildCount() - 1) {
						buffer.append(name);
					} else {
						buffer.append(name + ",");
					}
					if (TextUtils.isEmpty(name)) {
						hasEmptyName = true;
					}
				}
			}
			if (hasEmptyName) {
				AppHelper.getInstance().showToast(
						this,
						getString(R.string.createorderpylw_nametip));
			}
			// validatePhone runs only when no name is empty; besides checking the number it sets
			// note, which the request builders send, so it must run before submission.
			if (!hasEmptyName && validatePhone(mobile)) {
				submitOrderWithPlayers(buffer);
			}
		} else if (cid.equals(AppConfig.getInstance().codeTwenty)
				|| cid.equals(AppConfig.getInstance().codeTwentyOne)
				|| cid.equals(AppConfig.getInstance().codeTwentyTwo)) {
			// Driving range, swimming and fitness bookings send no player names, so the empty
			// buffer is passed along.
			if (validatePhone(mobile)) {
				submitOrderWithPlayers(buffer);
			}
		} else {
			// Every other cid is treated as a pylw order.
			if (validatePhone(mobile)) {
				submitPylwOrder();
			}
		}
	}

	/**
	 * 创建团购订单
	 */
	final void submitGroupOrder() {
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
		} else {
			showProgress();
			requestParams = new HashMap<>();
			// putPaymentParams writes into requestParams, so the new map must exist before this
			// call.
			putPaymentParams();
			requestParams.put("venue_id", venueId);
			requestParams.put("uid", uid);
			requestParams.put("payment_method", paymentMethod);
			requestParams.put("remind", mobile);
			// Group-buy orders send party size as number, with no day or play time.
			requestParams.put("number", personCount + "");
			requestOrder("tuangou");
		}
	}

	/**
	 * 创建高尔夫、高尔夫练习场、游泳健身订单
	 * 
	 * @param buffer 球员名单
	 */
	private void submitOrderWithPlayers(StringBuffer buffer) {
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
		} else {
			showProgress();
			requestParams = new HashMap<>();
			putPaymentParams();
			// orderConfigUrl names the order type for OrderCreation; each cid branch sends its own
			// set of fields, and codeEight sends player names and note instead of number.
			String orderConfigUrl = "";
			if (cid.equals(AppConfig.getInstance().codeTwenty)) {
				orderConfigUrl = "golfrange";
				requestParams.put("day", day);
				requestParams.put("play_time", playTime);
				requestParams.put("remind", mobile);
				requestParams.put("venue_id", venueId);
				requestParams.put("payment_method", paymentMethod);
				requestParams.put("number", personCount + "");
				requestParams.put("uid", uid);
				// 高尔夫
			} else if (cid.equals(AppConfig.getInstance().codeEight)) {
				orderConfigUrl = "golf";
				requestParams.put("day", day);
				requestParams.put("play_time", playTime);
				requestParams.put("remind", mobile);
				requestParams.put("venue_id", venueId);
				requestParams.put("payment_method", paymentMethod);
				requestParams.put("player", buffer.toString());
				requestParams.put("note", note);
				requestParams.put("uid", uid);
				// 游泳，健身
			} else if (cid.equals(AppConfig.getInstance().codeTwentyOne)
					|| cid.equals(AppConfig.getInstance().codeTwentyTwo)) {
				orderConfigUrl = "swimorfitiness";
				requestParams.put("venue_id", venueId);
				requestParams.put("uid", uid);
				requestParams.put("day", day);
				requestParams.put("payment_method", paymentMethod);
				requestParams.put("remind", mobile);
				requestParams.put("number", "" + personCount);
				requestParams.put("note", note);
			}
			requestOrder(orderConfigUrl);
		}
	}

	private void putPaymentParams() {
		AppHelper.getInstance().addCommonParams(requestParams);
		// The card and price ids go out only while the card is selected; otherwise both are sent
		// as "0", which the request treats as no card.
		if (cardSelected) {
			requestParams.put("user_card_ticket_id", "" + userCardTicketId);
			requestParams.put("price_id", "" + priceId);
		} else {
			requestParams.put("user_card_ticket_id", "0");
			requestParams.put("price_id", "0");
		}
	}

	/**
	 * 创建拍一拍订单
	 */
	private void submitPylwOrder() {
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
		} else {
			showProgress();
			requestParams = new HashMap<>();
			putPaymentParams();
			requestParams.put("venue_id", venueId);
			requestParams.put("uid", uid);
			requestParams.put("payment_method", paymentMethod);
			requestParams.put("remind", mobile);
			// items was read from preferences only in the pylw branch of bindOrderInfo, which is
			// the same cid case that leads here.
			requestParams.put("items", items);
			Log.e("items========", items);
			requestOrder("pylw");
		}
	}

	/**
	 * 请求创建订单
	 * 
	 * @param orderType 订单类型
	 */
	private void requestOrder(String orderType) {
		// The order type goes both to the request and to its callback, which returns the result
		// through dispatchOrderResponse.
		new OrderCreation(this, orderType, requestParams,
				new OrderDataCallback(this, orderType));
	}

	// 回调入口,处理创建订单的结果
	static void dispatchOrderResponse(CreatOrdersActivity activity,
			HashMap map) {
		activity.handleOrderResponse(map);
	}

	private void handleOrderResponse(HashMap<String, Object> map) {
		if (map != null) {
			String status = (String) map.get("status");
			String data = (String) map.get("data");
			// "200" means success, "403" shows the logout dialog and any other status shows the
			// server's data text as a toast.
			if (status.equals("200")) {
				// 成功
				orderDetails = (OrderDetailsInfo) map.get("userOrderDetailsInfo");
				if (orderDetails != null) {
					String oid = orderDetails.getOrderNumber();
					String manualConfirm = orderDetails.getManualConfirm();
					String stockType = orderDetails.getStockType();
					String payMoney = orderDetails.getPayMoney();
					String money = DecimalCalculator.getInstance()
							.trimDecimalZero(payMoney);
					Intent toPayIntent;
					// A payable amount of "0" after trimming skips payment and goes to a success
					// screen; any other amount opens PayActivity with the amount, payment method
					// and phone.
					if (!TextUtils.isEmpty(money) && money.equals("0")) {
						// Since stockType equals codeThree inside the && cannot be true, this
						// reduces to: stockType is not codeThree and manualConfirm is not
						// codeZeroSport. Those orders go to Success_Pay; every other zero-amount
						// order goes to Success_YuDing with the phone number.
						if (!stockType.equals(AppConfig.getInstance().codeThree)
								&& (stockType.equals(AppConfig.getInstance().codeThree)
								|| !manualConfirm.equals(AppConfig.getInstance().codeZeroSport))) {
							toPayIntent = new Intent(this, Success_Pay.class);
						} else {
							// 跳转预订完成
							toPayIntent = new Intent(this, Success_YuDing.class);
							toPayIntent.putExtra("remind", mobile);
						}
					} else {
						// 跳转支付页面
						toPayIntent = new Intent(this, PayActivity.class);
						toPayIntent.putExtra("money", money);
						toPayIntent.putExtra("payment_method", paymentMethod + "");
						toPayIntent.putExtra("remind", mobile + "");
					}
					// Every destination gets the order number; this screen finishes after starting
					// it, so going back does not return to the submitted form.
					toPayIntent.putExtra("oid", oid);
					toPayIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(toPayIntent);
					AppHelper.getInstance().applyEnterAnimation(toPayIntent, this);
					finish();
				}
				// 刷新
				sendBroadcast(orderIntent);
			} else if (status.equals("403")) {
				LogoutDialogManager.getInstance().showLogoutDialog(activity);
			} else {
				AppHelper.getInstance().showToast(activity, data);
			}
		} else {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
		}
		// The progress dialog is dismissed and the request data cleared on every path, including a
		// null map.
		AppHelper.getInstance().dismissDialog(progressDialog);
		AppHelper.getInstance().clearRequestData(requestParams, map);
	}

	/**
	 * 验证手机号
	 */
	final boolean validatePhone(String phone) {
		boolean valid = false;
		// An empty phone and a badly formatted one show the same toast; valid stays false unless
		// every check passes.
		if (TextUtils.isEmpty(phone)) {
			AppHelper.getInstance().showToast(this, getResources().getString(R.string.tishi_loginregist_tel));
		} else {
			if (!NetworkUtils.getInstance().isMobileNumber(phone)) {
				AppHelper.getInstance().showToast(this, getResources().getString(R.string.tishi_loginregist_tel));
			} else {
				if (isAddressInput()) {
					// With address input on, the trimmed address becomes note and must not be
					// empty; otherwise note is the remark text and is accepted as it is.
					note = etUserAddress.getText().toString().trim();
					if(!TextUtils.isEmpty(note)){
						valid = true;
					}else{
						AppHelper.getInstance().showToast(this, "请输入收货地址");
					}
				} else {
					note = tvNote.getText().toString();
					valid = true;
				}
			}
		}
		return valid;
	}

	@Override
	protected void onStart() {
		super.onStart();
		filter = new IntentFilter();
		filter.addAction(getString(R.string.action_CreateOrderUpdateCard));
		// Registered with the highest priority each time the screen starts, so this screen
		// receives card-update broadcasts; the receiver is removed in onDestroy.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(orderUpdateReceiver, filter);
	}

	/**
	 * CardUpdateReceiver is given this activity so a card chosen on the card list can be applied
	 * here.
	 */
	private BroadcastReceiver orderUpdateReceiver = new CardUpdateReceiver(
			this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		orderDetails = null;
		// The receiver is removed and both dialogs dismissed before the activity is taken off the
		// collector, so neither dialog outlives the window.
		unregisterReceiver(orderUpdateReceiver);
		AppHelper.getInstance().dismissDialog(teetimeDialog);
		AppHelper.getInstance().dismissDialog(progressDialog);
		ActivityCollector.unregister(this);
	}

	private void exitActivity() {
		// Finishing comes before the exit animation, so the back button and the back key close the
		// screen the same way.
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is acted on, so holding the key down does not repeat the exit;
		// the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitActivity();
		}
		return false;
	}
}
