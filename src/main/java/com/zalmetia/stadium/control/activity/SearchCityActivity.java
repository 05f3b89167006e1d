/*
 * City picker built on BaseActivity's hooks. loadData reads the current and the located city from
 * the intent. It merges cached cities, saved history and an optional my-location entry, sorts them
 * with CityComparator and wraps them in CityListAdapter for sections and the pinned header.
 * Separate item and side-bar listener classes hold this activity and use its package-private
 * fields. The back button and the back key both end in finishSelection, which hands cityId,
 * cityName, areaType and itemSelected back to the caller.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.bean.CityItem;
import com.zalmetia.stadium.control.city.CityArrayAdapter;
import com.zalmetia.stadium.control.city.CityComparator;
import com.zalmetia.stadium.control.city.CityListAdapter;
import com.zalmetia.stadium.control.city.PinnedHeaderListView;
import com.zalmetia.stadium.control.city.SideBar;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 城市选择页面：按字母分段的城市列表（段落标题悬浮在顶部）、右侧字母条、
 * 最前面的“我的位置”（定位到的城市）与“历史选择”。
 * 选中后以结果码 modeFirst 返回 selectcitystatus、city_id、city_name、skipfirststatus（不为 null）。
 */
public class SearchCityActivity extends BaseActivity {

	private LinearLayout backLayout;
	private TextView titleText;
	PinnedHeaderListView cityListView;
	private SideBar sideBar;

	/** 列表中的城市：我的位置、历史选择、按字母排好的城市 */
	ArrayList<CityItem> cityList;
	/** 分段与字母定位 */
	CityListAdapter cityIndexer;
	/** 选过的城市 */
	SearchHistoryStore historyStore;

	/** 返回给调用页的城市 */
	String cityId, cityName;
	/** 选中“我的位置”时为 search_city_area，否则为 "" */
	String areaType;
	/** 是否在列表中选了城市 */
	boolean itemSelected;

	@Override
	protected void initLayout() {
		setContentView(R.layout.search_city);
		// The screen is registered with AppHelper here and removed in onDestroy, so the two calls
		// must stay paired.
		AppHelper.getInstance().addActivity(this);
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		cityListView = (PinnedHeaderListView) findViewById(R.id.stadiumsearch_city_lvcountry);
		sideBar = (SideBar) findViewById(R.id.stadiumsearch_city_sidrbar);
	}

	@Override
	protected void setListeners() {
		titleText.setText(getString(R.string.search_city_pagetop_name));
		backLayout.setOnClickListener(this);
		cityListView.setOnItemClickListener(new SearchCityItemClickListener(this));
		sideBar.setLetterChangeListener(new SearchCityLetterListener(this));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void loadData() {
		Intent intent = getIntent();
		// 当前选中的城市；skipfirststatus 不为空表示当前选的是“我的位置”
		String currentCityId = intent.getStringExtra("city_id");
		String skipFirstStatus = intent.getStringExtra("skipfirststatus");
		String myAreaStatus = intent.getStringExtra("myareastatus");
		String myCityId = intent.getStringExtra("mycity_id");
		String myCity = intent.getStringExtra("name");
		// Until an item is picked, cityId is the incoming city, so backing out returns it with
		// itemSelected false; cityName starts empty.
		cityId = currentCityId == null ? "" : currentCityId;
		cityName = "";
		// areaType likewise starts as the incoming skipfirststatus, so an unchanged my-location
		// choice survives a back press.
		areaType = skipFirstStatus == null ? "" : skipFirstStatus;
		itemSelected = false;

		historyStore = new SearchHistoryStore(this);
		cityList = new ArrayList<CityItem>();
		HashMap<String, Object> cacheMap = AppHelper.getInstance().getCachedData(this);
		// The cache map may be missing or may lack mordinaryCityList; the list then holds only
		// history and my-location entries.
		if (cacheMap != null && cacheMap.get("mordinaryCityList") != null) {
			cityList.addAll((ArrayList<CityItem>) cacheMap.get("mordinaryCityList"));
		}
		cityList.addAll(historyStore.loadCities());
		// 定位到的城市在支持的城市中时，列表最前面是“我的位置”
		if ("have".equals(myAreaStatus) && !TextUtils.isEmpty(myCityId) && !TextUtils.isEmpty(myCity)) {
			// The sort key "@" is the value CityItem documents as sorting first; pinyin and
			// keyword are left empty.
			CityItem myArea = new CityItem(myCityId, myCity, myCity, "", "", "@",
					getString(R.string.search_city_myarea));
			myArea.setAreaType(getString(R.string.search_city_area));
			cityList.add(myArea);
		}
		// Sorting happens after all sources are merged, so history and my-location entries are
		// placed by their sort keys, not by insertion order.
		Collections.sort(cityList, new CityComparator(this));

		CityArrayAdapter arrayAdapter = new CityArrayAdapter(this, R.layout.search_city_item, cityList,
				currentCityId, skipFirstStatus, myAreaStatus);
		cityIndexer = new CityListAdapter(LayoutInflater.from(this), arrayAdapter);
		// 先设滚动监听：设监听时列表会立即回调一次，此时还没有标题与行
		cityListView.setOnScrollListener(cityIndexer);
		if (cityList.size() != 0) {
			// 悬浮的段落标题（列表为空时没有段落可显示）
			cityListView.setHeaderView(LayoutInflater.from(this).inflate(R.layout.search_city_listsection,
					cityListView, false));
		}
		cityListView.setAdapter(cityIndexer);
		sideBar.setLetters(sideBarLetters());
	}

	/**
	 * 字母条：列表中各段排序键的首字母，按列表顺序
	 */
	private String[] sideBarLetters() {
		ArrayList<String> letters = new ArrayList<String>();
		for (CityItem item : cityList) {
			if (!TextUtils.isEmpty(item.getSortKey())) {
				// Only the first character counts, upper-cased: sort keys "bj" and "Bei" both give
				// "B", and "@" stays "@".
				String letter = item.getSortKey().substring(0, 1).toUpperCase();
				if (!letters.contains(letter)) {
					letters.add(letter);
				}
			}
		}
		// An empty list still gets one blank letter, so the side bar never receives an empty
		// array.
		if (letters.size() == 0) {
			letters.add("");
		}
		return letters.toArray(new String[letters.size()]);
	}

	/**
	 * 返回选择结果并关闭页面
	 */
	final void finishSelection() {
		Intent data = new Intent();
		// selectcitystatus tells the caller whether cityId and cityName came from a pick in the
		// list or are just the values it passed in.
		data.putExtra("selectcitystatus", itemSelected);
		data.putExtra("city_id", cityId);
		data.putExtra("city_name", cityName);
		data.putExtra("skipfirststatus", areaType == null ? "" : areaType);
		setResult(AppConfig.getInstance().modeFirst, data);
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			finishSelection();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key repeats are ignored, so holding the back key calls finishSelection once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishSelection();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		if (cityIndexer != null) {
			cityIndexer.release();
		}
		AppHelper.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
