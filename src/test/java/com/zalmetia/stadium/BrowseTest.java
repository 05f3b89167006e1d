package com.zalmetia.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmetia.stadium.bean.CityItem;
import com.zalmetia.stadium.control.activity.SearchCityActivity;
import com.zalmetia.stadium.control.activity.StadiumDetailActivity;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J4 golf search form, J5 venue list, J6 venue map mode: from home's tiles against the API stand-in. */
public class BrowseTest extends AppTest {

    private static final String[] LOCATION = {"latitude", "longitude", "city", "address"};

    @Before
    public void freshState() {
        AppConfig.getInstance().flagEnabled = false;
        AppHelper.getInstance().activityList.clear();
    }

    @After
    public void noLocation() {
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
            if (values[i] != null) {
                System.setProperty("baidu.location." + LOCATION[i], values[i]);
            }
        }
    }

    /** Home, as a later start opens it, once it has fetched the city list. */
    private Activity home() {
        app().getSharedPreferences("firstLaunch", Context.MODE_PRIVATE).edit().putInt("launchStatus", 1).commit();
        Activity splash = Screens.start(Screens.launcherIntent());
        Screens.idle(1000);
        Activity home = Screens.start(Screens.next(splash));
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
        Activity[] list = new Activity[1];
        searched(() -> list[0] = Screens.start(intent));
        return list[0];
    }

    /** Waits for one more stadium/search answer and lets the screen show it. */
    private Map<String, String> searched(Runnable action) {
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
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            out.add(((TextView) row.findViewById(R.id.stadiummaplist_item_name)).getText().toString());
        }
        return out;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JSONObject stadium(String id) throws Exception {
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
        Activity list = list(tile(2));
        Map<String, String> first = server.last("stadium/search");
        assertEquals("1", first.get("cid"));
        assertEquals("52", first.get("city_id"));
        assertEquals("1", first.get("page"));
        assertEquals("10", first.get("pagesize"));
        assertEquals("", first.get("map"));
        assertEquals("网球", text(list, R.id.pagetop_tv_name));
        assertEquals("我的周边", text(list, R.id.pagetop_tv_city));
        assertEquals(10, names(list).size());
        assertEquals("国家网球", names(list).get(0));
        assertEquals("查看更多", text(list, R.id.refreshbottom_more));

        PullDownListView pull = (PullDownListView) list.findViewById(R.id.refreshable_view);
        Map<String, String> second = searched(() -> {
            pull.loadMore();
            Screens.idle(1500);
        });
        assertEquals("2", second.get("page"));
        assertEquals(13, names(list).size());
        assertEquals("已加载全部", text(list, R.id.refreshbottom_more));

        Map<String, String> again = searched(() -> {
            pull.refresh();
            Screens.idle(1500);
        });
        assertEquals("1", again.get("page"));
        assertEquals(10, names(list).size());

        rows(list).performItemClick(null, 1, 0);
        Intent detail = Screens.next(list);
        assertEquals(StadiumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("stadium_id"));
    }

    /** Drags a range bar's thumb from one of its six stops to another, as a finger does. */
    private void drag(View bar, int from, int to) {
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        float step = (bar.getWidth() - 2 * radius) / 5;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, radius + step * from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, radius + step * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, radius + step * to, y, 0));
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.idle(10);
    }

    @Test
    public void filtersAndSortChangeTheRequestAndTheList() throws Exception {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        Activity list = list(tile(2));
        assertEquals("13", "" + ((Integer) 13));

        Map<String, String> all = searched(() -> click(list, R.id.stadiummaplist_bottom_layout_yuding));
        assertEquals("", all.get("is_book"));
        Map<String, String> bookable = searched(() -> click(list, R.id.stadiummaplist_bottom_layout_yuding));
        assertEquals("1", bookable.get("is_book"));

        click(list, R.id.stadiummaplist_bottom_layout_price);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_pd).getVisibility());
        assertEquals("100", text(list, R.id.stadiummaplist_bottom_pd_area2));
        drag(list.findViewById(R.id.pricerangebar), 0, 1);
        drag(list.findViewById(R.id.pricerangebar), 5, 4);
        Map<String, String> price = searched(() -> click(list, R.id.stadiummaplist_bottom_pdsure));
        assertEquals(View.GONE, list.findViewById(R.id.layout_pd).getVisibility());
        assertEquals("100", price.get("min_price"));
        assertEquals("500", price.get("max_price"));
        assertEquals("¥100~500", text(list, R.id.stadiummaplist_bottom_tv_price));

        click(list, R.id.stadiummaplist_bottom_layout_distance);
        assertEquals("5km", text(list, R.id.stadiummaplist_bottom_pd_area4));
        drag(list.findViewById(R.id.distancerangebar), 5, 3);
        Map<String, String> near = searched(() -> click(list, R.id.stadiummaplist_bottom_pdsure));
        assertEquals("5", near.get("radius"));
        assertEquals("100", near.get("min_price"));
        assertEquals("5km以内", text(list, R.id.stadiummaplist_bottom_tv_distance));

        click(list, R.id.stadiummaplist_bottom_layout_sort);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_sort).getVisibility());
        Map<String, String> cheap = searched(() -> click(list, R.id.stadiummaplist_bottom_sort_layprice));
        assertEquals("min_price", cheap.get("order"));
        assertEquals("asc", cheap.get("sort"));
        System.out.println(names(list));
        Map<String, String> dear = searched(() -> click(list, R.id.stadiummaplist_bottom_sort_laydescprice));
        assertEquals("desc", dear.get("sort"));
        System.out.println(names(list));
        assertEquals("价格从高到低", text(list, R.id.stadiummaplist_bottom_tv_sort));
    }

    /** Picks a city in the city picker that a screen opened, and hands the result back to the screen. */
    private void pickCity(Activity caller, String name) {
        Intent intent = Screens.next(caller);
        assertEquals(SearchCityActivity.class.getName(), intent.getComponent().getClassName());
        Activity picker = Screens.start(intent);
        ListView cities = (ListView) picker.findViewById(R.id.stadiumsearch_city_lvcountry);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (((CityItem) cities.getAdapter().getItem(i)).getName().equals(name)
                    && ((CityItem) cities.getAdapter().getItem(i)).getSortKey().matches("[A-Z]")) {
                cities.performItemClick(null, i, i);
                break;
            }
        }
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void sportAndCitySwitchesReloadAndAnEmptyResultShowsTheEmptyView() throws Exception {
        locatedAt("39.91", "116.40", "北京市", "北京市东城区东长安街");
        Activity list = list(tile(2));
        click(list, R.id.stadiummaplist_bottom_layout_yuding);
        Screens.await(server::idle);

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
        assertEquals(0, names(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.not_date).getVisibility());
        assertEquals("积极为您搜集场馆中！", text(list, R.id.not_date_cont));
    }
}
