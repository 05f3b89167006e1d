/*
 * Shows the user's orders in a pull-down list that loads page by page from the server. The list is
 * filtered by the status passed in the launching intent and by an optional venue category picked
 * on another screen. setListeners resets paging, reads the intent extras and builds the status
 * filter items. loadData then sends a request that is handed the shared orders list, and
 * showOrders, updateLoadMore and isAllLoaded read that list together with page, pageSize and
 * totalCount. Refresh and load-more are posted to runnables after 1.5 seconds, while category
 * results and back navigation send messages to actionHandler.
 */
package com.zalmetia.stadium.control.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.OrdersStadiumsRequest;
import com.zalmetia.stadium.model.Order;
import com.zalmetia.stadium.bean.StatusFilterItem;
import com.zalmetia.stadium.control.adapter.OrderListAdapter;
import com.zalmetia.stadium.control.adapter.StatusFilterAdapter;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 所有的订单activity
 */
public class UserOrdersActivity extends BaseActivity implements PullDownListView.PullDownListener{

	public UserOrdersActivity() {
	}
	
	//常量
	private final int allCode = 0;
	/**
	 * Only refreshCode (1, after a category pick) and finishCode (2, on back) are sent in this
	 * class; they share their values with firstCode and secondCode.
	 */
	private final int firstCode = 1;
	private final int secondCode = 2;
	private final int finishCode = 2;
	private final int refreshCode = 1;
	
	/**
	 * Status filter from the "orderlistStatus" extra; "" means all orders. It is sent as the
	 * "status" parameter and also given to the adapter.
	 */
	String orderStatus;
	
	/**
	 * Value of the "from" extra; only "from_all" makes the title clickable and opens the status
	 * popup.
	 */
	private String source;
	
	/**
	 * Category name returned by the category screen, shown in rightText once categoryId is
	 * non-empty.
	 */
	String selectedName;
	
	ImageView rightImage;
	TextView titleText;
	
	/**
	 * ListView
	 */
	private ListView orderListView;
	
	/**
	 * EmptyLayout
	 */
	private LinearLayout emptyLayout;
	
	/**
	 * 下拉刷新的列表
	 */
	PullDownListView refreshableView;
	
	/**
	 * 标题下方的分割线
	 */
	private ImageView dividerLine;
	
	/**
	 * 右面的图片
	 */
	private ImageView rightIcon;
	
	/**
	 * 标题布局
	 */
	private LinearLayout titleLayout;
	
	/**
	 * 返回
	 */
	private LinearLayout backLayout;
	
	/**
	 * 右面的布局
	 */
	private LinearLayout rightLayout;
	
	/**
	 * Rebuilt on every showStatusPopup; toggleStatusPopup checks it to decide between dismissing
	 * and showing.
	 */
	PopupWindow statusPopup;
	
	/**
	 * 显示的是顶部右侧的Text文字
	 */
	private TextView rightText;
	
	/**
	 * Set to this in initData; showStatusPopup and loadData use it, so they depend on initData
	 * having run.
	 */
	private Activity activity;
	
	/**
	 * 存储用户信息的SharedPreferences
	 */
	private SharedPreferences prefs;
	
	/*** 页面刷新跳转的 Intent*/
	Intent actionIntent;
	
	/**
	 * 用于延时执行刷新任务的Handler
	 */
	private Handler handler = new Handler();
	
	/**
	 * Eight filter entries in popup order, with only the first ("全部订单") checked at start;
	 * showStatusPopup lists its icons in the same order.
	 */
	ArrayList<StatusFilterItem> statusItems;
	/**
	 * Replaced by resetPaging and handed to each OrdersStadiumsRequest; showOrders turns null into
	 * an empty list.
	 */
	ArrayList<Order> orders;
	OrderListAdapter orderAdapter;
	ProgressDialog loadingDialog;
	HashMap<String, String> requestParams;
	
	/**
	 * 分页参数，用于后台获取数据
	 */
	int page;
	/**
	 * Always 10 after resetPaging; sent as "pageSize" and used in isAllLoaded.
	 */
	private int pageSize ;
	/**
	 * Compared with the loaded count in updateLoadMore and isAllLoaded to decide whether more
	 * pages remain.
	 */
	int totalCount;
	
	/**
	 * Empty means no category filter; it is sent as "cid" and passed to the category screen so it
	 * can show the current choice.
	 */
	private String categoryId = "";
	
	/**
	 * Receives what 0 from notifyLoadFinished whenever loadData stops without sending a request.
	 */
	Handler pagingHandler = new OrdersHandler(this);
	

	
	/**
	 * Registered in onStart and unregistered in onDestroy.
	 */
	private BroadcastReceiver successReceiver = new OrdersBroadcastReceiver(this);
	IntentFilter receiverFilter;

	/**
	 * The back button calls goBack. The right button opens the category picker, but only when the
	 * network is up. The title toggles the status popup only when the screen came "from_all".
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pagetop_layout_back:
			goBack();
			break;
		case R.id.pagetop_layout_you:
			if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
				AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
			} else {
				//选择球馆分类
				Intent intent = new Intent(this, UserCollectClassifyActivity.class);
				intent.putExtra("cid", categoryId);
				// modeDefault is used as the request code, and onActivityResult accepts a result
				// whose resultCode equals that same value.
				startActivityForResult(intent, AppConfig.getInstance().modeDefault);
				AppHelper.getInstance().applyEnterAnimation(intent, this);
			}
			break;
		case R.id.pagetop_layout_name:
			if (source.equals("from_all")) {
				toggleStatusPopup();
			}
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.user_order);
		// Adds this screen to AppHelper's activity list.
		AppHelper.getInstance().addActivity(this);
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		rightIcon = (ImageView) findViewById(R.id.pagetop_iv_you);
		rightImage = (ImageView) findViewById(R.id.pagetop_iv_img_right);
		titleLayout = (LinearLayout) findViewById(R.id.pagetop_layout_name);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		dividerLine = (ImageView) findViewById(R.id.user_sum_orders_line);
		rightText = (TextView) findViewById(R.id.pagetop_tv_you);
		rightLayout = (LinearLayout) findViewById(R.id.pagetop_layout_you);
		orderListView = (ListView) findViewById(R.id.user_sum_orders_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.not_date);
		refreshableView = (PullDownListView) findViewById(R.id.refreshable_view);
		refreshableView.setPullDownListener(this);
		// Tells the pull-down view it is holding an order list.
		refreshableView.setListType("order");
	}
	

	@Override
	protected void setListeners() {
		refreshableView.setPullDownListener(this);
		backLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		// resetPaging touches emptyLayout, so it must run after findViews. initData must also run
		// before updateCategoryLabel and any loadData, since they read the fields it sets.
		resetPaging();
		initData();
		updateCategoryLabel();
	}
	
	/**
	 * Reads the intent extras and picks a title. An empty status gives "全部订单" and shows the arrow
	 * image. A status matching the wait_pay or index_wait_play string gives the matching title,
	 * and any other value leaves the title unchanged. It then builds the popup filter items.
	 */
	private void initData(){
		
		orderStatus = getIntent().getStringExtra("orderlistStatus");
		source = getIntent().getStringExtra("from");
		if(source.equals("from_all")){
			// Only this source gets a clickable title, so the popup cannot open from other entry
			// points.
			titleLayout.setOnClickListener(this);
		}
		
		if(orderStatus.equals("")){
			titleText.setText("全部订单");
			rightImage.setVisibility(View.VISIBLE);
		}
		if(orderStatus.equals(getResources().getString(R.string.wait_pay))){
			titleText.setText("待付款订单");
		}
		if(orderStatus.equals(getResources().getString(R.string.index_wait_play))){
			titleText.setText("待下场订单");
		}
		
		//初始化一些。
		activity = this;
		prefs = AppHelper.getInstance().getPreferences(this);
		actionIntent = new Intent();
		// Action string read from resources for this screen's refresh intent.
		actionIntent.setAction(context.getString(R.string.action_UserOrdersActivity));
		
		//初始化右上角popup的item项，将所有状态筛选项
		statusItems = new ArrayList<StatusFilterItem>();
		// The "all" entry starts checked, matching the unfiltered first load.
		StatusFilterItem allItem = new StatusFilterItem("全部订单", true);
		StatusFilterItem cancelledItem = new StatusFilterItem("已取消", false);
		StatusFilterItem refundingItem = new StatusFilterItem("退订中", false);
		StatusFilterItem refundedItem = new StatusFilterItem("已退订", false);
		StatusFilterItem completedItem = new StatusFilterItem("已完成", false);
		StatusFilterItem unpaidItem = new StatusFilterItem("待付款", false);
		StatusFilterItem confirmingItem = new StatusFilterItem("确认中", false);
		StatusFilterItem waitPlayItem = new StatusFilterItem("待下场", false);
		statusItems.add(allItem);
		statusItems.add(cancelledItem);
		statusItems.add(refundingItem);
		statusItems.add(refundedItem);
		statusItems.add(completedItem);
		statusItems.add(unpaidItem);
		statusItems.add(confirmingItem);
		statusItems.add(waitPlayItem);
	}
	

	/**
	 * 重置分页和数据
	 */
	final void resetPaging() {
		// A fresh list is created rather than the old one cleared; showOrders builds a new adapter
		// whenever page is 1.
		orders = new ArrayList<Order>();
		// Zeroing then incrementing leaves page at 1, which is the lowest value loadData accepts.
		page = 0;
		page++;	
		pageSize = 10;
		emptyLayout.setVisibility(View.GONE);
		// Clears the shared load state kept by AppHelper.
		AppHelper.getInstance().clearLoadState();
	}
	
	/**
	 * 更新右上角分类信息
	 */
	private void updateCategoryLabel() {
		// With no category the icon shows; otherwise the icon is hidden and the chosen name is
		// shown as text.
		if(TextUtils.isEmpty(categoryId)){
			rightIcon.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);
		}else{
			rightIcon.setVisibility(View.GONE);
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(selectedName);
		}
	}
	
	
	/**
	 * 显示processDialog
	 */
	private void showLoading() {
		// The first call creates the dialog through AppHelper and later calls reshow the same one.
		// Any exception is printed and swallowed, so a dialog failure never stops the request that
		// follows.
		try {
			if (loadingDialog == null) {
				loadingDialog = AppHelper.getInstance().createProgressDialog(this);
			} else {
				loadingDialog.show();
			}
			AppHelper.getInstance().attachLoadingDialog(loadingDialog, this);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	
	/**
	 * 必须实现这个方法
	 */
	@Override
	public void onRefresh() {
		// The refresh runs 1500 ms later in RefreshOrdersRunnable, which gets this activity.
		handler.postDelayed(new RefreshOrdersRunnable(this), 1500L);
	}
	
	/**
	 * 必须实现这个方法
	 */
	@Override
	public void onLoadMore() {
		// Load-more is deferred by the same 1500 ms, in LoadMoreOrdersRunnable.
		handler.postDelayed(new LoadMoreOrdersRunnable(this), 1500L);
	}
	
	/**
	 * onStart 注册广播接收器。
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Registered once, on the first start, and kept until onDestroy.
		if (receiverFilter != null) {
			return;
		}
		receiverFilter = new IntentFilter();
		receiverFilter.addAction(context.getString(R.string.action_Success_Faliure));
		// The highest priority lets this receiver see an ordered broadcast of this action before
		// any lower-priority receivers.
		receiverFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(successReceiver, receiverFilter);
	}
	
	
	@Override
	protected void onResume() {
		// Redraws the rows when returning to the screen, since other screens may have changed the
		// orders.
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any exception, such as one from a null data intent, is swallowed and leaves the
			// category unchanged.
			if(resultCode == AppConfig.getInstance().modeDefault){	
				categoryId = data.getStringExtra("cid");
				selectedName = data.getStringExtra("name");
				updateCategoryLabel();
				// Asks actionHandler to reload with the new cid.
				actionHandler.sendEmptyMessage(refreshCode);				
			}	
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Created during construction, so it exists before onActivityResult or goBack can use it.
	 */
	Handler actionHandler = new OrdersRefreshHandler(this);
	
	

	@Override
	protected void onDestroy() {
		// Matches the single registration made in onStart.
		unregisterReceiver(successReceiver);
		successReceiver = null;
		receiverFilter = null;
		orderAdapter = null;
		AppHelper.getInstance().dismissDialog(loadingDialog);
		statusPopup = null;
		actionIntent = null;
		// Both lists are emptied and dropped only when non-empty; an empty list is kept as is.
		if(statusItems != null &&statusItems.size() != 0){
			for (StatusFilterItem item : statusItems) {
				item = null;
			}
			statusItems.clear();
			statusItems = null;
		}
		if(orders != null &&orders.size() != 0){
			for (Order order : orders) {
				order = null;
			}
			orders.clear();
			orders = null;
		}
		EventBus.ActivityCollector.unregister(this);
		super.onDestroy();
	}

	/**
	 * 返回
	 */
	private void goBack(){
		// Clears the load state and queues finishCode on actionHandler. The queued message is
		// handled after finish() has been requested.
		AppHelper.getInstance().clearLoadState();
		actionHandler.sendEmptyMessage(finishCode);
		UserOrdersActivity.this.finish();
		AppHelper.getInstance().applyExitAnimation(this);	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, without key repeat, triggers goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return false;
	}
	
	private void toggleStatusPopup(){
		// A tap while the popup is showing closes it; otherwise a new popup is built and shown.
		if(statusPopup!=null && statusPopup.isShowing()){
			statusPopup.dismiss();
		}else{
			showStatusPopup();
		}
	}
	
	/**
	 * 显示状态分类筛选
	 */
	private void showStatusPopup() {
		View layout = LayoutInflater.from(this).inflate(R.layout.select_status_popup_window, null);
		ListView categoriesListView = (ListView) layout.findViewById(R.id.select_status_listview);
		// Eight icons in the same order as the eight statusItems, so each icon sits next to its
		// entry.
		ArrayList<Drawable> statusIcons = new ArrayList<Drawable>();
		statusIcons.add(activity.getResources().getDrawable(R.drawable.all_orders_nocheck_img));
		statusIcons.add(activity.getResources().getDrawable(R.drawable.off_orders_nocheck_img));
		statusIcons.add(activity.getResources().getDrawable(R.drawable.tuidingzhong_orders_nocheck_img));
		statusIcons.add(activity.getResources().getDrawable(R.drawable.finishtuiding_orders_nocheck_img));
		statusIcons.add(activity.getResources().getDrawable(R.drawable.finish_orders_nocheck_img));
		statusIcons.add(activity.getResources().getDrawable(R.drawable.waitpay_orders_nocheck_img));
		statusIcons.add(activity.getResources().getDrawable(R.drawable.querenzhong_orders_nocheck_img));
		statusIcons.add(activity.getResources().getDrawable(R.drawable.waitdo_orders_nocheck_img));
		categoriesListView.setAdapter(new StatusFilterAdapter(activity, statusItems, statusIcons));
		// The popup is 180 dp wide and as tall as its content.
		statusPopup = new PopupWindow(layout, NetworkUtils.getInstance().dip2px(activity, 180), LinearLayout.LayoutParams.WRAP_CONTENT);
		int screenWidth =  getWindowManager().getDefaultDisplay().getWidth();
		int popWidth = statusPopup.getWidth();
		statusPopup.setFocusable(true);
		statusPopup.setOutsideTouchable(true);
		// On older Android versions, a PopupWindow closes on outside touches only if it has a
		// background, so an empty bitmap background is set.
		statusPopup.setBackgroundDrawable(new BitmapDrawable());
		// The x offset is half of the screen width minus the popup width. For example, on a 1080
		// px screen at density 3, 180 dp is 540 px, so the offset is 270 px. This centres the
		// popup when the divider starts at the screen's left edge, and the -8 dp y offset pulls it
		// up over the divider.
		statusPopup.showAsDropDown(dividerLine, (screenWidth - popWidth) / 2, NetworkUtils.getInstance().dip2px(activity, -8));
		
		// Swaps the title arrow to its close image while the popup is open.
		rightImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pagetop_iv_cityimg_close));
		statusPopup.setOnDismissListener(new PopupDismissListener(this));
		categoriesListView.setOnItemClickListener(new OrderFilterItemClickListener(this));
	}

	
	/**
	 * 加载订单数据
	 */
	@Override
	protected void loadData() {
		// Without a network it shows a toast and signals the end of loading. Below page 1 it
		// signals the end without a request. Otherwise it builds the parameters and sends the
		// request.
		if (!NetworkUtils.getInstance().isNetworkAvailable(activity)) {
			AppHelper.getInstance().showToast(activity, getString(R.string.net_tishi));
			notifyLoadFinished();
		} else {
			if (page < 1) {
				notifyLoadFinished();
				return;
			}
			// The loading dialog only appears when loadInProgress is off.
			if (!AppConfig.getInstance().loadInProgress) {
				showLoading();						
			}
			requestParams = new HashMap<String, String>();
			AppHelper.getInstance().addCommonParams(requestParams);
			// Uses "" as uid when none is stored.
			requestParams.put("uid", prefs.getString("uid", ""));
			requestParams.put("page", "" + page);
			requestParams.put("pageSize", "" + pageSize);
			requestParams.put("status", orderStatus);
			requestParams.put("cid", categoryId);
			// Shows the list before the request; updateEmptyView hides it again if the adapter
			// ends up empty.
			refreshableView.setVisibility(View.VISIBLE);
			// 请求网络数据
			new OrdersStadiumsRequest(UserOrdersActivity.this, requestParams, orders, new OrdersLoadHandler(UserOrdersActivity.this));
		}
	}


	/**
	 * 显示订单
	 */
	final void showOrders(){
		// A null or empty list is replaced so the adapter is never handed null.
		if (orders == null  || orders.size() == 0) {
			orders = new ArrayList<Order>();
		} 
		// A new adapter is built on the first load or when page is 1 (after a refresh or category
		// change); later pages update the existing adapter.
		if (orderAdapter == null || page == 1) {
			orderAdapter = new OrderListAdapter(activity, orderListView, orders, emptyLayout,refreshableView,orderStatus);
			orderListView.setAdapter(orderAdapter);
		} else {
			orderAdapter.setOrders(orders);
			orderAdapter.notifyDataSetChanged();
			if (page == 1) {
				orderListView.setSelection(0);
			}
		}
		// Toggles between the list and the empty layout according to the adapter count.
		updateEmptyView();
	}
	
	final void notifyLoadFinished() {
		// Called from each early return in loadData.
		pagingHandler.sendEmptyMessage(0);
	}
	
	/**
	 * 更新空的显示的数据
	 */
	private void updateEmptyView() {
		TextView emptyTextView = (TextView) findViewById(R.id.not_date_cont);
		emptyTextView.setText("您还没有相关订单！");
		// The pull-down list is hidden when there is no adapter or it has no rows, leaving room
		// for the empty layout.
		if (orderAdapter == null) {
			refreshableView.setVisibility(View.GONE);
		} else if (orderAdapter != null && orderAdapter.getCount() == 0) {
			refreshableView.setVisibility(View.GONE);
		}
		AppHelper.getInstance().updateEmptyState(orderAdapter, emptyLayout,	emptyTextView, "loadnot_date");
	}
	
	/**
	 * 更新加载更多
	 */
	final void updateLoadMore(){
		// Load-more is turned off when nothing is loaded or every order is loaded. For example,
		// with totalCount 25, 20 loaded orders keep it on, while 25 show the load_all footer and
		// turn it off.
		if (orders == null || orders.size() == 0
				|| totalCount <= orders.size()) {
			refreshableView.setFooterText(getResources().getString(R.string.load_all),
					"over");
			refreshableView.setLoadMoreEnabled(false);
		} else {
			refreshableView.setFooterText(getResources().getString(R.string.seen_more),	"");
			refreshableView.setLoadMoreEnabled(true);
		}
	}
	
	/**
	 * 检查是否没有更多数据
	 */
	final boolean isAllLoaded(){
		// True when there is no adapter, the adapter already holds totalCount rows, or page ×
		// pageSize reaches the total. For example, page 3 × 10 = 30 ≥ 25.
		return orderAdapter == null || totalCount <= orderAdapter.getCount() || page * pageSize >= totalCount;
	}
	
}
