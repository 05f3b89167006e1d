/*
 * Drives the payment flow under Robolectric, from the pay page to the result pages. A logged-in
 * user is seeded in preferences, an order is created through the app's own OrderCreation request,
 * and the pay page is started with the extras the order form puts on it. Each test then chooses
 * Alipay or WeChat and follows the activity each screen starts via Screens.next. WebView
 * navigation is driven by calling the page's WebViewClient directly. Server state is changed
 * between steps (markPaid, cancelOrder, edits to the stadium data), so the tests can check which
 * result page is chosen. The @Before login must run first, because order() and cancelOrder() send
 * the same uid it stores.
 */
package com.zalmetia.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.zalmetia.stadium.api.CancelOrder;
import com.zalmetia.stadium.api.OrderCreation;
import com.zalmetia.stadium.control.activity.PayActivity;
import com.zalmetia.stadium.control.activity.PayZFBActivity;
import com.zalmetia.stadium.control.activity.Success_Faliure;
import com.zalmetia.stadium.control.activity.Success_Off;
import com.zalmetia.stadium.control.activity.Success_Pay;
import com.zalmetia.stadium.control.activity.Success_YuDing;
import com.zalmetia.stadium.control.activity.UserOrderDetailsActivity;
import com.zalmetia.stadium.control.map.ZalmeTiaApplication;
import com.zalmetia.stadium.model.OrderDetailsInfo;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.DecimalCalculator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** J17 Alipay web pay, J18 WeChat pay, J19 result pages: from the pay page that the order form opens. */
public class PayTest extends AppTest {

    /**
     * Base of the addresses the Alipay page loads. The tests append the order number, and then
     * "/success" or "/fail", to choose where the payment page sends the user.
     */
    static final String PAY_HOST = "https://pay.sportsbooking.example/alipay/";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logged in as the login stores it. */
    @Before
    public void login() {
        // Stores uid 10001, the same uid that order() and cancelOrder() send, so every created
        // order belongs to the logged-in user. commit() writes synchronously, so the login is in
        // place before any activity starts.
        AppHelper.getInstance().getPreferences(app()).edit().putString("login", "loging").putString("uid", "10001").commit();
    }

    /** Creates an order of the seeded user as the order form does (api.OrderCreation), paid in full online. */
    static OrderDetailsInfo order(String type, String venueId) {
        return order(type, venueId, "1");
    }

    /** The same with another payment method ("2" part prepaid, "3" a deposit). */
    static OrderDetailsInfo order(String type, String venueId, String method) {
        // Starts from the common params the app adds to its requests, then fills the fields the
        // order form sends. day is today's date, so the test never depends on a fixed calendar
        // day.
        HashMap<String, String> params = new HashMap<>();
        AppHelper.getInstance().addCommonParams(params);
        params.put("user_card_ticket_id", "0");
        params.put("price_id", "0");
        params.put("venue_id", venueId);
        params.put("uid", "10001");
        params.put("day", LocalDate.now().toString());
        params.put("payment_method", method);
        params.put("remind", "13800138000");
        params.put("number", "1");
        params.put("note", "");
        AtomicReference<HashMap<String, Object>> answer = new AtomicReference<>();
        // The answer map arrives through the callback, so the test polls for it below instead of
        // reading a return value.
        new OrderCreation(app(), type, params, answer::set);
        assertTrue(Screens.await(() -> answer.get() != null));
        // Fails at once on any status other than "200", so later steps never run without an order.
        assertEquals("200", answer.get().get("status"));
        return (OrderDetailsInfo) answer.get().get("userOrderDetailsInfo");
    }

    /** The pay page as the order form opens it for a new order with something to pay. */
    static Intent payIntent(OrderDetailsInfo order) {
        Intent intent = new Intent(app(), PayActivity.class);
        // The amount passes through trimDecimalZero; the first test expects the page to show it as
        // "45".
        intent.putExtra("money", DecimalCalculator.getInstance().trimDecimalZero(order.getPayMoney()));
        intent.putExtra("payment_method", order.getPaymentMethod());
        intent.putExtra("remind", "13800138000");
        intent.putExtra("oid", order.getOrderNumber());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /** The next activity that an activity starts, waiting (bounded) for the answers it waits on. */
    static Intent awaitNext(Activity activity) {
        // A one-element array lets the lambda keep the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // The result of await is ignored here; the assertion below reports a timeout as "a next
        // screen opens".
        Screens.await(() -> (next[0] = Screens.next(activity)) != null);
        assertNotNull("a next screen opens", next[0]);
        return next[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses Alipay on the pay page and opens the Alipay page that getTradeNo points at. */
    private PayZFBActivity alipay(Activity pay) {
        // The method row is clicked before click_btn, so the button pays with Alipay. The WeChat
        // test shows the same button going to WeChat when that row is chosen.
        pay.findViewById(R.id.pay_layout_zfb).performClick();
        pay.findViewById(R.id.click_btn).performClick();
        Intent page = awaitNext(pay);
        assertEquals(PayZFBActivity.class.getName(), page.getComponent().getClassName());
        return (PayZFBActivity) Screens.start(page);
    }

    /** The Alipay page goes to an address, as a link or a redirect does. */
    private static void goTo(Activity page, String url) {
        WebView web = (WebView) page.findViewById(R.id.payzfb_webview);
        // Calls the client's override hook directly, so the page's own handling of the address
        // runs as it would for a link or a redirect.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void alipayOpensThePayPageAndItsSuccessAddressOpensTheResultPage() {
        OrderDetailsInfo order = order("swimorfitiness", "160101");
        String oid = order.getOrderNumber();
        Activity pay = Screens.start(payIntent(order));
        // The full amount is shown because payment method "1" pays everything online.
        assertEquals("45", text(pay, R.id.pay_tv_paymoney));
        assertEquals(pay.getString(R.string.createorder_paymentmethod_1), text(pay, R.id.pay_tv_paymethod));

        PayZFBActivity page = alipay(pay);
        // The pay button asks getTradeNo with this oid, and the page it opens loads PAY_HOST
        // followed by the oid.
        assertEquals(oid, server.last("payment/alipay/getTradeNo").get("oid"));
        WebView web = (WebView) page.findViewById(R.id.payzfb_webview);
        assertEquals(PAY_HOST + oid, shadowOf(web).getLastLoadedUrl());

        // The order is marked paid before the success address is followed, because the result page
        // depends on the order's state as the server reports it.
        server.orders.markPaid(oid);
        goTo(page, PAY_HOST + oid + "/success");
        Intent result = awaitNext(page);
        assertEquals(Success_YuDing.class.getName(), result.getComponent().getClassName());
        assertEquals(oid, result.getStringExtra("oid"));
        // The Alipay page finishes itself once it hands off to the result page.
        assertTrue(page.isFinishing());
        Activity done = Screens.start(result);
        assertTrue(text(done, R.id.success_yuding_tv_phone).contains("验证码已发送至手机13800138000"));
    }

    @Test
    public void alipayRefusesAnOrderNotWaitingForPaymentAndOtherAddressesLoadInPlace() {
        OrderDetailsInfo order = order("swimorfitiness", "160101");
        Activity pay = Screens.start(payIntent(order));
        server.orders.markPaid(order.getOrderNumber());
        pay.findViewById(R.id.click_btn).performClick();
        // Waits until exactly one getTradeNo call was made and the server is idle. settle() then
        // lets the toast post before it is read.
        Screens.await(() -> server.count("payment/alipay/getTradeNo") == 1 && server.idle());
        Screens.settle();
        assertEquals("该订单不是待付款状态", ShadowToast.getTextOfLatestToast());
        // A refused order opens no page at all.
        assertNull(Screens.next(pay));

        OrderDetailsInfo other = order("swimorfitiness", "160101");
        PayZFBActivity page = alipay(Screens.start(payIntent(other)));
        // An address that ends in neither /success nor /fail is loaded in the WebView unchanged,
        // and no user/orders/row lookup is made.
        goTo(page, "http://pay.sportsbooking.example/cashier/step2");
        WebView web = (WebView) page.findViewById(R.id.payzfb_webview);
        assertEquals("http://pay.sportsbooking.example/cashier/step2", shadowOf(web).getLastLoadedUrl());
        assertEquals(0, server.count("user/orders/row"));
    }

    @Test
    public void theResultPageFollowsManualConfirmStockTypeAndCancellation() throws Exception {
        // A venue that confirms by hand: Success_Pay.
        OrderDetailsInfo manual = order("swimorfitiness", "170201");
        PayZFBActivity page = alipay(Screens.start(payIntent(manual)));
        // For venue 170201, markPaid returns "confirming", and that order leads to Success_Pay
        // instead of Success_YuDing.
        assertEquals("confirming", server.orders.markPaid(manual.getOrderNumber()));
        goTo(page, PAY_HOST + manual.getOrderNumber() + "/success");
        assertEquals(Success_Pay.class.getName(), awaitNext(page).getComponent().getClassName());

        // A period card (set_stock_type 3) goes to Success_YuDing even where the venue confirms by hand.
        JSONArray stadiums = server.data.getJSONArray("stadiums");
        for (int i = 0; i < stadiums.length(); i++) {
            JSONObject s = stadiums.getJSONObject(i);
            if (s.getString("stadium_id").equals("1601")) {
                s.put("is_manual_confirm", "1");
            }
        }
        OrderDetailsInfo card = order("tuangou", "160102");
        page = alipay(Screens.start(payIntent(card)));
        server.orders.markPaid(card.getOrderNumber());
        goTo(page, PAY_HOST + card.getOrderNumber() + "/success");
        assertEquals(Success_YuDing.class.getName(), awaitNext(page).getComponent().getClassName());

        // Cancelled meanwhile: Success_Off, with the Alipay text.
        OrderDetailsInfo cancelled = order("swimorfitiness", "160101");
        page = alipay(Screens.start(payIntent(cancelled)));
        // The cancel happens after the Alipay page opened but before the success address, so the
        // state seen at hand-off is cancelled.
        cancelOrder(cancelled.getOrderNumber());
        goTo(page, PAY_HOST + cancelled.getOrderNumber() + "/success");
        Intent off = awaitNext(page);
        assertEquals(Success_Off.class.getName(), off.getComponent().getClassName());
        // With no payType extra, the off page shows the Alipay text. The result-page test passes
        // "WX" and gets the WeChat text instead.
        assertEquals(app().getString(R.string.off_pay_content), text(Screens.start(off), R.id.off_yuding_tv));

        // The fail address: Success_Faliure with the order's expiry and state.
        OrderDetailsInfo failed = order("swimorfitiness", "160101");
        page = alipay(Screens.start(payIntent(failed)));
        goTo(page, PAY_HOST + failed.getOrderNumber() + "/fail");
        Intent fail = awaitNext(page);
        assertEquals(Success_Faliure.class.getName(), fail.getComponent().getClassName());
        // A failed payment leaves the order waiting, so the failure page receives the order's
        // expiry and "wait_pay".
        assertEquals(failed.getExpireTime(), fail.getStringExtra("expire_time"));
        assertEquals("wait_pay", fail.getStringExtra("orderstatus"));
    }

    /** Cancels an order at the stand-in through the app's own request. */
    static void cancelOrder(String oid) {
        // Unlike order(), no common params are added; only uid and oid are sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "10001");
        params.put("oid", oid);
        AtomicReference<HashMap<String, Object>> answer = new AtomicReference<>();
        new CancelOrder(app(), params, answer::set);
        assertTrue(Screens.await(() -> answer.get() != null));
    }

    @Test
    public void wechatPaySendsASignedRequestWithTheStandInsPrepayAndTheOrderStaysUnpaid() {
        OrderDetailsInfo order = order("swimorfitiness", "160101");
        Activity pay = Screens.start(payIntent(order));
        pay.findViewById(R.id.pay_layout_weixin).performClick();
        pay.findViewById(R.id.click_btn).performClick();
        // Waits for the app to hand a request to the WeChat API object. No payment answer ever
        // comes back, so no result page follows.
        assertTrue(Screens.await(() -> ZalmeTiaApplication.getInstance().wxApi.getLastRequest() != null));
        PayReq req = (PayReq) ZalmeTiaApplication.getInstance().wxApi.getLastRequest();
        // The prepay data comes from a unifiedorder call made with this order's oid.
        assertEquals(order.getOrderNumber(), server.last("payment/wxpay/unifiedorder").get("oid"));
        assertEquals("wx0000000000stadium", req.appId);
        assertEquals("1900000109", req.partnerId);
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.checkArgs());
        // The sign must be 32 uppercase hexadecimal characters.
        assertTrue(req.sign.matches("[0-9A-F]{32}"));
        // The order number is kept in preferences under "oid" while the WeChat payment is pending.
        assertEquals(order.getOrderNumber(), AppHelper.getInstance().getPreferences(app()).getString("oid", ""));
        assertNull(Screens.next(pay));

        // No payment reaches the app: the order still waits, and can still be paid with Alipay.
        pay.findViewById(R.id.pay_layout_zfb).performClick();
        pay.findViewById(R.id.click_btn).performClick();
        assertEquals(PayZFBActivity.class.getName(), awaitNext(pay).getComponent().getClassName());
    }

    @Test
    public void resultPagesShowTheirTextAndLeadToTheOrderDetails() {
        OrderDetailsInfo order = order("swimorfitiness", "160101");
        String oid = order.getOrderNumber();
        // Each result page is started directly, with only the extras that page reads.
        Intent intent = new Intent(app(), Success_Pay.class).putExtra("oid", oid);
        Activity page = Screens.start(intent);
        assertTrue(text(page, R.id.success_pay_tishi).contains("4000-000-000"));
        assertDetails(page, oid);

        intent = new Intent(app(), Success_YuDing.class).putExtra("oid", oid).putExtra("remind", "13800138000");
        assertDetails(Screens.start(intent), oid);

        intent = new Intent(app(), Success_Off.class).putExtra("oid", oid).putExtra("payType", "WX");
        page = Screens.start(intent);
        assertEquals(app().getString(R.string.off_paywx_content), text(page, R.id.off_yuding_tv));
        assertDetails(page, oid);
    }

    private static void assertDetails(Activity page, String oid) {
        // On every result page, click_btn opens the order details for the same oid and finishes
        // the result page.
        page.findViewById(R.id.click_btn).performClick();
        Intent details = Screens.next(page);
        assertEquals(UserOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(oid, details.getStringExtra("oid"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theFailurePageCountsDownToTheExpiryAndAtZeroTheOrderIsCancelled() {
        OrderDetailsInfo order = order("swimorfitiness", "160101");
        Activity pay = Screens.start(payIntent(order));
        PayZFBActivity page = alipay(pay);
        goTo(page, PAY_HOST + order.getOrderNumber() + "/fail");
        Intent fail = awaitNext(page);

        Activity retry = Screens.start(fail);
        assertEquals("重新支付", text(retry, R.id.click_btn));
        // After one second of simulated time, the countdown reads 14 or 15 minutes; the pattern
        // accepts both, because the seconds left can cross a minute boundary.
        Screens.idle(1000);
        assertTrue(text(retry, R.id.faliure_pay_tv_phone).matches("请在1[45]分\\d\\d秒内重新完成支付.*"));
        retry.findViewById(R.id.click_btn).performClick();
        // Before the expiry, the button only closes the failure page, and the pay page underneath
        // stays open.
        assertTrue("before the expiry the button goes back to the pay page", retry.isFinishing());
        assertFalse(pay.isFinishing());

        Activity expired = Screens.start(fail);
        // Sixteen minutes is longer than the roughly fifteen minutes shown above, so the countdown
        // has stopped at 00 minutes 00 seconds.
        Screens.idle(16 * 60 * 1000);
        assertTrue(text(expired, R.id.faliure_pay_tv_phone).startsWith("请在00分00秒内"));
        expired.findViewById(R.id.click_btn).performClick();
        assertEquals("订单支付超时，请重新下单", ShadowToast.getTextOfLatestToast());
        // At zero the button shows the timeout toast instead of returning to payment, and the pay
        // page is finished as well.
        assertTrue("the order is cancelled: the pay pages close", pay.isFinishing());
    }
}
