/*
 * Shows stadium search results for one sport category, either as a paged pull-down list or as
 * price-tagged markers on a Baidu map, with the top-right button switching between the two. Filter
 * state (booking flag, price and distance index ranges, sort key) is kept in fields and copied
 * into a fresh parameter map by loadStadiumList or loadMapStadiums, which pass it to StadiumSearch
 * together with a callback object. The location fix arrives in LocationReceiver, which settles the
 * coordinates and city and then posts locationMessage to mapHandler. refreshList and updateMyLocal
 * send a reload to the list or to the map according to mapMode. setListeners runs initData, the
 * filter-label setup and initMap in that order, so the views bound by findViews must already exist
 * when it runs.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.StadiumSearch;
import com.zalmetia.stadium.bean.CityItem;
import com.zalmetia.stadium.model.SportItem;
import com.zalmetia.stadium.model.StadiumItem;
import com.zalmetia.stadium.control.adapter.SportSelectAdapter;
import com.zalmetia.stadium.control.adapter.StadiumListAdapter;
import com.zalmetia.stadium.control.view.DistanceRangeBar;
import com.zalmetia.stadium.control.view.PriceRangeBar;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.response.SportListParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 场馆列表&地图页面,支持分页列表和地图标注显示
 */
public class StadiumListMapActivity extends BaseActivity implements BaiduMap.OnMapClickListener, PullDownListView.PullDownListener {
    ImageView priceIcon;
    TextView priceText;
    LinearLayout distanceLayout;
    ImageView distanceIcon;
    TextView distanceText;
    LinearLayout sortLayout;
    TextView sortText;
    /** pd=price distance */
    RelativeLayout pdLayout;
    /**
     * Overlay that holds the three sort choices. showFilterPanel("sort") makes it visible, and
     * onKeyDown treats the back key as "close panel" while it is visible.
     */
    LinearLayout sortPanel;
    /**
     * Clicking this area only closes the open panel (the layout_pd_layout case calls
     * showFilterPanel with an empty mode).
     */
    LinearLayout pdPanelLayout;
    /** 运动假期运动项目值 */
    String sportType;
    TextView pdCancelText;
    TextView pdSureText;
    /**
     * The six tick labels under the range bars. initData adds them to areaTexts in this order, so
     * the label at index i shows rangeLabels[i].
     */
    TextView pdArea1;
    TextView pdArea2;
    TextView pdArea3;
    TextView pdArea4;
    TextView pdArea5;
    TextView pdArea6;
    /** 我的地址 */
    String myAddress;
    /** 我的城市id */
    String myCityId;
    /** 选中的城市名称 */
    String selectedCity;
    /** 球场类型id */
    String categoryId;
    /** 总计条数 */
    int totalCount;
    TextView cityNameText;
    /** 顶部bar城市标签 */
    LinearLayout cityLayout;
    /** 运动项目集合 */
    ArrayList<SportItem> sportList;
    /**
     * City name to city id, read from the cached data under mAllMap. When there is no cache it
     * stays empty, so no located city is ever found in it and LocationReceiver uses its fallback
     * city.
     */
    HashMap<String, String> cityMap;
    /**
     * Cities with coordinates. resolveCityName scans it by cityId to move the search centre to the
     * selected city.
     */
    ArrayList<CityItem> cityList;
    HashMap<String, Object> cacheMap;
    /**
     * Intent extra naming the calling screen. When it equals the search activity's name, initData
     * takes city, coordinates and search terms from the intent, and LocationReceiver keeps them
     * instead of overwriting them with the device fix.
     */
    String skipToStadiumStatus;
    /**
     * Rebuilt as a new map on every list or map request, so no key from an earlier request carries
     * over.
     */
    HashMap<String, String> requestParams;
    /** 当前zoom级别 */
    float currentZoom;
    /** 图钉图标 */
    BitmapDescriptor markerIcon;
    TextView pdArea5Unused;
    DistanceRangeBar distanceRangeBar;
    PriceRangeBar priceRangeBar;
    LinearLayout distanceJiao1;
    LinearLayout priceJiao2;
    FrameLayout mapLayout;
    LinearLayout mapSearchMyArea;
    /**
     * Created on the first showStadiumList call and reused afterwards. While it is null,
     * isAllLoaded reports that everything is loaded.
     */
    StadiumListAdapter stadiumAdapter;
    /**
     * 1-based page number sent as "page". resetPaging sets it to 1 and the page size to 10, and
     * isAllLoaded compares pageIndex * pageSize with totalCount.
     */
    int pageIndex;
    int pageSize;
    /** 经纬度 */
    double longitude;
    /**
     * Search centre sent as lat/lng. resolveCityName may move it to a chosen city's coordinates,
     * and centerMap and recenterOnMe move the map to it.
     */
    double latitude;
    /**
     * Device (or caller-supplied) coordinates, kept apart from longitude/latitude so
     * resolveCityName can return the search centre to them after a city-based centre was used. The
     * search screen and, in the area case, the city picker also receive these.
     */
    double listLongitude;
    double listLatitude;
    /** 我所在的城市名称 */
    String myCity;
    /** 百度定位 */
    LocationClient locationClient;
    /**
     * Stores the last fix that had a city (city, coordinates, address), so a later fix without a
     * city can fall back to it in LocationReceiver.
     */
    private SharedPreferences.Editor prefEditor;
    View markerView;
    View popView;
    private LinearLayout sortPriceLayout;
    private TextView sortPriceText;
    private ImageView sortPriceAscIcon;
    private LinearLayout sortDescPriceLayout;
    private TextView sortDescPriceText;
    private ImageView sortPriceDescIcon;
    private LinearLayout sortDistanceLayout;
    private TextView sortDistanceText;
    private ImageView sortDistanceAscIcon;
    private FrameLayout listLayout;
    private ListView stadiumListView;
    private LinearLayout emptyLayout;
    /**
     * Pull-down container around the list. This activity is its PullDownListener, so pulls arrive
     * in onRefresh and onLoadMore.
     */
    PullDownListView pullDownList;
    /** 场馆对应列表list集合 */
    ArrayList<StadiumItem> stadiumResults;
    /** 所在城市是否存在标示 */
    private String myCityStatus;
    /** 是否在运动假期首页跳转过来 */
    private String skipFirstStatus;
    private SharedPreferences appPrefs;
    LocationClientOption locationOption;
    MapView mapView;
    BaiduMap baiduMap;
    ProgressDialog loadingDialog;
    /** PopupWindow 球场类型弹出器 */
    PopupWindow sportPopup;
    View sportPopupView;
    SportSelectAdapter sportAdapter;
    LinearLayout backLayout;
    LinearLayout nameLayout;
    TextView nameText;
    LinearLayout searchLayout;
    LinearLayout youLayout;
    ImageView searchIcon;
    ImageView youIcon;
    TextView youText;
    TextView addressText;
    /** 运动筛选图标 */
    ImageView sportIcon;
    ImageView cityIcon;
    LinearLayout yudingLayout;
    ImageView yudingIcon;
    TextView yudingText;
    LinearLayout priceLayout;
    /**
     * Registered with the LocationClient in initMap and nulled in onDestroy after the client is
     * stopped.
     */
    public LocationReceiver locationListener = new LocationReceiver();
    /** 标记位，是否正在定位 */
    boolean locating = true;
    /** 最小价格索引 */
    int priceMinIndex = 0;
    /** 最大价格索引 */
    int priceMaxIndex = 5;
    /** 最小距离范围索引 */
    int distMinIndex = 0;
    /** 最大距离范围索引 */
    int distMaxIndex = 5;
    /** 当前筛选模式 */
    String sortMode = "";
    /** 已确认的价格最小索引 */
    int pricePickMin = 0;
    /** 已确认的价格最大索引 */
    int pricePickMax = 5;
    /** 已确认的距离最小索引 */
    int distPickMin = 0;
    /** 已确认的距离最大索引 */
    int distPickMax = 5;
    /**
     * Runs the pull-to-refresh and load-more runnables 1.5 s after the gesture.
     */
    private Handler uiHandler = new Handler();
    /** 当前地图显示场馆数据 */
    ArrayList<StadiumItem> stadiumList = new ArrayList<StadiumItem>();
    /** 距离，价格区间显示的文本 */
    String[] rangeLabels = new String[6];
    /**
     * Holds pdArea1 to pdArea6 in order. setRangeLabels writes text and highlightRange writes
     * colours into it by range index 0..5.
     */
    ArrayList<TextView> areaTexts = new ArrayList<TextView>();
    /** 场馆列表按距离，价格排序升序降序 类型 */
    String sortKey = "sort_distance";
    /** 最低价格 */
    String minPrice = "0";
    /** 最高价格 */
    String maxPrice = "0";
    /** 搜索关键字 */
    String keyword = "";
    /** 顺序=asc/desc */
    String sortOrder = "asc";
    /** 排序字段,默认设置为距离(radius) */
    String orderField = "radius";
    /** 是否预定场,空不限、1是 */
    String isBook = "1";
    /** 距离半径 */
    float radiusFloat = 0.0F;
    /** 所选距离半径 */
    String radiusStr = "0";
    /** 城市id */
    String cityId = "";
    /** 空字符串表示列表,ismap 表示地图 */
    String mapMode = "";
    /** close 箭头朝上收起,open 箭头朝下展开 */
    String cityToggle = "close";
    /** 搜索条件日期 */
    String date = "";
    /** 搜索条件时间 */
    String time = "";
    /**
     * what values sent to sortHandler after a price or distance tab press. The numbers 1 and 2
     * also appear among mapHandler's values below, which works only because each value goes to its
     * own Handler.
     */
    private final int priceRangeMessage = 1;
    private final int distanceRangeMessage = 2;
    /**
     * Receives priceRangeMessage or distanceRangeMessage from onClick right after the price or
     * distance panel opens.
     */
    Handler sortHandler = new ListMapRefreshHandler(this);
    /** 点击监听 */
    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
    private final int modeList = 0;
    private final int modeMap = 1;
    private final int modeAll = 2;
    /**
     * onLoadFailed sends it an empty message with what 0 after dismissing the loading dialog.
     */
    Handler loadFailHandler = new ListMapMessageHandler(this);
    /**
     * Set true by refreshMap when markers are about to be rebuilt, and set back to false in the
     * finally block of updateMarkers.
     */
    boolean loadingMore = false;
    /**
     * Zoom recorded in currentZoom for the codeEight category (11.7) and for all others (12.7).
     * getZoomLevel subtracts 1, so the map is actually set to 10.7 or 11.7.
     */
    private float minZoom = 11.7F;
    private float defaultZoom = 12.7F;
    String lastKey = "";
    /**
     * Every marker view and pop view inflated by createMarkerView and createPopView is appended
     * here, and clearMarkers empties it.
     */
    ArrayList<View> markerViews = new ArrayList<View>();
    /**
     * Stadium id to item for every stadium that got a marker view, filled by createMarkerView.
     */
    HashMap<String, StadiumItem> stadiumById = new HashMap<String, StadiumItem>();
    /**
     * One view-rendered bitmap per marked stadium, in the same order as markers.
     * updateMarkers("updatemax") reads it by the same index, and clearMarkers recycles each bitmap
     * before clearing.
     */
    private ArrayList<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();
    /**
     * Maps each added marker back to its stadium's id, filled in the "start" pass of
     * updateMarkers.
     */
    HashMap<Marker, String> markerIdMap = new HashMap<Marker, String>();
    /**
     * Markers in stadiumList order, skipping stadiums without coordinates. The non-start passes of
     * updateMarkers index it with the same counter as markerIcons.
     */
    ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * what values for mapHandler: city picked (onActivityResult), draw markers, location known
     * (LocationReceiver) and the delayed zoom message sent from updateMarkers.
     */
    private final int cityChangedMessage = 1;
    private final int drawMarkersMessage = 2;
    private final int locationMessage = 3;
    private final int zoomMessage = 4;
    Handler mapHandler = new MapUpdateHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pagetop_layout_back:
                exitPage();
                break;
            case R.id.pagetop_layout_you:
                // Each switch between list and map restarts from page 1.
                pageIndex = 1;
                if (mapMode.equals("")) {
                    mapMode = "ismap";
                } else {
                    mapMode = "";
                }
                switchView();
                if (!mapMode.equals("ismap")) {
                    // Leaving the map drops every marker and its cached data, so a later return to
                    // the map rebuilds them from a new search.
                    clearMarkers();
                }
                // refreshList reads the already-toggled mapMode, so it loads the view the user
                // just switched to.
                refreshList();
                break;
            case R.id.map_search_myarea:
                recenterOnMe();
                break;
            case R.id.layout_pd_layout:
                showFilterPanel("");
                break;
            case R.id.layout_sort:
                showFilterPanel("");
                break;
            case R.id.stadiummaplist_bottom_layout_yuding:
                // The booking filter toggles between "1" (bookable only) and "" (no limit). The
                // request sends it unchanged as is_book, and updateBottomTabs colours the tab blue
                // only for "1".
                if (isBook.equals("1")) {
                    isBook = "";
                } else {
                    isBook = "1";
                }
                showFilterPanel("");
                refreshList();
                break;
            case R.id.stadiummaplist_bottom_layout_price:
                // sortMode must be set first, because highlightRange, showFilterPanel's tab
                // colours and setRangeLabels all branch on it. The bar and labels then show the
                // last confirmed pick, not any unconfirmed drag.
                sortMode = "price";
                highlightRange(pricePickMin, pricePickMax);
                showFilterPanel(sortMode);
                // Refills the shared rangeLabels array with price values. The confirm button reads
                // this array, so it must hold the labels of the mode the panel is showing.
                setRangeLabels();
                sortHandler.sendEmptyMessage(priceRangeMessage);
                break;
            case R.id.stadiummaplist_bottom_layout_distance:
                sortMode = "distance";
                highlightRange(distPickMin, distPickMax);
                showFilterPanel(sortMode);
                setRangeLabels();
                sortHandler.sendEmptyMessage(distanceRangeMessage);
                break;
            case R.id.stadiummaplist_bottom_layout_sort:
                showFilterPanel("sort");
                break;
            case R.id.pagetop_layout_city: {
                Intent cityIntent = new Intent(this, SearchCityActivity.class);
                cityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                cityIntent.putExtra("city_id", cityId);
                cityIntent.putExtra("mycity_id", myCityId);
                // When the page was opened for the area around the user, the picker gets the
                // device coordinates; otherwise it gets the current search centre.
                if (skipFirstStatus.equals(getString(R.string.search_city_area))) {
                    cityIntent.putExtra("longitude_me", listLongitude);
                    cityIntent.putExtra("latitude_me", listLatitude);
                } else {
                    cityIntent.putExtra("longitude_me", longitude);
                    cityIntent.putExtra("latitude_me", latitude);
                }
                cityIntent.putExtra("skipfirststatus", skipFirstStatus);
                cityIntent.putExtra("myareastatus", myCityStatus);
                cityIntent.putExtra("name", myCity);
                // Started with request code modeFirst, and onActivityResult accepts only a result
                // code equal to modeFirst.
                startActivityForResult(cityIntent, AppConfig.getInstance().modeFirst);
                AppHelper.getInstance().applyEnterAnimation(cityIntent, this);
                break;
            }
            case R.id.pagetop_layout_name:
                // Without network the sport popup is not opened and only a toast is shown.
                if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
                    AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
                    break;
                }
                showSportPopup(v);
                break;
            case R.id.pagetop_layout_search: {
                AppHelper.getInstance().trackEvent(activity, "1004001", null);
                Intent searchIntent = new Intent(this, SearchKeyWordActivity.class);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                searchIntent.putExtra("city_id", cityId);
                searchIntent.putExtra("cid", categoryId);
                searchIntent.putExtra("skiptoSearchWBy", AppConfig.getInstance().stadiumListMapActivityName);
                searchIntent.putExtra("longitude_me", listLongitude);
                searchIntent.putExtra("latitude_me", listLatitude);
                startActivity(searchIntent);
                AppHelper.getInstance().applyEnterAnimation(searchIntent, this);
                break;
            }
            // Cancel discards bar moves: the working indices go back to the last confirmed pick
            // and the bar for the current mode is redrawn. Nothing is requested.
            case R.id.stadiummaplist_bottom_pdcancel:
                showFilterPanel("");
                if (sortMode.equals("distance")) {
                    distMinIndex = distPickMin;
                    distMaxIndex = distPickMax;
                    distanceRangeBar.setRightIndex(distMaxIndex);
                    distanceRangeBar.updateRange(distMinIndex, distMaxIndex);
                    break;
                }
                if (sortMode.equals("price")) {
                    priceMinIndex = pricePickMin;
                    priceMaxIndex = pricePickMax;
                    priceRangeBar.setRangeIndex(priceMinIndex, priceMaxIndex);
                    priceRangeBar.updateRange(priceMinIndex, priceMaxIndex);
                }
                break;
            case R.id.stadiummaplist_bottom_pdsure:
                // applyRangeFilter turns the working indices into minPrice/maxPrice or radiusStr
                // for the current mode only, before refreshList sends them.
                applyRangeFilter();
                System.err.println("price_min~price_max==【" + minPrice + "~" + maxPrice
                        + "】distance_min~distance_max==【" + radiusStr + "~" + radiusStr + "】is_book==【" + isBook
                        + "】sort==【" + sortKey + "】");
                showFilterPanel("");
                refreshList();
                break;
            case R.id.stadiummaplist_bottom_sort_layprice:
                showFilterPanel("");
                // Each sort choice closes the panel, sets sortKey, lets updateSortView derive
                // order and sort, then reloads from page 1.
                sortKey = "sort_price";
                updateSortView();
                refreshList();
                break;
            case R.id.stadiummaplist_bottom_sort_laydescprice:
                showFilterPanel("");
                sortKey = "sort_descprice";
                updateSortView();
                refreshList();
                break;
            case R.id.stadiummaplist_bottom_sort_laydistance:
                showFilterPanel("");
                sortKey = "sort_distance";
                updateSortView();
                refreshList();
                break;
            default:
                break;
        }
    }

    /**
     * 设置布局并初始化偏好设置
     */
    @Override
    protected void initLayout() {
        // The preferences editor created here is what LocationReceiver later uses to store the
        // last fix.
        setContentView(R.layout.stadiummaplist);
        AppHelper.getInstance().setupStatusBar(this);
        appPrefs = AppHelper.getInstance().getPreferences(this);
        prefEditor = appPrefs.edit();
    }

    /**
     * 绑定控件
     */
    @Override
    protected void findViews() {
        cityIcon = (ImageView) findViewById(R.id.pagetop_iv_cityimg);
        sportIcon = (ImageView) findViewById(R.id.pagetop_iv_img);
        cityNameText = (TextView) findViewById(R.id.pagetop_tv_city);
        cityLayout = (LinearLayout) findViewById(R.id.pagetop_layout_city);
        cityLayout.setOnClickListener(this);
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        nameText = (TextView) findViewById(R.id.pagetop_tv_name);
        nameLayout = (LinearLayout) findViewById(R.id.pagetop_layout_name);
        searchLayout = (LinearLayout) findViewById(R.id.pagetop_layout_search);
        youLayout = (LinearLayout) findViewById(R.id.pagetop_layout_you);
        searchIcon = (ImageView) findViewById(R.id.pagetop_iv_search);
        youIcon = (ImageView) findViewById(R.id.pagetop_iv_you);
        youText = (TextView) findViewById(R.id.pagetop_iv_you_text);
        mapLayout = (FrameLayout) findViewById(R.id.stadiummaplist_map);
        mapSearchMyArea = (LinearLayout) findViewById(R.id.map_search_myarea);
        listLayout = (FrameLayout) findViewById(R.id.stadiummaplist_list);
        stadiumListView = (ListView) findViewById(R.id.lv_date);
        emptyLayout = (LinearLayout) findViewById(R.id.not_date);
        pullDownList = (PullDownListView) findViewById(R.id.refreshable_view);
        pullDownList.setPullDownListener(this);
        addressText = (TextView) findViewById(R.id.stadiummaplist_address);
        yudingLayout = (LinearLayout) findViewById(R.id.stadiummaplist_bottom_layout_yuding);
        yudingIcon = (ImageView) findViewById(R.id.stadiummaplist_bottom_iv_yuding);
        yudingText = (TextView) findViewById(R.id.stadiummaplist_bottom_tv_yuding);
        priceLayout = (LinearLayout) findViewById(R.id.stadiummaplist_bottom_layout_price);
        priceIcon = (ImageView) findViewById(R.id.stadiummaplist_bottom_iv_price);
        priceText = (TextView) findViewById(R.id.stadiummaplist_bottom_tv_price);
        distanceLayout = (LinearLayout) findViewById(R.id.stadiummaplist_bottom_layout_distance);
        distanceIcon = (ImageView) findViewById(R.id.stadiummaplist_bottom_iv_distance);
        distanceText = (TextView) findViewById(R.id.stadiummaplist_bottom_tv_distance);
        sortLayout = (LinearLayout) findViewById(R.id.stadiummaplist_bottom_layout_sort);
        sortText = (TextView) findViewById(R.id.stadiummaplist_bottom_tv_sort);
        pdLayout = (RelativeLayout) findViewById(R.id.layout_pd);
        sortPanel = (LinearLayout) findViewById(R.id.layout_sort);
        pdPanelLayout = (LinearLayout) findViewById(R.id.layout_pd_layout);
        pdCancelText = (TextView) findViewById(R.id.stadiummaplist_bottom_pdcancel);
        pdSureText = (TextView) findViewById(R.id.stadiummaplist_bottom_pdsure);
        pdArea1 = (TextView) findViewById(R.id.stadiummaplist_bottom_pd_area1);
        pdArea2 = (TextView) findViewById(R.id.stadiummaplist_bottom_pd_area2);
        pdArea3 = (TextView) findViewById(R.id.stadiummaplist_bottom_pd_area3);
        pdArea4 = (TextView) findViewById(R.id.stadiummaplist_bottom_pd_area4);
        pdArea5 = (TextView) findViewById(R.id.stadiummaplist_bottom_pd_area5);
        pdArea6 = (TextView) findViewById(R.id.stadiummaplist_bottom_pd_area6);
        distanceRangeBar = (DistanceRangeBar) findViewById(R.id.distancerangebar);
        priceRangeBar = (PriceRangeBar) findViewById(R.id.pricerangebar);
        distanceJiao1 = (LinearLayout) findViewById(R.id.stadiummaplist_bottom_pd_jiao1);
        priceJiao2 = (LinearLayout) findViewById(R.id.stadiummaplist_bottom_pd_jiao2);
        // 排序
        sortPriceLayout = (LinearLayout) findViewById(R.id.stadiummaplist_bottom_sort_layprice);
        sortPriceText = (TextView) findViewById(R.id.stadiummaplist_bottom_sort_tvprice);
        sortPriceAscIcon = (ImageView) findViewById(R.id.stadiummaplist_bottom_sort_ivpriceasc);
        sortDescPriceLayout = (LinearLayout) findViewById(R.id.stadiummaplist_bottom_sort_laydescprice);
        sortDescPriceText = (TextView) findViewById(R.id.stadiummaplist_bottom_sort_tvdescprice);
        sortPriceDescIcon = (ImageView) findViewById(R.id.stadiummaplist_bottom_sort_ivpricedesc);
        sortDistanceLayout = (LinearLayout) findViewById(R.id.stadiummaplist_bottom_sort_laydistance);
        sortDistanceText = (TextView) findViewById(R.id.stadiummaplist_bottom_sort_tvdistance);
        sortDistanceAscIcon = (ImageView) findViewById(R.id.stadiummaplist_bottom_sort_ivdistanceasc);
    }

    /**
     * 初始化控件监听
     */
    @Override
    protected void setListeners() {
        youIcon.setVisibility(View.GONE);
        youText.setVisibility(View.VISIBLE);
        // 添加事件监听
        nameLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        youLayout.setOnClickListener(this);
        mapSearchMyArea.setOnClickListener(this);
        yudingLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        distanceLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        pdPanelLayout.setOnClickListener(this);
        sortPanel.setOnClickListener(this);
        pdCancelText.setOnClickListener(this);
        pdSureText.setOnClickListener(this);
        distanceRangeBar.setOnRangeChangeListener(new DistanceRangeListener(this));
        priceRangeBar.setOnRangeChangeListener(new PriceRangeListener(this));
        // 排序点击
        sortPriceLayout.setOnClickListener(this);
        sortDescPriceLayout.setOnClickListener(this);
        sortDistanceLayout.setOnClickListener(this);
        stadiumListView.setOnItemClickListener(itemClickListener);
        // Both modes are confirmed once at start so that both bottom labels and request values
        // begin at their defaults. With indices 0..5, price gives "0"/"0" and distance gives
        // radius "0". sortMode is left at "price" afterwards.
        showLoading();
        // initData must run before setRangeLabels, which reads sportType and the areaTexts that
        // initData fills.
        initData();
        sortMode = "distance";
        setRangeLabels();
        applyRangeFilter();
        sortMode = "price";
        setRangeLabels();
        applyRangeFilter();
        showFilterPanel("");
        updateSortView();
        switchView();
        // Runs last because it starts location, and the fix handling needs the city data and
        // filter values set up above.
        initMap();
    }

    @Override
    protected void loadData() {
    }

    private void initData() {
        // Cached city data from AppHelper. When the cache is missing, empty collections are used
        // so later lookups do not hit null.
        cacheMap = AppHelper.getInstance().getCachedData(activity);
        if (cacheMap != null) {
            cityMap = (HashMap<String, String>) cacheMap.get("mAllMap");
            cityList = (ArrayList<CityItem>) cacheMap.get("mordinaryCityList");
        } else {
            cityMap = new HashMap<String, String>();
            cityList = new ArrayList<CityItem>();
        }
        areaTexts.add(pdArea1);
        areaTexts.add(pdArea2);
        areaTexts.add(pdArea3);
        areaTexts.add(pdArea4);
        areaTexts.add(pdArea5);
        areaTexts.add(pdArea6);
        // 结合Intent传递的参数获取城市，经纬度等
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("cid");
            if (TextUtils.isEmpty(categoryId)) {
                categoryId = "";
            }
            skipFirstStatus = intent.getStringExtra("skipfirststatus");
            skipToStadiumStatus = intent.getStringExtra("skipToStadiumStatus");
            // Opened from the search screen: city, keyword, date/time, coordinates and location
            // accuracy all come from the intent. The search button is hidden, and the caller's
            // city counts as available only if cityMap knows it.
            if (!TextUtils.isEmpty(skipToStadiumStatus) && skipToStadiumStatus.equals(AppConfig.getInstance().searchActivityName)) {
                cityId = intent.getStringExtra("city_id");
                selectedCity = intent.getStringExtra("selectcity");
                keyword = intent.getStringExtra("q");
                latitude = intent.getDoubleExtra("latitude_me", 0.0);
                longitude = intent.getDoubleExtra("longitude_me", 0.0);
                date = intent.getStringExtra("date");
                time = intent.getStringExtra("time");
                listLongitude = intent.getDoubleExtra("longitude_listme", 0.0);
                listLatitude = intent.getDoubleExtra("latitude_listme", 0.0);
                myCityId = intent.getStringExtra("mycity_id");
                myCity = intent.getStringExtra("mycity");
                myAddress = intent.getStringExtra("myaddress");
                radiusFloat = intent.getFloatExtra("mRadius_", 0.0F);
                myCityStatus = "have";
                if (TextUtils.isEmpty(myCity) || !cityMap.containsKey(myCity)) {
                    myCityStatus = "none";
                }
                searchLayout.setVisibility(View.GONE);
            } else {
                searchLayout.setVisibility(View.VISIBLE);
            }

            // Any non-empty skipfirststatus extra is replaced by the area label string, which
            // resolveCityName, updateCityLabel and the city picker later compare against.
            if (!TextUtils.isEmpty(skipFirstStatus)) {
                skipFirstStatus = getString(R.string.search_city_area);
                cityNameText.setText(skipFirstStatus);
                if (!TextUtils.isEmpty(myAddress)) {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText(getString(R.string.stadiummaplist_myarea) + myAddress);
                }
            } else {
                // Empty, as the city picker returns it: later checks call equals on it.
                skipFirstStatus = "";
                cityNameText.setText(selectedCity);
            }

            searchLayout.setOnClickListener(this);
            sportType = "";
            mapMode = "";
            // The codeEight category marks golf, which switches setRangeLabels to the wider price
            // and distance steps.
            if (categoryId.equals(AppConfig.getInstance().codeEight)) {
                sportType = "golf";
            }
            String reqName = AppConfig.getInstance().stadiumListSportKey;
            sportList = SportListParser.getInstance().loadSports(activity, reqName);
            if (sportList != null && sportList.size() != 0) {
                for (SportItem sportItem : sportList) {
                    String itemName = sportItem.getName();
                    String catId = sportItem.getCode();
                    // The top title shows the name of the sport whose code matches categoryId. It
                    // keeps its layout text when there is no match.
                    if (categoryId.equals(catId)) {
                        nameText.setText(itemName);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 确认当前价格或距离的筛选条件，并更新底部标签文字
     */
    private void applyRangeFilter() {
        // Distance uses only the max index. Example (non-golf labels): distMaxIndex 3 gives
        // rangeLabels[3] = "5", so radiusStr is "5" and the label reads "5km以内". Index 5 means no
        // limit and sends radius "0". rangeLabels is shared between modes, so it must hold
        // distance labels here.
        if (sortMode.equals("distance")) {
            distPickMin = distMinIndex;
            distPickMax = distMaxIndex;
            if (distPickMax == 5) {
                radiusStr = "0";
                distanceIcon.setVisibility(View.VISIBLE);
                distanceText.setText(getResources().getString(R.string.stadiummaplist_bottom_distance));
            } else {
                radiusStr = rangeLabels[distPickMax];
                if (radiusStr.equals("不限"))
                    radiusStr = "0";
                distanceIcon.setVisibility(View.GONE);
                distanceText.setTextColor(getResources().getColor(R.color.blue));
                distanceText.setText(rangeLabels[distPickMax] + "km以内");
            }
        } else if (sortMode.equals("price")) {
            // Example with non-golf labels: indices 1 and 5 give minPrice "100" and a maxPrice of
            // "不限", which becomes "0". The tab then shows the money unit followed by "100~不限".
            // Only 0 and 5 together count as no price filter.
            pricePickMin = priceMinIndex;
            pricePickMax = priceMaxIndex;
            if (pricePickMin == 0 && pricePickMax == 5) {
                minPrice = "0";
                maxPrice = "0";
                priceIcon.setVisibility(View.VISIBLE);
                priceText.setText(getResources().getString(R.string.stadiummaplist_bottom_price));
            } else {
                minPrice = rangeLabels[pricePickMin];
                maxPrice = rangeLabels[pricePickMax];
                if (maxPrice.equals("不限"))
                    maxPrice = "0";
                priceIcon.setVisibility(View.GONE);
                priceText.setTextColor(getResources().getColor(R.color.blue));
                priceText.setText(getResources().getString(R.string.unit_fuhao_money) + rangeLabels[pricePickMin] + "~"
                        + rangeLabels[pricePickMax]);
            }
        }
    }

    /**
     * 复原排序条件
     */
    private void resetFilters() {
        // Restores the same values the fields start with. Labels and tab colours are left alone;
        // resetSortAndFilters updates those.
        minPrice = "0";
        maxPrice = "0";
        radiusStr = "0";
        pricePickMin = 0;
        pricePickMax = 5;
        distPickMin = 0;
        distPickMax = 5;
        isBook = "1";
        priceMinIndex = 0;
        priceMaxIndex = 5;
        distMinIndex = 0;
        distMaxIndex = 5;
        sortKey = "sort_distance";
    }

    /**
     * 显示加载框
     */
    private void showLoading() {
        // The first call creates the dialog through AppHelper and later calls show the same
        // instance again. Either way it is passed to attachLoadingDialog, and any exception is
        // only printed.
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
     * 切换顶部箭头图标
     * @param flag city 或 sport
     */
    void toggleArrowIcon(String flag) {
        // Both flags read and flip the single cityToggle field, so the city arrow and the sport
        // arrow share one open/closed state.
        if (flag.equals("city")) {
            if (cityToggle.equals("close")) {
                cityToggle = "open";
                cityIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pagetop_iv_cityimg_close));
            } else {
                cityToggle = "close";
                cityIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pagetop_iv_cityimg_open));
            }
        } else if (flag.equals("sport")) {
            if (cityToggle.equals("close")) {
                cityToggle = "open";
                sportIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pagetop_iv_cityimg_close));
            } else {
                cityToggle = "close";
                sportIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pagetop_iv_cityimg_open));
            }
        }
    }

    /**
     * 弹出运动项目选择框
     * @param parent 锚点视图
     */
    private void showSportPopup(View parent) {
        // The popup and its grid are built once and reused. The adapter is attached only when
        // sports were loaded and a category is set, so otherwise the grid stays empty.
        if (sportPopup == null) {
            sportPopupView = LayoutInflater.from(this).inflate(R.layout.stadiummaplist_sport, null);
            GridView sportGrid = (GridView) sportPopupView.findViewById(R.id.stadiummaplist_sport_gvdate);
            sportGrid.setOnItemClickListener(new FilterItemClickListener(this));
            sportPopup = new PopupWindow(sportPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            sportPopup.setFocusable(true);
            sportPopup.setOutsideTouchable(true);// 设置允许在外点击消失
            sportPopup.setBackgroundDrawable(new BitmapDrawable());
            if (sportList != null && sportList.size() != 0 && !TextUtils.isEmpty(categoryId)) {
                sportAdapter = new SportSelectAdapter(this, sportList);
                sportAdapter.setSelectedSport(categoryId);
                sportGrid.setAdapter(sportAdapter);
            }
        }
        sportPopupView.setVisibility(View.VISIBLE);
        // The dismiss listener is set again on every show, and toggleArrowIcon flips the arrow
        // each time the popup opens.
        sportPopup.setOnDismissListener(new SportPopupDismissListener(this));
        toggleArrowIcon("sport");
        sportPopup.showAsDropDown(parent);
    }

    final void resetSortAndFilters() {
        resetFilters();
        // After the values are reset, the price and distance tabs go back to their default icon
        // and text, and updateSortView marks distance ascending again.
        priceIcon.setVisibility(View.VISIBLE);
        priceText.setText(getResources().getString(R.string.stadiummaplist_bottom_price));
        distanceIcon.setVisibility(View.VISIBLE);
        distanceText.setText(getResources().getString(R.string.stadiummaplist_bottom_distance));
        updateSortView();
    }

    private void switchView() {
        // An empty mapMode means list view. Each time the list is shown, an analytics event is
        // sent whose id depends on whether the category is golf.
        if (mapMode.equals("")) {
            mapLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            youText.setText("地图");
            if (AppHelper.getInstance().isCategoryGolf(categoryId)) {
                AppHelper.getInstance().trackEvent(activity, "1001002", null);
            } else {
                AppHelper.getInstance().trackEvent(activity, "1002002", null);
            }
        } else {
            mapLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            youText.setText("列表");
        }
        // mapView is still null on the first call from setListeners, because initMap runs after
        // it.
        if (mapView != null) {
            if (mapMode.equals("")) {
                mapView.setVisibility(View.GONE);
            } else {
                mapView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示排序或价格/距离筛选面板
     * @param pdMode sort、price、distance,其他值时全部隐藏
     */
    private void showFilterPanel(String pdMode) {
        // Alpha 100 of 255 dims the shared background drawables. Both panels are hidden first, so
        // at most one is visible afterwards. price and distance share pdLayout, and setRangeLabels
        // picks which bar appears in it.
        sortPanel.getBackground().setAlpha(100);
        pdLayout.getBackground().setAlpha(100);
        sortPanel.setVisibility(View.GONE);
        pdLayout.setVisibility(View.GONE);
        updateBottomTabs(pdMode);
        if (pdMode.equals("sort")) {
            sortPanel.setVisibility(View.VISIBLE);
        } else if (pdMode.equals("price")) {
            pdLayout.setVisibility(View.VISIBLE);
        } else if (pdMode.equals("distance")) {
            pdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 渲染底部标签切换背景底色
     * @param sorter 当前选中的标签
     */
    private void updateBottomTabs(String sorter) {
        // All tabs are first set to idle. Then active filters are marked blue even when their
        // panel is closed (for example distPickMax 3 makes the distance text blue), and finally
        // the selected tab gets a blue background with white text.
        yudingIcon.setBackgroundResource(R.drawable.stadiummaplist_bottom_yudingnot);
        yudingText.setTextColor(getResources().getColor(R.color.blacktext));
        priceLayout.setBackgroundResource(R.color.white);
        priceIcon.setBackgroundResource(R.drawable.stadiummaplist_bottom_pricenot);
        priceText.setTextColor(getResources().getColor(R.color.blacktext));
        distanceLayout.setBackgroundResource(R.color.white);
        distanceIcon.setBackgroundResource(R.drawable.stadiummaplist_bottom_distancenot);
        distanceText.setTextColor(getResources().getColor(R.color.blacktext));
        sortLayout.setBackgroundResource(R.color.white);
        sortText.setTextColor(getResources().getColor(R.color.blue));
        if (distPickMax != 5) {
            distanceText.setTextColor(getResources().getColor(R.color.blue));
        }
        if (pricePickMin != 0 || pricePickMax != 5) {
            priceText.setTextColor(getResources().getColor(R.color.blue));
        }
        if (isBook.equals("1")) {
            yudingIcon.setBackgroundResource(R.drawable.stadiummaplist_bottom_yuding);
            yudingText.setTextColor(getResources().getColor(R.color.blue));
        }
        if (sorter.equals("price")) {
            priceLayout.setBackgroundResource(R.color.blue);
            priceIcon.setBackgroundResource(R.drawable.stadiummaplist_bottom_price);
            priceText.setTextColor(getResources().getColor(R.color.white));
        } else if (sorter.equals("distance")) {
            distanceLayout.setBackgroundResource(R.color.blue);
            distanceIcon.setBackgroundResource(R.drawable.stadiummaplist_bottom_distance);
            distanceText.setTextColor(getResources().getColor(R.color.white));
        } else if (sorter.equals("sort")) {
            sortLayout.setBackgroundResource(R.color.blue);
            sortText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 按排序类型更新排序面板和请求的排序字段
     */
    private void updateSortView() {
        // sortKey maps to request fields: "sort_price" gives min_price asc, "sort_descprice" gives
        // min_price desc, and any other value gives radius asc. The chosen option's text is copied
        // to the bottom sort tab.
        sortPriceText.setTextColor(getResources().getColor(R.color.blacktext));
        sortDescPriceText.setTextColor(getResources().getColor(R.color.blacktext));
        sortDistanceText.setTextColor(getResources().getColor(R.color.blacktext));
        sortPriceAscIcon.setVisibility(View.GONE);
        sortPriceDescIcon.setVisibility(View.GONE);
        sortDistanceAscIcon.setVisibility(View.GONE);
        if (sortKey.equals("sort_price")) {
            orderField = "min_price";
            sortOrder = "asc";
            sortPriceText.setTextColor(getResources().getColor(R.color.blue));
            sortPriceAscIcon.setVisibility(View.VISIBLE);
            sortText.setText(sortPriceText.getText());
        } else if (sortKey.equals("sort_descprice")) {
            orderField = "min_price";
            sortOrder = "desc";
            sortDescPriceText.setTextColor(getResources().getColor(R.color.blue));
            sortPriceDescIcon.setVisibility(View.VISIBLE);
            sortText.setText(sortDescPriceText.getText());
        } else {
            orderField = "radius";
            sortOrder = "asc";
            sortDistanceText.setTextColor(getResources().getColor(R.color.blue));
            sortDistanceAscIcon.setVisibility(View.VISIBLE);
            sortText.setText(sortDistanceText.getText());
        }
        // Passing "" keeps every tab background white, so the sort tab is not left highlighted
        // after a choice.
        updateBottomTabs("");
    }

    /**
     * 按当前筛选模式填充区间刻度文本
     */
    private void setRangeLabels() {
        // Fills the shared rangeLabels for the current mode and shows the matching bar and
        // pointer. Price ticks are 0,100,200,300,500,不限 (golf 0,500,800,1000,1300,不限). Distance
        // ticks are 0,1,2,5,10,不限 (golf 0,20,40,60,80,不限).
        if (sortMode.equals("price")) {
            distanceRangeBar.setVisibility(View.GONE);
            priceRangeBar.setVisibility(View.VISIBLE);
            distanceJiao1.setVisibility(View.GONE);
            priceJiao2.setVisibility(View.VISIBLE);
            if (sportType.equals("golf")) {
                rangeLabels[0] = "0";
                rangeLabels[1] = "500";
                rangeLabels[2] = "800";
                rangeLabels[3] = "1000";
                rangeLabels[4] = "1300";
                rangeLabels[5] = "不限";
            } else {
                rangeLabels[0] = "0";
                rangeLabels[1] = "100";
                rangeLabels[2] = "200";
                rangeLabels[3] = "300";
                rangeLabels[4] = "500";
                rangeLabels[5] = "不限";
            }
            for (int i = 0; i < areaTexts.size(); i++) {
                areaTexts.get(i).setText(rangeLabels[i]);
            }
            return;
        }
        distanceRangeBar.setVisibility(View.VISIBLE);
        priceRangeBar.setVisibility(View.GONE);
        distanceJiao1.setVisibility(View.VISIBLE);
        priceJiao2.setVisibility(View.GONE);
        if (sportType.equals("golf")) {
            rangeLabels[0] = "0";
            rangeLabels[1] = "20";
            rangeLabels[2] = "40";
            rangeLabels[3] = "60";
            rangeLabels[4] = "80";
            rangeLabels[5] = "不限";
        } else {
            rangeLabels[0] = "0";
            rangeLabels[1] = "1";
            rangeLabels[2] = "2";
            rangeLabels[3] = "5";
            rangeLabels[4] = "10";
            rangeLabels[5] = "不限";
        }
        for (int i = 0; i < areaTexts.size(); i++) {
            // Only the middle four distance ticks get a "km" suffix. The "0" and "不限" ends stay
            // bare.
            if (i != 0 && i != 5) {
                areaTexts.get(i).setText(rangeLabels[i] + "km");
            } else {
                areaTexts.get(i).setText(rangeLabels[i]);
            }
        }
    }

    /**
     * 高亮当前的选择范围
     * @param min 最小索引
     * @param max 最大索引
     */
    final void highlightRange(int min, int max) {
        // All ticks are greyed first. For price, the ticks at min and max become dark when they
        // lie in 1..5, because index 0 is never highlighted. Example: min 0, max 3 darkens only
        // pdArea4. For distance only the max tick is considered.
        int index = 1;
        pdArea1.setTextColor(getResources().getColor(R.color.gray));
        pdArea2.setTextColor(getResources().getColor(R.color.gray));
        pdArea3.setTextColor(getResources().getColor(R.color.gray));
        pdArea4.setTextColor(getResources().getColor(R.color.gray));
        pdArea5.setTextColor(getResources().getColor(R.color.gray));
        pdArea6.setTextColor(getResources().getColor(R.color.gray));
        if (sortMode.equals("price")) {
            for (int i = 1; i < 6; i++) {
                if (min == i) {
                    areaTexts.get(i).setTextColor(getResources().getColor(R.color.blacktext));
                    break;
                }
            }
            for (; index < 6; index++) {
                if (max == index) {
                    areaTexts.get(index).setTextColor(getResources().getColor(R.color.blacktext));
                    return;
                }
            }
            return;
        }
        for (int i = 1; i < 6; i++) {
            if (max == i) {
                areaTexts.get(i).setTextColor(getResources().getColor(R.color.blacktext));
                break;
            }
        }
    }

    /**
     * Ends with pageIndex 1, pageSize 10 and a new empty result list, which showStadiumList later
     * hands to the adapter.
     */
    final void resetPaging() {
        stadiumResults = new ArrayList<StadiumItem>();
        pageIndex = 0;
        pageIndex++;
        pageSize = 10;
    }

    /** 刷新列表或地图 */
    final void refreshList() {
        // In map mode this goes through refreshMap, which clears markers and recentres before
        // updateMyLocal calls reloadList. reloadList requests directly, so updateMyLocal must call
        // it rather than refreshList or the map refresh would repeat.
        if (mapMode.equals("ismap")) {
            refreshMap();
        } else {
            resetPaging();
            loadStadiumList();
        }
    }

    private void reloadList() {
        if (mapMode.equals("ismap")) {
            loadMapStadiums();
        } else {
            resetPaging();
            loadStadiumList();
        }
    }

    /**
     * 加载地图模式的场馆
     */
    protected void loadMapStadiums() {
        // Without network the loading dialog is dismissed and no request is made. Keyword, date
        // and time are sent only for the codeEight category; other categories send an empty q.
        if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
            AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
            AppHelper.getInstance().dismissDialog(loadingDialog);
        } else {
            try {
                requestParams = new HashMap<String, String>();
                if (categoryId.equals(AppConfig.getInstance().codeEight)) {
                    requestParams.put("q", keyword);
                    requestParams.put("date", date);
                    requestParams.put("time", time);
                } else {
                    requestParams.put("q", "");
                }
                requestParams.put("page", "" + pageIndex);
                requestParams.put("pagesize", "" + pageSize);
                requestParams.put("min_price", minPrice);
                requestParams.put("max_price", maxPrice);
                requestParams.put("sort", sortOrder);
                requestParams.put("order", orderField);
                requestParams.put("is_book", isBook);
                requestParams.put("lng", "" + longitude);
                requestParams.put("lat", "" + latitude);
                requestParams.put("radius", radiusStr);
                requestParams.put("cid", categoryId);
                requestParams.put("city_id", cityId);
                requestParams.put("map", mapMode);
                // stadiumList is passed to StadiumSearch together with StadiumMapCallback. Results
                // for the map go there, not into stadiumResults.
                new StadiumSearch(this, requestParams, stadiumList, new StadiumMapCallback(this));// 地图形式回调处理
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 加载场馆列表
     */
    protected void loadStadiumList() {
        // A missing network or a page number below 1 is reported through onLoadFailed, and no
        // request is sent.
        if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
            AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
            onLoadFailed();
        } else if (pageIndex < 1) {
            onLoadFailed();
        } else {
            try {
                // The loading dialog is shown only when loadInProgress is off.
                if (!AppConfig.getInstance().loadInProgress) {
                    showLoading();
                }
                requestParams = new HashMap<String, String>();
                if (categoryId.equals(AppConfig.getInstance().codeEight)) {
                    requestParams.put("q", keyword);
                    requestParams.put("date", date);
                    requestParams.put("time", time);
                } else {
                    requestParams.put("q", "");
                }
                requestParams.put("page", "" + pageIndex);
                requestParams.put("pagesize", "" + pageSize);
                requestParams.put("min_price", minPrice);
                requestParams.put("max_price", maxPrice);
                requestParams.put("sort", sortOrder);
                requestParams.put("order", orderField);
                requestParams.put("is_book", isBook);
                requestParams.put("lng", "" + longitude);
                requestParams.put("lat", "" + latitude);
                requestParams.put("radius", radiusStr);
                requestParams.put("cid", categoryId);
                requestParams.put("city_id", cityId);
                requestParams.put("map", mapMode);
                // Sends the same parameters as the map request, with stadiumResults as the list
                // and ListMapNetCallback as the callback.
                new StadiumSearch(this, requestParams, stadiumResults, new ListMapNetCallback(this));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 填充并显示列表项
     */
    final void showStadiumList() {
        // The adapter gets the current stadiumResults each time, because resetPaging replaces that
        // list with a new object.
        if (stadiumResults == null) {
            stadiumResults = new ArrayList<StadiumItem>();
        }
        if (stadiumAdapter == null) {
            stadiumAdapter = new StadiumListAdapter(this, stadiumResults);
            stadiumListView.setAdapter(stadiumAdapter);
        } else {
            stadiumAdapter.setStadiums(stadiumResults);
            stadiumAdapter.notifyDataSetChanged();
            // Only a first page scrolls back to the top. Later pages keep the scroll position.
            if (pageIndex == 1) {
                stadiumListView.setSelection(0);
            }
        }
        showEmptyView();
    }

    /**
     * 打开选中场馆相关信息页
     * @param stadiumId 场馆编号
     */
    final void openStadiumDetail(String stadiumId) {
        Intent i = new Intent(this, StadiumDetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("stadium_id", stadiumId);
        i.putExtra("skipToDetailStatus", AppConfig.getInstance().stadiumMapActivityName);
        // Date and tee time are forwarded only for the codeEight category; other categories get
        // empty strings.
        if (categoryId.equals(AppConfig.getInstance().codeEight)) {
            i.putExtra("date", date);
            i.putExtra("teetime", time);
        } else {
            i.putExtra("date", "");
            i.putExtra("teetime", "");
        }
        startActivity(i);
        AppHelper.getInstance().applyEnterAnimation(i, this);
    }

    private void showEmptyView() {
        // Sets the placeholder text, then AppHelper decides from the adapter whether emptyLayout
        // is shown.
        TextView emptyText = (TextView) findViewById(R.id.not_date_cont);
        emptyText.setText("积极为您搜集场馆中！");
        AppHelper.getInstance().updateEmptyState(stadiumAdapter, emptyLayout, emptyText, "loadnot_date");
    }

    final void updateLoadMore() {
        // Example: totalCount 25 with 10 items loaded enables load-more. With 25 loaded the footer
        // shows the load_all text with "over" and load-more is turned off.
        if (stadiumResults != null && stadiumResults.size() != 0 && totalCount > stadiumResults.size()) {
            pullDownList.setFooterText(getResources().getString(R.string.seen_more), "");
            pullDownList.setLoadMoreEnabled(true);
        } else {
            pullDownList.setFooterText(getResources().getString(R.string.load_all), "over");
            pullDownList.setLoadMoreEnabled(false);
        }
    }

    final boolean isAllLoaded() {
        // True if any one test holds. Example: pageIndex 3, pageSize 10, totalCount 25 gives 30 >=
        // 25, so it is true even if the adapter holds fewer items.
        return stadiumAdapter == null || totalCount <= stadiumAdapter.getCount()
                || pageIndex * pageSize >= totalCount;
    }

    @Override
    public void onRefresh() {
        // The work is posted 1.5 s later on uiHandler instead of running inside the gesture
        // callback.
        uiHandler.postDelayed(new RefreshListRunnable(this), 1500L);
    }

    @Override
    public void onLoadMore() {
        uiHandler.postDelayed(new RefreshMapRunnable(this), 1500L);
    }

    final void onLoadFailed() {
        AppHelper.getInstance().dismissDialog(loadingDialog);
        loadFailHandler.sendEmptyMessage(0);
    }

    /**
     * 创建或更新地图上的场馆标注
     * @param flag start 新建标注, updatemax 显示场馆气泡图标, 其他值恢复默认图钉
     */
    final void updateMarkers(String flag) {
        // Stadiums whose latitude or longitude string is empty are skipped in every pass. A
        // coordinate that cannot be parsed ends in the catch, which leaves the page.
        try {
            int m = 0; // the marker of stadium i: stadiums without coordinates have none
            if (stadiumList != null && stadiumList.size() != 0) {
                for (int i = 0; i < stadiumList.size(); i++) {
                    String lati = stadiumList.get(i).getLatitude();
                    String longti = stadiumList.get(i).getLongitude();
                    if (!TextUtils.isEmpty(lati) && !TextUtils.isEmpty(longti)) {
                        double lng = Double.parseDouble(longti);
                        double lat = Double.parseDouble(lati);
                        LatLng point = new LatLng(lat, lng);
                        // markers and markerIcons hold one entry per stadium with coordinates, in
                        // stadiumList order, added by an earlier "start" pass.
                        if (flag.equals("updatemax")) {
                            markers.get(m).setIcon(markerIcons.get(m++));
                        } else if (flag.equals("start")) {
                            // "start" adds each marker with the plain pin icon and stores the
                            // view-rendered price bubble in markerIcons at the same position,
                            // ready for a later "updatemax" pass.
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(createMarkerView(stadiumList.get(i)));
                            markerIcons.add(descriptor);
                            MarkerOptions option = new MarkerOptions().position(point).icon(markerIcon).zIndex(5)
                                    .draggable(false);
                            Marker marker = (Marker) baiduMap.addOverlay(option);
                            markers.add(marker);
                            markerIdMap.put(marker, stadiumList.get(i).getId());
                        } else {
                            markers.get(m++).setIcon(markerIcon);
                        }
                    }
                }
            }
        } catch (Exception e) {
            exitPage();
        } finally {
            // Runs on success or failure: the dialog is dismissed, zoomMessage is sent to
            // mapHandler after 1 s, and loadingMore is cleared.
            AppHelper.getInstance().dismissDialog(loadingDialog);
            Message message = mapHandler.obtainMessage();
            message.what = zoomMessage;
            mapHandler.sendMessageDelayed(message, 1000L);
            loadingMore = false;
        }
    }

    private View createMarkerView(StadiumItem stadiumItem) {
        // Uses the short name when present and falls back to the full name. The local isBook
        // shadows the booking filter field.
        String name = stadiumItem.getShortName();
        if (TextUtils.isEmpty(name)) {
            name = stadiumItem.getName();
        }
        String price = stadiumItem.getPrice();
        String isBook = stadiumItem.getIsBook();

        // Every inflated view is kept in markerViews and released by clearMarkers. stadiumById
        // is keyed by stadium id, not by name.
        markerView = null;
        markerView = getLayoutInflater().inflate(R.layout.stadium_map_marker, null);
        markerViews.add(markerView);
        stadiumById.put(stadiumItem.getId(), stadiumItem);
        TextView priceView = (TextView) markerView.findViewById(R.id.map_popview_price);
        TextView titleView = (TextView) markerView.findViewById(R.id.map_popview_name);
        // Names longer than 6 characters keep their first 5 plus "...". A 9-character name becomes
        // 5 characters and an ellipsis.
        if (!TextUtils.isEmpty(name) && name.length() > 6) {
            name = name.substring(0, 5) + "...";
        }

        titleView.setText(name);
        // Bookable stadiums show the money unit and price unless the price is empty or the literal
        // "null", in which case the price view is hidden. Other stadiums get a blue title and a
        // phone-style price background.
        if (!TextUtils.isEmpty(isBook) && isBook.equals("1")) {// 是否是可预订场馆
            if (!TextUtils.isEmpty(price) && !price.equals("null")) {
                priceView.setText(getResources().getString(R.string.unit_fuhao_money) + price);
            } else {
                priceView.setVisibility(View.GONE);
            }
            markerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_popviewbg));
            titleView.setText(name);
        } else {
            priceView.setText("");
            titleView.setTextColor(getResources().getColor(R.color.blue));
            markerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_nearby_con_no));
            priceView.setBackgroundDrawable(getResources().getDrawable(R.drawable.stadiumlistmap_noisbook_tel));
        }
        return markerView;
    }

    /**
     * 创建点击弹出框
     * @param name 场馆名称
     * @param price 价格
     * @param isBook 是否可预订
     * @return 弹出框视图
     */
    final View createPopView(String name, String price, String isBook) {
        // Same 5-plus-ellipsis truncation as the marker view. The 5 dp top padding is converted to
        // pixels for the device.
        popView = null;
        popView = getLayoutInflater().inflate(R.layout.stadium_map_marker_pop, null);
        markerViews.add(popView);
        popView.setPadding(0, NetworkUtils.getInstance().dip2px(this, 5.0F), 0, 0);
        TextView nameView = (TextView) popView.findViewById(R.id.map_popview_name);
        TextView priceView = (TextView) popView.findViewById(R.id.map_popview_price);
        nameView.setText(!TextUtils.isEmpty(name) && name.length() > 6 ? name.substring(0, 5) + "..." : name);
        if (!TextUtils.isEmpty(isBook) && isBook.equals("1")) {
            if (!TextUtils.isEmpty(price)) {
                priceView.setText(getString(R.string.unit_fuhao_money) + price);
            }
        } else {
            priceView.setText("");
            priceView.setBackgroundDrawable(getResources().getDrawable(R.drawable.stadiumlistmap_noisbook_poptel));
        }
        return popView;
    }

    /**
     * 清除地图标注及相关缓存
     */
    private void clearMarkers() {
        // Must run before a new "start" pass, because updateMarkers appends to markers and
        // markerIcons and indexes them from 0. It also resets currentZoom for the category.
        updateZoomLevel();
        if (stadiumList != null && stadiumList.size() != 0) {
            for (StadiumItem stadiumItem : stadiumList) {
            }
            stadiumList.clear();
        }
        if (markerViews != null && markerViews.size() != 0) {
            for (View view : markerViews) {
            }
            markerViews.clear();
        }
        if (stadiumById != null && stadiumById.size() != 0) {
            stadiumById.clear();
        }
        if (markers != null && markers.size() != 0) {
            for (Marker marker : markers) {
            }
            markers.clear();
        }
        if (markerIcons != null && markerIcons.size() != 0) {
            for (BitmapDescriptor descriptor : markerIcons) {
                descriptor.recycle();
            }
            markerIcons.clear();
        }
        if (markerIdMap != null && markerIdMap.size() != 0) {
            markerIdMap.clear();
        }
        // Removes all overlays from the map, so markers added by earlier passes disappear together
        // with the lists.
        if (mapView != null && baiduMap != null) {
            baiduMap.clear();
            mapView.invalidate();
        }
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.mMapView);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        // 隐藏指南针
        uiSettings.setCompassEnabled(false);
        // 不设置旋转
        uiSettings.setRotateGesturesEnabled(false);
        // currentZoom gets 11.7 or 12.7, and the map itself starts one level wider (10.7 or 11.7).
        updateZoomLevel();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(getZoomLevel());
        baiduMap.setMapStatus(msu);
        baiduMap.setMyLocationEnabled(true);
        // 移除缩放控制
        if (mapView.getChildCount() > 3) {
            mapView.removeViewAt(3);
            mapView.removeViewAt(2);
        }
        // GPS is enabled and coordinates are requested as bd09ll, the type Baidu map LatLng uses,
        // so a fix can be placed on the map without conversion. Results arrive in
        // locationListener.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        locationOption = new LocationClientOption(); // 定位初始化
        locationOption.setOpenGps(true);
        locationOption.setAddrType("all");
        locationOption.setCoorType("bd09ll");
        locationClient.setLocOption(locationOption);
        locationClient.start();
        BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromAssetWithDpi("bitmapDescriptor.png");
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                false, currentMarker));
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
        // The plain pin used by the "start" pass and by the restoring pass of updateMarkers.
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.stadium_detail_map_con);
    }

    /**
     * 更新当前mapView的缩放级别
     */
    private void updateZoomLevel() {
        // Category codeEight gets 11.7, all others 12.7. clearMarkers and initMap call this to
        // reset the recorded zoom.
        if (categoryId.equals(AppConfig.getInstance().codeEight)) {
            currentZoom = minZoom;
        } else {
            currentZoom = defaultZoom;
        }
    }

    /**
     * 按球场类型获取初始缩放级别
     */
    private float getZoomLevel() {
        // Example: category codeEight gives 11.7 - 1 = 10.7, other categories 12.7 - 1 = 11.7.
        return categoryId.equals(AppConfig.getInstance().codeEight) ? minZoom - 1.0F : defaultZoom - 1.0F;
    }

    /**
     * 重新加载地图标注
     */
    private void refreshMap() {
        // The dialog is dismissed and shown again so a fresh spinner covers the rebuild. Markers
        // are cleared and the zoom is reset before updateMyLocal recentres and requests new map
        // stadiums.
        loadingMore = true;
        AppHelper.getInstance().dismissDialog(loadingDialog);
        showLoading();
        clearMarkers();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(getZoomLevel());
        if (baiduMap != null) {
            baiduMap.setMapStatus(msu);
        }
        updateMyLocal();
    }

    /**
     * 根据所选城市或当前位置确定搜索中心及地址文本
     * @return 当前选中的城市名称
     */
    final String resolveCityName() {
        // A selected city that is neither the area label nor empty, with a known own city and no
        // area entry, centres the search on that city's coordinates from cityList. This happens
        // only if cityMap has an id for the name.
        if (TextUtils.isEmpty(skipFirstStatus) && !TextUtils.isEmpty(selectedCity)
                && !TextUtils.isEmpty(myCity) && !selectedCity.equals(getString(R.string.search_city_area))) {
            if (!TextUtils.isEmpty(cityMap.get(selectedCity))
                    && cityList != null && cityList.size() != 0) {
                for (CityItem cityItem : cityList) {
                    if (cityId.equals(cityItem.getId())) {
                        longitude = Double.parseDouble(cityItem.getLongitude());
                        latitude = Double.parseDouble(cityItem.getLatitude());
                        break;
                    }
                }
            }
            updateCityLabel();
            addressText.setText(getString(R.string.stadiummaplist_myarea)
                    + selectedCity + getString(R.string.stadiummaplist_myareacentre));
        } else {
            // Otherwise the search centres on the list coordinates. When the page was opened for
            // the user's area, or no city is selected, the selected city and cityId fall back to
            // the user's own.
            longitude = listLongitude;
            latitude = listLatitude;
            if (skipFirstStatus.equals(getString(R.string.search_city_area))
                    || TextUtils.isEmpty(selectedCity)) {
                selectedCity = myCity;
                cityId = myCityId;
            }
            if (!TextUtils.isEmpty(myAddress) && !myAddress.equals("null")) {
                updateCityLabel();
                addressText.setText(getString(R.string.stadiummaplist_myarea) + myAddress);
            }
        }
        // The address line is shown in both branches, even when its text was not updated.
        addressText.setVisibility(View.VISIBLE);
        return selectedCity;
    }

    final void updateMyLocal() {
        // resolveCityName runs only once a city is known, either from the fix or from the intent.
        if (!TextUtils.isEmpty(myCity)) {
            resolveCityName();
        }
        // Draws the location dot with the fix accuracy radius and no direction at the current
        // search centre.
        MyLocationData locationData = new MyLocationData.Builder().accuracy(radiusFloat).direction(0.0F)
                .latitude(latitude).longitude(longitude).build();
        baiduMap.setMyLocationData(locationData);
        centerMap();
        // Without a cityId no request is sent: the map view gets a network toast and the list view
        // gets the empty placeholder.
        if (!TextUtils.isEmpty(cityId)) {
            reloadList();
        } else {
            AppHelper.getInstance().dismissDialog(loadingDialog);
            if (mapMode.equals("ismap")) {
                AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
            } else {
                showEmptyView();
            }
        }
    }

    /**
     * 把地图中心放在当前经纬度稍偏西的位置
     */
    private void centerMap() {
        // Longitude is shifted by 0.02222 degrees toward the west, so the map centre lands
        // slightly west of the search centre. Example: 116.40 becomes about 116.378. It has an
        // effect only in map mode.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude - 0.02222));
        if (msu != null && baiduMap != null && mapMode.equals("ismap")) {
            baiduMap.setMapStatus(msu);
        }
    }

    /**
     * 把地图中心移回当前经纬度
     */
    final void recenterOnMe() {
        // Unlike centerMap this uses the exact centre, and it also has an effect only in map mode.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        if (msu != null && baiduMap != null && mapMode.equals("ismap")) {
            baiduMap.setMapStatus(msu);
        }
    }

    /**
     * 更新城市标签
     */
    final void updateCityLabel() {
        // An empty skipFirstStatus shows the selected city; otherwise the area label is shown.
        if (TextUtils.isEmpty(skipFirstStatus)) {
            cityNameText.setText(selectedCity);
        } else {
            cityNameText.setText(skipFirstStatus);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    @Override
    protected void onPause() {
        try {
            // MapView needs its own pause and resume calls to follow the activity. Exceptions are
            // swallowed so the lifecycle call is not interrupted.
            if (mapView != null) {
                mapView.onPause();
            }
            super.onPause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        try {
            if (mapView != null) {
                mapView.onResume();
            }
            super.onResume();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        if (stadiumAdapter != null) {
            // Adapter caches are dropped whenever the page is no longer visible.
            stadiumAdapter.clearCache();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            // Location is stopped first, so no fix can arrive while the map is being torn down.
            if (locationClient != null) {
                locationClient.stop();
            }
            baiduMap.setMyLocationEnabled(false);
            baiduMap.clear();
            baiduMap = null;
            // baiduMap is already null here, so the map-clearing step inside clearMarkers is
            // skipped and only the lists and bitmaps are released.
            clearMarkers();
            clearCachedData();
            mapView.removeAllViews();
            mapView.onDestroy();
            mapView = null;
            locationOption = null;
            locationListener = null;
            sportPopup = null;
            sportPopupView = null;
            sportAdapter = null;
            if (stadiumAdapter != null) {
                stadiumAdapter.clearCache();
            }
            stadiumAdapter = null;
            popView = null;
            markerView = null;
            AppHelper.getInstance().dismissDialog(loadingDialog);
            // The activity is removed from EventBus.ActivityCollector before its own
            // super.onDestroy runs.
            EventBus.ActivityCollector.unregister(this);
            if (stadiumResults != null && stadiumResults.size() != 0) {
                for (StadiumItem stadiumItem : stadiumResults) {
                }
                stadiumResults.clear();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 清除本类缓存
     */
    private void clearCachedData() {
        // Empties the city and sport lists, the tick label list and the cached data map, so they
        // are not kept after the activity is destroyed.
        if (cityList != null && cityList.size() != 0) {
            for (CityItem cityItem : cityList) {
            }
            cityList.clear();
        }
        if (cityMap != null) {
            cityMap.clear();
        }
        if (cacheMap != null) {
            cacheMap.clear();
            cacheMap = null;
        }
        if (sportList != null && sportList.size() != 0) {
            for (SportItem sportItem : sportList) {
            }
            sportList.clear();
        }
        if (areaTexts != null && areaTexts.size() != 0) {
            for (TextView textView : areaTexts) {
            }
            areaTexts.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only a result code equal to modeFirst with selectcitystatus true is accepted. A null
            // data intent fails inside the try and is ignored.
            if (resultCode == AppConfig.getInstance().modeFirst
                    && data.getBooleanExtra("selectcitystatus", false)) {
                cityId = data.getStringExtra("city_id");
                selectedCity = data.getStringExtra("city_name");
                // The picker's skipfirststatus replaces the current one, and later equals calls on
                // it expect a non-null value.
                skipFirstStatus = data.getStringExtra("skipfirststatus");
                Message msg = new Message();
                msg.what = cityChangedMessage;
                // The new city choice is handed to mapHandler as cityChangedMessage.
                mapHandler.sendMessage(msg);
            }
        } catch (Exception ex) {
        }
    }

    private void exitPage() {
        // Non-codeEight categories finish other activities through AppHelper. For codeEight, if
        // AppHelper's activity list is empty, SearchActivity is opened with the category so the
        // user has a page to return to.
        if (!categoryId.equals(AppConfig.getInstance().codeEight)) {
            AppHelper.getInstance().finishActivities();
        } else if (AppHelper.getInstance().activityList.size() <= 0) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("cid", categoryId);
            startActivity(intent);
        }
        finish();
        AppHelper.getInstance().applyExitAnimation(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, not key repeats. An open sort or range panel is
        // closed first, and the page is left only when neither panel is visible.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (sortPanel.getVisibility() != View.VISIBLE && pdLayout.getVisibility() != View.VISIBLE) {
                exitPage();
            } else {
                showFilterPanel("");
            }
        }
        return false;
    }

    /**
     * 百度地图定位信息监听
     */
    class LocationReceiver implements BDLocationListener {

        /**
         * 收到定位信息
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                // Only the first callback is used, because locating is cleared at the end of this
                // method.
                if (!locating) {
                    return;
                }
                // Opened from the search screen: the intent's city and coordinates are kept and
                // only locationMessage is posted.
                if (!TextUtils.isEmpty(skipToStadiumStatus)
                        && skipToStadiumStatus.equals(AppConfig.getInstance().searchActivityName)) {
                    mapHandler.sendEmptyMessage(locationMessage);
                    locationOption.setOpenGps(false);
                    locating = false;
                    return;
                }
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                myCity = location.getCity();
                myAddress = location.getAddrStr();
                radiusFloat = location.getRadius();
                if (!TextUtils.isEmpty(myCity)) {
                    // 去掉城市名末尾的"市"
                    myCity = myCity.substring(0, myCity.length() - 1);
                    myCityId = cityMap.get("" + myCity);
                    addressText.setText(getString(R.string.stadiummaplist_myarea) + myAddress);
                    prefEditor.putString("mycity", myCity);
                    prefEditor.putString("longitude_me", String.valueOf(longitude));
                    prefEditor.putString("latitude_me", String.valueOf(latitude));
                    prefEditor.putString("myaddress", myAddress);
                    prefEditor.commit();
                } else {
                    // A fix without a city falls back to the last saved values, with "0"
                    // coordinates and empty strings when nothing was saved.
                    longitude = Double.parseDouble(appPrefs.getString("longitude_me", "0"));
                    latitude = Double.parseDouble(appPrefs.getString("latitude_me", "0"));
                    myCity = appPrefs.getString("mycity", "");
                    myAddress = appPrefs.getString("myaddress", "");
                }
                myCityStatus = "have";
                // A city that is missing or not in cityMap switches to the fallback city. Its id
                // comes from cityMap or from a fixed id, and the centre from fixed coordinates.
                // The loading dialog is dismissed here.
                if (TextUtils.isEmpty(myCity) || !cityMap.containsKey(myCity)) {
                    // 定位城市未开通时默认北京
                    myCity = "北京";
                    myCityStatus = "none";
                    skipFirstStatus = "";
                    myCityId = cityMap.get(myCity);
                    if (TextUtils.isEmpty(myCityId)) {
                        myCityId = "52";
                    }
                    longitude = 116.404269;
                    latitude = 39.91405;
                    cityNameText.setText(myCity);
                    addressText.setText(getString(R.string.stadiummaplist_myarea) + myCity
                            + getString(R.string.stadiummaplist_myareacentre));
                    AppHelper.getInstance().dismissDialog(loadingDialog);
                }
                // The list coordinates copy the final centre, so resolveCityName can return to it
                // later.
                listLongitude = longitude;
                listLatitude = latitude;
            } catch (Exception e) {
            }
            try {
                // In a separate try, so locationMessage is posted and GPS turned off even if the
                // handling above threw.
                mapHandler.sendEmptyMessage(locationMessage);
                locationOption.setOpenGps(false);
                locating = false;
            } catch (Exception e) {
            }
        }
    }
}
