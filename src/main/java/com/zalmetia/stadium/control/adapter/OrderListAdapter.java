/*
 * Builds the rows of a user's order list, choosing each row's labels, buttons, verification codes
 * and payment countdown from the order's status, category, stock type and pay type. getView fills
 * the shared viewHolder field, and resetItemViews then works on that field, so the helper only
 * acts on the row currently being bound. Taps go to ItemClickListener, OrderActionListener,
 * OrderDetailListener and the code listeners, each built with this adapter. A cancel runs
 * showProgress, then a CancelOrder request answered through ApiResponseHandler. removeOrder then
 * deletes or relabels the row and refreshes the empty view. OrderHandler calls back into
 * cancelOrder and removeOrder using the orderId, userId and position fields.
 */
package com.zalmetia.stadium.control.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CancelOrder;
import com.zalmetia.stadium.model.Order;
import com.zalmetia.stadium.control.activity.CancelOrderDialog;
import com.zalmetia.stadium.control.activity.UserOrderDetailsActivity;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.CountdownState;
import com.zalmetia.stadium.utils.DecimalCalculator;
import com.zalmetia.stadium.utils.TimeDifference;
import com.zalmetia.stadium.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * 订单页面适配器
 */
public class OrderListAdapter extends BaseAdapter{
	Activity activity;
	ArrayList<Order> orders;
	/**
	 * Holder of the row most recently bound in getView; resetItemViews reads this field rather
	 * than taking a parameter.
	 */
	ViewHolder viewHolder;
	/**
	 * Layout that showEmpty fills with the no-orders message.
	 */
	LinearLayout emptyLayout;
	/**
	 * Filter the list was opened with. removeOrder deletes the row only when this equals the
	 * wait_pay string; otherwise it keeps the row and marks it cancelled.
	 */
	String filterStatus;
	PullDownListView pullListView;
	CancelOrderDialog cancelDialog;
	//进度条
	ProgressDialog progressDialog;
	/**
	 * Request parameters for the latest cancel, replaced with a new map on each cancelOrder call.
	 */
	HashMap<String, String> params;
	/**
	 * Status of the row being bound, overwritten on every getView call.
	 */
	private String orderStatus;
	/**
	 * Zero-padding prefixes for the countdown; setCountdown sets each to "0" when its value is
	 * under 10, so 7 is shown as 07.
	 */
	private String secondPad="";
	private String minutePad="";
	/**
	 * Registers the item click listener on the given ListView, so rows can be tapped as soon as
	 * the adapter exists. The orders reference is stored as passed, so changes the caller makes to
	 * that list show up here.
	 */
	public OrderListAdapter(Activity activity,ListView listView, ArrayList<Order> orders,LinearLayout emptyLayout,PullDownListView pullListView,String filterStatus) {
		this.activity = activity;
		this.orders = orders;
		this.emptyLayout = emptyLayout;
		this.filterStatus = filterStatus;
		this.pullListView = pullListView;
		listView.setOnItemClickListener(itemClickListener);
		cancelDialog = new CancelOrderDialog();
	}
	
	/**
	 * Only swaps the backing list; nothing is redrawn until notifyDataSetChanged is called.
	 */
	public void setOrders(ArrayList<Order> orders) {
		this.orders = orders;
	}
	
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when removeOrder deletes a row.
		return position;
	}
	
	/**
	 * Message codes matching the two cases handled by OrderHandler: 2 cancels and 3 removes.
	 */
	private final int cancelOrderMessage=2;
	private final int removeOrderMessage=3;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Views are inflated and looked up only for a fresh row. Recycled rows reuse the holder
		// stored in the view's tag, so every status branch below must reset anything another
		// status may have changed.
		if(convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.user_order_items, null);
			viewHolder = new ViewHolder();
			viewHolder.categoryText = (TextView)convertView.findViewById(R.id.user_order_items_cid);
			viewHolder.bookCountLabel = (TextView)convertView.findViewById(R.id.user_order_items_yuding_count);
			viewHolder.bookCountText = (TextView)convertView.findViewById(R.id.user_order_items_yuding_count_item);
			viewHolder.oidText = (TextView)convertView.findViewById(R.id.user_order_oid);
			viewHolder.stadiumNameText = (TextView)convertView.findViewById(R.id.user_order_stadium_name);
			viewHolder.dayLabelText = (TextView)convertView.findViewById(R.id.user_order_daytext);
			viewHolder.dayText = (TextView)convertView.findViewById(R.id.user_order_day);
			viewHolder.playTimeText = (TextView)convertView.findViewById(R.id.user_order_playtime);
			viewHolder.payTypeLayout = (LinearLayout)convertView.findViewById(R.id.user_order_items_paytype_linear);
			viewHolder.addressLayout = (LinearLayout)convertView.findViewById(R.id.user_order_items_stadium_add_linear);
			viewHolder.addressText = (TextView)convertView.findViewById(R.id.user_order_items_stadium_add);
			viewHolder.payTypeText = (TextView)convertView.findViewById(R.id.user_order_items_paytype_text);
			viewHolder.payText = (TextView)convertView.findViewById(R.id.user_order_items_pay_text);
			viewHolder.waitPayLayout = (LinearLayout)convertView.findViewById(R.id.user_order_items_waitpay_linear);
			viewHolder.waitPayBottomLayout = (LinearLayout)convertView.findViewById(R.id.user_order_items_waitpay_linear_bottom);
			viewHolder.waitPayMoneyText = (TextView)convertView.findViewById(R.id.user_order_items_waitpay_money_text);
			viewHolder.waitPayTypeText = (TextView)convertView.findViewById(R.id.user_order_items_waitpay_type_bg);
			viewHolder.waitPaySumText = (TextView)convertView.findViewById(R.id.user_order_items_waitpay_summoney_text);
			viewHolder.waitPayPrepayText = (TextView)convertView.findViewById(R.id.user_order_items_waitpay_yufumoney_text);
			viewHolder.waitPayCashText = (TextView)convertView.findViewById(R.id.user_order_items_waitpay_xianfumoney_text);
			viewHolder.leftButton = (TextView)convertView.findViewById(R.id.user_order_items_button_left);
			viewHolder.rightButton = (TextView)convertView.findViewById(R.id.user_order_items_button_right);
			viewHolder.clockLayout = (LinearLayout)convertView.findViewById(R.id.user_order_items_layout_clock);
			viewHolder.statusImage = (ImageView)convertView.findViewById(R.id.user_orders_img_top);
			viewHolder.bottomLine = (ImageView)convertView.findViewById(R.id.user_orders_line_bottom);
			viewHolder.codeLine = (LinearLayout)convertView.findViewById(R.id.user_orders_line_yanzhengma);
			viewHolder.codeToggleLayout = (LinearLayout)convertView.findViewById(R.id.user_orders_layout_yanzhengma);
			viewHolder.codeListLayout = (LinearLayout)convertView.findViewById(R.id.user_order_line_yangzhengma_item);
			viewHolder.codeToggleImage = (ImageView)convertView.findViewById(R.id.user_order_waitdo_img_id);
			viewHolder.countdownText = (TextView)convertView.findViewById(R.id.temai_timeTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		//支付方式
		String	payType	= orders.get(position).getPayType();
		String prepayAmount = orders.get(position).getPrepayAmount();
		prepayAmount = DecimalCalculator.getInstance().trimDecimalZero(prepayAmount);
		String sumPrice = orders.get(position).getSumPrice();
		sumPrice = DecimalCalculator.getInstance().trimDecimalZero(sumPrice);
		String payOnline = orders.get(position).getPayOnline();
		payOnline = DecimalCalculator.getInstance().trimDecimalZero(payOnline);
		orderStatus = orders.get(position).getOrderStatus();
		ArrayList<String> times = orders.get(position).getPlayTimes();
		String playDay = orders.get(position).getPlayDay();
		String cId = orders.get(position).getCid();
		String serverTime = orders.get(position).getServerTime();
		
		// Local device time, in the same pattern used for every time parse in this method.
		String currTime = TimeUtils.getInstance().getCurrentTime("yyyy-MM-dd HH:mm:ss");
		
		// Compares local time with the server time stored on this order; its seconds field is the
		// offset applied on the next step.
		TimeDifference difference = TimeDifference.getInstance(currTime, serverTime, "yyyy-MM-dd HH:mm:ss");
		int resultSecond = difference.seconds;
		
		// resultTime is currTime moved forward by difference.seconds; setCountdown measures from
		// it to the order's pay deadline.
		String resultTime = TimeUtils.getInstance().addSeconds(currTime, resultSecond, "yyyy-MM-dd HH:mm:ss");
		// Restored on every bind because the wait-pay branch hides the bottom line, and that
		// hidden state would otherwise persist in recycled rows.
		viewHolder.bottomLine.setVisibility(View.VISIBLE);
		viewHolder.oidText.setText(orders.get(position).getOid());
		
		/**
		 * 场馆名称
		 */
		String itemName = orders.get(position).getItemName();
		String abbreviation = orders.get(position).getAbbreviation();
		// The abbreviation is preferred when it is present. Names longer than 9 characters are cut
		// to their first 8 plus "...", so a 10-character name shows 8 characters and the ellipsis,
		// while a 9-character name is shown whole.
		String displayName = TextUtils.isEmpty(abbreviation) ? itemName : abbreviation;
		if(!TextUtils.isEmpty(displayName) && displayName.length() > 9){
			viewHolder.stadiumNameText.setText(displayName.substring(0, 8) + "...");
		}else{
			viewHolder.stadiumNameText.setText(displayName);
		}
		// 预定次数
		String orderCount = orders.get(position).getOrderCount() ;
		// An empty cid skips both the count text and the category labels.
		if(!TextUtils.isEmpty(cId)){
			viewHolder.bookCountText.setText(orderCount);
			// Integer.valueOf throws NumberFormatException for a non-numeric cid. Category numbers
			// not listed fall to default and keep the labels the view already had.
			switch (Integer.valueOf(cId)) {
			case 1://网球
			    viewHolder.categoryText.setText(activity.getResources().getString(R.string.type_tennis));
			    viewHolder.bookCountLabel.setText(activity.getResources().getString(R.string.createorder_countsti_pylw)+activity.getResources().getString(R.string.unit_fuhao_maohao));
			    break;
			case 8://高尔夫
				viewHolder.categoryText.setText(activity.getResources().getString(R.string.type_golf));
			    viewHolder.bookCountLabel.setText(activity.getResources().getString(R.string.createorder_countsti_golfplay)+activity.getResources().getString(R.string.unit_fuhao_maohao));
				break;
			case 11://篮球
				viewHolder.categoryText.setText(activity.getResources().getString(R.string.type_basketball));
			    viewHolder.bookCountLabel.setText(activity.getResources().getString(R.string.createorder_countsti_pylw)+activity.getResources().getString(R.string.unit_fuhao_maohao));
				break;
			case 18://乒乓球
				viewHolder.categoryText.setText(activity.getResources().getString(R.string.type_pingpang));
			    viewHolder.bookCountLabel.setText(activity.getResources().getString(R.string.createorder_countsti_pylw)+activity.getResources().getString(R.string.unit_fuhao_maohao));
				break;
			case 19://羽毛球
				viewHolder.categoryText.setText(activity.getResources().getString(R.string.type_shuttlecock));
			    viewHolder.bookCountLabel.setText(activity.getResources().getString(R.string.createorder_countsti_pylw)+activity.getResources().getString(R.string.unit_fuhao_maohao));
				break;
			case 20://高尔夫练习场
				viewHolder.categoryText.setText(activity.getResources().getString(R.string.type_golfrange));
			    viewHolder.bookCountLabel.setText(activity.getResources().getString(R.string.createorder_countsti_golffrange)+activity.getResources().getString(R.string.unit_fuhao_maohao));
				break;
			case 21://健身房
				viewHolder.categoryText.setText(activity.getResources().getString(R.string.type_fitness));
			    viewHolder.bookCountLabel.setText(activity.getResources().getString(R.string.createorder_countsti_golffrange)+activity.getResources().getString(R.string.unit_fuhao_maohao));
				break;
			case 22://游泳
				viewHolder.categoryText.setText(activity.getResources().getString(R.string.type_swimming));
			    viewHolder.bookCountLabel.setText(activity.getResources().getString(R.string.createorder_countsti_golffrange)+activity.getResources().getString(R.string.unit_fuhao_maohao));
				break;
			default:
				break;
			}
		}
		
		String stockType = orders.get(position).getStockType();
		// stockType must be non-null. In this case the row shows use times in place of the play
		// day and hides the play time line.
		if(stockType.equals(AppConfig.getInstance().codeThree)){
			// Overrides the count label that the category switch just set.
			viewHolder.bookCountLabel.setText(activity.getResources().getString(R.string.createorder_countsti_golffrange)+activity.getResources().getString(R.string.unit_fuhao_maohao));
			viewHolder.dayLabelText.setText(activity.getResources().getString(R.string.userOrders_userstimes));
			viewHolder.dayText.setText(orders.get(position).getUseTimes());
			viewHolder.playTimeText.setVisibility(View.GONE);
		}else{
			/**
			 * 预定日期
			 */
			viewHolder.dayLabelText.setText(activity.getResources().getString(R.string.userOrders_booktime));
			// A null play day leaves the day text as it was.
			if(playDay != null){
				viewHolder.dayText.setText(playDay);
			}
			/**
			 * 预定时间段
			 */
			if(cId.equals(AppConfig.getInstance().codeEight) || cId.equals(AppConfig.getInstance().codeTwenty)){
				viewHolder.playTimeText.setVisibility(View.VISIBLE);
				if(times != null && times.size() != 0){
					StringBuffer buffer = new StringBuffer();
					// Skips repeated slot strings while keeping the order they first appear in,
					// each followed by two spaces. For example, ["08:00","09:00","08:00"] renders
					// as "08:00  09:00  ".
					HashMap<String,String> seenTimes = new HashMap<String, String>();
					for(int i=0;i<times.size();i++){
						String playTime = times.get(i);
						if(!seenTimes.containsKey(playTime)){
							seenTimes.put(playTime, "1");
							buffer.append(playTime+"  ");
						}
					}
					viewHolder.playTimeText.setText(buffer);
					if(seenTimes != null){
						seenTimes.clear();
					}
				}
			}else{
				viewHolder.playTimeText.setVisibility(View.GONE);
			}
		}
		
		// payType must be non-null because equals is called on it. Types 3 and 2 show the total
		// and, on a second line, the prepaid and cash parts; type 1 shows only the total. Any
		// other value leaves both texts unchanged.
		if (payType.equals("3")) {
			viewHolder.payTypeText.setText(activity.getResources().getString(R.string.createorder_paymentmethod_3)+activity.getResources().getString(R.string.unit_fuhao_maohao));
			viewHolder.payText.setText("总价"+activity.getResources().getString(R.string.unit_fuhao_money)+sumPrice+"\n预付"+activity.getResources().getString(R.string.unit_fuhao_money)+prepayAmount
			+"\t"+"现付"+activity.getResources().getString(R.string.unit_fuhao_money)+payOnline );
		}
		if (payType.equals("1")) {
			viewHolder.payTypeText.setText(activity.getResources().getString(R.string.createorder_paymentmethod_1)+activity.getResources().getString(R.string.unit_fuhao_maohao));
			viewHolder.payText.setText(activity.getResources().getString(R.string.unit_fuhao_money)+sumPrice);
		}
		if (payType.equals("2")) {
			viewHolder.payTypeText.setText(activity.getResources().getString(R.string.createorder_paymentmethod_2)+activity.getResources().getString(R.string.unit_fuhao_maohao));
			viewHolder.payText.setText("总价"+activity.getResources().getString(R.string.unit_fuhao_money)+sumPrice+"\n预付"+activity.getResources().getString(R.string.unit_fuhao_money)+prepayAmount+"\t"+"现付"+activity.getResources().getString(R.string.unit_fuhao_money)+payOnline);
		}
		String addressStr = orders.get(position).getAddress();
		viewHolder.addressText.setText(addressStr);
		
		// Statuses are matched against localized string resources, so orderStatus must carry
		// exactly that text. Each branch starts with resetItemViews so that settings from another
		// status do not carry over on recycled rows.
		if (orderStatus.equals(activity.getResources().getString(R.string.unsubscribing)) || orderStatus.equals(activity.getResources().getString(R.string.finish)) || orderStatus.equals(activity.getResources().getString(R.string.unsubscribed))){
			resetItemViews();
			
			if(orderStatus.equals(activity.getResources().getString(R.string.unsubscribed))){
				viewHolder.statusImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_quit_finish));
			}else if(orderStatus.equals(activity.getResources().getString(R.string.finish))){
				viewHolder.statusImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_finish_img));
			}else {
				// Only the unsubscribing case swaps the right button to the service-phone label;
				// the other two statuses keep the rebook label set by resetItemViews.
				viewHolder.rightButton.setText(activity.getResources().getString(R.string.about_kefutel));
				viewHolder.statusImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_quit_img));
			}			
		} else if(orderStatus.equals(activity.getResources().getString(R.string.list_wait_play)) || orderStatus.equals(activity.getResources().getString(R.string.confirming))){
			resetItemViews();
			viewHolder.addressLayout.setVisibility(View.VISIBLE);//显示导航
			// For both waiting and confirming orders, the left button becomes navigation next to
			// the now visible address.
			viewHolder.leftButton.setText(activity.getResources().getString(R.string.stadium_detail_more_navigation));
			if (orderStatus.equals(activity.getResources().getString(R.string.list_wait_play))){//待消费 ，预定成功
				viewHolder.statusImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_wait_do));
				viewHolder.rightButton.setText(activity.getResources().getString(R.string.stadium_detail_more_stadiumtel));
				// 高尔夫订单只在练习场时显示验证码
				if (!cId.equals(AppConfig.getInstance().codeEight) || stockType.equals(AppConfig.getInstance().codeThree)) {
					viewHolder.codeLine.setVisibility(View.VISIBLE);
					// Cleared before adding so that rebinding a recycled row does not stack a
					// second set of code views.
					viewHolder.codeListLayout.removeAllViews();
					ArrayList<Order> codes = orders.get(position).getCodes();
					if(codes != null && codes.size() != 0){
						for(int i=0;i<codes.size();i++){
							View codeView = activity.getLayoutInflater().inflate(R.layout.user_order_code_items, null);
							TextView codeText = (TextView) codeView.findViewById(R.id.user_order_code_cont_text);
							LinearLayout selectMarker = (LinearLayout)codeView.findViewById(R.id.user_order_waitdo_layout_selecting);
							LinearLayout code_img_layout = (LinearLayout)codeView.findViewById(R.id.user_order_code_img);
							selectMarker.setVisibility(View.GONE);
							// Marker visibility follows the stored select state, which must be
							// non-null; any value other than "select" hides the marker.
							if(codes.get(i).getSelectState().equals("select")){
								selectMarker.setVisibility(View.VISIBLE);
							}else{
								selectMarker.setVisibility(View.GONE);
							}
							// Each code object gets its marker view, its index in the code list
							// and its row position. It is then set as the tag of the clickable
							// image, so that StatusSelectListener can tell which code and which
							// row was tapped.
							codes.get(i).setSelectView(selectMarker);
							codes.get(i).setCodeIndex(i);
							codes.get(i).setOrderIndex(position);
							code_img_layout.setTag(codes.get(i));
							code_img_layout.setOnClickListener(new StatusSelectListener(this));
							String codeStr = codes.get(i).getCode();
							try {
								if(!TextUtils.isEmpty(codeStr)){
									StringBuffer strBuffer = new StringBuffer();
									// Copies the code one character at a time and inserts two
									// spaces after the 4th and 8th characters, so "123456789012"
									// shows as "1234  5678  9012".
									for(int j=0;j<codeStr.length();j++){
										strBuffer.append(codeStr.substring(j,j+1));
										if(j == 3){
											strBuffer.append("  ");
										}
										if(j == 7){
											strBuffer.append("  ");
										}
									}
									codeText.setText(strBuffer.toString());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A code is blue while 23:59:59 on its play day is still after the
							// current time, and gray after that. The check is skipped when either
							// time is empty. The pattern used comes from the unit_ymdhmq string
							// resource.
							if(!TextUtils.isEmpty(currTime) && !TextUtils.isEmpty(playDay)){
								boolean stillValid = TimeUtils.getInstance().isTimeAfter(playDay + " 23:59:59", currTime, activity.getResources().getString(R.string.unit_ymdhmq));
								if(stillValid){
									codeText.setTextColor(activity.getResources().getColor(R.color.blue));
								}else{
									codeText.setTextColor(activity.getResources().getColor(R.color.gray_stadiummaplistaddress));
								}
							}
							viewHolder.codeListLayout.addView(codeView);
						}
					}
					
					// getToggleState must be non-null. The value "gone" collapses the code list,
					// and any other value expands it.
					if(orders.get(position).getToggleState().equals("gone")){
						viewHolder.codeToggleImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_order_waitdo_img));
						viewHolder.codeListLayout.setVisibility(View.GONE);//隐藏 验证码列表
					}else{
						viewHolder.codeToggleImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_order_waitdo_img_off));
						viewHolder.codeListLayout.setVisibility(View.VISIBLE);//显示 验证码列表
					}
					// The order keeps references to this row's code list and toggle image and
					// becomes the toggle layout's tag, so the toggle listener can reach both
					// through the tapped view.
					orders.get(position).setDetailLayout(viewHolder.codeListLayout);
					orders.get(position).setToggleButton(viewHolder.codeToggleImage);
					viewHolder.codeToggleLayout.setTag(orders.get(position));
					viewHolder.codeToggleLayout.setOnClickListener(new DetailToggleListener(this));
				}
			}else{//确定中，还未预定成功。
				viewHolder.rightButton.setText(activity.getResources().getString(R.string.about_kefutel));
				viewHolder.statusImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_suer_img));
			}
		}else if(orderStatus.equals(activity.getResources().getString(R.string.order_cancel))){//订单已经取消，
			resetItemViews();
			viewHolder.payTypeLayout.setVisibility(View.GONE);
			viewHolder.statusImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_off_img));
		}else if(orderStatus.equals(activity.getResources().getString(R.string.wait_pay))){//等待支付
			resetItemViews();
			// A wait-pay row replaces the status image, pay line and bottom line with the
			// countdown clock and the amount due.
			viewHolder.statusImage.setVisibility(View.GONE);
			viewHolder.clockLayout.setVisibility(View.VISIBLE);
			viewHolder.payTypeLayout.setVisibility(View.GONE);
			viewHolder.bottomLine.setVisibility(View.GONE);
			viewHolder.waitPayLayout.setVisibility(View.VISIBLE);
			// The amount shown as due now is the prepaid part.
			viewHolder.waitPayMoneyText.setText(activity.getResources().getString(R.string.unit_fuhao_money)+prepayAmount);
			// setCountdown may hide the clock again if the deadline has already passed.
			setCountdown(viewHolder, position, resultTime,convertView);	//设置倒计时
			// Types 2 and 3 show the total, prepaid and cash breakdown; type 1 hides it. Any other
			// type leaves the bottom layout as the recycled view had it.
			if (payType.equals("3") || payType.equals("2")) {
				viewHolder.waitPayTypeText.setText(activity.getResources().getString(payType.equals("2") ? R.string.createorder_paymentmethod_2 : R.string.createorder_paymentmethod_3));
				viewHolder.waitPaySumText.setText("总价"+activity.getResources().getString(R.string.unit_fuhao_money)+sumPrice);
				viewHolder.waitPayPrepayText.setText("预付"+activity.getResources().getString(R.string.unit_fuhao_money)+prepayAmount);
				viewHolder.waitPayCashText.setText("现付"+activity.getResources().getString(R.string.unit_fuhao_money)+payOnline );
				viewHolder.waitPayBottomLayout.setVisibility(View.VISIBLE);
			}
			if (payType.equals("1")) {
				viewHolder.waitPayTypeText.setText(activity.getResources().getString(R.string.createorder_paymentmethod_1));
				viewHolder.waitPayBottomLayout.setVisibility(View.GONE);
			}
			viewHolder.leftButton.setText(activity.getResources().getString(R.string.userOrders_cancelorder));
			viewHolder.rightButton.setText(activity.getResources().getString(R.string.userOrders_topay));	
			// These gray and red styles are undone by resetItemViews when the row is later bound
			// to another status.
			viewHolder.leftButton.setTextColor(activity.getResources().getColor(R.color.gray_stadiummaplistaddress));
			viewHolder.leftButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.venue_pylw_bg_grey));
			viewHolder.rightButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_regist__getcode_btn_rede_bg));
		}
		
		// Positions are stored as tags so that the listeners can find the tapped order. New
		// listener objects are created on every bind and replace the old ones.
		viewHolder.leftButton.setTag(position);
		viewHolder.rightButton.setTag(position);
		viewHolder.leftButton.setOnClickListener(new OrderActionListener(this));
		viewHolder.rightButton.setOnClickListener(new OrderDetailListener(this));
		return convertView;
	}
	
	/**
	 * 恢复条目的默认显示状态
	 */
	private void resetItemViews(){
		// Restores the defaults of a finished order, with the details and rebook buttons in white
		// on blue. It must run after getView has set viewHolder for the current row.
		viewHolder.statusImage.setVisibility(View.VISIBLE);
		viewHolder.clockLayout.setVisibility(View.GONE);
		viewHolder.payTypeLayout.setVisibility(View.VISIBLE);
		viewHolder.addressLayout.setVisibility(View.GONE);
		viewHolder.bottomLine.setVisibility(View.VISIBLE);
		viewHolder.waitPayLayout.setVisibility(View.GONE);
		viewHolder.codeLine.setVisibility(View.GONE);
		viewHolder.leftButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_login_btn_blue_bg));
		viewHolder.rightButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_login_btn_blue_bg));
		viewHolder.leftButton.setText(activity.getResources().getString(R.string.userOrdersDetails_title));
		viewHolder.rightButton.setText(activity.getResources().getString(R.string.userOrders_rebook));
		viewHolder.leftButton.setTextColor(activity.getResources().getColor(R.color.white));
		viewHolder.rightButton.setTextColor(activity.getResources().getColor(R.color.white));
	}
	
	/**
	 * 倒计时
	 * 
	 * @param holder
	 * @param position
	 * @param resTime
	 * @param convertView
	 */
	private void setCountdown(ViewHolder holder, int position ,String resTime, View convertView) {
			
			// The deadline is measured from the server-aligned resTime, not from local time.
			// Indexes 0 and 1 of the result are shown as minutes and seconds.
			String payDeadline = orders.get(position).getPayDeadline();
			
			//设置支付剩余倒计时
			long[] timeLeft = TimeUtils.getInstance().getTimeDifference(resTime, payDeadline, "yyyy-MM-dd HH:mm:ss");
			holder.countdownTime = timeLeft;
			// A negative minute or second part means the deadline has passed, so the clock is
			// hidden and no timer work is done.
			if(timeLeft[0] < 0 || timeLeft[1] < 0){
				holder.clockLayout.setVisibility(View.GONE);
			}else{
			
				// Pads each part to two digits; for example, 5 minutes and 7 seconds render as 05
				// and 07.
				if(timeLeft[0] < 10){
					minutePad = "0";
				}else{
					minutePad = "";
				}
				if(timeLeft[1] < 10){
					secondPad = "0";
				}else{
					secondPad = "";
				}
				// Wraps the digits in red font tags between plain labels, and Html.fromHtml turns
				// the result into styled text.
				String timeStr = "<pre>剩余</pre>" + "<font color=\'red\'>"+minutePad+timeLeft[0]+"</font>"
						+ "<pre>分</pre>" + "<font color=\'red\'>"+secondPad+timeLeft[1]+"</font>" + "<pre>秒</pre>";
				holder.countdownText.setVisibility(View.VISIBLE);
				holder.countdownText.setText(Html.fromHtml(timeStr));
				
				// The holder records which order it is counting for, because the same holder is
				// reused for other rows.
				holder.order = orders.get(position);
				// The timer, its registration with AppHelper and the text watcher are set up only
				// once per holder. Later binds reuse them, so a recycled holder never gets a
				// second watcher.
				if (holder.timer == null){
					holder.timer = new Timer();
					AppHelper.getInstance().registerHolder(holder);
					holder.countdownText.addTextChangedListener(new StatusTextWatcher(this,holder));
				}
				// A new CountdownState is built on every bind with this row view and the holder's
				// timer; nothing here keeps a reference to it.
				new CountdownState(convertView,holder.timer);
			
			}
		
		
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	/**
	 * 查看订单详情
	 */
	final void openDetails(int position) {
		// Opens the detail screen with the order id as text and the row index.
		// FLAG_ACTIVITY_SINGLE_TOP reuses that screen if it is already on top, and a null id is
		// sent as the text "null".
		Intent intent = new Intent(activity,UserOrderDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		String oid = orders.get(position).getOid();
		intent.putExtra("oid", oid + "");
		intent.putExtra("orderIndex", position);
		activity.startActivity(intent);
		AppHelper.getInstance().applyEnterAnimation(intent, activity);
	}
	
	
	/**
	 * Cached views of one row plus its countdown state. A holder lives in the row view's tag and
	 * moves with it when the list recycles the view.
	 */
	public class ViewHolder {
		
		public LinearLayout codeLine;//验证码元素
		public LinearLayout codeToggleLayout;//验证码展开的按钮
		public LinearLayout codeListLayout;//验证码自动展开元素
		/**
		 * Created once per holder in setCountdown and kept across binds.
		 */
		public Timer timer;//倒计时时间控件
		public int countdownSeconds;// 倒计时时间
		/**
		 * Minutes and seconds left, written on each wait-pay bind from the deadline calculation.
		 */
		public long[] countdownTime;// 倒计时时间(分秒)
		public Order order;//订单对象
		private TextView categoryText;
		public TextView oidText;
		public TextView stadiumNameText;
		public TextView dayLabelText;
		public TextView dayText;
		public TextView playTimeText;
		public LinearLayout payTypeLayout;
		public LinearLayout addressLayout;
		public TextView addressText;
		public TextView payTypeText;
		public TextView payText;
		public TextView countdownText;
		public TextView leftButton;
		public TextView rightButton;
		public LinearLayout waitPayBottomLayout;
		public LinearLayout clockLayout;//倒计时布局
		public LinearLayout waitPayLayout;
		public TextView bookCountLabel;
		public TextView bookCountText;
		public TextView waitPayMoneyText;
		public TextView waitPayTypeText;
		public TextView waitPaySumText;
		public TextView waitPayPrepayText;
		public TextView waitPayCashText;
		public ImageView statusImage;
		public ImageView codeToggleImage;
		public ImageView bottomLine;
		public boolean enabled = true;
	}

	/**
	 * 加载对话框
	 */
	private void showProgress(){
		// The first call creates the dialog through AppHelper; later calls show the existing one.
		// Exceptions are printed and swallowed, so a cancel still goes ahead without a dialog.
		try {
			if(progressDialog == null){
				progressDialog = AppHelper.getInstance().createProgressDialog(activity);
			}else{
				progressDialog.show();
			}
			AppHelper.getInstance().attachLoadingDialog(progressDialog, activity);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 取消订单
	 * @param oid
	 * @param uid
	 */
	final void cancelOrder(String oid,String uid){
		// Builds a fresh parameter map with the common fields plus uid and oid, each turned into
		// text so that null becomes "null". It then starts CancelOrder, whose result returns
		// through ApiResponseHandler built with this adapter.
		showProgress();
		params = new HashMap<String, String>();
		AppHelper.getInstance().addCommonParams(params);
		params.put("uid", uid + "");
		params.put("oid", oid + "");
		new CancelOrder(activity,params,new ApiResponseHandler(this));
	}
	
	//更新订单状态
		Handler handler = new OrderHandler(this);
		
		/**
		 * Row index, order id and user id that OrderHandler reads when its messages arrive; they
		 * must be set before code 2 or 3 is sent.
		 */
		int position;
		String orderId,userId;

		/**
		 * 删除订单后处理数据
		 * 
		 * @param index
		 */
		public void removeOrder(int index) {
			// An out-of-range index changes no data but still refreshes the list and the empty
			// state. With the wait-pay filter the row is removed. With any other filter, or none,
			// it stays and is marked as cancelled.
			if(index < orders.size()){
				if(!TextUtils.isEmpty(filterStatus)){
					if(filterStatus.equals(activity.getResources().getString(R.string.wait_pay))){
						orders.remove(index);
					}else{
						orders.get(index).setOrderStatus(activity.getResources().getString(R.string.order_cancel));
					}
				}else{
					orders.get(index).setOrderStatus(activity.getResources().getString(R.string.order_cancel));
				}
			}
			notifyDataSetChanged();
			
			showEmpty();
		}
		
		/**
		 * 显示无订单提示
		 */
		final void showEmpty() {
			// Sets the no-orders text each time, then hands this adapter, the layout and the text
			// to AppHelper under the loadnot_date key.
			TextView messageText = (TextView)emptyLayout.findViewById(R.id.not_date_cont);
			messageText.setText("您还没有相关订单！");
			AppHelper.getInstance().updateEmptyState(OrderListAdapter.this, emptyLayout,messageText,"loadnot_date");
		}
}
