/*
 * Drives the user-centre order list and order details screens under Robolectric, against a local
 * server object that counts and records every request it receives. Each test creates orders
 * through PayTest.order and may change them on server.orders (expiry time, paid, unsubscribing).
 * It then opens a list through orderList, which clicks a user-centre entry, starts the resulting
 * UserOrdersActivity and waits until that screen's own load of user/orders/stadiums has been
 * answered. Refreshes, paging and filter changes go through loadsOnce, which compares request
 * counts before and after, so no assertion runs before a new load has finished. Rows come straight
 * from the wrapped adapter, and the assertions check both the views and the parameters of the last
 * request.
 */
package com.zalmetia.stadium;

import static com.zalmetia.stadium.PayTest.app;
import static com.zalmetia.stadium.PayTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmetia.stadium.control.activity.PayActivity;
import com.zalmetia.stadium.control.activity.StadiumDetailActivity;
import com.zalmetia.stadium.control.activity.StadiumDetailMapActivity;
import com.zalmetia.stadium.control.activity.UserCenterActivity;
import com.zalmetia.stadium.control.activity.UserCollectClassifyActivity;
import com.zalmetia.stadium.control.activity.UserOrderDetailsActivity;
import com.zalmetia.stadium.control.activity.UserOrdersActivity;
import com.zalmetia.stadium.control.activity.ZalmeTiaActivity;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.model.Order;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.TimeDifference;
import com.zalmetia.stadium.utils.TimeTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J20 order list, J21 order details: from the user centre, against the stand-in's orders. */
public class OrdersTest extends AppTest {

    /**
     * Runs before every test, so each screen starts with these login and uid preference values
     * already present.
     */
    @Before
    public void login() {
        // commit is synchronous, so the values are on disk before the first screen reads them;
        // apply would write them later in the background.
        AppHelper.getInstance().getPreferences(app()).edit().putString("login", "loging").putString("uid", "10001").commit();
    }

    /** Opens the order list from one of the user centre's entries. */
    private Activity orderList(int entry) {
        Activity centre = Screens.start(new Intent(app(), UserCenterActivity.class));
        centre.findViewById(entry).performClick();
        Intent intent = Screens.next(centre);
        assertEquals(UserOrdersActivity.class.getName(), intent.getComponent().getClassName());
        // The count is taken before the list starts so the wait below detects this screen's load;
        // a count taken afterwards could already include the answer and the wait would then time
        // out.
        int loads = server.count("user/orders/stadiums");
        Activity list = Screens.start(intent);
        // Both conditions are needed: a higher count only shows the request arrived, while idle
        // means the server has also finished answering it.
        assertTrue(Screens.await(() -> server.count("user/orders/stadiums") > loads && server.idle()));
        Screens.settle();
        return list;
    }

    private static ListView listView(Activity list) {
        // Every list test reads this same list view, whichever user-centre entry opened the
        // screen.
        return (ListView) list.findViewById(R.id.user_sum_orders_listview);
    }

    /** The order list's own adapter (the list view wraps it with the pull-down header and footer). */
    private static ListAdapter rows(Activity list) {
        // The cast holds because the list view carries header and footer views; the wrapped
        // adapter counts only orders, so position 0 here is the newest order.
        return ((HeaderViewListAdapter) listView(list).getAdapter()).getWrappedAdapter();
    }

    private static View row(Activity list, int position) {
        // Passing no view to reuse makes the adapter build a row for that position, separate from
        // whatever is shown on screen.
        return rows(list).getView(position, null, listView(list));
    }

    private static String text(Activity activity, int id) {
        // The activity overload uses PayTest's helper, so both test classes read text the same
        // way.
        return PayTest.text(activity, id);
    }

    private static String text(View view, int id) {
        // The view overload reads text inside a single row, which the activity overload cannot
        // reach.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void loadsOnce(Runnable action) {
        // Same before-and-after count as in orderList, so an earlier load cannot satisfy the wait.
        int loads = server.count("user/orders/stadiums");
        action.run();
        // Lets posted or delayed work run for 1.5 s, enough time for the action to send its
        // request before the wait starts.
        Screens.idle(1500);
        assertTrue(Screens.await(() -> server.count("user/orders/stadiums") > loads && server.idle()));
        Screens.settle();
    }

    @Test
    public void theWaitPayListCountsDownCancelsARowAndPaysAnother() throws Exception {
        // Two orders; the list shows the newest first, so second is row 0 and first is row 1.
        String first = order("swimorfitiness", "160101").getOrderNumber();
        String second = order("swimorfitiness", "160101").getOrderNumber();
        Activity list = orderList(R.id.mine_zalmetia_mine_waitpay_orders_linear);
        // The title matches the entry that was clicked, and the request carries status wait_pay.
        assertEquals("待付款订单", text(list, R.id.pagetop_tv_name));
        assertEquals("wait_pay", server.last("user/orders/stadiums").get("status"));
        assertEquals(2, rows(list).getCount());
        View newest = row(list, 0);
        assertEquals(second, text(newest, R.id.user_order_oid));
        assertEquals("取消订单", text(newest, R.id.user_order_items_button_left));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.user_order_items_layout_clock).getVisibility());
        String clock = text(newest, R.id.temai_timeTextView);
        // Accepts 14 or 15 minutes so the check passes whether or not the first tick has happened,
        // e.g. "剩余14分59秒".
        assertTrue(clock, clock.matches("剩余1[45]分\\d\\d秒"));
        // A real sleep is used because the clock is compared against text captured at this moment;
        // await then polls until the text changes.
        Thread.sleep(1200);
        assertTrue(Screens.await(() -> !text(newest, R.id.temai_timeTextView).equals(clock)));

        // The left button opens a confirm dialog; the button clicked inside it goes ahead with the
        // cancel, after which only first remains.
        newest.findViewById(R.id.user_order_items_button_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.myexit_text_off).performClick();
        assertTrue(Screens.await(() -> rows(list).getCount() == 1));
        assertEquals(second, server.last("user/orders/cancel").get("oid"));

        View left = row(list, 0);
        assertEquals(first, text(left, R.id.user_order_oid));
        left.findViewById(R.id.user_order_items_button_right).performClick();
        Intent pay = Screens.next(list);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(first, pay.getStringExtra("oid"));
        // Pay extras are fixed: money 45, payment_method 1 and the phone number in remind.
        assertEquals("45", pay.getStringExtra("money"));
        assertEquals("1", pay.getStringExtra("payment_method"));
        assertEquals("13800138000", pay.getStringExtra("remind"));

        // Refreshing asks the stand-in again: the cancelled order is gone from the wait_pay orders.
        refresh(list);
        assertEquals(1, rows(list).getCount());
    }

    @Test
    public void aRecycledWaitPayRowShowsAPartPrepaidOrdersSplit() {
        order("swimorfitiness", "160101");
        // The part-prepaid order is created last, so it is row 0.
        String part = PayTest.order("swimorfitiness", "160101", "2").getOrderNumber();
        Activity list = orderList(R.id.mine_zalmetia_mine_waitpay_orders_linear);
        // Row 1's view is passed back as the view to reuse, so the checks below prove the adapter
        // resets the part-prepaid fields instead of keeping what the old row showed.
        View reused = rows(list).getView(0, row(list, 1), listView(list));
        assertEquals(part, text(reused, R.id.user_order_oid));
        assertEquals("部分预付", text(reused, R.id.user_order_items_waitpay_type_bg));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.user_order_items_waitpay_linear_bottom).getVisibility());
        // The total line appears only for this prepay type, here 45.
        assertEquals("总价¥45", text(reused, R.id.user_order_items_waitpay_summoney_text));
    }

    @Test
    public void aRowWhoseTimeRunsOutIsCancelledLeavingTheWaitPayListAndMarkedInAllOrders() {
        String first = order("swimorfitiness", "160101").getOrderNumber();
        String second = order("swimorfitiness", "160101").getOrderNumber();
        Activity waitPay = orderList(R.id.mine_zalmetia_mine_waitpay_orders_linear);
        // Only first gets a 5-second expiry; being older it sits at row 1 after the refresh, so
        // its clock reads between 1 and 5 seconds.
        server.orders.expireIn(first, 5);
        refresh(waitPay);
        String clock = text(row(waitPay, 1), R.id.temai_timeTextView);
        assertTrue(clock, clock.matches("剩余00分0[1-5]秒"));
        // When that clock reaches zero the row is cancelled and dropped from wait_pay, leaving
        // only second.
        assertTrue(Screens.await(() -> rows(waitPay).getCount() == 1));
        assertEquals(second, ((Order) rows(waitPay).getItem(0)).getOid());

        // The all-orders list keeps an expired row and marks its status instead, so the count
        // stays at 2.
        Activity all = orderList(R.id.mine_zalmetia_mineorders_linear);
        server.orders.expireIn(second, 5);
        refresh(all);
        assertEquals(second, text(row(all, 0), R.id.user_order_oid));
        assertTrue(Screens.await(() -> "order_cancel".equals(((Order) rows(all).getItem(0)).getOrderStatus())));
        assertEquals(2, rows(all).getCount());
    }

    private void refresh(Activity list) {
        // Pull-down refresh goes through loadsOnce so the test waits for the reload it causes.
        loadsOnce(() -> ((PullDownListView) list.findViewById(R.id.refreshable_view)).refresh());
    }

    @Test
    public void allOrdersPageOnAndFilterByStatusAndSport() {
        // 11 orders plus one paid below make 12, more than the 10 rows of the first page.
        for (int i = 0; i < 11; i++) {
            order("swimorfitiness", "160101");
        }
        server.orders.markPaid(order("swimorfitiness", "170201").getOrderNumber());
        Activity list = orderList(R.id.mine_zalmetia_mineorders_linear);
        assertEquals("全部订单", text(list, R.id.pagetop_tv_name));
        assertEquals(10, rows(list).getCount());
        PullDownListView pull = (PullDownListView) list.findViewById(R.id.refreshable_view);
        // Loading more asks for page "2", which appends the remaining 2 rows: 10 + 2 = 12.
        loadsOnce(pull::loadMore);
        assertEquals("2", server.last("user/orders/stadiums").get("page"));
        assertEquals(12, rows(list).getCount());

        // The status popup: 确认中 asks for the confirming orders.
        list.findViewById(R.id.pagetop_layout_name).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView statuses = (ListView) popup.getContentView().findViewById(R.id.select_status_listview);
        // The status popup offers 8 entries; position 6 asks for confirming and changes the title
        // to match.
        assertEquals(8, statuses.getAdapter().getCount());
        // performItemClick takes the clicked view, position and id; the handler under test needs
        // no view, so null is passed.
        loadsOnce(() -> statuses.performItemClick(null, 6, 6));
        assertEquals("confirming", server.last("user/orders/stadiums").get("status"));
        assertEquals("确认中订单", text(list, R.id.pagetop_tv_name));
        assertEquals(1, rows(list).getCount());
        assertEquals("confirming", ((Order) rows(list).getItem(0)).getOrderStatus());

        // Back to all statuses, then the sport chosen on the category page: fitness.
        list.findViewById(R.id.pagetop_layout_name).performClick();
        ListView again = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_status_listview);
        // Position 0 sends an empty status, meaning all statuses, and the list goes back to a
        // 10-row first page.
        loadsOnce(() -> again.performItemClick(null, 0, 0));
        assertEquals("", server.last("user/orders/stadiums").get("status"));
        assertEquals(10, rows(list).getCount());
        list.findViewById(R.id.pagetop_layout_you).performClick();
        Intent pick = Screens.next(list);
        assertEquals(UserCollectClassifyActivity.class.getName(), pick.getComponent().getClassName());
        Activity classify = Screens.start(pick);
        GridView grid = (GridView) classify.findViewById(R.id.lv_date);
        // Grid position 7 on the category page is expected to send cid 21 and label 健身.
        grid.performItemClick(null, 7, 7);
        // Hands the category page's result code and intent to the list as a returning activity
        // would, and waits for the reload that follows.
        loadsOnce(() -> shadowOf(list).receiveResult(pick, shadowOf(classify).getResultCode(), shadowOf(classify).getResultIntent()));
        assertEquals("21", server.last("user/orders/stadiums").get("cid"));
        assertEquals("健身", text(list, R.id.pagetop_tv_you));
        assertEquals(1, rows(list).getCount());
    }

    @Test
    public void rowActionsFollowTheOrderState() {
        String play = order("swimorfitiness", "160101").getOrderNumber();
        // markPaid returns the state the order moved to; for this order it is list_wait_play.
        assertEquals("list_wait_play", server.orders.markPaid(play));
        String confirming = order("swimorfitiness", "170201").getOrderNumber();
        server.orders.markPaid(confirming);
        // Only the order in list_wait_play appears in the wait_play list; the confirming one does
        // not.
        Activity waitPlay = orderList(R.id.mine_zalmetia_mine_waitplay_orders_linear);
        assertEquals("待下场订单", text(waitPlay, R.id.pagetop_tv_name));
        assertEquals(1, rows(waitPlay).getCount());

        // A wait_play row: its verification code, navigation, a call to the venue.
        View row = row(waitPlay, 0);
        assertEquals(play, text(row, R.id.user_order_oid));
        assertEquals(View.VISIBLE, row.findViewById(R.id.user_orders_line_yanzhengma).getVisibility());
        View codes = row.findViewById(R.id.user_order_line_yangzhengma_item);
        // The verification code section stays collapsed until its header is clicked.
        assertEquals(View.GONE, codes.getVisibility());
        row.findViewById(R.id.user_orders_layout_yanzhengma).performClick();
        assertEquals(View.VISIBLE, codes.getVisibility());
        // Codes appear as four digits followed by two spaces, repeated, e.g. "1234  5678  ".
        assertTrue(text(codes, R.id.user_order_code_cont_text).matches("\\d{4}  \\d{4}  "));
        row.findViewById(R.id.user_order_items_button_left).performClick();
        Intent map = Screens.next(waitPlay);
        assertEquals(StadiumDetailMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("39.993899", map.getStringExtra("latitude"));
        row.findViewById(R.id.user_order_items_button_right).performClick();
        assertEquals("tel:010-60059237", Screens.next(waitPlay).getData().toString());

        String cancelled = order("swimorfitiness", "160101").getOrderNumber();
        Activity all = orderList(R.id.mine_zalmetia_mineorders_linear);
        // Three rows: the wait_play order, the confirming order and the new unpaid order.
        assertEquals(3, rows(all).getCount());

        // A cancelled row (newest): details, book again.
        PayTest.cancelOrder(cancelled);
        refresh(all);
        // The cancelled order is newest, so it is row 0 and offers booking again.
        row = row(all, 0);
        assertEquals("再次预订", text(row, R.id.user_order_items_button_right));
        row.findViewById(R.id.user_order_items_button_left).performClick();
        Intent details = Screens.next(all);
        assertEquals(UserOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(cancelled, details.getStringExtra("oid"));
        row.findViewById(R.id.user_order_items_button_right).performClick();
        Intent again = Screens.next(all);
        assertEquals(StadiumDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1601", again.getStringExtra("stadium_id"));

        // A confirming row: navigation, the service line.
        row = row(all, 1);
        assertEquals(confirming, text(row, R.id.user_order_oid));
        assertEquals("联系客服", text(row, R.id.user_order_items_button_right));
        row.findViewById(R.id.user_order_items_button_right).performClick();
        assertEquals("tel:" + app().getString(R.string.tel), Screens.next(all).getData().toString());
    }

    @Test
    public void detailsShowTheOrderCountDownAndCancelInPlace() {
        String first = order("swimorfitiness", "160101").getOrderNumber();
        String second = order("swimorfitiness", "160101").getOrderNumber();
        Activity list = orderList(R.id.mine_zalmetia_mine_waitpay_orders_linear);
        // List-view positions include the header, so position 2 is adapter row 1, the older order
        // first.
        listView(list).performItemClick(null, 2, 2);
        Intent intent = Screens.next(list);
        assertEquals(UserOrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first, intent.getStringExtra("oid"));
        Activity details = Screens.start(intent);
        assertTrue(Screens.await(() -> text(details, R.id.user_order_details_tv_orderstatus).equals("订单状态:  待付款")));
        assertEquals(first, text(details, R.id.user_order_details_tv_oid));
        assertEquals("水立方游泳馆", text(details, R.id.user_order_details_tv_stadiumname));
        assertEquals(app().getString(R.string.unit_fuhao_money) + "45", text(details, R.id.user_order_details_tv_paymoney));
        assertEquals("去支付", text(details, R.id.user_order_details_tv_bottom));
        String clock = text(details, R.id.user_order_details_tv_time);
        assertTrue(clock, clock.matches("剩余1[45]分\\d\\d秒"));
        // Two idle seconds of countdown must change the clock text.
        Screens.idle(2000);
        assertNotEquals(clock, text(details, R.id.user_order_details_tv_time));

        // Pay, the venue and its map, home and the user centre.
        details.findViewById(R.id.user_order_details_tv_bottom).performClick();
        Intent pay = Screens.next(details);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(first, pay.getStringExtra("oid"));
        assertEquals("45", pay.getStringExtra("money"));
        details.findViewById(R.id.user_order_details_layout_stadiumname).performClick();
        assertEquals("1601", Screens.next(details).getStringExtra("stadium_id"));
        details.findViewById(R.id.user_order_details_layout_stadiumadd).performClick();
        Intent map = Screens.next(details);
        assertEquals(StadiumDetailMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("116.385912", map.getStringExtra("longitude"));
        details.findViewById(R.id.pagetop_iv_you).performClick();
        assertEquals(ZalmeTiaActivity.class.getName(), Screens.next(details).getComponent().getClassName());
        details.findViewById(R.id.pagetop_iv_you2).performClick();
        assertEquals(UserCenterActivity.class.getName(), Screens.next(details).getComponent().getClassName());

        // Cancel: the details show it, and the list drops that row without asking again.
        int loads = server.count("user/orders/stadiums");
        details.findViewById(R.id.user_order_details_tv_cancelorder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.myexit_text_off).performClick();
        assertTrue(Screens.await(() -> text(details, R.id.user_order_details_tv_orderstatus).equals("订单状态:  已取消")));
        assertEquals(first, server.last("user/orders/cancel").get("oid"));
        assertTrue(Screens.await(() -> rows(list).getCount() == 1));
        Screens.settle();
        // An unchanged count proves the row was removed locally rather than by reloading.
        assertEquals(loads, server.count("user/orders/stadiums"));
        assertEquals(second, ((Order) rows(list).getItem(0)).getOid());
        // After cancelling, the bottom button is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.user_order_details_tv_bottom).getVisibility());
    }

    @Test
    public void theCountdownShowsItsZeroSecondAndEachTimeDifferenceIsItsOwn() {
        TimeTextView clock = new TimeTextView(app());
        // One run then a stop freezes the text at "01分00秒", so the minute is shown with a
        // zero-second field.
        clock.setCountdown(new long[] {1, 1}, "", "", null, null);
        clock.run();
        clock.stopCountdown();
        assertEquals("01分00秒", clock.getText().toString());
        // seconds is end minus start: 10:00:10 − 10:00:00 gives 10, and the reversed pair below
        // gives −20.
        assertEquals(10, TimeDifference.getInstance("2016-01-01 10:00:00", "2016-01-01 10:00:10", "yyyy-MM-dd HH:mm:ss").seconds);
        assertEquals(-20, TimeDifference.getInstance("2016-01-01 10:00:20", "2016-01-01 10:00:00", "yyyy-MM-dd HH:mm:ss").seconds);
    }

    @Test
    public void detailsLeftAndShownAgainReadTheOrderOnceABroadcast() {
        String oid = order("swimorfitiness", "160101").getOrderNumber();
        ActivityController<UserOrderDetailsActivity> shown = Robolectric.buildActivity(UserOrderDetailsActivity.class,
                new Intent(app(), UserOrderDetailsActivity.class).putExtra("oid", oid)).setup();
        // Exactly one read of the order once the screen is set up.
        assertTrue(Screens.await(() -> server.count("user/orders/row") == 1 && server.idle()));
        // The user opens another screen and comes back: the details stop and start again.
        shown.pause().stop().restart().resume();
        // A payover broadcast after the restart must lead to exactly one more read, a total of 2,
        // however often the screen has resumed.
        app().sendBroadcast(new Intent(app().getString(R.string.action_Success_Faliure)).putExtra("type", "payover"));
        Screens.settle();
        assertTrue(Screens.await(server::idle));
        Screens.settle();
        assertEquals(2, server.count("user/orders/row"));
    }

    @Test
    public void theServiceButtonOfAnUnsubscribingOrderCallsCustomerService() {
        String oid = order("swimorfitiness", "160101").getOrderNumber();
        server.orders.markPaid(oid);
        // The order is paid before it is marked unsubscribing, and the details then show 退订中 with
        // the customer-service button.
        server.orders.markUnsubscribing(oid);
        Activity details = Screens.start(new Intent(app(), UserOrderDetailsActivity.class).putExtra("oid", oid));
        assertTrue(Screens.await(() -> text(details, R.id.user_order_details_tv_orderstatus).equals("订单状态:  退订中")));
        assertEquals(app().getString(R.string.userOrdersDetails_callcustomerphone), text(details, R.id.user_order_details_tv_bottom));
        details.findViewById(R.id.user_order_details_tv_bottom).performClick();
        assertEquals("tel:" + app().getString(R.string.tel), Screens.next(details).getData().toString());
    }

    @Test
    public void theDetailsCountdownAtZeroReadsTheOrderAgain() {
        String oid = order("swimorfitiness", "160101").getOrderNumber();
        Intent intent = new Intent(app(), UserOrderDetailsActivity.class).putExtra("oid", oid);
        Activity details = Screens.start(intent);
        assertTrue(Screens.await(() -> server.count("user/orders/row") == 1 && server.idle()));
        Screens.settle();
        // Sixteen idle minutes outlast the 14–15-minute countdown seen elsewhere, so reaching zero
        // causes a second read of the order.
        Screens.idle(16 * 60 * 1000);
        assertTrue(Screens.await(() -> server.count("user/orders/row") == 2 && server.idle()));
    }
}
