/*
 * Shows a booking grid for one venue and date: a row of date tabs, a column of time labels, a row
 * of piece names, and a grid of price cells in which each column is one entry of dayItems and each
 * row is one of its sub-items. loadData sends uid, date and venue_id through VenuePriceLookup.
 * renderVenueItems then rebuilds the tabs and, through renderTimeSlots, renderTimeItems,
 * renderPieces and renderDays, the rest of the grid. Tabs and cells carry their BookingItem as a
 * view tag and share two click listeners. submitOrder writes selectedItems and selectedDayCounts
 * to SharedPreferences before opening CreatOrdersActivity, and resetState clears totals,
 * selections and scroll targets so the next render starts fresh.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.VenuePriceLookup;
import com.zalmetia.stadium.model.BookingItem;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.DecimalCalculator;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.LayoutDialog;
import com.zalmetia.stadium.utils.MyHorizontalScrollView;
import com.zalmetia.stadium.utils.MyScrollView;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatOrdersGetVenuePYLWActivity extends BaseActivity {
	/**
	 * Cleared when renderDays meets its first bookable cell, so only that cell can set
	 * scrollTargetX and scrollTargetY; resetState sets it back to true before a new render.
	 */
	private Boolean isFirstItem = true;//是否是第一个item
	
	private LinearLayout backLayout;
	private ImageView userIcon;
	private TextView titleText;

	//周
	private LinearLayout weekLayout;
	//时间段
	private LinearLayout timeLayout;
	//中间的价格格子
	private LinearLayout middleLayout;
	//拼场面积
	private LinearLayout piecesLayout;
	//存放星期的scrollview
	MyHorizontalScrollView weekScrollView;
	//存放拼场面积的scrollview
	MyHorizontalScrollView priceScrollView;
	//时间段的纵向scrollview
	MyScrollView timeScrollView;
	//中间的横向scrollview
	MyHorizontalScrollView columnScrollView;
	//中间的纵向scrollview
	MyScrollView rowScrollView;

	private LinearLayout tipLayout;
	//底部
	private TextView totalText;
	private Button submitButton;
	/**
	 * Both are kept as strings: updatePriceText shows totalPrice when pricingMode is "1" and
	 * normalPrice otherwise, and submitOrder saves normalPrice.
	 */
	String totalPrice, normalPrice;
	String paymentMethod;

	float scrollStartX = 0.0F;
	float scrollStartY = 0.0F;
	float scrollEndX = 0.0F;
	float scrollEndY = 0.0F;
	//保存的横向滑动位置
	float savedScrollX;
	//首个可预定格子的滑动位置
	int scrollTargetX = 0;
	int scrollTargetY = 0;

	/**
	 * The app-wide list from AppHelper, one entry per date tab; after renderVenueItems each entry
	 * also holds its tab's container, text and line views.
	 */
	private ArrayList<BookingItem> venueItems;
	/**
	 * The first column's sub-items, used for the left-hand time labels; clearSelections empties
	 * this list in place.
	 */
	private ArrayList<BookingItem> timeItems;
	//选中的item
	BookingItem selectedItem;
	//选中的项目
	ArrayList<BookingItem> selectedItems = new ArrayList<BookingItem>();
	//选中的场地所有日期组合
	HashMap<String, String> selectedDayCounts = new HashMap<String, String>();
	/**
	 * Grid columns: each entry's sub-items are that column's cells from top to bottom, and its
	 * first sub-item names the piece shown above the column. It must already hold data when
	 * renderVenueItems runs, or the empty page is shown.
	 */
	ArrayList<BookingItem> dayItems;

	/**
	 * Scratch references reused while inflating rows and cells; clearSelections sets them all to
	 * null.
	 */
	private View venueItemView,timeItemView,lastTimeView,noDataView,pieceItemView,dayView,slotView;

	/**
	 * Built with the looper of the thread that creates the activity, so runnables posted here run
	 * later on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set when the tip dialog is first built; after that showTipDialog does nothing.
	 */
	private boolean dialogShown = false;
	LayoutDialog tipDialog;

	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String venueId;
	private String stadiumManageFlag;
	private String userId;
	boolean initialized = false;
	//选中日期
	String selectedDate = "";
	HashMap<String, String> requestParams; 
	
	
	/**
	 * Attached to every date tab, whose BookingItem is stored as that tab's view tag.
	 */
	private View.OnClickListener itemClickListener=new VenueDateClickListener(this);

	/**
	 * Attached to every price cell; each cell's tag is its BookingItem, with selectState reset to
	 * no_selecting when it is rendered.
	 */
	private View.OnClickListener timeClickListener = new VenuePieceClickListener(this);


	/**
	 * Registered in onStart and unregistered in onDestroy.
	 */
	private BroadcastReceiver updateReceiver = new VenueUpdateReceiver(this);
	
	//价格类型
	String pricingMode;
	/**
	 * Non-null while the receiver is registered; onStart uses it as the guard against registering
	 * twice, and releaseResources sets it back to null.
	 */
	IntentFilter receiverFilter;

	/** 进度框 */
	ProgressDialog loadingDialog;
	//动态改变button颜色
	final void updateSubmitButton(String type) {
		// Any other value, including the empty string that initData and resetState pass, gives the
		// grey background.
		if(type.equals("have")){
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_login_btn_blue_bg));
		} else{
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.venue_pylw_bg_grey));
		}
	}
	//填充星期日期栏
	final void renderVenueItems() {
		// With no tabs, nothing is rebuilt and the old grid stays on screen, but scrollRunnable is
		// still posted below.
		if (venueItems == null || venueItems.size() == 0) {

		} else {
			//根据返回数据添加ITEM

			//先删除原有ITEM
			weekLayout.removeAllViews();
			for(int i =0; i<venueItems.size(); i++){
				// One tab per date; the item keeps its container, text and line views so
				// updateItemColors can restyle them.
				venueItemView = LayoutInflater.from(context).inflate(R.layout.stadium_detail_pinyulan_venues_item, null);
				TextView venueItemText = (TextView)venueItemView.findViewById(R.id.stadium_detail_pinyulan_venues_item_text);//上面的日期
				TextView venueItemLine = (TextView)venueItemView.findViewById(R.id.stadium_detail_pinyulan_venues_item_line);//中间的线
				TextView venueItemSuline = (TextView)venueItemView.findViewById(R.id.stadium_detail_pinyulan_venues_item_suline);//下面的线
				venueItemSuline.setVisibility(View.VISIBLE);
				venueItems.get(i).setItemView(venueItemView);
				venueItems.get(i).setTextView(venueItemText);
				venueItems.get(i).setLineView(venueItemLine);
				venueItemText.setTag(venueItems.get(i));
				venueItemText.setOnClickListener(itemClickListener);
				//星期数字
				String weekDay = venueItems.get(i).getWeekDay();
				String itemDate = venueItems.get(i).getDate();
				String date = TimeUtils.getInstance().getWeekName(weekDay, getString(R.string.unit_week), getString(R.string.unit_xingqi));
				venueItems.get(i).getTextView().setPadding(30, 18, 30, 18);
				// Only the tab whose date matches selectedDate under the unit_ymdq pattern gets
				// the highlighted colours.
				this.updateItemColors(venueItems.get(i), itemDate);
				// Tab text is the week name, a newline and a space, then the date reformatted from
				// the unit_ymdq pattern to unit_mdq.
				date = date+"\n "+ TimeUtils
						.getInstance().convertDateFormat(itemDate, getString(R.string.unit_ymdq), getString(R.string.unit_mdq));
				venueItems.get(i).getTextView().setText(date);
				weekLayout.addView(venueItemView);
				venueItemView = null;
			}
			// The grid is rebuilt only after the tabs, and only when there is at least one tab.
			renderTimeSlots();

		}
		// scrollRunnable is built in initData, so this method must not run before initData has
		// run.
		handler.post(scrollRunnable);
	}

	private Runnable scrollRunnable;
	@Override
	protected void initLayout() {
		setContentView(R.layout.creat_orders_getvenuepylw);
		AppHelper.getInstance().addActivity(this);
	}

	@Override
	protected void findViews() {


		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		userIcon = (ImageView) findViewById(R.id.pagetop_iv_you2);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);

		weekScrollView = (MyHorizontalScrollView) findViewById(R.id.venueWeekScrollView);
		weekLayout = (LinearLayout) findViewById(R.id.creat_orders_getvenuepylw_week);

		priceScrollView = (MyHorizontalScrollView) findViewById(R.id.venuePriceScrollView);
		piecesLayout = (LinearLayout) findViewById(R.id.creat_orders_getvenuepylw_venuePieces);

		timeScrollView = (MyScrollView) findViewById(R.id.venueTimeScrollView);
		timeLayout = (LinearLayout) findViewById(R.id.creat_orders_getvenuepylw_venueTime);

		rowScrollView = (MyScrollView) findViewById(R.id.middleRowScrollView);
		columnScrollView = (MyHorizontalScrollView) findViewById(R.id.middleColumnScrollView);
		middleLayout = (LinearLayout) findViewById(R.id.creat_orders_getvenuepylw_venuemiddle);
		tipLayout = (LinearLayout) findViewById(R.id.creat_orders_getvenuepylw_xiehua);

		totalText = (TextView) findViewById(R.id.create_orders_pylw_paymoney);

		submitButton=(Button) findViewById(R.id.click_btn);


	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		userIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		weekScrollView.setScrollListener(new ScrollTrackListener(this));

		timeScrollView.setScrollListener(new RowScrollSyncListener(this));
		priceScrollView.setScrollListener(new HorizontalScrollSyncListener(this));

		columnScrollView.setScrollListener(new PriceScrollSyncListener(this));
		rowScrollView.setScrollListener(new TimeScrollSyncListener(this));
		// setListeners ends with initData, so preferences, totals and scrollRunnable are set up
		// only after the listeners are attached.
		initData();
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// Tabs come from the shared AppHelper list rather than from this screen's own request.
		venueItems = AppHelper.getInstance().bookingItems;
		prefs = AppHelper.getInstance().getPreferences(this);
		prefsEditor = prefs.edit();
		userId = prefs.getString("uid", "");
		// Defaults to "0"; showTipDialog compares it with codeZeroSport to decide whether the tip
		// dialog appears.
		stadiumManageFlag = prefs.getString("used_stadium_manage", "0");
		selectedDate = prefs.getString("selectday", "");
		venueId = prefs.getString("yuding_venue_id", "");
		// Horizontal scroll position saved under pylwScrollViewX, 0 when nothing was saved.
		savedScrollX = prefs.getFloat("pylwScrollViewX", 0.0F);
		//每次重新加载都初始化为0
		totalPrice = "0";
		normalPrice = "0";
		//标题
		titleText.setText(getString(R.string.createorderpylw_pagetop_name));
		//底部按钮
		submitButton.setText(getString(R.string.createorderpylw_submit));
		updateSubmitButton("");
		scrollRunnable = new ScrollRunnable(this);
		userIcon.setVisibility(View.VISIBLE);
		userIcon.setBackgroundResource(R.drawable.user_center_im);
	}

	private void openUserCenter(){
		Intent intent = new Intent(this,UserCenterActivity.class);
		// SINGLE_TOP reuses the user centre if it is already on top instead of stacking a second
		// copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		AppHelper.getInstance().applyEnterAnimation(intent,this);
	}

	@Override
	protected void loadData() {
		// Offline, only a toast is shown: no request is sent and no loading dialog appears.
		if(!NetworkUtils.getInstance().isNetworkAvailable(context)){
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
		}else{
			showLoading();

			requestParams = new HashMap<String, String>();
			// Common parameters go in first, so the uid, date and venue_id put after them replace
			// any keys with the same names.
			AppHelper.getInstance().addCommonParams(requestParams);
			requestParams.put("uid", userId);
			requestParams.put("date", selectedDate);
			requestParams.put("venue_id", venueId);
			// The response is handled by VenueDataCallback, which is given this activity.
			new VenuePriceLookup(this, requestParams, new VenueDataCallback(this));

		}
	}

	final void showTipDialog() {
		Log.e("used_stadium_manage", "=="+stadiumManageFlag);
		// The dialog is built at most once per activity, because dialogShown is set when it is
		// created and then blocks every later call.
		if(stadiumManageFlag.equals(AppConfig.getInstance().codeZeroSport)&&!dialogShown){
			if(tipDialog == null ){
				dialogShown = true;
				tipDialog = new LayoutDialog(this, R.style.dialog,R.layout.dialog_pylwmangetishi);
				// Touches outside are ignored, so the dialog closes only through its own buttons.
				tipDialog.setCanceledOnTouchOutside(false);
				tipDialog.show();
				TextView call = (TextView) tipDialog.findViewById(R.id.myexit_text_off);
				TextView sure = (TextView) tipDialog.findViewById(R.id.myexit_text_sure);
				call.setOnClickListener(new CallStadiumListener(this));
				sure.setOnClickListener(new DismissPopupListener(this));
			}else {
				tipDialog.show();
			}
		}
	}


	private void updateItemColors(BookingItem venueItem, String date) {


		if(TimeUtils.getInstance().isSameTime(selectedDate, date, getString(R.string.unit_ymdq))){
			venueItem.getTextView().setTextColor(getResources().getColor(R.color.blue));
			venueItem.getTextView().setBackgroundColor(getResources().getColor(R.color.white));
			venueItem.getLineView().setBackgroundColor(getResources().getColor(R.color.blue));
			venueItem.getItemView().setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			venueItem.getTextView().setTextColor(getResources().getColor(R.color.blacktext));
			venueItem.getTextView().setBackgroundColor(getResources().getColor(R.color.gray_bg));
			venueItem.getLineView().setBackgroundColor(getResources().getColor(R.color.gray_bg));
			venueItem.getItemView().setBackgroundColor(getResources().getColor(R.color.gray_bg));
		}
	}
	//重置状态，场地或者日期滑动时候用
	final void resetState(){
		//重置金额
		totalPrice = "0";
		normalPrice = "0";
		scrollTargetX = 0;
		scrollTargetY = 0;
		isFirstItem = true;
		updatePriceText();
		// clearSelections also empties timeItems in place, so the grid has to be rendered again
		// after a reset.
		clearSelections();
		updateSubmitButton("");
	}
	//合计
	final void updatePriceText() {
		// For example, with pricingMode "1" and totalPrice "120", the text is unit_total + "120" +
		// unit_yuan; any other mode, null included, shows normalPrice.
		if(!TextUtils.isEmpty(pricingMode)&&pricingMode.equals("1")){
			totalText.setText(getString(R.string.unit_total)+totalPrice+ getString(R.string.unit_yuan));
		}else{
			totalText.setText(getString(R.string.unit_total)+normalPrice+ getString(R.string.unit_yuan));
		}

	}
	//根据场地数据填充时间段，没有数据时显示空页面
	private void renderTimeSlots() {
		// With no columns, the empty page replaces the grid.
		if (dayItems == null || dayItems.size() == 0) {
			showNoData();


		} else {
			// Time labels are taken from the first column only, so a column with more rows than
			// the first has cells without a label beside them.
			timeItems = dayItems.get(0).getSubItems();
			renderTimeItems();

		}


	}


	private void renderTimeItems() {
		//清理原有数据
		timeLayout.removeAllViews();
		piecesLayout.removeAllViews();
		middleLayout.removeAllViews();
		tipLayout.removeAllViews();

		// An empty first column also shows the empty page, even if other columns have cells.
		if(timeItems == null || timeItems.size() == 0){
			showNoData();
		} else {

			// The total text is refreshed before the rows are rebuilt, so it reflects the current
			// pricingMode.
			updatePriceText();
			for(int i =0; i<timeItems.size(); i++){
				timeItemView=getLayoutInflater().inflate(R.layout.creat_orders_getvenuepylw_timeitem, null);
				TextView timetext=(TextView) timeItemView.findViewById(R.id.create_orders_pylw_timeitem_time);
				//每一个item的时间
				String startTime = timeItems.get(i).getStartTime();
				String endTime = timeItems.get(i).getEndTime();
				timetext.setText(startTime+"\n"+endTime);
				//添加item到layout
				timeLayout.addView(timeItemView);
				if(i == timeItems.size() - 1 ){
					//最后一个item留白，使最查看最后一个item可以滑到正中间，而不是只滑到倒数第二个item
					lastTimeView=getLayoutInflater().inflate(R.layout.creat_orders_getvenuepylw_timeitem, null);
					TextView lastTime=(TextView) lastTimeView.findViewById(R.id.create_orders_pylw_timeitem_time);
					lastTime.setVisibility(View.GONE);
					timeLayout.addView(lastTimeView);
				}
			}
			// The piece row is built before the grid columns, in the same column order.
			renderPieces();
			renderDays();
		}
	}

	//如果网络请求出错或者没有数据，展示
	private void showNoData() {
		// Only the grid parts are emptied; the date tabs in weekLayout are left as they are.
		timeLayout.removeAllViews();
		piecesLayout.removeAllViews();
		middleLayout.removeAllViews();
		tipLayout.removeAllViews();
		totalText.setText("");
		noDataView = getLayoutInflater().inflate(R.layout.creat_orders_getvenuepylw_nodata, null);
		tipLayout.addView(noDataView);
	}

	private void renderPieces() {
		// Each column must have at least one sub-item, because its label is the first sub-item's
		// piece name.
		for (int j = 0; j < dayItems.size(); j++) {
			pieceItemView = getLayoutInflater().inflate(R.layout.creat_orders_getvenuepylw_timeitem, null);
			TextView line = (TextView) pieceItemView
					.findViewById(R.id.create_orders_pylw_timeitem_line);
			TextView time = (TextView) pieceItemView
					.findViewById(R.id.create_orders_pylw_timeitem_time);
			line.setVisibility(View.GONE);
			// Uses the same 62dp width as the grid cells, so each piece label sits over its
			// column.
			time.setWidth(NetworkUtils.getInstance().dip2px(context, 62.0F));
			time.setHeight(NetworkUtils.getInstance().dip2px(context, 45.0F));
			time.setText(dayItems.get(j).getSubItems().get(0)
					.getPieceName());
			time.setTextSize(14);
			piecesLayout.addView(pieceItemView);
		}


	}

	private void renderDays() {
		if (dayItems == null || dayItems.size() == 0) {
		} else {
			//获取窗口宽度
			DisplayMetrics dm = NetworkUtils.getInstance().getDisplayMetrics(context);
			// Screen size drives the scroll targets. For example, at width 1080 with a 62dp cell
			// of 186px, countX is 1080/186 = 5 visible columns.
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			//item宽度
			int itemWidth = NetworkUtils.getInstance().dip2px(context, 62.0F);

			int itemHeight = NetworkUtils.getInstance().dip2px(context, 35.0F);
			//显示的列数
			int countX = width/itemWidth;

			// height/10 is integer division before the 3.5 multiply; for a height of 1920 this is
			// 192 * 3.5 = 672 px.
			int bookingTextHeight = (int) (height/10*3.5);
			for (int j = 0; j < dayItems.size(); j++) {
				dayView = getLayoutInflater()
						.inflate(R.layout.creat_orders_getvenuepylw_day, null);
				LinearLayout dayLayout = (LinearLayout) dayView
						.findViewById(R.id.create_orders_pylw_day_layout);

				ArrayList<BookingItem> dayVenueItems = dayItems.get(j).getSubItems();
				if (dayVenueItems == null || dayVenueItems.size() == 0) {
				} else {
					for (int i = 0; i < dayVenueItems.size(); i++) {
						slotView = getLayoutInflater()
								.inflate(R.layout.creat_orders_getvenuepylw_timeitem, null);
						TextView line = (TextView) slotView.findViewById(R.id.create_orders_pylw_timeitem_line);
						TextView timetext = (TextView) slotView.findViewById(R.id.create_orders_pylw_timeitem_time);
						line.setVisibility(View.INVISIBLE);
						timetext.setTextSize(14);
						timetext.setWidth(NetworkUtils.getInstance().dip2px(context, 62.0F));
						timetext.setTextColor(getResources().getColor(R.color.white));
						//每个格子的价格
						String price = dayVenueItems.get(i).getPrice();
						//根据价格类型选取价格
						if(!TextUtils.isEmpty(pricingMode)&&pricingMode.equals("1")){
							price =  dayVenueItems.get(i).getRealTimePrice();
						}
						price= DecimalCalculator.getInstance().trimDecimalZero(price);
						//判断是否不可预定
						String noBooking = dayVenueItems.get(i).getNoBooking();
						// A cell is unbookable when its price is empty after trimming zeros or
						// when its noBooking flag is "1"; such cells get the no-book background
						// and no price text.
						if (TextUtils.isEmpty(price)||noBooking.equals("1")) {//不可预定 点不了
							// Forced to "1" so a cell with an empty price is also recorded as
							// unbookable on its item.
							dayVenueItems.get(i).setNoBooking("1");
							timetext.setBackgroundDrawable(getResources().getDrawable(R.drawable.creat_orders_getvenuepylw_nobook));
						} else {//可以预定
							timetext.setBackgroundColor(getResources().getColor(R.color.blue_venuepieces));
							timetext.setText(price);//填充价格
							if(isFirstItem){//如果是第一个item，记录当前滑动的x，y坐标
								// With a 35dp height of 105px and 672 as above, rows i from 6 on
								// give 7 * 105 = 735 > 672, so scrollTargetY becomes 672.
								if((i + 1) * itemHeight>bookingTextHeight){
									scrollTargetY = bookingTextHeight;
								}

								// With the numbers above, (j + 2) * 186 > 894 first holds at j =
								// 3, and scrollTargetX becomes (5 + 1) * 186 = 1116.
								if((j + 1) * itemWidth +  itemWidth > width - itemWidth){
									scrollTargetX =  (countX+1) * itemWidth;
								}
								isFirstItem = false;
							}
						}
						// The item keeps its cell's text view, and every render starts it as not
						// selected.
						dayVenueItems.get(i).setItemView(timetext);
						//初始化没有选中
						dayVenueItems.get(i).setSelectState("no_selecting");
						timetext.setTag(dayVenueItems.get(i));
						timetext.setOnClickListener(timeClickListener);
						dayLayout.addView(slotView);
					}

				}
				
				middleLayout.addView(dayView);
			}
			//滑动到记录的位置
			timeScrollView.post(new ScrollYRunnable(this));
			priceScrollView.post(new ScrollXRunnable(this));

		}

	}


	private void submitOrder() { 			
		//设置选中值  
		if (selectedItems.size() == 0 || selectedItems.size() > 5) {
			if (selectedItems.size() > 5) {
				//不能多于5个
			} else {
				//至少选中一个
			}
		} else { 
			StringBuffer summary = new StringBuffer();
			summary.append(selectedDate);
			// Only a sorted copy of selectedDayCounts is iterated; the map itself keeps its order
			// and contents.
			List<Map.Entry<String,String>> mapList = new ArrayList<Map.Entry<String,String>>(selectedDayCounts.entrySet());
			Collections.sort(mapList, new EntryKeyComparator2(this));
			for(Map.Entry<String,String> mapping:mapList){ 
				// Each line is the key, two spaces, then the value followed by unit_piece.
				summary.append("\n"+mapping.getKey()+"  "+mapping.getValue()+getString(R.string.unit_piece));
			} 
			prefsEditor.putString("pylw_day",""+summary);
			prefsEditor.putString("yuding_day", ""+selectedDate);
			StringBuffer itemsText = new StringBuffer();
			StringBuffer playTimes = new StringBuffer();
			for(int i=0;i<selectedItems.size();i++){
				// For two items starting at 09:00 on piece 3 and 10:00 on piece 4, with selected
				// date D, items becomes "D_09:00_3,D_10:00_4" and the play times become
				// "09:00,10:00".
				itemsText.append(selectedDate+"_"+selectedItems.get(i).getStartTime()+"_"+selectedItems.get(i).getPieceId());
				playTimes.append(selectedItems.get(i).getStartTime());
				if(i != (selectedItems.size()-1)){
					itemsText.append(",");
					playTimes.append(",");
				}
			}
			prefsEditor.putString("items", ""+itemsText);
			prefsEditor.putString("yuding_play_time", ""+playTimes); 
			prefsEditor.putString("yuding_payment_method", paymentMethod);

			prefsEditor.putString("yuding_normal_price", normalPrice);
			// commit writes synchronously, so the values are stored before CreatOrdersActivity
			// starts.
			prefsEditor.commit();
			//打开下单界面
			Intent orderIntent = new Intent(this,
					CreatOrdersActivity.class);
			orderIntent
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(orderIntent);
			AppHelper.getInstance().applyEnterAnimation(orderIntent, this);
			// Clears only the sorted copy; selectedDayCounts is left unchanged.
			mapList.clear();

		}


	}

	
	//显示等待提示框
	private void showLoading() {
		//进度条
		try {
			// The first call only creates the dialog; later calls show the existing one again.
			if (loadingDialog == null) {
				loadingDialog = AppHelper.getInstance()
						.createProgressDialog(this);
			} else {
				loadingDialog.show();
			}
			AppHelper.getInstance().attachLoadingDialog(loadingDialog,this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registered once, on the first start, and kept until onDestroy.
		if (receiverFilter != null) {
			return;
		}
		receiverFilter = new IntentFilter();
		receiverFilter.addAction(context.getString(R.string.action_updateDetailVenueOrPYLWVenuePieces));
		// Maximum priority puts this receiver first among ordered broadcasts for the action.
		receiverFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(updateReceiver, receiverFilter);
	}
	//清除选取的值
	@SuppressWarnings("unused")
	private void clearSelections() {
		venueItemView= null;
		timeItemView= null;
		lastTimeView= null;
		noDataView= null;
		pieceItemView= null;
		dayView= null;
		slotView= null;
		selectedItem = null;
		if(timeItems != null && timeItems.size() != 0){
			for (BookingItem item : timeItems) {
			}
			timeItems.clear();
		}
		if(selectedItems != null && selectedItems.size() != 0){
			for (BookingItem item : selectedItems) {
			}
			selectedItems.clear();
		}
		// The null checks matter because onDestroy calls releaseResources, which nulls these
		// lists, before it calls clearSelections.
		if(selectedDayCounts != null){
			selectedDayCounts.clear();
		}
	}

	private void releaseResources() {
		receiverFilter = null;
		//进度条
		AppHelper.getInstance()
		.dismissDialog(loadingDialog);
		timeItems = null;
		selectedItems = null;
		selectedDayCounts = null;

	}

	@Override
	protected void onDestroy() {
		// Matches the single registration made in onStart.
		unregisterReceiver(updateReceiver);
		releaseResources();
		clearSelections();
		EventBus.ActivityCollector.unregister(this);
		super.onDestroy();
	}
	//返回键
	private void goBack(){
		this.finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//调用goback
			goBack();

		}
		// Returns false for every key, so none is reported as handled here.
		return false; 

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pagetop_layout_back:
			goBack();
			break;
		case R.id.pagetop_iv_you2:
			openUserCenter();
			break;
			//下订单按钮
		case R.id.click_btn:
			submitOrder();
            // Fires on every submit tap, even when submitOrder stopped at the selection-count
            // check.
            AppHelper.getInstance().trackEvent(context, "1002006", null);
            break;
		default:
			break;
		}
	}
}
