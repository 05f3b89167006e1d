/*
 * Shows the extended detail page of one stadium: short name, address, phone, description, property
 * rows, a service grid and, per ball type, a section with its own grid and pictures. Intent extras
 * give the category id, stadium id and initial favorite state. setListeners uses the views from
 * findViews to build the FavoriteToggler, and loadData fills the page. onClick routes back,
 * favorite, map and phone taps. A local broadcast carrying receiverAction becomes this screen's
 * result; the receiver is registered in onStart and removed in onDestroy.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.control.adapter.StadiumBallAdapter;
import com.zalmetia.stadium.control.adapter.StadiumServicesAdapter;
import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.ImageLoader;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.MyStadiumServiceGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extra detail page for one stadium. It is filled from DetailItem.getInstance().result, so
 * that map must be populated before this screen opens. If the map is null, the page keeps its
 * layout defaults.
 */
public class StadiumDetailMoreActivity extends BaseActivity {
	/**
	 * Starts as an empty string so the phone tap has a value even if loadData finds no data;
	 * loadData overwrites it with the detail item's telephone.
	 */
	private String phoneNumber="";
	/**
	 * stadiumName, latitude, longitude and minPrice are only set in loadData and are sent as
	 * extras to StadiumDetailMapActivity; displayName is the short name shown in the header.
	 */
	private String stadiumName;
	private String displayName;
	private String longitude;
	private String latitude;
	private String minPrice;
	
	LinearLayout backLayout;
	TextView titleView;
	LinearLayout favoriteLayout;
	ImageView favoriteIcon;
	TextView stadiumNameView;
	LinearLayout propertiesContainer;
	LinearLayout nearbySection;
	TextView descriptionView;
	LinearLayout mapLayout;
	TextView infoView;
	LinearLayout phoneLayout;
	TextView phoneView;
	LinearLayout extraSection;
	LinearLayout servicesSection;
	MyStadiumServiceGridView servicesGrid;
	
	/**
	 * A categoryId of "20" removes the ball sections: setListeners hides nearbySection and
	 * loadData skips addServiceSections.
	 */
	String categoryId;
	String stadiumId;
	FavoriteToggler favoriteManager;
	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Holds "loging" when the user is logged in; any other value, including empty, counts as
	 * logged out in onClick.
	 */
	String loginState;
	
	/**
	 * Last row view inflated by addServiceSections; each loop pass replaces it.
	 */
	View nearbyRowView;
	/**
	 * Last row view inflated by addPropertyRows; each loop pass replaces it.
	 */
	View infoRowView;
	
	/**
	 * Action string that the receiver below listens for. It is registered in onStart with the
	 * app's LocalBroadcastManager, so only this app's own broadcasts reach it.
	 */
	String receiverAction = "stadiumdetailmore_Receiver";
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent==null) {
				return;
			}
			// Only the matching action sets the result: the broadcast intent becomes this
			// activity's RESULT_OK data, which the caller receives once this screen finishes.
			if (receiverAction.equals(intent.getAction())) {
				StadiumDetailMoreActivity.this.setResult(RESULT_OK, intent);
			}
		}
	};
	
	/**
	 * Stays null until the first onStart, which uses it as the marker that the receiver is already
	 * registered.
	 */
	IntentFilter receiverFilter;
	
	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.stadiumdetail_fullmap_layout:
				Intent mapIntent = new Intent(context, StadiumDetailMapActivity.class);
				mapIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mapIntent.putExtra("latitude", latitude+"");
				mapIntent.putExtra("longitude", longitude);
				mapIntent.putExtra("min_price", minPrice);
				mapIntent.putExtra("stadium_name", stadiumName);
				startActivity(mapIntent);
				AppHelper.getInstance().applyEnterAnimation(null, StadiumDetailMoreActivity.this);
				break;
			case R.id.stadiumdetail_morepage_phone_layout:
				AppHelper.getInstance().callPhone(StadiumDetailMoreActivity.this, phoneNumber);
				break;
			}
		}
	};

	@Override
	protected final void initLayout() {
		setContentView(R.layout.stadiumdetailmore_activity);
		AppHelper.getInstance().addActivity(this);
	}

	@Override
	protected final void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		favoriteLayout = (LinearLayout) findViewById(R.id.favorite_layout);
		favoriteIcon = (ImageView) findViewById(R.id.favorite);
		
		stadiumNameView = (TextView) findViewById(R.id.stadium_text);
		propertiesContainer = (LinearLayout) findViewById(R.id.stadiummore_basicinfo_container);
		nearbySection = (LinearLayout) findViewById(R.id.stadiummore_around_container);
		descriptionView = (TextView) findViewById(R.id.stadiummore_description_text);
		
		mapLayout = (LinearLayout) findViewById(R.id.stadiumdetail_fullmap_layout);
		infoView = (TextView) findViewById(R.id.stadiumdetail_morepage_infomation_text);
		phoneLayout = (LinearLayout) findViewById(R.id.stadiumdetail_morepage_phone_layout);
		phoneView = (TextView) findViewById(R.id.stadiumdetail_morepage_phone_text);
		extraSection = (LinearLayout) findViewById(R.id.stadiumdetail_linear_extra);
		servicesSection = (LinearLayout) findViewById(R.id.stadium_fuwu_dilect);
		servicesGrid = (MyStadiumServiceGridView) findViewById(R.id.stadium_gride);
	}

	@Override
	protected final void setListeners() {
		// The activity itself handles clicks for all four views; onClick tells them apart by view
		// id.
		backLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		
		mapLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		
		// Login state and uid are read from the shared "zalmetia_info" preferences. onClick reads
		// them again on every favorite tap.
		prefs = context.getSharedPreferences("zalmetia_info",Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		loginState = prefs.getString("login", "");
		
		Intent getDataIntent = getIntent();
		// Without an intent, categoryId and stadiumId stay null and the favorite icon keeps its
		// layout background.
		if (getDataIntent!=null) {
			categoryId = getDataIntent.getStringExtra("cid");
			stadiumId = getDataIntent.getStringExtra("stadium_id");
			boolean isLiked = getDataIntent.getBooleanExtra("favoritestatus", false);
			if (isLiked) {
				favoriteIcon.setBackgroundResource(R.drawable.icon_store_active_down);
			} else {
				favoriteIcon.setBackgroundResource(R.drawable.icon_store_default_down);
			}
		}
		
		titleView.setText(getString(R.string.stadium_detail_more_title));
		favoriteIcon.setVisibility(View.VISIBLE);
		
		// The toggler gets the favorite icon and stadiumId, which is null if the extra was
		// missing; it is created either way because onClick uses it.
		favoriteManager = new FavoriteToggler(context, favoriteIcon, stadiumId, new Handler(), 0);
		favoriteManager.userId = prefs.getString("uid", "");
		// The favorite state is only fetched for a logged-in user; otherwise the icon keeps the
		// drawable chosen from the intent extra.
		if (loginState.equals("loging")) 
			favoriteManager.loadFavoriteState();
		
		// The isEmpty check comes first so a missing category id is never compared.
		if (!TextUtils.isEmpty(categoryId) && categoryId.equals("20")) {
			nearbySection.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void loadData() {
		HashMap<String, Object> moreData = DetailItem.getInstance().result;
		if (moreData!=null) {
			//数据
			DetailItem stadiumDetailInfo = (DetailItem) moreData.get("mStadiumDetailInfo");
			// The map must hold a DetailItem under "mStadiumDetailInfo". A missing entry fails
			// here.
			stadiumName = stadiumDetailInfo.getName();
			displayName = stadiumDetailInfo.getShortName();
			latitude = stadiumDetailInfo.getLatitude();
			longitude = stadiumDetailInfo.getLongitude();
			minPrice = stadiumDetailInfo.getMinPrice();
			String info = stadiumDetailInfo.getAddress();
			phoneNumber = stadiumDetailInfo.getTelephone();
			String description = stadiumDetailInfo.getDescription();
			
		
			// Each view is only overwritten when its value is non-empty, so empty fields keep the
			// layout's default text.
			if (!TextUtils.isEmpty(displayName)) {
				stadiumNameView.setText(displayName);
			}
			if (!TextUtils.isEmpty(info)) {
				infoView.setText(info);
			}
			if (!TextUtils.isEmpty(phoneNumber)) {
				phoneView.setText(phoneNumber);
			}
			if (!TextUtils.isEmpty(description)) {
				StringBuffer descriptionBuffer = new StringBuffer();
				String characterString;
				
				// Copies the description one character at a time and drops every full-width
				// (ideographic) space, so indentation made of those spaces is removed before
				// formatText runs.
				for (int i = 0; i < description.length(); i++) {
					characterString=description.charAt(i) + "";
					if (characterString.equals("　")) {
						}else {
							descriptionBuffer.append(characterString);
						}
				}
				String resultString = AppHelper.getInstance().formatText(descriptionBuffer.toString());
				descriptionView.setText(""+resultString);
				// Only text longer than 20 characters gets a two-character full-width indent: a
				// 15-character result is shown as is, a 25-character one starts with two
				// ideographic spaces.
				if (resultString.length()>20) {
					descriptionView.setText("　　"+resultString);
				}
			}
			
			//球场属性列表
			ArrayList<DetailItem> propertiesList = (ArrayList<DetailItem>) moreData.get("mStadiumPropertiesList");
			// A missing or empty list adds no rows and leaves propertiesContainer as laid out.
			addPropertyRows(propertiesList);
			
			//球场特色服务
			ArrayList<DetailItem> mservicesList = (ArrayList<DetailItem>) moreData.get("mservicesList");
			// With no services the whole section is hidden rather than showing an empty grid.
			if (mservicesList==null||mservicesList.size()==0) {
				servicesSection.setVisibility(View.GONE);
			} else {
				servicesGrid.setFocusable(false);
				int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
				// Screens wider than 700 px get five columns, others four: a 720 px wide screen
				// gets 5, a 480 px one gets 4.
				if (deviceWidth>700) {
					servicesGrid.setNumColumns(5);
				} else {
					servicesGrid.setNumColumns(4);
				}
				servicesGrid.setHorizontalSpacing(0);
				servicesGrid.setVerticalSpacing(5);
				StadiumServicesAdapter servicesAdapter = new StadiumServicesAdapter(StadiumDetailMoreActivity.this, mservicesList);
				servicesGrid.setAdapter(servicesAdapter);
			}
						
			// Ball sections are only built for a present category other than "20"; a null or empty
			// categoryId also skips them, yet leaves nearbySection visible as laid out.
			if (!TextUtils.isEmpty(categoryId) && !categoryId.equals("20")) {
				ArrayList<DetailItem> servicesArrayList = (ArrayList<DetailItem>) moreData.get("mball_picsList");
				ArrayList<DetailItem> nearbyList = (ArrayList<DetailItem>) moreData.get("mnearly_dataList");
				addServiceSections(servicesArrayList, nearbyList);
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closePage();
			break;

		case R.id.favorite_layout: {
			// Read again on every tap, because login can complete on the login screen this branch
			// opens.
			loginState = prefs.getString("login", "");
			if (TextUtils.isEmpty(loginState)|| !(loginState
					.equals("loging"))) {	
				// Records that login was started from this page's favorite button; commit writes
				// it before the login screen starts.
				prefsEditor.putString("logintostatus", "favorite_more");
				prefsEditor.commit();
				Intent toUserLoginIntent = new Intent(StadiumDetailMoreActivity.this, UserLoginActivity.class);
				toUserLoginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(toUserLoginIntent);
				AppHelper.getInstance().applyEnterAnimation(null, StadiumDetailMoreActivity.this);
				AppHelper.getInstance().showToast(context, "请登录后收藏");
				
			} else {
				// The uid is read again so a login made after setListeners ran is picked up.
				favoriteManager.userId = prefs.getString("uid", "");
				// requestState gates the toggle. It is switched to "request" before calling
				// toggleFavorite, and taps are ignored unless it reads "requestover", so a pending
				// request is not doubled.
				if (favoriteManager.requestState.equals("requestover")) {
					favoriteManager.requestState = "request";
					favoriteManager.toggleFavorite();
				}
			}
			break;
		}

		// Sends the coordinates, lowest price and full name as string extras; latitude is
		// concatenated with "" so it is always sent as a String.
		case R.id.stadiumdetail_fullmap_layout: {
			Intent mapIntent = new Intent(context, StadiumDetailMapActivity.class);
			mapIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mapIntent.putExtra("latitude", latitude+"");
			mapIntent.putExtra("longitude", longitude);
			mapIntent.putExtra("min_price", minPrice);
			mapIntent.putExtra("stadium_name", stadiumName);
			startActivity(mapIntent);
			AppHelper.getInstance().applyEnterAnimation(null, StadiumDetailMoreActivity.this);
			break;
		}

		case R.id.stadiumdetail_morepage_phone_layout:
			// Dials whatever loadData stored, or the initial empty string if loadData found no
			// data.
			AppHelper.getInstance().callPhone(StadiumDetailMoreActivity.this, phoneNumber);
			break;
		}
	}
	
	/**
	 * Inflates one row per property but adds only rows whose name and value are both non-empty.
	 * The left TextView shows the name, a colon and the value, with the value coloured #333333
	 * through Html, so the right-hand TextView is hidden.
	 */
	private void addPropertyRows(ArrayList<DetailItem> propertiesList) {
		if (propertiesList != null && propertiesList.size() != 0) {
			for (int i = 0, count = propertiesList.size(); i < count; i++) {
				String propertyKey = propertiesList.get(i).getPropertyName();
				String propertyValue = propertiesList.get(i).getPropertyValue();

				infoRowView = LayoutInflater.from(context).inflate(R.layout.stadiummore_row_info, null);
				TextView keyView = (TextView) infoRowView.findViewById(R.id.info_left);
				TextView contentView = (TextView) infoRowView.findViewById(R.id.info_right);
				if (!TextUtils.isEmpty(propertyKey) && !TextUtils.isEmpty(propertyValue)) {
					keyView.setText(Html.fromHtml(propertyKey + ":   <font color='#333333'>" + propertyValue + "</font>"));
					contentView.setVisibility(View.GONE);
					propertiesContainer.addView(infoRowView);
				}
			}
		}
	}

	/**
	 * Adds one section per servicesList entry to nearbySection: a title of the entry's name plus
	 * the services string, a six-column grid of its ball list and, below that, the pictures of the
	 * first nearbyList entry with the same name. An empty or null servicesList hides nearbySection
	 * instead.
	 */
	private void addServiceSections(ArrayList<DetailItem> servicesList, ArrayList<DetailItem> nearbyList) {
		if (servicesList != null && servicesList.size() != 0) {
			for (int i = 0; i < servicesList.size(); i++) {
				nearbyRowView = LayoutInflater.from(context).inflate(R.layout.stadiummore_row_service, null);
				TextView titleTextView = (TextView) nearbyRowView.findViewById(R.id.stadiumr_moreinfo_title);
				MyStadiumServiceGridView servicesGridView = (MyStadiumServiceGridView) nearbyRowView
						.findViewById(R.id.the_stadium_more);
				LinearLayout picsContainer = (LinearLayout) nearbyRowView.findViewById(R.id.ball_pic_container);
				LinearLayout picsSection = (LinearLayout) nearbyRowView.findViewById(R.id.stadium_pic_dilect);
				String currentName = servicesList.get(i).getName();

				servicesGridView.setFocusable(false);
				String newTitle = currentName + getString(R.string.field_nav_services);
				titleTextView.setText(newTitle);
				servicesGridView.setNumColumns(6);
				servicesGridView.setVerticalScrollBarEnabled(false);
				
				int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
				// Assumes six cells each 15% of the screen width and splits the remaining 10% over
				// five gaps, which is 2% of the width: at 1080 px, (1080 − 972) / 5 = 21.6, cast
				// to 21 px; the same value is used vertically.
				int horizontalSpacing = (int) ((deviceWidth - deviceWidth * 0.15f * 6) / 5.0f);
				servicesGridView.setHorizontalSpacing(horizontalSpacing);
				servicesGridView.setVerticalSpacing(horizontalSpacing);

				// Without balls the grid gets no adapter and stays empty, but the section is still
				// added.
				ArrayList<DetailItem> ballItemList = servicesList.get(i).getBallList();
				if (ballItemList != null && ballItemList.size() != 0) {
					StadiumBallAdapter serviceItemAdapter = new StadiumBallAdapter(StadiumDetailMoreActivity.this, ballItemList, servicesGridView);
					servicesGridView.setAdapter(serviceItemAdapter);
				}

				if (nearbyList != null && nearbyList.size() != 0) {
					ArrayList<DetailItem> currPicsList = null;
					// Only the first entry whose name matches is used; the loop stops there.
					for (DetailItem oneParent : nearbyList) {
						String oneName = oneParent.getName();
						if (currentName.equals(oneName)) {
							currPicsList = oneParent.getSecondaryList();
							break; 
						}
					}
					if (currPicsList != null && currPicsList.size() != 0) {
						for (DetailItem onePic : currPicsList) {
							final ImageView currImageItem = new ImageView(context);
							// Each picture fills the width and is 120 dp tall, converted to pixels
							// for the device.
							int currLayoutHeight = NetworkUtils.getInstance().dip2px(context, 120.0f);
							currImageItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, currLayoutHeight));
							
							String imageUrl = onePic.getContent();
							if (!TextUtils.isEmpty(imageUrl)) {
								// The placeholder shows until the loader sets the picture.
								currImageItem.setImageDrawable(StadiumDetailMoreActivity.this.getResources().getDrawable(R.drawable.nopic_detail));
								new ImageLoader(context, "listdetail").loadImage(imageUrl, currImageItem);
							}
							// Added even when its URL is empty, in which case the slot shows no
							// picture.
							picsContainer.addView(currImageItem);
						}
					}else {
						// No matching pictures hides only this section's picture area; the title
						// and grid stay.
						picsSection.setVisibility(View.GONE);
					}
				}else {
					picsSection.setVisibility(View.GONE);
				}
				
				nearbySection.addView(nearbyRowView);
			}
		}else {
			nearbySection.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the field is nulled, since unregistering needs the same receiver
		// instance that onStart registered.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		receiver=null;
		receiverFilter=null;
		nearbyRowView=null;
		infoRowView=null;
		servicesGrid=null;
		favoriteManager=null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press closes the page; repeats from a held key are ignored. Returns false
		// for every key, so this method never marks the event as handled.
		if (keyCode==KeyEvent.KEYCODE_BACK &&event.getRepeatCount()==0) {
			closePage();
		}
		return false;
	}
	
	private void closePage() {
		// Finishes first, then applies the exit transition through AppHelper.
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered once, on the first start, and kept until onDestroy.
		if (receiverFilter != null) {
			return;
		}
		receiverFilter = new IntentFilter();
		receiverFilter.addAction(receiverAction);
		receiverFilter.setPriority(Integer.MAX_VALUE);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, receiverFilter);
	}
}
