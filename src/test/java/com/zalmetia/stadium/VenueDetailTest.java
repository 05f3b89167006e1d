/*
 * Drives the venue detail screen and its photo screens under Robolectric against the inherited
 * ApiServer, checking what the screens show, which requests they send and which intents they
 * start. Most tests open the detail through detail(), which builds the venue list's intent and
 * then blocks in after() until the server has counted a new stadium/row request and is idle, so
 * assertions run on a loaded screen. The view helpers walk the window's view tree and keep only
 * shown views, so hidden rows never count. Some tests edit server.data or the shared DetailItem
 * picture list, and they must do so before the screen that reads it is opened.
 */
package com.zalmetia.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmetia.stadium.control.activity.StadiumDetailActivity;
import com.zalmetia.stadium.control.activity.StadiumDetailBallActivity;
import com.zalmetia.stadium.control.activity.StadiumDetailMapActivity;
import com.zalmetia.stadium.control.activity.StadiumDetailMoreBallActivity;
import com.zalmetia.stadium.control.activity.UserLoginActivity;
import com.zalmetia.stadium.control.teetime.WheelView;
import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.model.TimeSlot;
import com.zalmetia.stadium.stub.ApiServer;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** J10 venue detail, J11 date and time choice, J12 favourite, J13 ball-area photos. */
public class VenueDetailTest extends AppTest {

    /**
     * The Robolectric application, used as the context for intents and for the app's preferences.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Goes through AppHelper so these are the same preferences the app reads and writes;
        // values set here reach the screens, and values the app stores, such as logintostatus, can
        // be read back.
        return AppHelper.getInstance().getPreferences(app());
    }

    /** The seeded user logged in, as the app's login stores it. */
    static void loggedIn() {
        // Must run before the detail is opened; uid 10001 is the key the favourite tests later
        // look up in server.venues.
        prefs().edit().putString("login", "loging").putString("uid", "10001").putString("mobile", "13800138000")
                .putString("username", "张伟").commit();
    }

    /** Runs an action, then waits until the stand-in has answered a (new) request to the path. */
    static <T> T after(ApiServer server, String path, Supplier<T> action) {
        // The count is taken before the action runs, so an answer that came earlier does not end
        // the wait; with 2 stadium/row answers counted, the wait ends only once the count reaches
        // 3 and the server is idle.
        int before = server.count(path);
        T result = action.get();
        // Also requiring idle() keeps waiting while the server still reports work in progress; if
        // Screens.await gives up, the assertion fails and names the path.
        assertTrue("no answer to " + path, Screens.await(() -> server.count(path) > before && server.idle()));
        Screens.settle();
        return result;
    }

    /** Taps a view, then waits for the answer to the request that it makes. */
    static void tap(ApiServer server, String path, View tapped) {
        // The boolean from performClick is the supplier's result and is dropped; only the wait
        // matters here.
        after(server, path, () -> tapped.performClick());
    }

    /** The venue detail, opened with the intent that the venue list builds (openStadiumDetail). */
    static StadiumDetailActivity detail(ApiServer server, String stadiumId) {
        Intent intent = new Intent(app(), StadiumDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("stadium_id", stadiumId);
        intent.putExtra("skipToDetailStatus", AppConfig.getInstance().stadiumMapActivityName);
        // An empty date reaches the server unchanged as the date of the first stadium/row request,
        // as the first test checks.
        intent.putExtra("date", "");
        intent.putExtra("teetime", "");
        // The cast needs the intent to name StadiumDetailActivity; the wait is for stadium/row,
        // the request that loads the detail.
        return (StadiumDetailActivity) after(server, "stadium/row", () -> Screens.start(intent));
    }

    /** The shown views under root that match, in view order. */
    static List<View> views(View root, Predicate<View> match) {
        // The recursion is depth-first, parent before children, so the list is in view order.
        List<View> out = new ArrayList<>();
        collect(root, match, out);
        return out;
    }

    private static void collect(View view, Predicate<View> match, List<View> out) {
        // A view that is not shown cuts off its whole subtree, because its children cannot be
        // shown either.
        if (!view.isShown()) {
            return;
        }
        if (match.test(view)) {
            out.add(view);
        }
        // Only ViewGroups have children; any other view ends the recursion here.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, out);
            }
        }
    }

    static List<View> views(Activity activity, Predicate<View> match) {
        // Starting from the decor view searches the whole window, including the title bar where
        // the star sits.
        return views(activity.getWindow().getDecorView(), match);
    }

    static List<View> withId(Activity activity, int id) {
        return views(activity, v -> v.getId() == id);
    }

    static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView, so callers pass only ids of
        // text views.
        return ((TextView) view).getText().toString();
    }

    /** The "预约" buttons that book (the rows that have a price at the selected time). */
    static List<View> bookButtons(Activity detail) {
        // Rows that show a text such as 暂无报价 share this id but have no click listener, so the
        // listener test is what separates bookable rows from the rest.
        return views(detail, v -> v.getId() == R.id.stadium_detail_venues_item_yuding && v.hasOnClickListeners());
    }

    /** The day cells of the courts' strip that lead to the court pieces. */
    static List<View> dayCells(Activity detail) {
        // A cell without a click listener is left out, which is why venue 1014's seven shown days
        // give an empty list.
        return views(detail, v -> v.getTag() instanceof TimeSlot && v.hasOnClickListeners());
    }

    /** The first day the date wheel offers: tomorrow, or the day after from 17:00 (and at 0 o'clock). */
    static LocalDate firstWheelDay() {
        // The hour is read once. At 16:59 this gives tomorrow, and at 17:00 or 00:30 it gives the
        // day after tomorrow.
        int hour = LocalTime.now().getHour();
        return LocalDate.now().plusDays(hour == 0 || hour >= 17 ? 2 : 1);
    }

    /** Picks a day of the date wheel (index from its first day) and confirms it. */
    static void pickDate(ApiServer server, StadiumDetailActivity detail, int index) {
        // getLatestDialog on the next line returns this date dialog only if no other dialog opens
        // in between.
        detail.findViewById(R.id.stadium_detail_layout_date).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.teetime_hour)).setCurrentItem(index);
        // Confirming sends a stadium/row request for the chosen day, and tap waits for its answer;
        // index 3 means the first wheel day plus three days.
        tap(server, "stadium/row", wheel.findViewById(R.id.teetime_sure));
    }

    @Test
    public void detailShowsTheVenueWeatherPropertiesServicesBallAreasAndItsCourts() {
        // Venue 1001's data holds the name, weather, properties and courts that are checked below.
        StadiumDetailActivity detail = detail(server, "1001");
        assertEquals("1001", server.last("stadium/row").get("stadium_id"));
        assertEquals("", server.last("stadium/row").get("date"));
        // Texts are compared as whole strings, so each expected label must equal the text of one
        // shown view.
        List<String> shown = Screens.texts(detail);
        for (String s : new String[] {"国家网球中心", "营业时间：08:00-22:00", "石景山区丽泽路21号", "010-60037037", "晴", "16~27℃",
                "场地类型：室外", "A区", "B区", "室外硬地场", "室内场"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // With no date chosen, the label starts with plain tomorrow, not firstWheelDay. The ISO
        // form yyyy-MM-dd cut from index 5 leaves MM-dd, which is compared with the label's first
        // five characters.
        assertEquals(LocalDate.now().plusDays(1).toString().substring(5),
                text(detail.findViewById(R.id.stadium_detail_tv_date)).substring(0, 5));
        GridView services = detail.findViewById(R.id.stadium_detail_more_service_gridview);
        // The adapter count includes cells that are not laid out on screen.
        assertEquals(4, services.getAdapter().getCount());
        // the courts: a tab a venue, seven days of the first venue with price and stock left
        List<View> days = dayCells(detail);
        // The seven cells are the first venue's tab only; the price and stock checks read its
        // first day.
        assertEquals(7, days.size());
        assertEquals("80", text(days.get(0).findViewById(R.id.stadium_detail_item_moneyprice)));
        assertEquals("剩余28个", text(days.get(0).findViewById(R.id.stadium_detail_item_text_counts)));
        // six properties, "more" shows all eight
        assertEquals(6, withId(detail, R.id.stadium_detail_properties_name).size());
        detail.findViewById(R.id.stadium_detail_layout_more).performClick();
        Screens.settle();
        assertEquals(8, withId(detail, R.id.stadium_detail_properties_name).size());
        // the phone and the map
        detail.findViewById(R.id.stadium_detail_tv_tel).performClick();
        // The tel: URI carries the number exactly as the screen shows it.
        assertEquals("tel:010-60037037", Screens.next(detail).getDataString());
        detail.findViewById(R.id.stadium_detail_map).performClick();
        Intent map = Screens.next(detail);
        assertEquals(StadiumDetailMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("国家网球中心", map.getStringExtra("stadium_name"));
        // Only checks that a latitude is passed, not its value.
        assertFalse(map.getStringExtra("latitude").isEmpty());
    }

    @Test
    public void venuesShowInTheirFourModes() {
        // stadium is_order "1": booking by phone only
        StadiumDetailActivity phoneOnly = detail(server, "1013");
        // Venue 1013 shows a call text in place of a court strip.
        View call = phoneOnly.findViewById(R.id.stadium_detail_nobook_venues_yuding_text);
        assertEquals("电话预订", text(call));
        call.performClick();
        assertEquals("tel:010-60037481", Screens.next(phoneOnly).getDataString());
        // Booking by phone leaves no clickable day cells.
        assertTrue(dayCells(phoneOnly).isEmpty());

        // stadium is_order "2" (a pool): every venue not bookable, no time row
        StadiumDetailActivity closed = detail(server, "1602");
        List<View> rows = withId(closed, R.id.stadium_detail_venues_item_yuding);
        // A single row carries the id; it shows 暂无报价 and has no listener, so bookButtons is empty.
        assertEquals(1, rows.size());
        assertEquals("暂无报价", text(rows.get(0)));
        assertTrue(bookButtons(closed).isEmpty());
        // The time row is hidden, not removed: findViewById still finds it, so isShown is what
        // gets checked.
        assertFalse(closed.findViewById(R.id.stadium_detail_layout_time).isShown());

        // a timed venue (golf range): its price at the selected time and "预约"
        StadiumDetailActivity timed = detail(server, "2301");
        // The first bookable row of venue 2301; with the full data the selected time is 07:00 and
        // the price at that time is 50.
        assertEquals("预约", text(bookButtons(timed).get(0)));
        assertEquals("50", text(timed.findViewById(R.id.stadium_detail_venues_item_money)));
        assertEquals("07:00", text(timed.findViewById(R.id.stadium_detail_tv_time)));

        // courts whose only venue is closed: the days show no price and lead nowhere
        StadiumDetailActivity courts = detail(server, "1014");
        // All seven days show 暂无报价 in the price-sign view, and none of them has a click listener.
        assertTrue(dayCells(courts).isEmpty());
        assertEquals(7, views(courts, v -> v.getId() == R.id.stadium_detail_item_moneyfuhao
                && text(v).equals("暂无报价")).size());
    }

    @Test
    public void aSlotWithoutItsPricesLeavesTheOtherSlotsShown() throws Exception {
        // The data is changed in place before the detail opens, so the first stadium/row answer
        // already lacks this price.
        org.json.JSONArray stadiums = server.data.getJSONArray("stadiums");
        for (int i = 0; i < stadiums.length(); i++) {
            if (stadiums.getJSONObject(i).getString("stadium_id").equals("2301")) {
                // Removes cash_price from the first entry of price list "1" of venue 2301's first
                // venue.
                stadiums.getJSONObject(i).getJSONArray("venues").getJSONObject(0).getJSONObject("prices")
                        .getJSONArray("1").getJSONObject(0).remove("cash_price");
            }
        }
        StadiumDetailActivity timed = detail(server, "2301");
        // With that entry unpriced the row still books, but the selected time is 08:00 instead of
        // the 07:00 shown with the full data.
        assertEquals(1, bookButtons(timed).size());
        assertEquals("08:00", text(timed.findViewById(R.id.stadium_detail_tv_time)));
    }

    @Test
    public void dateWheelOffersFourteenDaysAndReloadsTheTimeWheelFiltersThePrices() {
        StadiumDetailActivity detail = detail(server, "2301");
        // The date wheel is opened here only to be inspected; teetime_none then closes it before
        // the real pick.
        detail.findViewById(R.id.stadium_detail_layout_date).performClick();
        WheelView days = ShadowDialog.getLatestDialog().findViewById(R.id.teetime_hour);
        // Fourteen days, starting at firstWheelDay.
        assertEquals(14, days.getAdapter().getItemsCount());
        LocalDate first = firstWheelDay();
        // Labels start with the month number, 月, the day number and 日, without zero padding, built
        // from the same first day.
        String label = first.getMonthValue() + "月" + first.getDayOfMonth() + "日";
        assertTrue(days.getAdapter().getItem(0).startsWith(label));
        ShadowDialog.getLatestDialog().findViewById(R.id.teetime_none).performClick();

        // Index 3 sends first + 3 days in ISO form, the label shows that day's MM-dd, and the
        // reload must still give one book button, not two.
        pickDate(server, detail, 3);
        assertEquals(first.plusDays(3).toString(), server.last("stadium/row").get("date"));
        assertEquals(first.plusDays(3).toString().substring(5), text(detail.findViewById(R.id.stadium_detail_tv_date)).substring(0, 5));
        assertEquals("a date change does not repeat the rows", 1, bookButtons(detail).size());

        detail.findViewById(R.id.stadium_detail_layout_time).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        WheelView hours = time.findViewById(R.id.teetime_hour);
        // The hour wheel for this venue starts at 07, so index 11 is 7 + 11 = 18, shown as 18:00.
        assertEquals("07", hours.getAdapter().getItem(0));
        hours.setCurrentItem(11);
        // No request is awaited here: the hour choice updates the price from data already on
        // screen, giving 70 at 18:00 against 50 at 07:00.
        time.findViewById(R.id.teetime_sure).performClick();
        assertEquals("18:00", text(detail.findViewById(R.id.stadium_detail_tv_time)));
        assertEquals("70", text(detail.findViewById(R.id.stadium_detail_venues_item_money)));
    }

    @Test
    public void ballRowsDoNotRepeatAfterADateChange() {
        StadiumDetailActivity detail = detail(server, "1001");
        pickDate(server, detail, 1);
        // Venue 1001 shows two ball areas; after the reload that pickDate triggers, there must
        // still be two names, not a doubled list.
        assertEquals(2, withId(detail, R.id.stadium_detail_more_ball_name).size());
    }

    @Test
    public void starAddsAndCancelsTheFavouriteWhenLoggedIn() {
        // The login must be stored before the detail opens, because the screen reads it when the
        // star is tapped.
        loggedIn();
        StadiumDetailActivity detail = detail(server, "1001");
        View star = detail.findViewById(R.id.pagetop_iv_you);
        // tap waits for user/favorite/add; the server then lists 1001 under uid 10001, the uid set
        // by loggedIn.
        tap(server, "user/favorite/add", star);
        assertEquals(List.of("1001"), server.venues.favorites("10001"));
        assertEquals("10001", server.last("user/favorite/add").get("uid"));

        // A second tap on the same star cancels.
        tap(server, "user/favorite/cancel", star);
        assertTrue(server.venues.favorites("10001").isEmpty());

        // Adds again, then reopens the detail: the new screen must know from its load that 1001 is
        // a favourite, so its first tap cancels instead of adding.
        tap(server, "user/favorite/add", star);
        StadiumDetailActivity again = detail(server, "1001");
        tap(server, "user/favorite/cancel", again.findViewById(R.id.pagetop_iv_you));
        assertTrue("a favourite shown as such is cancelled", server.venues.favorites("10001").isEmpty());
    }

    @Test
    public void starLoggedOutGoesToLoginAndTheVenueIsAFavouriteAfterIt() {
        StadiumDetailActivity detail = detail(server, "1001");
        // Logged out, the tap starts the login screen and stores logintostatus=favorite, and no
        // favourite request is sent.
        detail.findViewById(R.id.pagetop_iv_you).performClick();
        Intent next = Screens.next(detail);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("favorite", prefs().getString("logintostatus", ""));
        assertEquals(0, server.count("user/favorite/add"));

        // The login screen is started with the intent the detail built.
        Activity login = Screens.start(next);
        ((TextView) login.findViewById(R.id.user_login_username_edit)).setText("13800138000");
        ((TextView) login.findViewById(R.id.user_login_userpass_edit)).setText("abc123456");
        // Logging in with the seeded mobile and password goes on to add the favourite; the wait is
        // on that add, not on the login request.
        tap(server, "user/favorite/add", login.findViewById(R.id.click_btn));
        assertEquals(List.of("1001"), server.venues.favorites("10001"));
        // The login screen finishes itself after the favourite is added.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aBallAreaTapShowsItsPicturesAndThePagerMovesBetweenThem() {
        StadiumDetailActivity detail = detail(server, "1001");
        GridView balls = (GridView) withId(detail, R.id.stadium_detail_more_ball_gridview).get(0);
        // Builds the first cell through the adapter, so its text can be read even if the grid has
        // not laid it out.
        assertEquals("1", text(balls.getAdapter().getView(0, null, balls).findViewById(R.id.stadium_detail_more_ball_itemimg)));
        // The view is null, so the item listener must work from the position and id (both 1)
        // alone.
        balls.performItemClick(null, 1, 1);
        Intent next = Screens.next(detail);
        assertEquals(StadiumDetailBallActivity.class.getName(), next.getComponent().getClassName());
        // The tapped position reaches the photo screen as arg2.
        assertEquals(1, next.getIntExtra("arg2", -1));

        Activity photos = Screens.start(next);
        TextView counter = photos.findViewById(R.id.stadium_detail_more_ballimg_tv);
        // Opened at position 1 of two pictures, the counter reads 2/2, that is position + 1 over
        // the list size.
        assertEquals("2/2", counter.getText().toString());
        // From 2/2 the _you arrow shows 1/2.
        photos.findViewById(R.id.stadium_detail_more_ballimg_you).performClick();
        assertEquals("1/2", counter.getText().toString());
        ViewPager pager = photos.findViewById(R.id.vPager);
        // Moving the pager directly also updates the counter, so the counter follows page changes
        // and not only arrow clicks.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("2/2", counter.getText().toString());
        // From 2/2 the _zuo arrow also gives 1/2 with two pictures.
        photos.findViewById(R.id.stadium_detail_more_ballimg_zuo).performClick();
        assertEquals("1/2", counter.getText().toString());
    }

    /** The pictures that a ball area's tap hands to a photo screen. */
    static ArrayList<DetailItem> pictures(int count) {
        // Builds count items whose content is a distinct URL, ball0 to ball{count-1}.
        ArrayList<DetailItem> pictures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DetailItem picture = new DetailItem();
            picture.setContent("http://img.venues.example/ball" + i + ".jpg");
            pictures.add(picture);
        }
        return pictures;
    }

    @Test
    public void aBallAreaWithOnePictureShowsItAndThePagerMovesBothWays() throws Exception {
        // the venue 1001 (first in the data) with one picture in its first ball area
        server.data.getJSONArray("stadiums").getJSONObject(0).getJSONArray("ball_nearly").getJSONObject(0)
                .put("ball_data", new org.json.JSONArray().put("http://img.venues.example/stadium/1001/ball_a1.jpg"));
        // The detail is opened after the edit, so its load carries the single picture.
        StadiumDetailActivity detail = detail(server, "1001");
        ((GridView) withId(detail, R.id.stadium_detail_more_ball_gridview).get(0)).performItemClick(null, 0, 0);
        Activity photos = Screens.start(Screens.next(detail));
        ViewPager pager = photos.findViewById(R.id.vPager);
        // Moves the pager one page before and two pages past the start, then taps _zuo; with one
        // picture every move must end on it, so the counter reads 1/1.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        photos.findViewById(R.id.stadium_detail_more_ballimg_zuo).performClick();
        assertEquals("1/1", ((TextView) photos.findViewById(R.id.stadium_detail_more_ballimg_tv)).getText().toString());
    }

    /** As after the app's process was restarted: the shared picture list is gone or empty. */
    @Test
    public void photoArrowsWithoutPicturesDoNothing() {
        // With the shared list nulled and no arg2, the photo screen must take both arrow taps
        // without throwing and without finishing.
        DetailItem.getInstance().ballImageList = null;
        Activity photos = Screens.start(new Intent(app(), StadiumDetailBallActivity.class));
        photos.findViewById(R.id.stadium_detail_more_ballimg_zuo).performClick();
        photos.findViewById(R.id.stadium_detail_more_ballimg_you).performClick();
        assertFalse(photos.isFinishing());
        // The gallery screen is tried with an empty list rather than null.
        DetailItem.getInstance().ballImageList = new ArrayList<>();
        Activity gallery = Screens.start(new Intent(app(), StadiumDetailMoreBallActivity.class));
        gallery.findViewById(R.id.prevpic).performClick();
        gallery.findViewById(R.id.nexpic).performClick();
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void theGalleryShowsTwoPicturesMovesBothWaysAndLeavesThemWhenClosed() {
        // The shared list is set before the gallery is built, because the gallery takes its
        // pictures from there; arg2 1 opens it on the second picture.
        DetailItem.getInstance().ballImageList = pictures(2);
        // setup() runs create, start and resume, and keeping the controller lets the test drive
        // the gallery to destroy further down.
        ActivityController<StadiumDetailMoreBallActivity> shown = Robolectric.buildActivity(StadiumDetailMoreBallActivity.class,
                new Intent(app(), StadiumDetailMoreBallActivity.class).putExtra("arg2", 1)).setup();
        Activity gallery = shown.get();
        TextView position = gallery.findViewById(R.id.picposition);
        assertEquals("2/2", position.getText().toString());
        ViewPager pager = gallery.findViewById(R.id.ballpager);
        // One page forward from 2/2 reads 1/2.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("1/2", position.getText().toString());
        // prevpic from 1/2 goes back to 2/2.
        gallery.findViewById(R.id.prevpic).performClick();
        assertEquals("2/2", position.getText().toString());
        // Closing the gallery must leave the shared list with both pictures, because a photo
        // screen opened later reads the same list.
        shown.pause().stop().destroy();
        assertEquals(2, DetailItem.getInstance().ballImageList.size());
    }

}
