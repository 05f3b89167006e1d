/*
 * Shows the detail page of one venue, named by the stadium_id intent extra, and lets the user mark
 * it as a favorite, call it, open its map, pick a date and time and start a booking. setListeners
 * registers the click handlers, shows the progress dialog and runs initData, which reads login
 * data from preferences and the intent extras; loadData then sends a StadiumRow request carrying
 * stadium_id, date and uid, with a StadiumDetailCallback for the reply. The bind methods copy
 * parsed DetailItem data into fields such as stadiumType, isOrder, tradeTime and telephone, and
 * showVenues, getSelectedTime, bindStadium and onClick read those fields, so the header data has
 * to be bound first. The venue section takes one of several layouts chosen by booking category and
 * venue type, and rows carry Venue or TimeSlot tags for their click listeners. Collaborators
 * report back through detailHandler with the message codes declared here, and stadiumReceiver is
 * registered in onStart and released in onDestroy.
 */
package com.zalmetia.stadium.control.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.StadiumRow;
import com.zalmetia.stadium.control.adapter.BallSelectAdapter;
import com.zalmetia.stadium.control.adapter.StadiumBallAdapter;
import com.zalmetia.stadium.control.adapter.StadiumServicesAdapter;
import com.zalmetia.stadium.model.BookingItem;
import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.model.TimeSlot;
import com.zalmetia.stadium.model.Venue;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.DecimalCalculator;
import com.zalmetia.stadium.utils.MyHorizontalScrollView;
import com.zalmetia.stadium.utils.MyStadiumServiceGridView;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 场馆预览界面
 *
 */
public class StadiumDetailActivity extends BaseActivity {
    /**
     * Read from the "stadium_id" intent extra in initData; it is sent as the request's stadium_id
     * and handed to FavoriteToggler, and stays null if the extra is absent.
     */
    String stadiumId;
    LinearLayout addressLayout,telLayoutInner, cailLayout,cailWaiLayout, sheshiLayout,sheshiWaiLayout;
    /**
     * Plain float field shared with the listener objects built from this activity.
     */
    float pylwScrollX;
    TextView addressText, telText, descriptionText;
    MyStadiumServiceGridView serviceGrid;
    int scrollCheckMessage = -9983761;
    /**
     * Header container around the favorite icon; it is registered for clicks in setListeners.
     */
    LinearLayout favoriteLayout;
    private LinearLayout backLayout;
    /**
     * Starts empty, so a page not opened from the map screen requests without a date;
     * bindDateWeather later overwrites it with the date of the reply, and the date picker is
     * opened with this value.
     */
    String date = "";
    /**
     * Set from the reply's collect flag in bindStadiumInfo, copied to favoriteHelper there, and
     * sent back as "favoritestatus" by exitPage when the page was opened from the favorites list.
     */
    boolean favorited = false; // 是否收藏
    ScrollView scrollView;
    IntentFilter receiverFilter;
    ImageView favoriteButton; // 收藏按钮
    /**
     * Rebuilt on every loadData call, so each request carries the current date and uid.
     */
    HashMap<String, String> queryParams;
    boolean hasProperties = false;
    /**
     * A Boolean object, unboxed in showProperties; while it is false only the first six non-blank
     * facilities are drawn.
     */
    Boolean showAllProperties = false; // 是否显示全部设施
    float lastTouchY = 0;
    ProgressDialog progressDialog; // 加载圈视图
    /**
     * Built lazily by showTipDialog and reused on later calls; onDestroy dismisses it.
     */
    Dialog timeTipDialog; // 选择时间时弹出提示框
    ImageView expandImage;// 更多设施展开按钮
    private ImageView cailImage;
    ImageView galleryImage;

    private LinearLayout cailBgLayout;
    ImageView descriptionImage;
    private ImageView cailImage4;

    @Override
    public void onClick(View sender) {
        switch (sender.getId()) {


            case R.id.pagetop_layout_back: // 返回按钮
                exitPage();
                break;

            case R.id.pagetop_iv_you: //点击收藏场馆按钮
                loginState = prefs.getString("login", ""); // 注意要重新取
                // Only the exact value "loging" counts as logged in; the isEmpty check keeps a
                // missing value from reaching equals.
                if (!TextUtils.isEmpty(loginState) && loginState.equals("loging")) {
                    // The uid is copied again at tap time so the toggler sends the account that is
                    // logged in now.
                    favoriteHelper.userId = prefs.getString("uid", "");
                    // requestState works as a gate: only "requestover" lets a toggle start, and it
                    // is switched to "request" before toggleFavorite, so taps while it holds any
                    // other value are ignored.
                    if (favoriteHelper.requestState.equals("requestover")) {
                        favoriteHelper.requestState = "request";
                        favoriteHelper.toggleFavorite();
                    }
                } else {
                    // The "favorite" marker is written with commit, which writes synchronously,
                    // before the login page starts, so it is in storage when that page reads the
                    // key.
                    prefsEditor.putString("logintostatus", "favorite"); //不同标记跳转到登录界面
                    prefsEditor.commit();
                    Intent intent1 = new Intent(StadiumDetailActivity.this,
                            UserLoginActivity.class);
                    // SINGLE_TOP reuses the login page if it is already on top of the stack
                    // instead of stacking a second one.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent1);
                    AppHelper.getInstance().applyEnterAnimation(intent1, StadiumDetailActivity.this);
                    // The toast is shown after the login page was started, so it appears over the
                    // transition.
                    AppHelper.getInstance().showToast(activity, "请登录后收藏");
                }
                break;
            case R.id.pagetop_iv_you2: //点击用户中心按钮
                // Any exception while reading preferences or starting the page is swallowed, and
                // the tap then does nothing.
                try {
                    if(prefs.getString("login", "").equals("loging")) {
                        Intent intent1 = new Intent(StadiumDetailActivity.this, UserCenterActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent1);
                        AppHelper.getInstance().applyEnterAnimation(intent1, StadiumDetailActivity.this);
                    }else{
                        // An empty marker, unlike "favorite" above, tells the login page the user
                        // came from the user-center button.
                        prefsEditor.putString("logintostatus", ""); //不同标记跳转到登录界面
                        prefsEditor.commit();
                        Intent intent2 = new Intent(this, UserLoginActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent2);
                        AppHelper.getInstance().applyEnterAnimation(intent2, StadiumDetailActivity.this);
                    }

                }catch (Exception e){

                }

                break;
            case R.id.stadium_detail_tv_tel: // 拨打场馆电话
            case R.id.stadium_detailmore_layout_tel: // 拨打场馆电话
                // telephone is filled in bindStadiumInfo; before that, or when the reply has no
                // phone number, both phone views ignore taps.
                if(!TextUtils.isEmpty(telephone)) {
                    AppHelper.getInstance().callPhone(StadiumDetailActivity.this, telephone);
                }
                break;

            case R.id.stadium_detail_map: // 跳转到查看地图界面
                // Both coordinates are needed; if either is null or empty only the toast is shown
                // and the map page is not opened.
                if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    AppHelper.getInstance().showToast(activity,
                            "暂无法定位");
                } else {
                    Intent mapIntent = new Intent(StadiumDetailActivity.this,
                            StadiumDetailMapActivity.class);
                    mapIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The map page gets the coordinates as strings plus the untruncated name and
                    // the minimum price from the reply.
                    mapIntent.putExtra("latitude", latitude);
                    mapIntent.putExtra("longitude", longitude);
                    mapIntent.putExtra("stadium_name", stadiumName);
                    mapIntent.putExtra("min_price", minPrice);
                    startActivity(mapIntent);
                    AppHelper.getInstance().applyEnterAnimation(mapIntent, StadiumDetailActivity.this);
                }
                break;


            case R.id.stadium_detail_layout_date: // 选择日期
                // The picker was built with detailHandler in initData, and dateMessage is the code
                // it is given for reporting the chosen date back through that handler.
                dateTimeSelector.showTeetimeDialog(AppConfig.getInstance().selectDateAction, dayOffset, date, stadiumType, dateMessage);
                break;

            case R.id.stadium_detail_layout_time: // 选择时间
                try {
                    // timeSlots and priceTable are both set only by computeTimeRange, so until a
                    // default time has been computed a tap on the time row does nothing.
                    if (timeSlots != null && priceTable != null) {
                        // startSlot and slotFlag place the wheel's initial position, and
                        // timeMessage is the code for the chosen time coming back through
                        // detailHandler.
                        dateTimeSelector.showTeetimeWheel(timeSlots, priceTable,
                                AppConfig.getInstance().selectTeeTimeAction, startSlot, slotFlag, stadiumType, priceRuleType, timeMessage);
                    }
                } catch (Exception e) {

                }
                break;

            case R.id.stadium_detail_layout_more: // 更多
                // The facilities expansion is not done here; the propertiesMessage code is posted
                // to detailHandler and handled by DetailMessageHandler.
                detailHandler.sendEmptyMessage(propertiesMessage);
                break;
            case R.id.stadium_detailmore_img_description: // 展开显示场馆详细信息全部内容
                // The runnable is posted to the scroll view's queue with a 100 ms delay, so it
                // runs on the UI thread after the current click has been processed.
                scrollView.postDelayed(new Runnable() {
                    public void run() {
                        // Turning single-line mode off lets the description wrap and show its full
                        // length instead of one line.
                        StadiumDetailActivity.this.descriptionText.setSingleLine(false);
                        StadiumDetailActivity.this.descriptionImage.setVisibility(View.GONE); // 隐藏展开按钮
                        StadiumDetailActivity.this.scrollView.smoothScrollTo(0, 0); // 滚动到ScrollView顶部
                    }
                }, 100);
                break;
            default:
                break;
        }

    }

    String loginState;
    /**
     * Holds the "skipToDetailStatus" extra; initData and exitPage compare it with the map-list and
     * favorites-list names to pick their behavior.
     */
    String skipStatus;// 标记从哪个界面跳转
    /**
     * Album and price lists are only emptied here, in clearData.
     */
    ArrayList<DetailItem> albumList;
    ArrayList<DetailItem> priceList;
    /**
     * Top-level venue groups; each group may hold sub-venues, and the first sub-venue's child
     * venues carry start times and prices. getSelectedTime, showVenues and the row builders all
     * read it.
     */
    ArrayList<Venue> venueGroups;
    ArrayList<DetailItem> moreList;

    /**
     * Compared with "1" and "2" in showVenues, which dereferences it, so it must be bound before
     * that method runs.
     */
    String isOrder; // 场馆是否可预约
    /**
     * Display title: falls back to the short name and is cut to eight characters plus "..." in
     * bindStadiumInfo; the map page receives this value.
     */
    String stadiumName;
    /**
     * Short name from bindStadiumInfo, then replaced by the full name when bindStadium runs.
     */
    String stadiumTitle;
    /**
     * Set in bindStadiumInfo and compared against AppConfig codes in showVenues and
     * getSelectedTime, both of which need it non-null.
     */
    String stadiumType; // 场馆类型
    String thumbUrl;

    String minPrice; // 场馆最低预约价
    /**
     * Kept from the first reply that supplies it; bindDateWeather never overwrites a non-empty
     * value.
     */
    String lastBookableDate;
    /**
     * Expected in the form "start-end"; getSelectedTime splits it at the first "-".
     */
    String tradeTime; // 营业时间
    /**
     * Time of day in "HH:mm" form; addVenueItems compares its hour with each child venue's start
     * time.
     */
    String selectedTime;// 当前选择时间
    /**
     * "1" marks the venue as already a favorite.
     */
    String collectFlag;
    /**
     * Tee time passed from the map page; it replaces the computed default time for codeEight
     * venues.
     */
    String teeTime;
    /**
     * Either "defaultPriceRule", when no priced slot was found, or "havePriceRule"; it decides
     * slotFlag and is passed to the time matrix and the wheel.
     */
    String priceRuleType;
    int dayOffset;
    /**
     * Initial wheel index and flag, both written by computeTimeRange.
     */
    int startSlot;
    int slotFlag;
    /**
     * Built with this activity; it holds its own reference rather than sharing detailHandler.
     */
    Handler handler = new ScrollHideHandler(this);
    /**
     * These codes are the message ids exchanged over detailHandler with the date picker, the
     * favorite toggler and this class, so they must stay distinct from each other.
     */
    private final int dateMessage = 1;
    private final int timeMessage = 2;
    private final int galleryMessage = 3;
    private final int propertiesMessage = 4;
    private final int favoriteMessage = 5;
    /**
     * Passed to TeetimePicker and FavoriteToggler, and used here to post galleryMessage and
     * propertiesMessage.
     */
    Handler detailHandler = new DetailMessageHandler(this);
    /**
     * Shared listeners, one instance each, attached to many rows; the row's tag tells them which
     * Venue or TimeSlot was tapped.
     */
    private View.OnClickListener itemClickListener = new VenuePylwClickListener(this);
    private View.OnClickListener noBookClickListener = new PhoneCallClickListener(this);
    private View.OnClickListener venueClickListener = new BookClickListener(this);
    /**
     * Registered for the action named by R.string.action_StadiumCollectUtils in onStart and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver stadiumReceiver = new LoginStatusReceiver(this);

    /**
     * Keys read and written here are "login", "uid" and "logintostatus".
     */
    SharedPreferences prefs;// 内部存储对象
    SharedPreferences.Editor prefsEditor;// 内部存储编辑对象
    String userId; // 用户ID

    /**
     * Coordinates stay strings as delivered; selectedVenueId is the managed-stadium id of the tab
     * shown by bindVenueDetail.
     */
    String longitude, latitude, telephone, selectedVenueId;

    LinearLayout bottomLayout;
    /**
     * Created inside showPinyulanVenues; bindVenueDetail writes into it, so that inflation must
     * happen first.
     */
    LinearLayout timeSlotContainer;
    TextView weatherText, temperatureText;

    /**
     * Scratch references to the most recently inflated row of each kind; they are overwritten per
     * row and nulled in clearData.
     */
    View propertyItemView, venueItemView, venueDetailItemView, pinyulanVenuesView, pinyulanItemView, bottomItemView, noBookView,
         venuesView, venueDetailView, ballItemView;
    TeetimePicker dateTimeSelector; // 日历选择器
    /**
     * Built together by computeTimeRange from the trading hours; the time wheel needs both.
     */
    String[][] priceTable;
    String[] timeSlots;

    LinearLayout propertiesLayout, propertiesLeftLayout, propertiesRightLayout, moreLayout, dateChoiceLayout,
            venuesLayout;
    private LinearLayout abstractLayout;
    LinearLayout dateLayout; // 选择日期布局
    LinearLayout timeLayout;// 选择时间布局

    private FrameLayout topImageLayout;

    TextView titleText, timeText, addressTextTop, telTextTop, dateText, selectedTimeText;

    ImageView addressIcon, telIcon, mapImage;

    FavoriteToggler favoriteHelper;
    ImageView userCenterButton;
    private LinearLayout telLayout;




    @Override
    protected void initLayout() {
        // The layout must be set before findViews looks up the views in it.
        setContentView(R.layout.stadium_detail);
        // Status bar styling runs after the content view so it applies to the inflated layout.
        AppHelper.getInstance().setupStatusBar(this);
    }

    @Override
    protected void findViews() {
        // Each lookup casts to the widget type the layout is expected to hold; a mismatch throws
        // ClassCastException. setListeners and initData dereference these fields, so this must run
        // before them.
        favoriteButton = (ImageView) findViewById(R.id.pagetop_iv_you); // 收藏图标
        userCenterButton = (ImageView) findViewById(R.id.pagetop_iv_you2); // 用户中心图标
        favoriteLayout = (LinearLayout) findViewById(R.id.pagetop_layout_you);// 收藏布局
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back); // 返回布局
        titleText = (TextView) findViewById(R.id.pagetop_tv_name); // 标题名称
        timeText = (TextView) findViewById(R.id.pagetop_tv_time); // 标题营业时间
        galleryImage = (ImageView) findViewById(R.id.stadium_detail_gallery); // 场馆预览图片
        addressTextTop = (TextView) findViewById(R.id.stadium_detail_tv_address); // 上部布局场馆地址
        telTextTop = (TextView) findViewById(R.id.stadium_detail_tv_tel); // 上部布局场馆电话
        addressIcon = (ImageView) findViewById(R.id.stadium_detail_iv_address); // 上部布局地址小图标
        telIcon = (ImageView) findViewById(R.id.stadium_detail_iv_tel); // 上部布局电话小图标
        mapImage = (ImageView) findViewById(R.id.stadium_detail_map); // 上部布局位置图片
        propertiesLayout = (LinearLayout) findViewById(R.id.stadium_detail_layout_properties); // 设施布局
        propertiesLeftLayout = (LinearLayout) findViewById(R.id.stadium_detail_layout_propertieszuo); // 左设施布局
        propertiesRightLayout = (LinearLayout) findViewById(R.id.stadium_detail_layout_propertiesyou);// 右设施布局
        moreLayout = (LinearLayout) findViewById(R.id.stadium_detail_layout_more);
        dateChoiceLayout = (LinearLayout) findViewById(R.id.stadium_detail_layout_date_choice); // 选择日期和选择时间布局
        dateLayout = (LinearLayout) findViewById(R.id.stadium_detail_layout_date); // 选择日期布局
        dateText = (TextView) findViewById(R.id.stadium_detail_tv_date); // 选择的日期
        timeLayout = (LinearLayout) findViewById(R.id.stadium_detail_layout_time);// 选择时间布局
        selectedTimeText = (TextView) findViewById(R.id.stadium_detail_tv_time);// 选择的时间
        venuesLayout = (LinearLayout) findViewById(R.id.stadium_detail_venuces); // 场馆预订视图
        bottomLayout = (LinearLayout) findViewById(R.id.stadium_detail_bottom); // 底部按钮布局
        temperatureText = (TextView) findViewById(R.id.stadium_detail_weather_temperature); // 天气温度
        weatherText = (TextView) findViewById(R.id.stadium_detail_weather_weather); // 天气

        // Frame around the top image; bindStadiumInfo makes it visible once data arrives.
        topImageLayout = (FrameLayout) findViewById(R.id.stadium_detail_top_img);

        cailLayout = (LinearLayout) findViewById(R.id.stadium_detailmore_layout_cail);
        cailWaiLayout = (LinearLayout) findViewById(R.id.stadium_detailmore_layout_cail_wai);

        descriptionText = (TextView) findViewById(R.id.stadium_detailmore_tv_description);
        addressLayout = (LinearLayout) findViewById(R.id.stadium_detailmore_layout_address);
        addressText = (TextView) findViewById(R.id.stadium_detailmore_tv_address);
        telLayoutInner = (LinearLayout) findViewById(R.id.stadium_detailmore_layout_tel);
        telText = (TextView) findViewById(R.id.stadium_detailmore_tv_tel);
        sheshiLayout = (LinearLayout) findViewById(R.id.stadium_detailmore_layout_sheshi);
        sheshiWaiLayout = (LinearLayout) findViewById(R.id.stadium_detailmore_layout_sheshiwai);
        // Grid for the service icons; showServiceGrid sets its columns and adapter.
        serviceGrid = (MyStadiumServiceGridView) findViewById(R.id.stadium_detail_more_service_gridview);
        // Scroll container used by the description expander and the touch listener set in
        // setListeners.
        scrollView = (ScrollView) findViewById(R.id.stadium_detail_scrollview);
        expandImage = (ImageView) findViewById(R.id.stadium_detail_layout_properties_img);//展开
        cailImage = (ImageView) findViewById(R.id.stadium_detailmore_img_cail);
        cailImage4 = (ImageView) findViewById(R.id.stadium_detailmore_img_cail4);
        descriptionImage = (ImageView) findViewById(R.id.stadium_detailmore_img_description);
        cailBgLayout= (LinearLayout) findViewById(R.id.stadium_detailmore_layout_cail_bg);
        abstractLayout = (LinearLayout) findViewById(R.id.stadium_detail_abstract_lin);
        telLayout= (LinearLayout) findViewById(R.id.stadium_detailmore_tel);
    }

    @Override
    protected void setListeners() {
        // Every view here sends its clicks to this activity's onClick, which dispatches on the
        // view id.
        backLayout.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        userCenterButton.setOnClickListener(this);
        galleryImage.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        mapImage.setOnClickListener(this); // 查看场馆地址
        moreLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this); // 选择日期
        timeLayout.setOnClickListener(this); // 选择时间
        telTextTop.setOnClickListener(this); // 点击拨打电话
        telLayoutInner.setOnClickListener(this); // 点击拨打电话
        expandImage.setOnClickListener(this); // 点击展开设施
        descriptionImage.setOnClickListener(this); // 点击放大全部描述按钮


        // The dialog is shown before the request starts; loadData dismisses it at once when there
        // is no network.
        showProgress(); // 显示进度视图
        initData(); // 初始化数据

        // A touch listener built with this activity, set last after the data fields are ready.
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
    }

    /**
     * 初始化表示层数据
     */
    private void initData() {
        // The picker receives detailHandler so its results come back as messages to this activity.
        dateTimeSelector = new TeetimePicker(this, AppConfig.getInstance().detailTab, detailHandler); // 日历控件初始化

        // Login state and uid are read once here; onClick reads them again at tap time.
        prefs = AppHelper.getInstance().getPreferences(this);
        prefsEditor = prefs.edit(); // 获取编辑对象
        loginState = prefs.getString("login", "");
        userId = prefs.getString("uid", "");

        Intent intent = getIntent();
        // date and teeTime are only taken when arriving from the map page, where the user already
        // chose them; in all other cases date stays empty.
        if (null != intent) {
            skipStatus = intent.getStringExtra("skipToDetailStatus");
            stadiumId = intent.getStringExtra("stadium_id");
            if (!TextUtils.isEmpty(skipStatus) && skipStatus.equals(AppConfig.getInstance().stadiumMapActivityName)) {
                date = intent.getStringExtra("date");
                teeTime = intent.getStringExtra("teetime");
            }
        }

        // 更新头部收藏视图
        favoriteButton.setBackgroundResource(R.drawable.stadium_detail_collectionmore);
        userCenterButton.setBackgroundResource(R.drawable.user_center_im);
        // The toggler gets the id from the intent and the favoriteMessage code for reporting
        // through detailHandler.
        favoriteHelper = new FavoriteToggler(this, favoriteButton, stadiumId, detailHandler, favoriteMessage);
        favoriteHelper.userId = userId;

        //设置是否有服务按钮
        if(!TextUtils.isEmpty(stadiumType) && stadiumType.equals(AppConfig.getInstance().codeTwenty)){
            cailLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void loadData() {
        // Without a network no request is sent and only the progress dialog is dismissed, leaving
        // the page unfilled.
        if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
            AppHelper.getInstance().dismissDialog(progressDialog);
        } else {
            // userId is the stored uid, or an empty string when nobody is logged in.
            queryParams = new HashMap<String, String>();
            queryParams.put("stadium_id", stadiumId); // 场馆ID
            queryParams.put("date", date);
            queryParams.put("uid", userId);
            // The request object is created and not kept; the reply is delivered to the callback
            // built with this activity.
            new StadiumRow(this, queryParams, new StadiumDetailCallback(this));
        }
    }

    /**
     * Fills the lower detail section: address, phone, description, services and ball areas. It
     * reads the telephone field set by bindStadiumInfo, so if that has not run the phone row is
     * hidden.
     */
    final void bindStadium(DetailItem stadiumItem, ArrayList<DetailItem> propertiesList, ArrayList<DetailItem> serviceList, ArrayList<DetailItem> ballList) {
        stadiumTitle = stadiumItem.getName();

        // 获取纬度经度
        latitude = stadiumItem.getLatitude();
        longitude = stadiumItem.getLongitude();
        minPrice = stadiumItem.getMinPrice(); // 场馆最低预约价
        String shareAddress = stadiumItem.getAddress();
        String description = stadiumItem.getDescription();
        if (!TextUtils.isEmpty(shareAddress)) {
            // An empty address leaves the text view as it was; the row is still made visible
            // below.
            addressText.setText(shareAddress);
        }
        if (!TextUtils.isEmpty(telephone)) {
            telText.setText(telephone);
        }else{
            telLayoutInner.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(description)) {

            // 去掉全角空格
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < description.length(); i++) {
                String str = String.valueOf(description.charAt(i));
                if(!str.equals("　")){
                    sb.append(str);
                }
            }
            description = AppHelper.getInstance().formatText(sb.toString());
            descriptionText.setText(""+description);
            // Texts longer than 20 characters get two full-width spaces as a paragraph indent; a
            // 25-character text is indented, a 10-character one is not.
            if(description.length()>20){
                descriptionText.setText("　　"+description);
            }
            descriptionText.setVisibility(View.VISIBLE);
        }
        // 服务设施显示
        showServiceGrid(serviceList);
        // 球区列表显示
        String itemStadiumType=stadiumItem.getStadiumType();
        // The ball grid is built only for a non-empty type other than codeTwenty; otherwise its
        // header image and background are hidden.
        if (!TextUtils.isEmpty(itemStadiumType)&&!itemStadiumType.equals(AppConfig.getInstance().codeTwenty)){
            showBallGrid(ballList);
        } else{
            cailImage.setVisibility(View.GONE);
            cailBgLayout.setVisibility(View.GONE);
        }
        // The abstract, address and phone containers are shown only after their contents have been
        // set.
        abstractLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.VISIBLE);
        telLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 绑定场馆数据
     *
     * @param stadiumItem
     */
    void bindStadiumInfo(DetailItem stadiumItem) {
        // Fills the header and stores the fields that showVenues and getSelectedTime need later.
        isOrder = stadiumItem.getIsOrder();
        stadiumName = stadiumItem.getName();
        stadiumTitle = stadiumItem.getShortName();
        // 获取纬度经度
        latitude = stadiumItem.getLatitude();
        longitude = stadiumItem.getLongitude();
        thumbUrl = stadiumItem.getThumbUrl();
        minPrice = stadiumItem.getMinPrice(); // 场馆最低预约价
        stadiumType = stadiumItem.getStadiumType(); // 获取场馆类型
        tradeTime = stadiumItem.getTradeTime(); // 获取营业时间
        collectFlag = stadiumItem.getCollectFlag();
        // Any value other than "1", including null, counts as not favorited.
        if (!TextUtils.isEmpty(collectFlag) && collectFlag.equals("1")) { // 已收藏
            favorited = true;
            favoriteButton.setBackgroundResource(R.drawable.stadium_detail_collectionok);
        } else { // 未收藏
            favorited = false;
            favoriteButton.setBackgroundResource(R.drawable.stadium_detail_collectionmore);
        }
        // The toggler starts from the server's state, so the first tap flips the right way.
        favoriteHelper.favorited = favorited;

        if (!TextUtils.isEmpty(tradeTime)) {
            timeText.setVisibility(View.VISIBLE);
            // The trading-hours line appears only when the reply has hours; otherwise the view
            // keeps its layout visibility.
            timeText.setText(getString(R.string.stadium_detail_tradetime) + tradeTime);
        }

        // The literal string "null" is treated like an empty name.
        if (TextUtils.isEmpty(stadiumName) || stadiumName.equals("null")) {
            stadiumName = stadiumItem.getShortName();
        }

        // 若大于九位自动缩减
        if (!TextUtils.isEmpty(stadiumName) && stadiumName.length() > 9) {
            // A 12-character name becomes its first 8 characters plus "..."; a name of exactly 9
            // characters is kept whole.
            stadiumName = stadiumName.substring(0, 8) + "...";
        }

        titleText.setText(stadiumName); // 设置标题
        addressTextTop.setText(stadiumItem.getAddress()); // 设置地址
        // Kept in a field for the call buttons and for bindStadium's phone row.
        telephone = stadiumItem.getTelephone(); // 设置电话
        telTextTop.setText(telephone);
        telIcon.setVisibility(View.VISIBLE);
        addressIcon.setVisibility(View.VISIBLE);

        // The gallery is filled through detailHandler rather than directly here.
        detailHandler.sendEmptyMessage(galleryMessage);

        topImageLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 填充设施列表视图
     *
     * @param propertiesList
     */
    void showProperties(ArrayList<DetailItem> propertiesList) {
        // Both columns are emptied first so binding again does not duplicate rows; with an empty
        // or null list the method stops after this step and the section's visibility is left as it
        // was.
        propertiesLeftLayout.removeAllViews();
        propertiesRightLayout.removeAllViews();

        if (propertiesList == null || propertiesList.size() == 0) {
            return;
        }
        // The count here includes blank entries, while the six-item limit below counts only
        // non-blank ones.
        if(propertiesList.size() > 6){
            expandImage.setVisibility(View.VISIBLE);

        }

        hasProperties = true;

        // num counts non-blank entries, so the limit check stops at the seventh shown entry, not
        // the seventh in the list.
        int num = 0; // 已显示的设施项数
        for (int i = 0; i < propertiesList.size(); i++) {
            // 参数非空判断
            String name = propertiesList.get(i).getPropertyName();
            String value = propertiesList.get(i).getPropertyValue();

            // An entry is skipped only when both name and value are empty; one missing side still
            // produces a row.
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(value)) {
                continue;
            }
            num++;
            if (!showAllProperties && num > 6) { // 未展开时只显示六项
                break;
            }
            propertyItemView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_properties, null);
            TextView nameText = (TextView) propertyItemView.findViewById(R.id.stadium_detail_properties_name);
            nameText.setText(name + getString(R.string.unit_fuhao_maohao) + value);
            // The column follows the list index i, not num: with eight non-blank entries
            // collapsed, indexes 0, 2 and 4 go left and 1, 3 and 5 go right.
            if(i % 2 == 0){
                propertiesLeftLayout.addView(propertyItemView);
            }else{
                propertiesRightLayout.addView(propertyItemView);
            }

        }

        // 显示设施视图
        propertiesLayout.setVisibility(View.VISIBLE);
    }

    private void showServiceGrid(ArrayList<DetailItem> serviceList) {
        // With no services the outer services block is hidden and the ball images are left as they
        // were.
        if (serviceList == null || serviceList.size() == 0) {
            sheshiWaiLayout.setVisibility(View.GONE);


            return;
        }
        // These ball images are hidden here; showBallGrid, run next by bindStadium, shows the
        // background again when it has areas.
        cailImage4.setVisibility(View.GONE);
        cailBgLayout.setVisibility(View.GONE);
        cailImage.setVisibility(View.GONE);
        // Not focusable, so the grid does not take focus from the surrounding scroll view.
        serviceGrid.setFocusable(false);
        // Screens wider than 700 pixels get five columns: a 720-pixel screen shows five, a
        // 480-pixel one four.
        if(NetworkUtils.getInstance().getDisplayMetrics(activity).widthPixels>700){
            serviceGrid.setNumColumns(5);
        }else{
            serviceGrid.setNumColumns(4);
        }
        serviceGrid.setHorizontalSpacing(0); // 设置列表项水平间距
        serviceGrid.setVerticalSpacing(5); // 设置列表项垂直间距
        StadiumServicesAdapter servicesAdapter = new StadiumServicesAdapter(this, serviceList);
        serviceGrid.setAdapter(servicesAdapter);

        sheshiWaiLayout.setVisibility(View.VISIBLE);
    }
    private void showBallGrid(ArrayList<DetailItem> ballList) {
        cailLayout.removeAllViews(); // each reply (a date change too) rebuilds the ball rows
        // An empty list hides the whole ball area, and the outer layout keeps its previous
        // visibility.
        if (ballList == null || ballList.size() == 0) {
            cailLayout.setVisibility(View.GONE);
            cailBgLayout.setVisibility(View.GONE);
            cailImage.setVisibility(View.GONE);

            return;
        }
        cailImage4.setVisibility(View.GONE);

        cailBgLayout.setVisibility(View.VISIBLE);

        // One block per area; an area needs at least one of its two lists to be drawn.
        for(int i=0;i<ballList.size();i++){
            ArrayList<DetailItem> ballItemList=ballList.get(i).getBallList();
            ArrayList<DetailItem> gridItemList=ballList.get(i).getSecondaryList();//里边的集合
            if ((ballItemList == null || ballItemList.size() == 0)&&(gridItemList == null || gridItemList.size() == 0)) {
                continue;
            }
            ballItemView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_more_ball, null);
            TextView ballName=(TextView) ballItemView.findViewById(R.id.stadium_detail_more_ball_name);
            MyStadiumServiceGridView gridView = (MyStadiumServiceGridView) ballItemView
                    .findViewById(R.id.stadium_detail_more_ball_gridview);
            MyStadiumServiceGridView chadianGridView = (MyStadiumServiceGridView) ballItemView
                    .findViewById(R.id.stadium_detail_more_ball_chadian);
           LinearLayout chadianBottomLayout= (LinearLayout) ballItemView
                    .findViewById(R.id.stadium_detail_more_ball_layoutchadianbottom);
            String name = ballList.get(i).getAreaName();
            ballName.setText(name+getString(R.string.unit_area));
            gridView.setFocusable(false);
            chadianGridView.setFocusable(false);
            // Layout metrics are read once per area and give the full screen width in pixels.
            DisplayMetrics dm=NetworkUtils.getInstance().getDisplayMetrics(activity);
            int numColumns=6;
            float horizontalSpace=dm.widthPixels*0.15f;
            // Six cells take 15% of the width each, 90% in total, and the remaining 10% is split
            // across five gaps: at 1080 pixels the cell width is 162, 6 × 162 = 972, and (1080 −
            // 972) / 5 = 21.6, cast to 21.
            float  spacing=(dm.widthPixels-horizontalSpace*numColumns)/(numColumns-1);
            gridView.setNumColumns(numColumns);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setHorizontalSpacing((int)spacing); // 设置列表项水平间距
            gridView.setVerticalSpacing((int)spacing); // 设置列表项垂直间距
            // The secondary grid has one column and reuses the gap computed for the main grid.
            chadianGridView.setNumColumns(1);
            chadianGridView.setVerticalScrollBarEnabled(false);
            chadianGridView.setHorizontalSpacing((int)spacing); // 设置列表项水平间距
            chadianGridView.setVerticalSpacing((int)spacing); // 设置列表项垂直间距

            // Each adapter is attached only when its list has items; a grid without one stays
            // empty.
            if ((ballItemList != null && ballItemList.size() != 0)){
                StadiumBallAdapter ballAdapter = new StadiumBallAdapter(this, ballItemList, gridView);
                gridView.setAdapter(ballAdapter);
            }
            if ((gridItemList != null && gridItemList.size() != 0)){
                BallSelectAdapter chadianAdapter = new BallSelectAdapter(this, gridItemList);
                chadianGridView.setAdapter(chadianAdapter);
            }else{
                // With no secondary items the block under the secondary grid is hidden.
                chadianBottomLayout.setVisibility(View.GONE);
            }
            // 添加显示视图到主视图中
            cailLayout.addView(ballItemView);

        }
        // Made visible whenever the list was non-empty, even if every area was skipped in the
        // loop.
        cailWaiLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 绑定日期和天气数据
     *
     * @param dateItem    日期数据
     * @param weatherItem 天气数据
     */
    void bindDateWeather(DetailItem dateItem, DetailItem weatherItem) {
        // The reply's date becomes the current date, so the next request and the date picker use
        // it.
        date = dateItem.getDate();

        // Reformats the date between the two patterns kept in string resources.
        String title = TimeUtils.getInstance().convertDateFormat(date, this.getString(R.string.unit_ymdq),
                this.getString(R.string.unit_mdeq));
        System.err.println(title);
        // 场馆日期显示
        title = TimeUtils.getInstance().replaceSubstring(title, this.getString(R.string.unit_week), "");
        title = TimeUtils.getInstance().replaceSubstring(title, this.getString(R.string.unit_xingqi), "");
        System.err.println(title);
        dateText.setText(title);

        // lastBookableDate is taken only while it is still empty.
        if(TextUtils.isEmpty(lastBookableDate)){
            lastBookableDate = weatherItem.getLastBookableDate();
        }
        // 绑定场馆指定日期的天气
        String weather = weatherItem.getWeather();
        String temperature = weatherItem.getTemperature();
        // Either value missing shows the no-weather text; INVISIBLE keeps the temperature's space
        // in the layout.
        if (TextUtils.isEmpty(weather) || TextUtils.isEmpty(temperature)) {
            temperatureText.setVisibility(View.INVISIBLE);
            weatherText.setText(this.getString(R.string.stadium_detail_notweather));
            return;
        }
        temperatureText.setVisibility(View.VISIBLE);
        weatherText.setText(weather);
        temperatureText.setText(temperature);
    }

    /**
     * 获取有场地预订时的默认时间(标题栏时间)
     *
     * @return
     */
    final String getSelectedTime() {

        // With no groups or no trading hours the page falls back to 09:00, the default price rule
        // and a 06:00–20:00 range.
        if (venueGroups == null || venueGroups.size() == 0 || TextUtils.isEmpty(tradeTime)) { // 当前日期不能定场馆时
            selectedTime = "09:00";
            priceRuleType = "defaultPriceRule";
            computeTimeRange("06:00", "20:00");

            return selectedTime;
        }

        // The first group whose first sub-venue has child venues decides the time; the loop stops
        // there.
        for (int i = 0; i < venueGroups.size(); i++) {

            ArrayList<Venue> childVenueList = venueGroups.get(i).getSubVenues();

            // A group without sub-venues writes the fallback values, but the loop goes on, so a
            // later group with priced children still replaces them.
            if (childVenueList == null || childVenueList.size() == 0) {
                selectedTime = "09:00";
                priceRuleType = "defaultPriceRule";
                computeTimeRange("06:00", "20:00");
                continue;
            }

            // Only the first sub-venue's child venues are looked at, not those of its siblings.
            ArrayList<Venue> branchVenueList = childVenueList.get(0).getChildVenues();
            if (branchVenueList == null || branchVenueList.size() == 0) {
                continue;
            }

            // The default time is the start time of the cheapest child, as found by
            // findEarliestSlot.
            int minIndex = findEarliestSlot(branchVenueList);
            selectedTime = branchVenueList.get(minIndex).getStartTime();
            // The child's start time is read with the hour-only pattern and written back with the
            // HH:mm pattern.
            selectedTime = TimeUtils.getInstance().convertDateFormat(selectedTime, "HH", "HH:mm");

            // 营业时间格式为 开始-结束
            String start = tradeTime.substring(0, tradeTime.indexOf("-"));
            String end = tradeTime.substring(tradeTime.indexOf("-") + 1);

            // stadiumType is dereferenced here, so bindStadiumInfo must have set it.
            if (stadiumType.equals(AppConfig.getInstance().codeEight) && !TextUtils.isEmpty(teeTime)) {
                selectedTime = teeTime;
            }

            // Reaching this line means a priced slot was found, which switches the wheel to the
            // priced rule.
            priceRuleType = "havePriceRule";
            // 计算当天预订时间范围
            computeTimeRange(start, end);
            break;
        }

        return selectedTime;

    }

    /**
     * 根据当前选择时间计算时间选项的初始位置
     *
     * @param start
     * @param end
     */
    private void computeTimeRange(String start, String end) {
        // The hour and the minute of selectedTime are pulled apart with the HH:mm pattern.
        String strSelectedTime = TimeUtils.getInstance().convertDateFormat(selectedTime, "HH:mm",
                "HH");
        String strM = TimeUtils.getInstance().convertDateFormat(selectedTime, "HH:mm", "mm");

        // DecimalCalculator returns strings; each result is parsed only when non-empty and is
        // otherwise taken as 0.
        String minutes = DecimalCalculator.getInstance().subtract("0", strM);

        int currentminutes = 0;
        if (!TextUtils.isEmpty(minutes)) {
            currentminutes = Integer.parseInt(minutes);
        }

        String startHour = TimeUtils.getInstance().convertDateFormat(start, "HH:mm", "HH");
        String endHour = TimeUtils.getInstance().convertDateFormat(end, "HH:mm", "HH");
        // The hour offset of the selected time from the opening hour, and below the span from
        // opening to closing hour, both come from subtract with the opening hour first.
        String startSelectdTime1 = DecimalCalculator.getInstance().subtract(startHour, "" + strSelectedTime);
        int startSelectdTime = 0;
        if (!TextUtils.isEmpty(startSelectdTime1)) {
            startSelectdTime = Integer.parseInt(startSelectdTime1);
        }

        String endSelectdTime1 = DecimalCalculator.getInstance().subtract(startHour, "" + endHour);
        int endSelectdTime = 0;
        if (!TextUtils.isEmpty(endSelectdTime1)) {
            endSelectdTime = Integer.parseInt(endSelectdTime1);
        }

        // 进行起始时间的判定
        if (startSelectdTime > endSelectdTime) {
            this.startSlot = 0;
        } else {
            this.startSlot = startSelectdTime;
        }

        // For the 06:00–20:00 fallback with 09:00, priceRuleType is defaultPriceRule, so slotFlag
        // is 0 whatever the other values are.
        if (priceRuleType.equals("defaultPriceRule") || startSelectdTime > endSelectdTime || currentminutes <= 0) {
            this.slotFlag = 0;
        } else {
            this.slotFlag = 1;
        }

        // 设置默认预售时间点
        selectedTimeText.setText(selectedTime);

        // Rebuilt on every call, so the wheel always matches the latest trading hours and price
        // rule.
        timeSlots = TimeUtils.getInstance().getTimeSlots(start, end);
        priceTable = TimeUtils.getInstance().getTimeSlotMatrix(start, end, priceRuleType);
    }


    /**
     * 获取预订费最低的场地下标
     *
     * @param branchVenueList
     * @return
     */
    private int findEarliestSlot(ArrayList<Venue> branchVenueList) {
        // Picks the entry with the lowest price plus cash price (add). The list must not be empty.
        // On equal sums the earlier index is kept, because only a strictly lower sum replaces the
        // current minimum.
        String priceString = "";

        // The first entry's sum seeds the running minimum; get(0) throws on an empty list.
        priceString = DecimalCalculator
                .getInstance()
                .add(branchVenueList.get(0).getPrice(), branchVenueList.get(0).getCashPrice());

        int minIndex = 0;
        // Sums 30, 20, 20 give index 1: entry 1 is strictly lower than 30, and entry 2 only ties,
        // so it does not replace the minimum.
        for (int i = 1; i < branchVenueList.size(); i++) {
            String price = DecimalCalculator
                    .getInstance()
                    .add(branchVenueList.get(i).getPrice(), branchVenueList.get(i).getCashPrice());

            // A false result means the candidate is strictly lower than the current minimum.
            boolean result = DecimalCalculator.getInstance().isLessOrEqual(priceString, price); //if priceString  <= price
            if (!result) {
                priceString = price;
                minIndex = i;
            }
        }

        return minIndex;
    }

    /**
     * isOrder and stadiumType are dereferenced directly, so this must run after
     * bindStadiumInfo. Category "1" only offers phone booking. Category "2" with a type outside
     * 1/codeNineteen/codeEleven/codeEighteen lists every group as not bookable. Any other type
     * outside that set lists groups by status. The remaining types get the tabbed preview.
     */
    final void showVenues() {
        // Clearing first lets showVenues run again after a date change without duplicating rows.
        venuesLayout.setVisibility(View.VISIBLE);
        venuesLayout.removeAllViews();

        if (isOrder.equals("1")) {// 不能网上预定，提示电话预定
            showNoBookVenue();
        } else if (isOrder.equals("2")
                && !stadiumType.equals("1") && !stadiumType.equals(AppConfig.getInstance().codeNineteen) && !stadiumType.equals
                (AppConfig.getInstance().codeEleven) && !stadiumType.equals(AppConfig.getInstance().codeEighteen)) {
            // For codeTwentyOne and codeTwentyTwo the time selector is hidden and only the date
            // can be chosen.
            if (stadiumType.equals(AppConfig.getInstance().codeTwentyOne) || stadiumType.equals(AppConfig.getInstance().codeTwentyTwo)) {
                timeLayout.setVisibility(View.GONE);
            }

            // In this branch every group gets a not-bookable row through addVenueView, whatever
            // its status.
            if (venueGroups != null && venueGroups.size() != 0) {
                dateChoiceLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < venueGroups.size(); i++) {
                    addVenueView(i);
                }
            }
        } else if (!stadiumType.equals(AppConfig.getInstance().codeOne) && !stadiumType.equals(AppConfig.getInstance().codeNineteen)
                && !stadiumType.equals(AppConfig.getInstance().codeEleven) && !stadiumType.equals(AppConfig.getInstance().codeEighteen)) {
            // In this branch the date row is shown even when there are no groups.
            dateChoiceLayout.setVisibility(View.VISIBLE);
            if (stadiumType.equals(AppConfig.getInstance().codeTwentyOne) || stadiumType.equals(AppConfig.getInstance().codeTwentyTwo)) {
                timeLayout.setVisibility(View.GONE);
            }
            if (venueGroups != null && venueGroups.size() != 0) {
                for (int i = 0; i < venueGroups.size(); i++) {
                    // Status "2" groups get a not-bookable row; other groups list their sub-venues
                    // with prices for the selected hour.
                    if (venueGroups.get(i).getStatus().equals("2")) {
                        addVenueView(i);
                    } else {
                        ArrayList<Venue> venueItems = venueGroups.get(i).getSubVenues();
                        if (venueItems != null && venueItems.size() != 0) {
                            addVenueItems(venueItems, i);
                        }
                    }
                }
            }
        } else { // 拼预览视图
            // The same LayoutParams object, filling the parent with zero margins, is given to both
            // the venue and the facilities layouts.
            LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            fillParams.setMargins(0, 0, 0, 0);
            venuesLayout.setLayoutParams(fillParams);
            propertiesLayout.setLayoutParams(fillParams);

            showPinyulanVenues();
        }
    }

    /**
     * 展示场馆组信息
     */
    private void showVenueGroups() {
        // Same per-group rule as the third branch of showVenues, without touching the date and
        // time rows.
        if (venueGroups == null || venueGroups.size() == 0) {
            return;
        }
        for (int i = 0; i < venueGroups.size(); i++) {

            if (venueGroups.get(i).getStatus().equals("2")) {
                addVenueView(i);
            } else {
                ArrayList<Venue> venueItems = venueGroups.get(i).getSubVenues();
                if (venueItems == null || venueItems.size() == 0) {
                    continue;
                }
                addVenueItems(venueItems, i);
            }
        }
    }

    /**
     * 添加Venue视图信息
     *
     * @param i
     */
    private void addVenueView(int i) {
        // getContain supplies the descriptive line shown under the venue name.
        String groupName = venueGroups.get(i).getContain();
        String stockType = venueGroups.get(i).getStockType();
        String expirationTime = venueGroups.get(i).getExpirationTime();
        venueItemView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_venues, null);
        ImageView venueLine = (ImageView) venueItemView.findViewById(R.id.stadium_detail_venues_img_line);
        LinearLayout innerVenuesLayout = (LinearLayout) venueItemView.findViewById(R.id.stadium_detail_venue_tv_venuces);
        // The first group has no separator line above it.
        if (i == 0) {
            venueLine.setVisibility(View.GONE);
        }
        // 添加场地简要信息
        venueDetailItemView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_venues_item, null);
        ImageView lineImage = (ImageView) venueDetailItemView.findViewById(R.id.stadium_detail_venues_item_line); // 分割线
        TextView venueNameText = (TextView) venueDetailItemView.findViewById(R.id.stadium_detail_venues_item_name); // 场地名称
        TextView contentText = (TextView) venueDetailItemView.findViewById(R.id.stadium_detail_venues_item_contain); // 场地说明
        TextView bookText = (TextView) venueDetailItemView.findViewById(R.id.stadium_detail_venues_item_yuding); // 预约按钮

        // A not-bookable row shows neither its separator line nor the money icon.
        lineImage.setVisibility(View.GONE);
        ImageView sign = (ImageView) venueDetailItemView.findViewById(R.id.stadium_detail_venues_item_moneyimg);
        sign.setVisibility(View.GONE);
        // codeThree groups hide the date choice and show their expiration time followed by "有效" instead
        // of a title.
        if (!TextUtils.isEmpty(stockType) && stockType.equals(AppConfig.getInstance().codeThree)) {
            // codeThree stock has a fixed expiry rather than bookable dates, so the date row is
            // hidden.
            dateChoiceLayout.setVisibility(View.GONE);
            groupName = expirationTime + "有效";
        }
        if (TextUtils.isEmpty(groupName)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(groupName);
        }
        // The book button is replaced by gray not-bookable text and gets no click listener.
        bookText.setText(getString(R.string.stadium_detail_notprice));
        bookText.setPadding(0, 5, 0, 5);
        venueNameText.setText(venueGroups.get(i).getVenueName());
        bookText.setTextColor(this.getResources().getColor(R.color.gray));
        bookText.setBackgroundResource(this.getResources().getColor(R.color.transparent));
        innerVenuesLayout.addView(venueDetailItemView);
        venuesLayout.addView(venueItemView);
    }

    private void showPinyulanVenues() {
        if (venueGroups == null || venueGroups.size() == 0) {
            return;
        }
        // The first group's stock type decides the layout for all groups; codeThree stock uses the
        // plain group list instead of tabs.
        String stockType = venueGroups.get(0).getStockType();
        if(!TextUtils.isEmpty(stockType) && stockType.equals(AppConfig.getInstance().codeThree)){
            showVenueGroups();
            return;
        }
        // Part of the static layout is hidden while the tabbed view is shown.
        findViewById(R.id.stadium_detail_layout_hei).setVisibility(View.GONE);
        pinyulanVenuesView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_pinyulan_venues, null);

        LinearLayout topContainer = (LinearLayout) pinyulanVenuesView.findViewById(R.id.stadiun_detail_pinyulan_horizontal);
        timeSlotContainer = (LinearLayout) pinyulanVenuesView.findViewById(R.id.stadiun_detail_pinyulan_horizontal_bottom);
        MyHorizontalScrollView slotScrollView = (MyHorizontalScrollView) pinyulanVenuesView.findViewById(R.id.venuesScrollViewBottom);
        // 左右滚动监听
        slotScrollView.setScrollListener(new ScrollPositionListener(this));
        // One tab per group, all added to the top strip in group order.
        for(int i=0;i<venueGroups.size();i++){
            pinyulanItemView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_pinyulan_venues_item, null);
            TextView text = (TextView) pinyulanItemView.findViewById(R.id.stadium_detail_pinyulan_venues_item_text);
            TextView pinyulanItemLine = (TextView) pinyulanItemView.findViewById(R.id.stadium_detail_pinyulan_venues_item_line);

            text.setText(venueGroups.get(i).getVenueName());
            // 除第一项外使用白色背景
            if(i != 0){
                pinyulanItemView.setBackgroundColor(this.getResources().getColor(R.color.white));
                pinyulanItemLine.setBackgroundColor(this.getResources().getColor(R.color.white));
            }
            topContainer.addView(pinyulanItemView);
            // Each Venue keeps references to its own tab text and underline views, and the row tag
            // carries that Venue to VenueTagClickListener.
            venueGroups.get(i).setTopView(text);
            venueGroups.get(i).setBottomView(pinyulanItemLine);

            pinyulanItemView.setTag(venueGroups.get(i));
            pinyulanItemView.setOnClickListener(new VenueTagClickListener(this));
        }
        // The first tab's days are shown when the view first appears.
        bindVenueDetail(venueGroups.get(0));

        // The tab view is added to the page only after its first tab has been filled.
        venuesLayout.addView(pinyulanVenuesView);

    }

    /**
     * 顶部场地Venue拼预览信息列表
     *
     * @param venue
     */
    void bindVenueDetail(Venue venue) {

        // Old day cells are removed first, so switching tabs replaces rather than appends.
        timeSlotContainer.removeAllViews();

        ArrayList<TimeSlot> timeSlots = venue.getTimeSlots();
        if (venue == null || timeSlots == null || timeSlots.size() == 0) {
            return;
        }
        // Records which tab's venue is on screen.
        selectedVenueId = venue.getUsedStadiumManage();
        ArrayList<BookingItem> bookingItems = new ArrayList<BookingItem>();

        for (int j = 0; j < timeSlots.size(); j++) {
            bottomItemView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_pinyulan_venues_item_bottom,
                    null);
            LinearLayout layoutDay = (LinearLayout) bottomItemView.findViewById(R.id.stadium_detail_item_layout_day);
            TextView day = (TextView) bottomItemView.findViewById(R.id.stadium_detail_item_text_day); //日期
            TextView week = (TextView) bottomItemView.findViewById(R.id.stadium_detail_item_text_week); //周几
            TextView money = (TextView) bottomItemView.findViewById(R.id.stadium_detail_item_moneyprice); //金额
            TextView count = (TextView) bottomItemView.findViewById(R.id.stadium_detail_item_text_counts); //剩余数量
            TextView moneyS = (TextView) bottomItemView.findViewById(R.id.stadium_detail_item_moneyfuhao);
            TextView moneys = (TextView) bottomItemView.findViewById(R.id.stadium_detail_item_moneyqi);
            TextView itemLine = (TextView) bottomItemView.findViewById(R.id.stadium_detail_item_text_line);
            ImageView sign = (ImageView) bottomItemView.findViewById(R.id.stadium_detail_item_moneyimg);
            LinearLayout itemMoneyLayout = (LinearLayout) bottomItemView.findViewById(R.id.stadium_detail_item_layout_money);
            LinearLayout itemOriginLayout = (LinearLayout) bottomItemView.findViewById(R.id.stadium_detail_item_layout_originprice); //原价布局
            TextView itemOriginPrice = (TextView) bottomItemView.findViewById(R.id.stadium_detail_item_originpriceprice); //原价金额


            String day1 = timeSlots.get(j).getDay();
            day.setText(TimeUtils.getInstance().convertDateFormat(day1, this.getString(R.string.unit_ymdq),
                    this.getString(R.string.unit_mdq)));
            // Each slot is stamped with the tab's venue id, so a tapped cell's tag knows its
            // venue.
            timeSlots.get(j).setVenueId(venue.getVenueId());
            // 周几
            String weekLabel = "";
            // An empty weekday defaults to 1, the Monday label; a value outside 1 to 7 leaves the
            // label empty, and a non-numeric value makes Integer.valueOf throw.
            int weekNumber = 1;
            String weekDay = timeSlots.get(j).getWeekDay();
            if(!TextUtils.isEmpty(weekDay)){
                weekNumber = Integer.valueOf(timeSlots.get(j).getWeekDay());
            }

            switch (weekNumber) {
                case 1:
                    weekLabel = this.getString(R.string.unit_monday);
                    break;
                case 2:
                    weekLabel = this.getString(R.string.unit_tuesday);
                    break;
                case 3:
                    weekLabel = this.getString(R.string.unit_wednesday);
                    break;
                case 4:
                    weekLabel = this.getString(R.string.unit_thursday);
                    break;

                case 5:
                    weekLabel = this.getString(R.string.unit_friday);
                    break;
                case 6:
                    weekLabel = this.getString(R.string.unit_saturday);
                    break;
                case 7:
                    weekLabel = this.getString(R.string.unit_sunday);
                    break;
            }
            // Swaps one week-word string for the other in the label.
            weekLabel = TimeUtils.getInstance().replaceSubstring(weekLabel, this.getString(R.string.unit_week),
                    this.getString(R.string.unit_xingqi));

            // One BookingItem per slot, in slot order, including unavailable days.
            bookingItems.add(new BookingItem(day1, weekLabel, null));

            String price1 = timeSlots.get(j).getPrice();

            String formattedPrice = DecimalCalculator.getInstance().trimDecimalZero(price1); // 去掉多余的0;
            String originPrice = timeSlots.get(j).getOriginPrice();
            String formattedOriginPrice = DecimalCalculator.getInstance().trimDecimalZero(originPrice); // 去掉多余的0;

            // A status "2" venue or a day without a price gets a gray unavailable cell with no tag
            // and no click listener.
            if (venue.getStatus().equals("2") || TextUtils.isEmpty(formattedPrice)) { // 该天不可预订
                itemOriginLayout.setVisibility(View.INVISIBLE);
                itemMoneyLayout.setGravity(Gravity.CENTER);
                moneyS.setText(getString(R.string.stadium_detail_notprice));
                layoutDay.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.venus_top_bg_grey));
                moneyS.setTextColor(getResources().getColor(R.color.gray_timeline));
                week.setText(weekLabel);
                money.setText("");
                sign.setVisibility(View.GONE);
                money.setVisibility(View.INVISIBLE);
                moneys.setVisibility(View.GONE);
                count.setVisibility(View.INVISIBLE);
                itemLine.setBackgroundColor(this.getResources().getColor(R.color.white));
            } else {
                week.setText(weekLabel);
                // Remaining count is shown between two string resources.
                count.setText(getString(R.string.stadium_detail_surplus) + timeSlots.get(j).getRemainCount()
                        + getString(R.string.unit_piece));
                if (TextUtils.isEmpty(formattedPrice)) {
                    itemMoneyLayout.setVisibility(View.INVISIBLE);
                } else {
                    money.setText(formattedPrice);
                }
                // A missing original price hides the original-price block while keeping its space.
                if (TextUtils.isEmpty(formattedOriginPrice)) {
                    itemOriginLayout.setVisibility(View.INVISIBLE);
                } else {
                    itemOriginPrice.setText(formattedOriginPrice);
                }
                // 监听每个item的点击
                bottomItemView.setTag(timeSlots.get(j));
                bottomItemView.setOnClickListener(itemClickListener);
			}
			// 最后添加选择视图到主视图中
			timeSlotContainer.addView(bottomItemView);
        }
        // The shared helper's list is replaced with this tab's days each time a tab is bound.
        AppHelper.getInstance().bookingItems = bookingItems;
    }

    private void showNoBookVenue() {
        // Phone-booking view for venues that cannot be booked online.
        noBookView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_nobook_venues, null);
        TextView bookText = (TextView) noBookView.findViewById(R.id.stadium_detail_nobook_venues_yuding_text);
        bookText.setOnClickListener(noBookClickListener);
        // The touch listener gets the text view so it can change that view while it is pressed.
        bookText.setOnTouchListener(new PressHighlightTouchListener(this, bookText));
        venuesLayout.addView(noBookView);
    }

    /**
     * 添加一些场馆ITEM视图
     *
     * @param venueItems
     * @param k
     */
    private void addVenueItems(ArrayList<Venue> venueItems, int k) {
        // Builds one group block with one row per sub-venue, each showing the price of the child
        // venue that starts in the selected hour.
        venuesView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_venues, null);
        ImageView venueLine = (ImageView) venuesView.findViewById(R.id.stadium_detail_venues_img_line);
        LinearLayout innerVenuesLayout = (LinearLayout) venuesView.findViewById(R.id.stadium_detail_venue_tv_venuces);
        if (k == 0) {
            venueLine.setVisibility(View.GONE);
        }

        // Group-level values, shared by all of the group's rows.
        String groupName = venueGroups.get(k).getContain();
        String stockType = venueGroups.get(k).getStockType();
        String expirationTime = venueGroups.get(k).getExpirationTime();
        String goodsStatus = venueGroups.get(k).getStatus();
        // Counts rows added so far, bookable or not, so only the very first row drops its top
        // separator.
        int itemLineNum = 0;
        for (int j = 0; j < venueItems.size(); j++) {

            final Venue venue = venueItems.get(j);
            ArrayList<Venue> venueTimeArr = venue.getChildVenues();
            // 添加场地简要信息
            venueDetailView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_venues_item, null);
            TextView venueNameText = (TextView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_name); // 场地名称
            TextView contentText = (TextView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_contain); // 场地说明
            ImageView unitImg = (ImageView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_line);
            TextView priceLayout = (TextView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_money);
            TextView priceMoneyS = (TextView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_moneyfuhao);
            TextView priceMoneyy = (TextView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_moneyqi);
            TextView priceLayoutYD = (TextView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_yuding); // 预约按钮
            ImageView ima = (ImageView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_moneyimg);
            TextView originPricefuhao = (TextView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_originpricefuhao);
            TextView originPrice = (TextView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_originprice);
            TextView originPriceQi = (TextView) venueDetailView.findViewById(R.id.stadium_detail_venues_item_originpriceqi);

            // 场馆ITEM基本信息
            venueNameText.setText(venueGroups.get(k).getVenueName());
            ima.setVisibility(View.GONE);
            venue.setStockType(stockType); // the group's stock type, which the booking checks and stores
            // codeThree stock hides the date row and labels the group with its expiry followed by
            // "有效", and the expiry is stored on the Venue.
            if (!TextUtils.isEmpty(stockType) && stockType.equals(AppConfig.getInstance().codeThree)) {
                dateChoiceLayout.setVisibility(View.GONE);
                groupName = expirationTime + "有效";
                venue.setStockType(stockType);
                venue.setExpirationTime(expirationTime);
            }
            if (TextUtils.isEmpty(groupName)) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(groupName);
            }

            // The status is written onto the shared Venue object and becomes "book_not" when it
            // has no child venues at all.
            venue.setStatus("book");

            if (venueTimeArr == null || venueTimeArr != null && venueTimeArr.size() == 0) { // 无可预订时段
                venue.setStatus("book_not");
            }

            //judgeTime用来判断该场馆在当前选择时间是否有可预订时段
            Boolean judgeTime = false;
            // Checks only whether some child starts in the selected hour; the actual prices are
            // read in the second loop below.
            if (venueTimeArr != null && venueTimeArr.size() != 0) {
                for (Venue property : venueTimeArr) {
                    // isSameTime with "HH" compares hours only, so any child that starts within the
                    // selected hour counts.
                    if (TimeUtils.getInstance().isSameTime(selectedTime, property.getStartTime(), "HH")) {
                        judgeTime = true;
                        break;
                    }

                }
            }

            // No children or no child in the selected hour gives a gray not-bookable row with no
            // listener.
            if (venueTimeArr == null || venueTimeArr.size() == 0 || !judgeTime) { // 当前时间不可预订
                itemLineNum++;
                if (itemLineNum == 1) { // 第一行不显示顶部分割线
                    unitImg.setVisibility(View.GONE);
                }
                priceLayoutYD.setPadding(0, 5, 0, 5);
                priceLayoutYD.setText(getString(R.string.stadium_detail_notprice));
                priceLayoutYD.setTextColor(this.getResources().getColor(R.color.gray));
                priceLayoutYD.setBackgroundResource(this.getResources().getColor(R.color.transparent));
                innerVenuesLayout.addView(venueDetailView);
                continue;
            }


            // Uses the first child whose start hour matches and stops after it.
            for(int m = 0;m<venueTimeArr.size();m++){

                if (!TimeUtils.getInstance().isSameTime(selectedTime, venueTimeArr.get(m).getStartTime(), "HH")){
                    continue;
                }
                // 设置原价
                String slotOriginPrice = venueTimeArr.get(m).getOriginPrice();
                // The original price is shown and stored only when present.
                if (!TextUtils.isEmpty(slotOriginPrice)) {
                    String formattedOriginPrice = DecimalCalculator.getInstance().trimDecimalZero(slotOriginPrice); // 去掉多余的0;
                    originPrice.setText(formattedOriginPrice);
                    originPricefuhao.setText(getString(R.string.unit_fuhao_money));
                    originPriceQi.setText(getString(R.string.unit_fuhao_qi));
                    venue.setOriginPrice(formattedOriginPrice);
                }


                String price = venueTimeArr.get(m).getPrice();
                String cashPrice = venueTimeArr.get(m).getCashPrice();
                // The shown price is price plus cash price via add, and that sum is stored on the
                // venue for booking.
                String priceSum = DecimalCalculator.getInstance().add(price, cashPrice);

                // With price "80" and cash price "20.50" the sum is trimmed of extra trailing
                // zeros, for example to "100.5", shown and stored as the venue's price.
                if (!TextUtils.isEmpty(priceSum)) {
					String formattedPrice = DecimalCalculator.getInstance().trimDecimalZero(priceSum); // 去掉多余的0;
                    ima.setVisibility(View.VISIBLE);
                    priceLayout.setText(formattedPrice);
                    priceMoneyS.setText(getString(R.string.unit_fuhao_money));
                    priceMoneyy.setText(getString(R.string.unit_fuhao_qi));
                    venue.setPrice(formattedPrice);
                }
                // The raw cash price is stored separately from the summed price.
                venue.setCashPrice(venueTimeArr.get(m).getCashPrice());

                // Screens exactly 854 pixels tall get wider horizontal padding on the book button.
                if (NetworkUtils.getInstance().getDisplayMetrics(this).heightPixels == 854) {
                    priceLayoutYD.setPadding(13, 5, 13, 5);
                }
                // The button width is 60 dp converted to pixels.
                priceLayoutYD.setWidth(NetworkUtils.getInstance().dip2px(activity, 60.0F));
                // Status "4" marks the row expired and "5" greys it; in both cases no listener is
                // set, so only other statuses open a booking.
                if(goodsStatus.equals("4")){
                    priceLayoutYD.setPadding(13, 5, 13, 5);
                    priceLayoutYD.setText("已过期");
                    priceLayoutYD.setBackgroundResource(R.drawable.venue_pylw_bg_grey);
                }else if(goodsStatus.equals("5")) {
                    priceLayoutYD.setBackgroundResource(R.drawable.venue_pylw_bg_grey);
                }else{
                    // The Venue tag gives the shared booking listener the venue's stock type,
                    // prices and status.
                    priceLayoutYD.setTag(venue); // 提供所需要的信息
                    priceLayoutYD.setOnClickListener(venueClickListener);
                }
                break;
            }
            // Reached only for bookable rows; not-bookable rows were counted before the continue
            // above.
            itemLineNum++;
            if (itemLineNum == 1) { // 第一行不显示顶部分割线
                unitImg.setVisibility(View.GONE);
            }

            // 最后添加订单视图
            innerVenuesLayout.addView(venueDetailView);
        }
        // 添加该模块视图到视图组中
        venuesLayout.addView(venuesView);
    }

    /**
     * 显示时间选择提示对话框
     */
    final void showTipDialog() {
        // The dialog is built once and kept; later calls just show it again.
        if (null == timeTipDialog) {
            timeTipDialog = new Dialog(this, R.style.dialog);
            // The dialog is shown before its content is set, and the sure button's lookup happens
            // after setContentView.
            timeTipDialog.show();
            timeTipDialog.setCanceledOnTouchOutside(false);
            Window win = timeTipDialog.getWindow();
            win.setAttributes(win.getAttributes());
            win.setGravity(Gravity.CENTER);
            timeTipDialog.setContentView(R.layout.dialog_stadiumdatetishi);
            TextView submitButton = (TextView) timeTipDialog.findViewById(R.id.stadiumshishi_tv_sure);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing keeps the instance so the next call can reuse it.
                    timeTipDialog.dismiss();
                }
            });
        } else {
            timeTipDialog.show();
        }
    }

    /**
     * 显示进度条
     */
    final void showProgress() {

        try {
            // The first call only creates the dialog; later calls show the existing one.
            if (progressDialog == null) {
                progressDialog = AppHelper.getInstance().createProgressDialog(this);
            } else {
                progressDialog.show();
            }

            // attachLoadingDialog runs on every call; any exception is printed and the page goes
            // on without the dialog.
            AppHelper.getInstance().attachLoadingDialog(progressDialog, this);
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
        // 注册广播
        receiverFilter = new IntentFilter();
        receiverFilter.addAction(getString(R.string.action_StadiumCollectUtils));
        // Maximum priority puts this receiver first among ordered-broadcast receivers for the
        // action.
        receiverFilter.setPriority(Integer.MAX_VALUE);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(stadiumReceiver, receiverFilter);
    }

    /**
     * 回收对象
     */
    final void clearData() {
        // Drops the references to inflated rows so they are not held after the page closes.
        propertyItemView = null;
        venueItemView = null;
        venueDetailItemView = null;
        pinyulanVenuesView = null;
        pinyulanItemView = null;
        bottomItemView = null;
        noBookView = null;
        venuesView = null;
        venueDetailView = null;

        // Each list is emptied and its field nulled only when it has items; an empty list keeps
        // its reference.
        if (albumList != null && albumList.size() != 0) {
            for (DetailItem item : albumList) {
                item = null;
            }
            albumList.clear();
            albumList = null;
        }

        if (priceList != null && priceList.size() != 0) {
            for (DetailItem item : priceList) {
                item = null;
            }
            priceList.clear();
            priceList = null;
        }

        if (venueGroups != null && venueGroups.size() != 0) {
            for (Venue item : venueGroups) {
                item = null;
            }

            venueGroups.clear();
            venueGroups = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onStart, then drops both references.
        unregisterReceiver(stadiumReceiver);
        stadiumReceiver = null;
        receiverFilter = null;
        // Both dialogs are dismissed so they do not outlive the activity's window.
        AppHelper.getInstance().dismissDialog(progressDialog);
        AppHelper.getInstance().dismissDialog(timeTipDialog);
        // Dropping the toggler releases its references to this page's views and handler.
        favoriteHelper = null;
        // result lives on the shared DetailItem instance, so leaving this page empties it for
        // every user of that instance.
        if (DetailItem.getInstance().result != null) {
            DetailItem.getInstance().result.clear();
            DetailItem.getInstance().result = null;
        }

        // Clears the cached lists after the shared result is dropped.
        clearData(); // 回收数据对象
        // Removes this page from the activity collector before the base class tears down.
        EventBus.ActivityCollector.unregister(this);
        // super.onDestroy runs last, after this class has released its own resources.
        super.onDestroy();
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        // 通过skipStatus判断是由哪个界面跳转过来的,并处理不同逻辑;
        if (!TextUtils.isEmpty(skipStatus) && skipStatus.equals(AppConfig.getInstance().userCollectActivityName)) { // 由收藏场馆列表界面跳转过来的
            // 将收藏状态回传至请求前的页面
            Intent resultIntent = new Intent();
            // The favorites list gets the final favorite state under result code modeFour, so it
            // can update its entry.
            resultIntent.putExtra("favoritestatus", favorited);
            setResult(AppConfig.getInstance().modeFour, resultIntent);
        } else if (!TextUtils.isEmpty(skipStatus) && skipStatus.equals(AppConfig.getInstance().stadiumMapActivityName)) {
            // Returning to the map list reopens it with SINGLE_TOP rather than just going back.
            Intent myIntent = new Intent(StadiumDetailActivity.this, StadiumListMapActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(myIntent);
        }

        // Finishing happens in every case, then the exit animation is applied.
        this.finish();// 销毁当前界面，返回至请求的页面
        AppHelper.getInstance().applyExitAnimation(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event of a press exits; repeated events from a held key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 是否触发按键为back键
            exitPage();
            // Logged after exitPage has finished the page.
            Log.e("StadiumDetail-------------", "onKeyDown");
        }
        // Returns false for every key, so the event is reported as not consumed, and
        // super.onKeyDown is never called.
        return false;
    }


}
