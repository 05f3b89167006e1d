/*
 * Shows a venue on a map, locates the user and draws a driving route between the two, then offers
 * to start guided navigation. The venue's coordinates, name and starting price arrive as string
 * extras. Missing or unparsable coordinates leave endLocation null, so no marker or route is
 * drawn. The Route button and later location fixes post message 1 to handler. drawRoute posts
 * message 2. onGetDrivingRouteResult draws the first route line and opens the navigation dialog,
 * whose confirm button leads to startNavigation. onReceiveLocation keeps startLocation up to date.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.navisdk.BaiduNaviManager;
import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.LayoutDialog;

/**
 * 场馆位置地图：显示场馆、定位用户、规划驾车路线，并可转入导航.
 * 调用页传入（String）latitude、longitude、stadium_name、min_price。
 */
public class StadiumDetailMapActivity extends BaseActivity implements BDLocationListener,
		OnGetRoutePlanResultListener {

	private LinearLayout backLayout, myAreaLayout, routeLayout;
	private TextView titleText;
	private MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	/** 导航确认框 */
	private LayoutDialog naviDialog;

	/** 1：有起终点时画路线，否则定位；2：检查网络后规划驾车路线 */
	Handler handler = new MapRouteHandler(this);
	/** 起点（我的位置）、终点（场馆） */
	LatLng startLocation, endLocation;
	/**
	 * Created in setListeners with this activity as its result listener, and destroyed in
	 * onDestroy.
	 */
	RoutePlanSearch routeSearch;
	DrivingRoutePlanOption routeOption;

	private String stadiumName, minPrice;
	/** 点过“路线”：定位到后画路线 */
	private boolean routeAsked;

	@Override
	protected void initLayout() {
		setContentView(R.layout.stadium_detail_map);
		AppHelper.getInstance().addActivity(this);
	}

	@Override
	protected void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		mapView = (MapView) findViewById(R.id.mMapView);
		myAreaLayout = (LinearLayout) findViewById(R.id.map_search_myarea);
		routeLayout = (LinearLayout) findViewById(R.id.map_search_luxian);
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		myAreaLayout.setOnClickListener(this);
		routeLayout.setOnClickListener(this);
		// baiduMap is taken here. loadData, onReceiveLocation and the route methods all use it, so
		// it must be set before any of them runs.
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		// The user's position is drawn in NORMAL mode with a custom icon from assets. The false
		// turns off the direction arrow.
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
				false, BitmapDescriptorFactory.fromAssetWithDpi("bitmapDescriptor.png")));
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
		routeOption = new DrivingRoutePlanOption();
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		stadiumName = intent.getStringExtra("stadium_name");
		minPrice = intent.getStringExtra("min_price");
		titleText.setText(TextUtils.isEmpty(stadiumName) ? "" : stadiumName);
		// Both extras are parsed as doubles. A missing extra (null) or non-numeric text throws,
		// and the catch below turns either case into a null endLocation.
		try {
			endLocation = new LatLng(Double.parseDouble(intent.getStringExtra("latitude")),
					Double.parseDouble(intent.getStringExtra("longitude")));
		} catch (Exception e) {
			// 场馆没有坐标："null" 或空串
			endLocation = null;
		}
		if (endLocation != null) {
			showStadium();
			// Zoom is applied before centering. Both are immediate updates rather than animations,
			// so the map opens already on the venue at level 15.
			baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(endLocation));
		}
		// 导航引擎
		BaiduNaviManager.getInstance().initEngine(this, new MapNaviEngineListener(this), new MapAuthListener(this));
		// Location starts every time the screen opens, even when the venue has no coordinates, so
		// the my-location button works either way.
		locateUser();
	}

	/**
	 * 场馆标注：名称与起价
	 */
	private void showStadium() {
		// The marker is a view inflated off-screen and turned into a bitmap, so its text is fixed
		// at that moment. onGetDrivingRouteResult calls this again after baiduMap.clear(), because
		// clear removes the marker too.
		View markerView = LayoutInflater.from(this).inflate(R.layout.stadium_map_marker_pop, null);
		((TextView) markerView.findViewById(R.id.map_popview_name)).setText(stadiumName);
		TextView priceText = (TextView) markerView.findViewById(R.id.map_popview_price);
		if (!TextUtils.isEmpty(minPrice)) {
			// The price reads as the unit_fuhao_money string, then minPrice, then the
			// unit_fuhao_qi string. An empty or missing price hides the line instead of showing
			// the two units alone.
			priceText.setText(getString(R.string.unit_fuhao_money) + minPrice + getString(R.string.unit_fuhao_qi));
		} else {
			priceText.setVisibility(View.GONE);
		}
		baiduMap.addOverlay(new MarkerOptions().position(endLocation)
				.icon(BitmapDescriptorFactory.fromView(markerView)));
	}

	/**
	 * 定位用户（首次启动定位，之后再次请求）
	 */
	final void locateUser() {
		// The first call builds the client, registers this activity and starts it. Later calls
		// only ask the running client for a fresh fix, so the listener is never registered twice.
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all");
			option.setCoorType("bd09ll");
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(this);
			locationClient.start();
		} else {
			locationClient.requestLocation();
		}
	}

	/**
	 * 收到定位：显示我的位置；已点过“路线”时接着画路线
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A fix that has no map to show it on is dropped.
		if (location == null || baiduMap == null) {
			return;
		}
		// 定位失败时坐标为 4.9E-324（Double.MIN_VALUE），不当作我的位置
		if (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE) {
			AppHelper.getInstance().showToast(this, getString(R.string.stadiummaplist_myareafailure));
			return;
		}
		// Each good fix replaces startLocation, so a route requested later starts from the newest
		// position.
		startLocation = new LatLng(location.getLatitude(), location.getLongitude());
		baiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		// routeAsked is never reset once set. After the first Route tap, every later fix posts
		// message 1 again, including fixes asked for by the my-location button.
		if (routeAsked && endLocation != null) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 画出从我的位置到场馆的路线：地图移到两点之间，再规划驾车路线（消息 2）
	 */
	final void drawRoute() {
		// Centers the map on the midpoint of the two points; for example, latitudes 30.0 and 31.0
		// give 30.5. The zoom is unchanged, and both points must be non-null when this is called.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				(startLocation.latitude + endLocation.latitude) / 2,
				(startLocation.longitude + endLocation.longitude) / 2)));
		// The search itself runs from message 2, and its answer arrives in
		// onGetDrivingRouteResult.
		handler.sendEmptyMessage(2);
	}

	/**
	 * 驾车路线规划结果：画出路线，再问是否导航
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result, an error or no route lines all give the same no-route toast and leave the
		// map as it was.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
				|| result.getRouteLines() == null || result.getRouteLines().size() == 0) {
			AppHelper.getInstance().showToast(this, getString(R.string.stadium_map_noroute));
			return;
		}
		// Only the first route line is drawn, as a plain polyline through its points.
		DrivingRouteLine line = result.getRouteLines().get(0);
		// 换掉上一条路线，重新标出场馆
		baiduMap.clear();
		showStadium();
		baiduMap.addOverlay(new PolylineOptions().points(line.getPoints()));
		showNaviDialog();
	}

	/**
	 * 导航确认框
	 */
	private void showNaviDialog() {
		// The dialog is built once and shown again on later routes. Its confirm button reports to
		// onClick as myexit_text_sure, which starts navigation.
		if (naviDialog == null) {
			naviDialog = new LayoutDialog(this, R.style.dialog, R.layout.dialog_myexit);
			naviDialog.setCanceledOnTouchOutside(false);
			naviDialog.show();
			TextView title = (TextView) naviDialog.findViewById(R.id.myexit_text_title);
			TextView off = (TextView) naviDialog.findViewById(R.id.myexit_text_off);
			TextView sure = (TextView) naviDialog.findViewById(R.id.myexit_text_sure);
			title.setText(getString(R.string.stadium_map_navi_tishi));
			off.setText(getString(R.string.stadium_map_navi_cancel));
			sure.setText(getString(R.string.stadium_detail_more_navigation));
			off.setOnClickListener(new DismissDialogListener(this, naviDialog));
			sure.setOnClickListener(this);
		} else {
			naviDialog.show();
		}
	}

	/**
	 * 从我的位置导航到场馆
	 */
	private void startNavigation() {
		// The start point is the last fix, labelled with the search_city_myarea string. The end
		// point is the venue, labelled with its name. NavigatorStartListener receives the outcome.
		BaiduNaviManager.getInstance().launchNavigator(this, startLocation, getString(R.string.search_city_myarea),
				endLocation, stadiumName, new NavigatorStartListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			goBack();
			break;
		case R.id.map_search_myarea:
			// 回到我的位置
			if (startLocation != null) {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startLocation));
			} else {
				locateUser();
			}
			break;
		case R.id.map_search_luxian:
			// 规划从我的位置到场馆的驾车路线（还没定位到时先定位，定位到后再画）
			if (endLocation == null) {
				AppHelper.getInstance().showToast(this, getString(R.string.stadium_map_noroute));
			} else {
				// The toast only warns that no fix is known yet; the request still goes ahead.
				// routeAsked makes the next fix post message 1 once more.
				if (startLocation == null) {
					AppHelper.getInstance().showToast(this, getString(R.string.stadiummaplist_myareafailure));
				}
				routeAsked = true;
				handler.sendEmptyMessage(1);
			}
			break;
		case R.id.myexit_text_sure:
			// This id belongs to the navigation dialog's button, so naviDialog is already built
			// when this case runs.
			naviDialog.dismiss();
			startNavigation();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event calls goBack; repeats from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped first, so none of them can reach the map or route search
		// after they are destroyed below.
		handler.removeCallbacksAndMessages(null);
		if (locationClient != null) {
			locationClient.stop();
		}
		routeSearch.destroy();
		if (naviDialog != null) {
			naviDialog.dismiss();
		}
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		AppHelper.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
