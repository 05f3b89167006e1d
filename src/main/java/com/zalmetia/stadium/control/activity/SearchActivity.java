/*
 * Drives a stadium search form: the user picks a city, a keyword, a date and a tee time, and the
 * search button sends all of them as extras to StadiumListMapActivity. City and keyword come back
 * from SearchCityActivity and SearchKeyWordActivity through onActivityResult, and date and tee
 * time go through TeetimePicker, which reports to the shared handler. Location runs on a
 * background task with a Baidu LocationClient. LocationReceiver fills the city, coordinates and
 * address fields on the first usable fix and posts a locationMessage to the same handler. onClick
 * reads whatever these paths have left in the fields.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.TimeUtils;

import java.util.HashMap;

/**
 * The unchecked suppression covers the cast of the cached "mAllMap" entry to HashMap<String,
 * String> in initSearchDefaults.
 */
@SuppressWarnings("unchecked")
public class SearchActivity extends BaseActivity {

	/**
	 * Accuracy radius of the first location fix, forwarded to the list screen as "mRadius_"; it
	 * stays 0 if no fix arrives.
	 */
	private float radius;
	private TextView titleText;
	/**
	 * Starts as "" but is replaced by the "q" extra from the keyword screen, which can be null.
	 */
	private String keyword = "";
	/**
	 * Empty when the selected city is a plain city. LocationReceiver sets it to the
	 * search_city_area string when the located city is supported, and it is forwarded to both the
	 * city picker and the list screen.
	 */
	private String skipFirstStatus;
	private LinearLayout backLayout;
	private Button searchButton;
	private String cityName;
	/**
	 * The search button refuses to search while this is empty; it is set by a location fix or by a
	 * city pick.
	 */
	private String cityId;
	private String cid;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Built in initSearchDefaults over the 06:00 to 20:00 window and cleared in onDestroy, so the
	 * tee time click checks both for null first.
	 */
	private String[] timeSlots;
	String selectedTime;
	private String[][] timeSlotMatrix;

	/**
	 * cityMap is the cache's "mAllMap" entry, mapping a city name to its id. It is a new empty map
	 * when there is no cache, and null if the cache lacks that entry.
	 */
	private HashMap<String, Object> cacheMap;
	private HashMap<String, String> cityMap;
	private String priceRule = "defaultPriceRule";

	private RelativeLayout keywordLayout;
	private RelativeLayout dateLayout;
	private RelativeLayout teeTimeLayout;

	private TextView cityAddressText;
	TextView cityNameText;
	private TextView keywordText;
	TextView dateText;
	TextView teeTimeText;
	private LinearLayout cityLayout;

	private LocationClientOption locationOption;
	private String myCityId;
	private String myCity;
	private String myAddress;
	private String myAreaStatus;
	/**
	 * The user's coordinates, from a live fix or from the saved preferences. The *List pair below
	 * holds only live fix values.
	 */
	private double longitudeMe;
	private double latitudeMe;
	double longitudeList;
	double latitudeList;
	/**
	 * Message codes for the one handler: date dialog results, tee time wheel results and the
	 * location result.
	 */
	private final int dateMessage = 1;
	private final int timeMessage = 2;
	private final int locationMessage = 3;
	/**
	 * Handed to the date dialog. This class never assigns it, so it stays 0 unless it is changed
	 * through its package access.
	 */
	int dateOffset;
	/**
	 * Set to 3 alongside the "09:00" default, and passed with teeTimeRange to the tee time wheel.
	 */
	int teeTimeIndex;
	int teeTimeRange;
	/**
	 * Chosen date in the unit_ymdq format, as sent to the list screen. dateDisplay is only used to
	 * build the label.
	 */
	String date = "";
	String dateDisplay = "";
	String pendingText;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pagetop_layout_back:
			goBack();
			break;

		// Passes the current selection and location state so the city picker can offer the "my
		// area" entry.
		case R.id.serch_city_qiehuan_relative:
			Intent switchCityIntent = new Intent(this, SearchCityActivity.class);
			switchCityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			switchCityIntent.putExtra("city_id", cityId);
			switchCityIntent.putExtra("mycity_id", myCityId);
			switchCityIntent.putExtra("longitude_me", longitudeMe);
			switchCityIntent.putExtra("latitude_me", latitudeMe);
			switchCityIntent.putExtra("skipfirststatus", skipFirstStatus);
			switchCityIntent.putExtra("myareastatus", myAreaStatus);
			switchCityIntent.putExtra("name", myCity);

			// modeFirst is the request code here, and onActivityResult matches the same constant
			// against the result code, so the picker must finish with result code modeFirst.
			startActivityForResult(switchCityIntent,
					AppConfig.getInstance().modeFirst);
			AppHelper.getInstance().applyEnterAnimation(switchCityIntent, this);
			break;

		case R.id.search_keyword_stadium_name_reletive:

			Intent searchKeyIntent = new Intent(this, SearchKeyWordActivity.class);
			searchKeyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			searchKeyIntent.putExtra("city_id", cityId);
			searchKeyIntent.putExtra("cid", cid);
			searchKeyIntent.putExtra("longitude_me", longitudeMe);
			searchKeyIntent.putExtra("latitude_me", latitudeMe);
			searchKeyIntent.putExtra("skiptoSearchWBy",
					AppConfig.getInstance().searchActivityName);
			// Same pattern as the city picker: the keyword screen has to return modeSecond as its
			// result code.
			startActivityForResult(searchKeyIntent,
					AppConfig.getInstance().modeSecond);
			AppHelper.getInstance().applyEnterAnimation(searchKeyIntent, this);
			break;

		case R.id.click_btn:
			// cityId is null until a location fix or a city pick sets it. Tapping search before
			// then only shows a toast.
			if (!TextUtils.isEmpty(cityId)) {
				Intent listIntent = new Intent(this, StadiumListMapActivity.class);
				listIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				listIntent.putExtra("skipToStadiumStatus",
						AppConfig.getInstance().searchActivityName);
				listIntent.putExtra("cid", cid);
				listIntent.putExtra("city_id", cityId);
				listIntent.putExtra("selectcity", cityName);
				listIntent.putExtra("latitude_me", latitudeMe);
				listIntent.putExtra("longitude_me", longitudeMe);
				listIntent.putExtra("date", date);
				listIntent.putExtra("time", selectedTime);
				listIntent.putExtra("skipfirststatus", skipFirstStatus);
				listIntent.putExtra("q", keyword);
				listIntent.putExtra("longitude_listme", longitudeList);
				listIntent.putExtra("latitude_listme", latitudeList);
				listIntent.putExtra("mycity_id", myCityId);
				listIntent.putExtra("mycity", myCity);
				listIntent.putExtra("myaddress", myAddress);
				listIntent.putExtra("mRadius_", radius);

				startActivity(listIntent);
				AppHelper.getInstance().applyEnterAnimation(listIntent, this);

			} else {
				AppHelper.getInstance().showToast(context,
						getString(R.string.stadiummaplist_notcity_tishi));
			}
			break;

		case R.id.search_data_reletive:
			// Opens the date dialog. Its choice comes back to the handler tagged dateMessage.
			teetimePicker.showTeetimeDialog(AppConfig.getInstance().selectDateAction, dateOffset,
					date, cid, dateMessage);
			break;

		case R.id.search_teetime_reletive:
			// A missing slot table skips the wheel, and any exception from it is swallowed, so the
			// click does nothing.
			try {
				if (timeSlots != null && timeSlotMatrix != null) {
					teetimePicker.showTeetimeWheel(timeSlots, timeSlotMatrix,
							AppConfig.getInstance().selectTeeTimeAction,
							teeTimeIndex, teeTimeRange, cid, priceRule, timeMessage);
				}
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.stadiums_search);
		AppHelper.getInstance().setupStatusBar(this);
		AppHelper.getInstance().addActivity(this);
		prefs = AppHelper.getInstance().getPreferences(this);
		// The editor is created once here and reused by LocationReceiver to save the first fix.
		prefsEditor = prefs.edit();
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = ((TextView) findViewById(R.id.pagetop_tv_name));
		titleText.setText(getResources().getString(R.string.search_title));
		searchButton = (Button) findViewById(R.id.click_btn);

		cityAddressText = (TextView) findViewById(R.id.search_city_address);
		cityNameText = (TextView) findViewById(R.id.search_city_name);
		keywordText = (TextView) findViewById(R.id.search_keyword_stadium_name_text);
		dateText = (TextView) findViewById(R.id.search_data_text);
		teeTimeText = (TextView) findViewById(R.id.search_teetime_text);
		cityLayout = (LinearLayout) this
				.findViewById(R.id.serch_city_qiehuan_relative);
		keywordLayout = (RelativeLayout) this
				.findViewById(R.id.search_keyword_stadium_name_reletive);
		dateLayout = (RelativeLayout) findViewById(R.id.search_data_reletive);
		teeTimeLayout = (RelativeLayout) this
				.findViewById(R.id.search_teetime_reletive);
	}

	@Override
	protected void setListeners() {
		// findViews must already have run, since every view used here and in initSearchDefaults
		// comes from it.
		searchButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		keywordLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		teeTimeLayout.setOnClickListener(this);

		initSearchDefaults();

		// The client is created and its listener registered before the background task starts.
		// startLocation reads locationClient and must not run before this point.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);

		// Placeholder label shown until the location result reaches the handler.
		cityNameText.setText("正在定位中...");

		new Thread(new SearchLocationTask(this)).start();
	}

	final void startLocation() {
		locationOption = new LocationClientOption();
		locationOption.setOpenGps(true);
		// Asking for all address data makes getCity and getAddrStr available in the callback.
		// bd09ll sets the coordinate system of the returned latitude and longitude.
		locationOption.setAddrType("all");
		locationOption.setCoorType("bd09ll");
		locationClient.setLocOption(locationOption);
		locationClient.start();
	}

	@SuppressWarnings({ "deprecation" })
	private void initSearchDefaults() {
		cid = getIntent().getStringExtra("cid");
		cacheMap = AppHelper.getInstance().getCachedData(context);
		if (cacheMap != null) {
			cityMap = ((HashMap<String, String>) cacheMap.get("mAllMap"));
		} else {
			cityMap = new HashMap<String, String>();
		}

		// handler is a field initializer, so it already exists when this runs from setListeners.
		teetimePicker = new TeetimePicker(this, AppConfig.getInstance().searchTab,
				handler);
		// Slots and price matrix cover the same window with the same priceRule, so the wheel's two
		// inputs line up.
		timeSlots = TimeUtils.getInstance().getTimeSlots("06:00", "20:00");
		timeSlotMatrix = TimeUtils.getInstance().getTimeSlotMatrix("06:00", "20:00", priceRule);
		selectedTime = "09:00";
		teeTimeIndex = 3;
		searchButton.setText(getResources().getString(
				R.string.stadium_keyword_search));
		int hour = 0;

		// If the current hour string is empty, hour stays 0 and the later branch picks the day
		// after tomorrow.
		if (!TextUtils.isEmpty(TimeUtils.getInstance().getCurrentTime("HH"))) {
			hour = Integer.parseInt(TimeUtils.getInstance().getCurrentTime("HH"));
		}
		// Before 17:00 the default date is tomorrow, otherwise (and at hour 0, the unknown
		// hour's fallback) the day after, the first day TeetimePicker lists on the same rule
		if (hour != 0 && hour < 17) {
			date = TimeUtils.getInstance().getDateAfterDays(1, getString(R.string.unit_ymdq));

			dateDisplay = TimeUtils.getInstance().convertDateFormat(date,
					getString(R.string.unit_ymdq),
					getString(R.string.unit_mde));
			// Swaps the unit_week text for unit_xingqi in the label only; date itself is
			// unchanged.
			dateDisplay = TimeUtils.getInstance().replaceSubstring(dateDisplay,
					context.getResources().getString(R.string.unit_week),
					context.getResources().getString(R.string.unit_xingqi));
			// Keeps only the text after the first "日", so the label is the relative-day word plus
			// what follows the day of month. If "日" is absent, indexOf gives -1, the substring
			// starts at 0, and the whole string is kept.
			this.dateText
					.setText("明天"
							+ dateDisplay.substring(
									dateDisplay.indexOf("日") + 1,
									dateDisplay.length()));
		} else {
			date = TimeUtils.getInstance().getDateAfterDays(2, getString(R.string.unit_ymdq));
			dateDisplay = TimeUtils.getInstance().convertDateFormat(date,
					getString(R.string.unit_ymdq),
					getString(R.string.unit_mde));
			dateDisplay = TimeUtils.getInstance().replaceSubstring(dateDisplay,
					context.getResources().getString(R.string.unit_week),
					context.getResources().getString(R.string.unit_xingqi));
			this.dateText
					.setText("后天"
							+ dateDisplay.substring(
									dateDisplay.indexOf("日") + 1,
									dateDisplay.length()));
		}
		teeTimeText.setText(selectedTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		try {
			if (resultCode == AppConfig.getInstance().modeFirst) {
				// Only a confirmed pick changes the city; the flag defaults to false.
				if (intent.getBooleanExtra("selectcitystatus", false)) {
					cityId = intent.getStringExtra("city_id");
					cityName = intent.getStringExtra("city_name");
					skipFirstStatus = intent.getStringExtra("skipfirststatus");
					// An empty skipFirstStatus means a plain city. Otherwise the "my area" label
					// and the located address are shown.
					if (TextUtils.isEmpty(skipFirstStatus)) {
						cityNameText.setText(cityName);
						cityAddressText.setVisibility(View.GONE);
					} else {
						cityNameText.setText(getString(R.string.search_city_myarea));
						cityAddressText.setText(myAddress);
						cityAddressText.setVisibility(View.VISIBLE);
					}
				}
			}
			if (resultCode == AppConfig.getInstance().modeSecond) {
				keyword = intent.getStringExtra("q");
				if (TextUtils.isEmpty(keyword)) {
					keywordText.setText("");
					keywordText.setHint("球场名称");
				} else {
					// Trimmed only for display; keyword itself keeps its spaces when it is sent as
					// "q".
					keywordText.setText(keyword.trim());
					keywordText.setHint("");
					keywordText.setTextColor(getResources().getColor(
							R.color.blacktext));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Acts only while myCity is empty. Each non-null fix leaves myCity set, either to the located
	 * city, a saved one or the Beijing fallback, so later callbacks change nothing.
	 */
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			try {
				if (location != null) {
					if (TextUtils.isEmpty(myCity)) {
						longitudeList = location.getLongitude();
						latitudeList = location.getLatitude();
						longitudeMe = longitudeList;
						latitudeMe = latitudeList;
						myCity = location.getCity();
						radius = location.getRadius();
						if (!TextUtils.isEmpty(myCity)) {
							// Drop the trailing city suffix character
							myCity = myCity
									.substring(0, myCity.length() - 1);
							myAddress = location.getAddrStr();
							prefsEditor.putString("mycity", myCity);
							prefsEditor.putString("myaddress", myAddress);
							prefsEditor
									.putString("longitude_me", longitudeMe + "");
							prefsEditor.putString("latitude_me", latitudeMe
									+ "");
							// commit writes synchronously, so the saved values exist before the
							// message is posted.
							prefsEditor.commit();
						} else {
							// The fix gave no city, so the last saved values are used. Missing
							// coordinates parse from "0" to 0.0.
							myCity = prefs.getString("mycity", "");
							myAddress = prefs.getString("myaddress", "");
							longitudeMe = Double.parseDouble(prefs.getString(
									"longitude_me", "0"));
							latitudeMe = Double.parseDouble(prefs.getString(
									"latitude_me", "0"));
						}
						String city = "";
						if (!TextUtils.isEmpty(myCity) && cityMap != null
								&& cityMap.containsKey(myCity)) {
							myCityId = cityMap.get(myCity);
							cityId = myCityId;
							cityName = myCity;
							// "have" or "none" is forwarded to the city picker as "myareastatus".
							myAreaStatus = "have";
							city = getString(R.string.search_city_myarea);
							cityAddressText.setText(myAddress);
							cityAddressText.setVisibility(View.VISIBLE);
							skipFirstStatus = getString(R.string.search_city_area);
						} else {
							// Located city is not supported: fall back to Beijing
							cityAddressText.setVisibility(View.GONE);
							myAreaStatus = "none";
							skipFirstStatus = "";
							
							cityName = "北京";
							city = cityName;
							myCity = cityName;
							cityId = cityMap.get(cityName);
							// If cityMap has no Beijing entry, id "52" is used, and myCityId is
							// set only in that case.
							if(TextUtils.isEmpty(cityId)){
								cityId = "52";
								myCityId = cityId;
							}
						}

						// The label is not set here; it travels to the handler as message.obj,
						// tagged with what = locationMessage.
						Message message = new Message();
						message.what = locationMessage;
						message.obj = city;
						handler.sendMessage(message);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	private void goBack() {
		// AppHelper's activity list includes this one, registered in initLayout, and it is
		// processed before this activity finishes.
		AppHelper.getInstance().finishActivities();
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

	@Override
	protected void loadData() {
	}

	/**
	 * Created with the activity, before any lifecycle method, so the picker and the location
	 * listener always get a non-null handler.
	 */
	Handler handler = new SearchHandler(this);

	@Override
	protected void onDestroy() {
		try {
			// Stopping the client first keeps location callbacks from arriving while the fields
			// below are being cleared.
			if (locationClient != null) {
				locationClient.stop();
			}
		} catch (Exception e) {
		}
		locationOption = null;
		locationListener = null;
		teetimePicker = null;
		timeSlots = null;
		timeSlotMatrix = null;
		if (cityMap != null) {
			cityMap.clear();
			cityMap = null;
		}
		if (cacheMap != null) {
			cacheMap.clear();
			cacheMap = null;
		}
		super.onDestroy();
	}

	private LocationClient locationClient = null;
	/**
	 * Initialized at construction, so the listener is already non-null when setListeners registers
	 * it.
	 */
	private BDLocationListener locationListener = new LocationReceiver();
	private TeetimePicker teetimePicker;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press goes back; held-key repeats are ignored. Every key returns
		// false, and super.onKeyDown is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return false;
	}
}
