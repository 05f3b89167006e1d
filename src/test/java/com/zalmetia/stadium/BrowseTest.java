/*
 * Runs the browse flows that start from home's sport tiles: the golf search form, the venue list
 * with paging, filters, sort and map mode, the venue map with route and navigation, keyword search
 * and the city picker. The device position is set through baidu.location.* system properties,
 * which locatedAt writes and noLocation clears after each test. The helpers chain together: home()
 * goes through splash and waits for the city list, tile() taps a sport tile, and list() starts the
 * venue list. searched() wraps any action so the test goes on only after one more stadium/search
 * answer has been shown. Stadium data is read back from server.data to check markers and names.
 */
package com.zalmetia.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.zalmetia.stadium.bean.CityItem;
import com.zalmetia.stadium.control.activity.SearchCityActivity;
import com.zalmetia.stadium.control.activity.SearchKeyWordActivity;
import com.zalmetia.stadium.control.activity.StadiumDetailActivity;
import com.zalmetia.stadium.control.activity.StadiumDetailMapActivity;
import com.zalmetia.stadium.control.map.BNavigatorActivity;
import com.zalmetia.stadium.control.teetime.WheelView;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.stub.ApiServer;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J4 golf search form, J5 venue list, J6 venue map mode: from home's tiles against the API stand-in. */
public class BrowseTest extends AppTest {

    /**
     * Suffixes of the location properties; locatedAt and noLocation both walk this array, so its
     * order must match locatedAt's parameters.
     */
    private static final String[] LOCATION = {"latitude", "longitude", "city", "address"};

    @Before
    public void freshState() {
        // Both are singletons that outlive a test, so a flag or activity list left over from a
        // previous test is reset before each one.
        AppConfig.getInstance().loadInProgress = false;
        AppHelper.getInstance().activityList.clear();
    }

    @After
    public void noLocation() {
        // Clears every key, leaving no position; tests also call this midway to drop the fix
        // before the next screen starts.
        for (String key : LOCATION) {
            System.clearProperty("baidu.location." + key);
        }
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's position as the location SDK reports it. */
    private void locatedAt(String latitude, String longitude, String city, String address) {
        String[] values = {latitude, longitude, city, address};
        for (int i = 0; i < LOCATION.length; i++) {
            // A null leaves that property as it was. After a clear, locatedAt(lat, lng, null,
            // null) gives a fix with no city and no address.
            if (values[i] != null) {
                System.setProperty("baidu.location." + LOCATION[i], values[i]);
            }
        }
    }

    /** Home, as a later start opens it, once it has fetched the city list. */
    private Activity home() {
        // launchStatus 1 makes the splash take the later-start path; the 1000 ms idle lets it move
        // on to home.
        app().getSharedPreferences("firstLaunch", Context.MODE_PRIVATE).edit().putInt("launchStatus", 1).commit();
        Activity splash = Screens.start(Screens.launcherIntent());
        Screens.idle(1000);
        Activity home = Screens.start(Screens.next(splash));
        // Home is ready once city.json has been written to app storage and no request is pending;
        // settle then runs what the answers posted.
        Screens.await(() -> !AppHelper.getInstance().readString(app(), "city.json").isEmpty() && server.idle());
        Screens.settle();
        return home;
    }

    /** The screen that a home tile opens (tiles in mainsportlist.json order: 1 golf, 2 tennis, ...). */
    private Intent tile(int position) {
        Activity home = home();
        GridView grid = (GridView) home.findViewById(R.id.main_gv_sport);
        grid.performItemClick(null, position, 0);
        return Screens.next(home);
    }

    /** Starts the venue list and waits for its first answer. */
    private Activity list(Intent intent) {
        // A one-element array lets the lambda hand back the started activity, since a lambda can
        // capture only effectively final locals.
        Activity[] list = new Activity[1];
        searched(() -> list[0] = Screens.start(intent));
        return list[0];
    }

    /** Waits for one more stadium/search answer and lets the screen show it. */
    private Map<String, String> searched(Runnable action) {
        // Counting before the action tells a new search from earlier ones. The assertion fails if
        // await gives up before one arrives and the server is idle.
        int before = server.count("stadium/search");
        action.run();
        assertTrue(Screens.await(() -> server.count("stadium/search") > before && server.idle()));
        Screens.settle();
        return server.last("stadium/search");
    }

    private ListView rows(Activity list) {
        return (ListView) list.findViewById(R.id.lv_date);
    }

    /** The stadium rows shown (the list adds a pull header and a footer). */
    private List<String> names(Activity list) {
        ListView lv = rows(list);
        List<String> out = new ArrayList<>();
        // Indices 1 to count−2 skip the pull header and the footer. For example, ten stadiums give
        // an adapter count of 12, and rows 1 to 10 are read.
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            out.add(((TextView) row.findViewById(R.id.stadiummaplist_item_name)).getText().toString());
        }
        return out;
    }

    /** The prices of the rows shown. */
    private List<Double> prices(Activity list) {
        ListView lv = rows(list);
        List<Double> out = new ArrayList<>();
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Prices are parsed as doubles so the sort test can compare them as numbers.
            out.add(Double.valueOf(((TextView) row.findViewById(R.id.stadiummaplist_item_money)).getText().toString()));
        }
        return out;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JSONObject stadium(String id) throws Exception {
        // A linear scan by stadium_id; returns null when no stadium matches.
        org.json.JSONArray all = server.data.getJSONArray("stadiums");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("stadium_id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void venueListPagesRefreshesAndOpensARow() throws Exception {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        // Tile 2 lists tennis, asked for as cid 1, in city 52 for the Beijing fix, starting at
        // page 1 of 10.
        Activity list = list(tile(2));
        Map<String, String> first = server.last("stadium/search");
        assertEquals("1", first.get("cid"));
        assertEquals("52", first.get("city_id"));
        assertEquals("1", first.get("page"));
        assertEquals("10", first.get("pagesize"));
        // map is empty in list mode; map mode sends ismap instead.
        assertEquals("", first.get("map"));
        assertEquals("网球", text(list, R.id.pagetop_tv_name));
        assertEquals("我的周边", text(list, R.id.pagetop_tv_city));
        assertEquals(10, names(list).size());
        assertEquals("国家网球", names(list).get(0));
        assertEquals("查看更多", text(list, R.id.refreshbottom_more));

        PullDownListView pull = (PullDownListView) list.findViewById(R.id.refreshable_view);
        // loadMore asks for page 2, whose three extra rows make 13, and the footer then reports
        // that everything is loaded.
        Map<String, String> second = searched(() -> {
            pull.loadMore();
            Screens.idle(1500);
        });
        assertEquals("2", second.get("page"));
        assertEquals(13, names(list).size());
        assertEquals("已加载全部", text(list, R.id.refreshbottom_more));

        // refresh starts over at page 1 and replaces the rows, bringing the count back to 10.
        Map<String, String> again = searched(() -> {
            pull.refresh();
            Screens.idle(1500);
        });
        assertEquals("1", again.get("page"));
        assertEquals(10, names(list).size());

        // Position 1 is the first stadium row, just past the pull header.
        rows(list).performItemClick(null, 1, 0);
        Intent detail = Screens.next(list);
        assertEquals(StadiumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("stadium_id"));
    }

    /** Drags a range bar's thumb from one of its six stops to another, as a finger does. */
    private void drag(View bar, int from, int to) {
        // Thumb centres sit radius in from each end, and the rest of the width is split into five
        // steps, so stop k is at x = radius + step × k. For example, width 500 px and density 2
        // give radius 24, step (500 − 48) / 5 = 90.4 and stop 1 at 114.4.
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        float step = (bar.getWidth() - 2 * radius) / 5;
        float y = bar.getHeight() / 2f;
        // Down, move and up share one down time and step forward in event time, so the bar reads
        // them as one gesture.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, radius + step * from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, radius + step * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, radius + step * to, y, 0));
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A short idle runs what the click posted to the main looper.
        Screens.idle(10);
    }

    @Test
    public void filtersAndSortChangeTheRequestAndTheList() throws Exception {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        Activity list = list(tile(2));

        // The bookable switch toggles: the first click sends is_book empty and the second sends 1.
        Map<String, String> all = searched(() -> click(list, R.id.stadiummaplist_bottom_layout_yuding));
        assertEquals("", all.get("is_book"));
        Map<String, String> bookable = searched(() -> click(list, R.id.stadiummaplist_bottom_layout_yuding));
        assertEquals("1", bookable.get("is_book"));

        click(list, R.id.stadiummaplist_bottom_layout_price);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_pd).getVisibility());
        assertEquals("100", text(list, R.id.stadiummaplist_bottom_pd_area2));
        // Moving the low thumb from stop 0 to 1 and the high thumb from 5 to 4 gives a range of
        // 100 to 500.
        drag(list.findViewById(R.id.pricerangebar), 0, 1);
        drag(list.findViewById(R.id.pricerangebar), 5, 4);
        Map<String, String> price = searched(() -> click(list, R.id.stadiummaplist_bottom_pdsure));
        // Confirming closes the panel, sends min_price and max_price, and labels the price tab
        // with the range.
        assertEquals(View.GONE, list.findViewById(R.id.layout_pd).getVisibility());
        assertEquals("100", price.get("min_price"));
        assertEquals("500", price.get("max_price"));
        assertEquals("¥100~500", text(list, R.id.stadiummaplist_bottom_tv_price));

        click(list, R.id.stadiummaplist_bottom_layout_distance);
        assertEquals("5km", text(list, R.id.stadiummaplist_bottom_pd_area4));
        // Distance stop 3 sends radius 5, while the price filter set before stays in the request.
        drag(list.findViewById(R.id.distancerangebar), 5, 3);
        Map<String, String> near = searched(() -> click(list, R.id.stadiummaplist_bottom_pdsure));
        assertEquals("5", near.get("radius"));
        assertEquals("100", near.get("min_price"));
        assertEquals("5km以内", text(list, R.id.stadiummaplist_bottom_tv_distance));

        click(list, R.id.stadiummaplist_bottom_layout_sort);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_sort).getVisibility());
        // Sorting by price ascending leaves three stadiums inside the 100–500 filter, each at
        // least as dear as the one before.
        Map<String, String> cheap = searched(() -> click(list, R.id.stadiummaplist_bottom_sort_layprice));
        assertEquals("min_price", cheap.get("order"));
        assertEquals("asc", cheap.get("sort"));
        List<Double> ascending = prices(list);
        assertEquals(3, ascending.size());
        for (int i = 0; i < ascending.size(); i++) {
            assertTrue(ascending.get(i) >= 100 && ascending.get(i) <= 500);
            assertTrue(i == 0 || ascending.get(i - 1) <= ascending.get(i));
        }
        Map<String, String> dear = searched(() -> click(list, R.id.stadiummaplist_bottom_sort_laydescprice));
        assertEquals("desc", dear.get("sort"));
        // The descending answer must equal the ascending prices reversed.
        List<Double> descending = new ArrayList<>(ascending);
        java.util.Collections.reverse(descending);
        assertEquals(descending, prices(list));
        assertEquals("价格从高到低", text(list, R.id.stadiummaplist_bottom_tv_sort));
    }

    /** Picks a city in the city picker that a screen opened, and hands the result back to the screen. */
    private void pickCity(Activity caller, String name) {
        Intent intent = Screens.next(caller);
        assertEquals(SearchCityActivity.class.getName(), intent.getComponent().getClassName());
        Activity picker = Screens.start(intent);
        ListView cities = (ListView) picker.findViewById(R.id.stadiumsearch_city_lvcountry);
        // Looks for the named city whose sort key is a single capital letter, skipping the
        // my-location and history rows that carry the same name.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (((CityItem) cities.getAdapter().getItem(i)).getName().equals(name)
                    && ((CityItem) cities.getAdapter().getItem(i)).getSortKey().matches("[A-Z]")) {
                cities.performItemClick(null, i, i);
                break;
            }
        }
        assertTrue(picker.isFinishing());
        // The pick finishes the picker, and its result is handed back to the caller by hand, as
        // Robolectric does not deliver activity results by itself.
        shadowOf(caller).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void sportAndCitySwitchesReloadAndAnEmptyResultShowsTheEmptyView() throws Exception {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        Activity list = list(tile(2));
        click(list, R.id.stadiummaplist_bottom_layout_yuding);
        Screens.await(server::idle);
        // Its answer clears the search form that the next search fills again: let it arrive first.
        Screens.settle();

        // The sport title opens a popup of eight sports; position 3 is badminton, cid 19, and the
        // bookable filter set above is kept.
        click(list, R.id.pagetop_layout_name);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView sports = (GridView) popup.getContentView().findViewById(R.id.stadiummaplist_sport_gvdate);
        assertEquals(8, sports.getAdapter().getCount());
        Map<String, String> badminton = searched(() -> sports.performItemClick(null, 3, 3));
        assertEquals("19", badminton.get("cid"));
        assertEquals("1", badminton.get("is_book"));
        assertEquals("羽毛球", text(list, R.id.pagetop_tv_name));
        assertEquals(3, names(list).size());

        click(list, R.id.pagetop_layout_city);
        // Picking Shanghai searches again with its city_id and its own latitude, keeps the sport,
        // and shows the city's address line.
        Map<String, String> shanghai = searched(() -> pickCity(list, "上海"));
        assertEquals("321", shanghai.get("city_id"));
        assertEquals("19", shanghai.get("cid"));
        assertEquals("31.230416", shanghai.get("lat"));
        assertEquals("上海", text(list, R.id.pagetop_tv_city));
        assertEquals("当前位置：上海市中心", text(list, R.id.stadiummaplist_address));
        assertEquals(java.util.Arrays.asList("静安羽毛"), names(list));
        assertEquals(View.GONE, list.findViewById(R.id.not_date).getVisibility());

        click(list, R.id.pagetop_layout_city);
        Map<String, String> guangzhou = searched(() -> pickCity(list, "广州"));
        assertEquals("76", guangzhou.get("city_id"));
        // Guangzhou has no venues of this kind, so no rows are shown and the empty view appears
        // with its text.
        assertEquals(0, names(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.not_date).getVisibility());
        assertEquals("积极为您搜集场馆中！", text(list, R.id.not_date_cont));
    }

    @Test
    public void mapModeShowsAMarkerPerLocatedVenueThatOpensItsDetail() throws Exception {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        Activity list = list(tile(2));
        // cheapest first: the venue without coordinates (no marker) comes first
        searched(() -> click(list, R.id.stadiummaplist_bottom_sort_layprice));
        // The map toggle searches again with map=ismap; the idle that follows lets the markers be
        // drawn.
        Map<String, String> map = searched(() -> click(list, R.id.pagetop_layout_you));
        assertEquals("ismap", map.get("map"));
        Screens.idle(1500);
        assertEquals(View.VISIBLE, list.findViewById(R.id.stadiummaplist_map).getVisibility());
        assertEquals("列表", text(list, R.id.pagetop_iv_you_text));
        BaiduMap baiduMap = ((MapView) list.findViewById(R.id.mMapView)).getMap();
        // The map's location layer is set from the fix.
        assertEquals(39.91, baiduMap.getLocationData().latitude, 1e-9);
        assertEquals(116.40, baiduMap.getLocationData().longitude, 1e-9);
        List<Marker> markers = new ArrayList<>();
        // Each overlay is cast to Marker, so in map mode every overlay must be a marker.
        for (Overlay overlay : baiduMap.getOverlays()) {
            markers.add((Marker) overlay);
        }
        assertEquals("13 bookable tennis venues, one without coordinates", 12, markers.size());

        // below zoom 14 a tap shows the info window, whose tap opens the detail
        Marker first = markers.get(0);
        // A tap on the first marker shows an info window, and a tap on that opens the detail; the
        // window's name is checked against the server data for the opened id.
        baiduMap.performMarkerClick(first);
        View pop = baiduMap.getInfoWindow().getView();
        pop.performClick();
        Intent detail = Screens.next(list);
        JSONObject venue = stadium(detail.getStringExtra("stadium_id"));
        assertEquals(venue.getString("abbreviation"), ((TextView) pop.findViewById(R.id.map_popview_name)).getText());
        assertEquals(Double.parseDouble(venue.getString("latitude")), first.getPosition().latitude, 1e-9);

        // from zoom 14 each marker shows its venue's name and price, and a tap opens the detail
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        Screens.idle(100);
        assertTrue(!list.isFinishing());
        for (Marker marker : markers) {
            View bubble = (View) marker.getIcon().getSource();
            baiduMap.performMarkerClick(marker);
            JSONObject tapped = stadium(Screens.next(list).getStringExtra("stadium_id"));
            assertEquals(Double.parseDouble(tapped.getString("latitude")), marker.getPosition().latitude, 1e-9);
            assertEquals(tapped.getString("abbreviation"), ((TextView) bubble.findViewById(R.id.map_popview_name)).getText());
            assertTrue(((TextView) bubble.findViewById(R.id.map_popview_price)).getText().toString().startsWith("¥"));
        }
    }

    @Test
    public void aMapSearchThatFailsClosesTheLoadingDialogAndSaysWhy() throws Exception {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        Activity list = list(tile(2));
        // From here on every stadium/search is answered with code 400 and a message; searched
        // still counts that as an answer.
        server.on("stadium/search", form -> new ApiServer.Reply("400", "服务器繁忙"));
        searched(() -> click(list, R.id.pagetop_layout_you));
        Screens.idle(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListThatTheDetailsBackOpensLetsTheCityBePicked() throws Exception {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        Activity list = list(tile(2));
        rows(list).performItemClick(null, 1, 0);
        Activity detail = Screens.start(Screens.next(list));
        Screens.await(server::idle);
        // Back on a detail that was opened from the list starts the list again, and that list's
        // city row must still open the picker.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Activity again = Screens.start(Screens.next(detail));
        Screens.await(server::idle);
        Screens.settle();
        click(again, R.id.pagetop_layout_city);
        assertEquals(SearchCityActivity.class.getName(), Screens.next(again).getComponent().getClassName());
    }

    /** The golf search form from home's golf tile, once its location label is shown. */
    private Activity golfForm() {
        Activity form = Screens.start(tile(1));
        // Waits until the city label no longer shows its in-progress text, that is, until the fix
        // has been handled.
        Screens.await(() -> !text(form, R.id.search_city_name).startsWith("正在"));
        return form;
    }

    /** Picks the wheels of the picker dialog that a row opened and confirms. */
    private void pick(Activity form, int row, int left, int right) {
        form.findViewById(row).performClick();
        Screens.idle(50); // the dialog is laid out
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The width check makes sure the dialog was laid out before its wheels are set.
        assertTrue(dialog.findViewById(R.id.teetime_lay).getWidth() > 0);
        ((WheelView) dialog.findViewById(R.id.teetime_hour)).setCurrentItem(left);
        // A negative right skips the second wheel, as the date pick does.
        if (right >= 0) {
            ((WheelView) dialog.findViewById(R.id.teetime_mins)).setCurrentItem(right);
        }
        dialog.findViewById(R.id.teetime_sure).performClick();
    }

    @Test
    public void golfFormTakesCityKeywordDateAndTimeAndSearches() throws Exception {
        locatedAt("31.23", "121.47", "上海市", "上海市黄浦区南京东路");
        Activity form = golfForm();
        assertEquals("我的位置", text(form, R.id.search_city_name));
        assertEquals("上海市黄浦区南京东路", text(form, R.id.search_city_address));
        int hour = java.time.LocalTime.now().getHour();
        // The default day is tomorrow before 17:00, and the day after from 17:00 and during hour
        // 0. For example, 16:59 gives +1, while 17:00 or 00:30 gives +2.
        int days = hour != 0 && hour < 17 ? 1 : 2;
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(days);
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday, so value − 1 indexes the seven
        // weekday characters.
        String week = "星期" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1);
        assertEquals((days == 1 ? "明天" : "后天") + week, text(form, R.id.search_data_text));
        assertEquals("09:00", text(form, R.id.search_teetime_text));

        // Date wheel index 2 is two days after the default day, shown as month, day and weekday
        // instead of a relative label.
        pick(form, R.id.search_data_reletive, 2, -1);
        java.time.LocalDate picked = day.plusDays(2);
        assertEquals(picked.getMonthValue() + "月" + picked.getDayOfMonth() + "日" + "星期"
                + "一二三四五六日".charAt(picked.getDayOfWeek().getValue() - 1), text(form, R.id.search_data_text));
        pick(form, R.id.search_teetime_reletive, 5, 1);
        assertEquals("11:30", text(form, R.id.search_teetime_text));

        click(form, R.id.serch_city_qiehuan_relative);
        // Picking a city replaces the my-location label and hides the address line.
        pickCity(form, "北京");
        assertEquals("北京", text(form, R.id.search_city_name));
        assertEquals(View.GONE, form.findViewById(R.id.search_city_address).getVisibility());

        click(form, R.id.search_keyword_stadium_name_reletive);
        Intent keywordIntent = Screens.next(form);
        assertEquals(SearchKeyWordActivity.class.getName(), keywordIntent.getComponent().getClassName());
        assertEquals("SearchActivity", keywordIntent.getStringExtra("skiptoSearchWBy"));
        Activity keywords = Screens.start(keywordIntent);
        ((TextView) keywords.findViewById(R.id.stadium_search_filteredit)).setText("乡村");
        Screens.idle(600);
        // The keyword page opened from the form does not search: it returns result code 2 with the
        // keyword.
        click(keywords, R.id.pagetop_tv_search);
        assertEquals(0, server.count("stadium/search"));
        assertEquals(2, shadowOf(keywords).getResultCode());
        shadowOf(form).receiveResult(keywordIntent, 2, shadowOf(keywords).getResultIntent());
        assertEquals("乡村", text(form, R.id.search_keyword_stadium_name_text));

        // The search hands golf's cid 8, city 52 and the picked date to the list, and the list
        // sends them with q and time.
        click(form, R.id.click_btn);
        Intent search = Screens.next(form);
        assertEquals("SearchActivity", search.getStringExtra("skipToStadiumStatus"));
        assertEquals("8", search.getStringExtra("cid"));
        assertEquals("52", search.getStringExtra("city_id"));
        assertEquals(picked.toString(), search.getStringExtra("date"));
        Activity list = list(search);
        Map<String, String> request = server.last("stadium/search");
        assertEquals("乡村", request.get("q"));
        assertEquals(picked.toString(), request.get("date"));
        assertEquals("11:30", request.get("time"));
        assertEquals("52", request.get("city_id"));
        assertEquals(java.util.Arrays.asList("乡村高尔夫"), names(list));
        // In this mode the list hides its search button and uses golf ranges: 500 at price area2
        // and 20km at distance area2.
        assertEquals(View.GONE, list.findViewById(R.id.pagetop_layout_search).getVisibility());
        click(list, R.id.stadiummaplist_bottom_layout_price);
        assertEquals("500", text(list, R.id.stadiummaplist_bottom_pd_area2));
        click(list, R.id.stadiummaplist_bottom_layout_distance);
        assertEquals("20km", text(list, R.id.stadiummaplist_bottom_pd_area2));
    }

    @Test
    public void withoutAFixOrAnOpenCityTheFormAndTheListFallBackToBeijing() throws Exception {
        // With no properties set the fix fails, and the form falls back after the idle.
        Activity unlocated = Screens.start(tile(1));
        Screens.idle(500);
        assertEquals("a failed fix falls back to 北京", "北京", text(unlocated, R.id.search_city_name));

        // A fix without a city still falls back.
        locatedAt("30.59", "114.30", null, null);
        Activity noCity = golfForm();
        assertEquals("北京", text(noCity, R.id.search_city_name));
        click(noCity, R.id.click_btn);
        assertEquals("52", Screens.next(noCity).getStringExtra("city_id"));

        locatedAt("30.59", "114.30", "武汉市", "武汉市江岸区");
        // A fix in a city outside the open list makes the list search Beijing, using Beijing's
        // coordinates instead of the fix's.
        Activity list = list(tile(2));
        Map<String, String> request = server.last("stadium/search");
        assertEquals("52", request.get("city_id"));
        assertEquals("39.91405", request.get("lat"));
        assertEquals("116.404269", request.get("lng"));
        assertEquals("北京", text(list, R.id.pagetop_tv_city));
    }

    /** The venue detail of the list's second row, as the venue list opens it. */
    private Activity venueDetail() {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        Activity list = list(tile(2));
        rows(list).performItemClick(null, 1, 0);
        Intent detailIntent = Screens.next(list);
        // stadium/row is the detail's load request; counting before the start tells its answer
        // apart from any earlier one.
        int before = server.count("stadium/row");
        Activity detail = Screens.start(detailIntent);
        assertTrue(Screens.await(() -> server.count("stadium/row") > before && server.idle()));
        Screens.settle();
        // Opens the venue map; callers read the intent with Screens.next.
        click(detail, R.id.stadium_detail_map);
        return detail;
    }

    @Test
    public void venueMapShowsTheVenueAndMeAsksTheRouteAndNavigates() throws Exception {
        Activity detail = venueDetail();
        Intent mapIntent = Screens.next(detail);
        assertEquals(StadiumDetailMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        assertEquals("39.921257", mapIntent.getStringExtra("latitude"));

        Activity venueMap = Screens.start(mapIntent);
        Screens.idle(100);
        BaiduMap baiduMap = ((MapView) venueMap.findViewById(R.id.mMapView)).getMap();
        // Before a route is asked for, the venue's marker is the only overlay, and the location
        // layer holds the fix.
        assertEquals(1, baiduMap.getOverlays().size());
        Marker venue = (Marker) baiduMap.getOverlays().get(0);
        assertEquals(39.921257, venue.getPosition().latitude, 1e-9);
        assertEquals(116.40, baiduMap.getLocationData().longitude, 1e-9);

        click(venueMap, R.id.map_search_luxian);
        Screens.idle(100);
        // The route is the newest overlay, a polyline from the fix to the venue.
        Polyline route = (Polyline) baiduMap.getOverlays().get(baiduMap.getOverlays().size() - 1);
        assertEquals(39.91, route.getPoints().get(0).latitude, 1e-9);
        assertEquals(39.921257, route.getPoints().get(route.getPoints().size() - 1).latitude, 1e-9);

        // After the route a dialog offers navigation, and its confirm opens the navigator with
        // start and end labels.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.myexit_text_sure).performClick();
        Screens.idle(100);
        Intent navigation = Screens.next(venueMap);
        assertEquals(BNavigatorActivity.class.getName(), navigation.getComponent().getClassName());
        Activity navigator = Screens.start(navigation);
        assertEquals(java.util.Arrays.asList("起点：我的位置", "终点：国家网球中心"), Screens.texts(navigator));
    }

    @Test
    public void venueMapWithoutAPositionSaysSoAndDrawsNoRoute() throws Exception {
        Activity detail = venueDetail();
        // The fix is dropped only after the detail has loaded, so only the map screen lacks a
        // position.
        noLocation();
        // Clears earlier toasts so that the latest one is the map's.
        ShadowToast.reset();
        Activity venueMap = Screens.start(Screens.next(detail));
        Screens.idle(100);
        assertEquals("定位失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        BaiduMap baiduMap = ((MapView) venueMap.findViewById(R.id.mMapView)).getMap();
        assertNull(baiduMap.getLocationData());

        click(venueMap, R.id.map_search_luxian);
        Screens.idle(100);
        assertEquals("only the venue's marker", 1, baiduMap.getOverlays().size());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("no navigation offered", latest == null || latest.findViewById(R.id.myexit_text_sure) == null);
    }

    /** Types into the keyword page's field and waits for the search that the pause starts. */
    private Map<String, String> type(Activity keywords, String text) {
        return searched(() -> {
            ((TextView) keywords.findViewById(R.id.stadium_search_filteredit)).setText(text);
            // 600 ms of idle stands for the pause in typing after which the page searches.
            Screens.idle(600);
        });
    }

    @Test
    public void keywordSearchPagesKeepsHistoryAndOpensAResult() throws Exception {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        Activity list = list(tile(2));
        click(list, R.id.pagetop_layout_search);
        Intent intent = Screens.next(list);
        assertEquals("StadiumListMapActivity", intent.getStringExtra("skiptoSearchWBy"));
        Activity keywords = Screens.start(intent);
        ListView results = (ListView) keywords.findViewById(R.id.lv_date);

        Map<String, String> first = type(keywords, "网球");
        assertEquals("网球", first.get("q"));
        assertEquals("1", first.get("cid"));
        assertEquals("52", first.get("city_id"));
        // The adapter count minus the header and footer gives the number of result rows.
        assertEquals(10, results.getAdapter().getCount() - 2);
        assertEquals("查看更多", text(keywords, R.id.refreshbottom_more));
        PullDownListView pull = (PullDownListView) keywords.findViewById(R.id.refreshable_view);
        Map<String, String> second = searched(() -> {
            pull.loadMore();
            Screens.idle(1500);
        });
        assertEquals("2", second.get("page"));
        assertEquals(15, results.getAdapter().getCount() - 2);
        assertEquals("已加载全部", text(keywords, R.id.refreshbottom_more));

        // a second keyword searches again (the in-flight guard was cleared)
        Map<String, String> next = type(keywords, "朝阳");
        assertEquals("1", next.get("page"));
        assertEquals(4, results.getAdapter().getCount() - 2);
        // The search button repeats the current keyword's search.
        searched(() -> click(keywords, R.id.pagetop_tv_search));
        type(keywords, "高尔夫");
        // A keyword with no match in this sport shows the empty view.
        assertEquals(View.VISIBLE, keywords.findViewById(R.id.not_date).getVisibility());

        type(keywords, "工人");
        // Opening a result puts its full name first in history, ahead of an earlier keyword.
        results.performItemClick(null, 1, 0);
        Intent detail = Screens.next(keywords);
        assertEquals(StadiumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1006", detail.getStringExtra("stadium_id"));

        ((TextView) keywords.findViewById(R.id.stadium_search_filteredit)).setText("");
        Screens.idle(10);
        ListView history = (ListView) keywords.findViewById(R.id.serach_histoy_listview);
        assertEquals(View.VISIBLE, keywords.findViewById(R.id.serach_histoy_linear).getVisibility());
        assertEquals("工人体育场网球场", history.getAdapter().getItem(0));
        assertEquals("朝阳", history.getAdapter().getItem(1));

        // opened from the golf form, a history entry goes back to the form
        Activity form = Screens.start(tile(1));
        click(form, R.id.search_keyword_stadium_name_reletive);
        Intent fromForm = Screens.next(form);
        Activity picker = Screens.start(fromForm);
        ListView pastKeywords = (ListView) picker.findViewById(R.id.serach_histoy_listview);
        // The form's picker shows the same history; item 1 there returns that keyword as q with
        // result code 2.
        pastKeywords.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(2, shadowOf(picker).getResultCode());
        assertEquals("朝阳", shadowOf(picker).getResultIntent().getStringExtra("q"));

        click(keywords, R.id.search_history_clear);
        // After the clear, one non-history item is left in the adapter and the history block is
        // hidden.
        assertEquals(0, history.getAdapter().getCount() - 1);
        assertEquals(View.GONE, keywords.findViewById(R.id.serach_histoy_linear).getVisibility());
    }

    @Test
    public void anEmptyCityAnswerFallsBackToTheShippedCityList() throws Exception {
        // A null reply gives the city request an empty answer, so the app falls back to the city
        // list it ships, asked for only once.
        server.on("stadium/getCityData", form -> null);
        Activity form = golfForm();
        assertEquals(1, server.count("stadium/getCityData"));
        assertEquals("52", ((Map<?, ?>) AppHelper.getInstance().getCachedData(app()).get("mAllMap")).get("北京"));
        click(form, R.id.serch_city_qiehuan_relative);
        Activity picker = Screens.start(Screens.next(form));
        ListView cities = (ListView) picker.findViewById(R.id.stadiumsearch_city_lvcountry);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            names.add(((CityItem) cities.getAdapter().getItem(i)).getName());
        }
        assertTrue(names.containsAll(java.util.Arrays.asList("北京", "成都", "广州", "杭州", "上海", "深圳")));
    }

    @Test
    public void cityPickerListsLettersJumpsAndReturnsThePick() throws Exception {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        Activity list = list(tile(2));
        click(list, R.id.pagetop_layout_city);
        Intent intent = Screens.next(list);
        // From the list, the picker gets the my-area label and a flag saying that a position
        // exists.
        assertEquals("我的周边", intent.getStringExtra("skipfirststatus"));
        assertEquals("have", intent.getStringExtra("myareastatus"));
        Activity picker = Screens.start(intent);
        Screens.idle(100);
        ListView cities = (ListView) picker.findViewById(R.id.stadiumsearch_city_lvcountry);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            View row = cities.getAdapter().getView(i, null, cities);
            TextView section = (TextView) row.findViewById(R.id.stadiumsearchcity_item_tv_catalog);
            rows.add((section.getVisibility() == View.VISIBLE ? section.getText() + " " : "")
                    + ((TextView) row.findViewById(R.id.stadiumsearchcity_item_tv_name)).getText());
        }
        // A my-location row comes first, then one row per city, with the letter header shown only
        // where the letter changes; Shanghai and Shenzhen share S.
        assertEquals(java.util.Arrays.asList("我的位置 北京", "B 北京", "C 成都", "G 广州", "H 杭州", "S 上海", "深圳"), rows);

        View sideBar = picker.findViewById(R.id.stadiumsearch_city_sidrbar);
        long now = SystemClock.uptimeMillis();
        // The six side-bar entries split its height evenly, so 5.5/6 of the height is the middle
        // of the sixth entry, S, which selects position 5.
        float atS = sideBar.getHeight() * 5.5f / 6; // letters @ B C G H S
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, atS, 0));
        Screens.idle(10);
        assertEquals(5, cities.getSelectedItemPosition());

        // Position 0, the my-location row, returns result 1 with Beijing's id, the pick flag and
        // the passed label.
        cities.performItemClick(null, 0, 0);
        assertEquals(1, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertTrue(picked.getBooleanExtra("selectcitystatus", false));
        assertEquals("52", picked.getStringExtra("city_id"));
        assertEquals("北京", picked.getStringExtra("city_name"));
        assertEquals("我的周边", picked.getStringExtra("skipfirststatus"));

        // opened from the unlocated golf form: the pick is in the history; back returns no pick
        noLocation();
        Activity form = Screens.start(tile(1));
        click(form, R.id.serch_city_qiehuan_relative);
        Activity again = Screens.start(Screens.next(form));
        ListView history = (ListView) again.findViewById(R.id.stadiumsearch_city_lvcountry);
        View first = history.getAdapter().getView(1, null, history);
        assertEquals("历史选择", ((TextView) first.findViewById(R.id.stadiumsearchcity_item_tv_catalog)).getText());
        assertEquals("北京", ((TextView) first.findViewById(R.id.stadiumsearchcity_item_tv_name)).getText());
        // Back finishes with a result whose pick flag is false and which still carries
        // skipfirststatus.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertEquals(false, shadowOf(again).getResultIntent().getBooleanExtra("selectcitystatus", true));
        assertNotNull(shadowOf(again).getResultIntent().getStringExtra("skipfirststatus"));
    }
}
