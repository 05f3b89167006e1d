/*
 * Drives the booking flows that start on a venue detail. A row's book button opens the order form,
 * and a day cell of a court venue opens the pieces grid. The helpers start that next screen and
 * wait for the request it sends on start. Assertions check three things: what the app stores in
 * shared preferences, what each request carries to the server, and which screen a submit opens.
 * The tests borrow VenueDetailTest's static helpers, and each one calls loggedIn() first whenever
 * it expects the form rather than the login screen.
 */
package com.zalmetia.stadium;

import static com.zalmetia.stadium.VenueDetailTest.after;
import static com.zalmetia.stadium.VenueDetailTest.bookButtons;
import static com.zalmetia.stadium.VenueDetailTest.dayCells;
import static com.zalmetia.stadium.VenueDetailTest.detail;
import static com.zalmetia.stadium.VenueDetailTest.firstWheelDay;
import static com.zalmetia.stadium.VenueDetailTest.loggedIn;
import static com.zalmetia.stadium.VenueDetailTest.pickDate;
import static com.zalmetia.stadium.VenueDetailTest.prefs;
import static com.zalmetia.stadium.VenueDetailTest.tap;
import static com.zalmetia.stadium.VenueDetailTest.text;
import static com.zalmetia.stadium.VenueDetailTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetia.stadium.control.activity.CreatOrdersActivity;
import com.zalmetia.stadium.control.activity.CreatOrdersGetVenuePYLWActivity;
import com.zalmetia.stadium.control.activity.PayActivity;
import com.zalmetia.stadium.control.activity.StadiumDetailActivity;
import com.zalmetia.stadium.control.activity.Success_Pay;
import com.zalmetia.stadium.control.activity.Success_YuDing;
import com.zalmetia.stadium.control.activity.UserCardsActivity;
import com.zalmetia.stadium.control.activity.UserLoginActivity;
import com.zalmetia.stadium.control.teetime.WheelView;
import com.zalmetia.stadium.model.Venue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J14 booking a timed or period venue, J15 court pieces, J16 the order form. */
public class BookingTest extends AppTest {

    /** Read when asked, so a class that runs across midnight compares with the app's own day. */
    private static String tomorrow() {
        // Produces ISO yyyy-MM-dd text, the same form the app writes to yuding_day, so the two
        // compare as plain strings.
        return LocalDate.now().plusDays(1).toString();
    }

    private static String name(Intent intent) {
        // A null intent means no screen was started; returning null lets assertEquals fail with a
        // readable message instead of throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The order form that "预约" of a venue row opens (logged in). */
    private CreatOrdersActivity form(String stadiumId, int row) {
        StadiumDetailActivity detail = detail(server, stadiumId);
        bookButtons(detail).get(row).performClick();
        Intent next = Screens.next(detail);
        assertEquals(CreatOrdersActivity.class.getName(), name(next));
        // The form asks for the default card as it starts, so after() holds the return until that
        // answer has filled the form's fields.
        return (CreatOrdersActivity) after(server, "user/card/getDefaultCard", () -> Screens.start(next));
    }

    /** Taps the form's submit and returns the screen it goes on to. */
    private Intent submit(Activity form, String endpoint) {
        // The order endpoint is handed to tap so the submit's answer arrives first; only then has
        // its handler started the screen that Screens.next reads.
        tap(server, endpoint, form.findViewById(R.id.create_order_btn));
        return Screens.next(form);
    }

    /** The court pieces screen that a day of the detail's courts opens (logged in). */
    private CreatOrdersGetVenuePYLWActivity pieces(StadiumDetailActivity detail, int day) {
        // Day 0 is the first cell of the detail's day strip, which the tests below expect to ask
        // for tomorrow's pieces.
        dayCells(detail).get(day).performClick();
        Intent next = Screens.next(detail);
        assertEquals(CreatOrdersGetVenuePYLWActivity.class.getName(), name(next));
        // The grid loads its prices on start, so the return waits for that pieces answer before
        // any cell is read.
        return (CreatOrdersGetVenuePYLWActivity) after(server, "stadium/getVenuePricePieces", () -> Screens.start(next));
    }

    /** The grid's cells by piece (column) and hour (row). */
    private static List<List<TextView>> cells(Activity pylw) {
        // Each child of the middle container is one court's column, and only its time-item views
        // are kept, in view order. So grid.get(court).get(hour) addresses one cell; two courts of
        // 14 hours give two lists of 14.
        List<List<TextView>> columns = new ArrayList<>();
        ViewGroup middle = pylw.findViewById(R.id.creat_orders_getvenuepylw_venuemiddle);
        for (int j = 0; j < middle.getChildCount(); j++) {
            List<TextView> column = new ArrayList<>();
            for (View cell : views(middle.getChildAt(j), v -> v.getId() == R.id.create_orders_pylw_timeitem_time)) {
                column.add((TextView) cell);
            }
            columns.add(column);
        }
        return columns;
    }

    private static String total(Activity pylw) {
        return text(pylw.findViewById(R.id.create_orders_pylw_paymoney));
    }

    @Test
    public void bookingATimedVenueStoresTheBookingAndOpensTheOrderForm() {
        loggedIn();
        StadiumDetailActivity detail = detail(server, "2301");
        bookButtons(detail).get(0).performClick();
        assertEquals(CreatOrdersActivity.class.getName(), name(Screens.next(detail)));
        // The book click saves the first row of stadium 2301 before the form opens: tomorrow's
        // day, venue, time, sport id, normal price, payment method and stadium name.
        Map<String, ?> booking = prefs().getAll();
        assertEquals(tomorrow(), booking.get("yuding_day"));
        assertEquals("230101", booking.get("yuding_venue_id"));
        assertEquals("07:00", booking.get("yuding_play_time"));
        assertEquals("20", booking.get("yuding_cid"));
        assertEquals("80", booking.get("yuding_normal_price"));
        assertEquals("1", booking.get("yuding_payment_method"));
        assertEquals("浦东高尔夫练习场", booking.get("yuding_stadium_name"));

        // A second click goes through the same path, and the card lookup it causes must carry the
        // booked venue_id over the secure channel.
        CreatOrdersActivity form = form("2301", 0);
        assertEquals("230101", server.last("user/card/getDefaultCard").get("venue_id"));
        assertTrue("the card lookup goes over TLS", server.secure.contains("user/card/getDefaultCard"));
        assertEquals("07:00", text(form.findViewById(R.id.create_order_tv_time)));
        assertEquals("¥80", text(form.findViewById(R.id.createorder_tv_allmoney)));
        // The pay screen's money extra is 50 while the form showed a total of 80, so the two
        // amounts are checked separately.
        Intent pay = submit(form, "orders/createGolfPracticeOrders");
        assertEquals(PayActivity.class.getName(), name(pay));
        assertEquals("50", pay.getStringExtra("money"));
        assertEquals("13800138000", pay.getStringExtra("remind"));
    }

    @Test
    public void aDatePastTheSaleRangeShowsTheTipAndLoggedOutTheLoginComesFirst() {
        StadiumDetailActivity detail = detail(server, "2301");
        // The wheel index of today+7 is the number of days from the wheel's first day. For
        // example, if the wheel starts tomorrow this is 6, and index 7 is one day past the sale
        // range.
        int lastOnSale = (int) (LocalDate.now().plusDays(7).toEpochDay() - firstWheelDay().toEpochDay());
        // One day past the range, the book click shows the tip dialog and starts nothing; its sure
        // button closes it.
        pickDate(server, detail, lastOnSale + 1);
        bookButtons(detail).get(0).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertNull(Screens.next(detail));
        tip.findViewById(R.id.stadiumshishi_tv_sure).performClick();
        assertFalse(tip.isShowing());

        // On the last day on sale while logged out, the click opens login and records yuding as
        // where to go after it, together with the picked day.
        pickDate(server, detail, lastOnSale);
        bookButtons(detail).get(0).performClick();
        Intent login = Screens.next(detail);
        assertEquals(UserLoginActivity.class.getName(), name(login));
        assertEquals("yuding", prefs().getString("logintostatus", ""));
        assertEquals(LocalDate.now().plusDays(7).toString(), prefs().getString("yuding_day", ""));

        Activity loginScreen = Screens.start(login);
        ((TextView) loginScreen.findViewById(R.id.user_login_username_edit)).setText("13800138000");
        ((TextView) loginScreen.findViewById(R.id.user_login_userpass_edit)).setText("abc123456");
        // A successful login with that state saved goes straight on to the order form.
        tap(server, "user/login", loginScreen.findViewById(R.id.click_btn));
        assertEquals(CreatOrdersActivity.class.getName(), name(Screens.next(loginScreen)));
    }

    @Test
    public void courtPiecesShowTheDayTakeAtMostFiveCellsAndGoToTheFormWithThem() {
        loggedIn();
        // Stadium 1001's first day asks for the pieces of venue 100101 on tomorrow's date.
        CreatOrdersGetVenuePYLWActivity pylw = pieces(detail(server, "1001"), 0);
        Map<String, String> asked = server.last("stadium/getVenuePricePieces");
        assertEquals("100101", asked.get("venue_id"));
        assertEquals(tomorrow(), asked.get("date"));
        assertEquals(7, ((ViewGroup) pylw.findViewById(R.id.creat_orders_getvenuepylw_week)).getChildCount());
        List<String> shown = Screens.texts(pylw);
        assertTrue(shown.contains("1号场") && shown.contains("2号场") && shown.contains("08:00\n09:00"));
        List<List<TextView>> grid = cells(pylw);
        assertEquals(2, grid.size());
        // There are 14 hourly rows per court, priced from 80 in the first hour up to 120 in the
        // last.
        assertEquals(14, grid.get(0).size());
        assertEquals("80", grid.get(0).get(0).getText().toString());
        assertEquals("120", grid.get(0).get(13).getText().toString());

        // Six taps on the first court: the sixth is refused with the limit toast, so five stay
        // selected.
        for (int hour = 0; hour < 6; hour++) {
            grid.get(0).get(hour).performClick();
        }
        assertEquals("最多只能选择5个场地", ShadowToast.getTextOfLatestToast());
        assertEquals("five at the normal price 110", "合计：550元", total(pylw));
        // A second tap on the fifth cell deselects it, so 550 − 110 leaves 440.
        grid.get(0).get(4).performClick();
        assertEquals("合计：440元", total(pylw));

        // Confirming saves items as comma-joined day_time_pieceId entries for the four kept hours,
        // in hour order. It also saves the play times alone as a comma list.
        pylw.findViewById(R.id.click_btn).performClick();
        assertEquals(CreatOrdersActivity.class.getName(), name(Screens.next(pylw)));
        String d = tomorrow();
        assertEquals(d + "_08:00_10010101," + d + "_09:00_10010101," + d + "_10:00_10010101," + d + "_11:00_10010101",
                prefs().getString("items", ""));
        assertEquals("08:00,09:00,10:00,11:00", prefs().getString("yuding_play_time", ""));
    }

    @Test
    public void bookedPiecesAreNotSelectableACardTotalsThePrepaidPricesAndAnUnmanagedVenueTips() throws Exception {
        loggedIn();
        CreatOrdersGetVenuePYLWActivity pylw = pieces(detail(server, "1001"), 0);
        // Orders court 2's third hour; the order's success makes the grid ask for its pieces
        // again, which the wait counts as the second request.
        cells(pylw).get(1).get(2).performClick();
        pylw.findViewById(R.id.click_btn).performClick();
        Activity form = after(server, "user/card/getDefaultCard", () -> Screens.start(Screens.next(pylw)));
        assertEquals(PayActivity.class.getName(),
                name(submit(form, "orders/createTennisAndBasketballAndTabletennisAndBadmintonOrder")));
        assertTrue("the order reloads the pieces",
                Screens.await(() -> server.count("stadium/getVenuePricePieces") == 2 && server.idle()));
        Screens.settle();
        // The cells are read again after the reload: the booked cell is blank, and tapping it adds
        // nothing to the total.
        TextView booked = cells(pylw).get(1).get(2);
        assertEquals("", booked.getText().toString());
        booked.performClick();
        assertEquals("合计：0元", total(pylw));

        // With an active stored-value card the grid is opened afresh and prices two first-court
        // hours at 160 in all.
        server.cards.activate("10001", "ZTCARD601");
        CreatOrdersGetVenuePYLWActivity withCard = pieces(detail(server, "1001"), 0);
        cells(withCard).get(0).get(0).performClick();
        cells(withCard).get(0).get(1).performClick();
        assertEquals("with a card the prepaid prices", "合计：160元", total(withCard));
        assertFalse("a managed venue: no tip", ShadowDialog.getLatestDialog().isShowing());

        // a court venue that the stadium does not manage in the system: the tip with the call option
        StadiumDetailActivity detail = detail(server, "1005");
        views(detail, v -> v.getTag() instanceof Venue).get(1).performClick(); // the second venue's tab
        CreatOrdersGetVenuePYLWActivity unmanaged = pieces(detail, 0);
        // The second tab's venue, 100502, is the one asked for, and the tip's call option starts a
        // dial intent for the stadium.
        assertEquals("100502", server.last("stadium/getVenuePricePieces").get("venue_id"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.myexit_text_off).performClick();
        assertEquals("tel:010-60037185", Screens.next(unmanaged).getDataString());
    }

    @Test
    public void theFormShowsTheDefaultCardAnotherCardChangesItAndNothingLeftToPayEndsOnTheResult() throws Exception {
        loggedIn();
        // activate returns the new ticket's id, which the later price request and the order must
        // both carry.
        server.cards.activate("10001", "ZTCARD601");
        String ticket = server.cards.activate("10001", "ZTTICKET602");
        CreatOrdersGetVenuePYLWActivity pylw = pieces(detail(server, "1001"), 0);
        cells(pylw).get(0).get(0).performClick();
        pylw.findViewById(R.id.click_btn).performClick();
        CreatOrdersActivity form = (CreatOrdersActivity) after(server, "user/card/getDefaultCard",
                () -> Screens.start(Screens.next(pylw)));
        // The card lookup carries the picked play time; the default card fills name, discount,
        // amount to pay and remaining balance.
        assertEquals("08:00", server.last("user/card/getDefaultCard").get("play_time"));
        assertEquals("运动通储值卡", text(form.findViewById(R.id.createorder_tv_cardname)));
        assertEquals("¥64", text(form.findViewById(R.id.createorder_tv_youhui)));
        assertEquals("¥0", text(form.findViewById(R.id.createorder_tv_yfsum)));
        assertEquals("¥436", text(form.findViewById(R.id.createorder_tv_cardbrance)));

        // The cards row opens the user's card list for the booked venue.
        form.findViewById(R.id.createorder_Relat_cards).performClick();
        Intent list = Screens.next(form);
        assertEquals(UserCardsActivity.class.getName(), name(list));
        assertEquals("100101", list.getStringExtra("venue_id"));
        Activity cards = Screens.start(list);
        // text2 switches the list to tickets, loaded from the server; the ListView is found as the
        // one showing the ticket's name.
        cards.findViewById(R.id.text2).performClick();
        Screens.await(() -> server.idle());
        Screens.settle();
        ListView tickets = (ListView) views(cards, v -> v instanceof ListView
                && !views(v, t -> t instanceof TextView && text(t).equals("网球10次券")).isEmpty()).get(0);
        // Clicking the ticket asks its price for this booking, after which the form shows the
        // ticket's name and a balance of 9.
        after(server, "user/card/getUserCardTicketPrice", () -> tickets.performItemClick(null, 1, 1));
        assertEquals(ticket, server.last("user/card/getUserCardTicketPrice").get("user_card_ticket_id"));
        assertEquals("网球10次券", text(form.findViewById(R.id.createorder_tv_cardname)));
        assertEquals("9", text(form.findViewById(R.id.createorder_tv_cardbrance)));

        // With nothing left to pay, the submit opens the booking result instead of PayActivity,
        // and the order names the ticket.
        Intent result = submit(form, "orders/createTennisAndBasketballAndTabletennisAndBadmintonOrder");
        assertEquals(ticket, server.last("orders/createTennisAndBasketballAndTabletennisAndBadmintonOrder").get("user_card_ticket_id"));
        assertEquals(Success_YuDing.class.getName(), name(result));
        assertEquals("13800138000", result.getStringExtra("remind"));
    }

    @Test
    public void theOrderKindFollowsTheSportAndTheStockType() {
        loggedIn();
        // Stadium 1501's first row takes a golf order: the player field is sent as player, and the
        // pay screen gets 680.
        CreatOrdersActivity golf = form("1501", 0);
        ((TextView) golf.findViewById(R.id.createorders_item_edittext)).setText("张伟");
        assertEquals("680", submit(golf, "orders/createGolfOrders").getStringExtra("money"));
        assertEquals("张伟", server.last("orders/createGolfOrders").get("player"));

        // Row 0 of stadium 1601 goes through the swim and fitness order endpoint.
        assertEquals("45", submit(form("1601", 0), "orders/createSwimAndBodybuildingOrder").getStringExtra("money"));

        // Row 1 of 1601 is a period product. The count dialog's wheel index 2 gives a count of 3,
        // so the total is 3 × 500 = 1500. The order sends number 3.
        CreatOrdersActivity period = form("1601", 1);
        period.findViewById(R.id.create_order_text_bg_lin).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((WheelView) count.findViewById(R.id.teetime_hour)).setCurrentItem(2);
        count.findViewById(R.id.teetime_sure).performClick();
        assertFalse(count.isShowing());
        assertEquals("3", text(period.findViewById(R.id.create_order_text_counts)));
        assertEquals("¥1500", text(period.findViewById(R.id.createorder_tv_allmoney)));
        assertEquals("1140", submit(period, "orders/createPeriodicOrder").getStringExtra("money"));
        assertEquals("3", server.last("orders/createPeriodicOrder").get("number"));
    }

    @Test
    public void nothingLeftToPayGoesToAResultPageByConfirmationAndA403ShowsTheLogoutDialog() throws Exception {
        loggedIn();
        server.cards.activate("10001", "ZTCARD601");
        // With a card active, stadium 1401's order leaves nothing to pay and opens the booking
        // result.
        Intent confirmed = submit(form("1401", 0), "orders/createGolfPracticeOrders");
        assertEquals(Success_YuDing.class.getName(), name(confirmed));
        assertEquals("13800138000", confirmed.getStringExtra("remind"));
        Intent byHand = submit(form("1402", 0), "orders/createGolfPracticeOrders");
        assertEquals("the stadium confirms by hand", Success_Pay.class.getName(), name(byHand));
        assertFalse(byHand.getStringExtra("oid").isEmpty());

        // With a uid other than the logged-in one, the next form's card lookup is refused, and the
        // app shows the dialog that has the logout sure button.
        prefs().edit().putString("uid", "99999").commit();
        form("2301", 0);
        Dialog logout = ShadowDialog.getLatestDialog();
        assertTrue(logout.isShowing());
        assertTrue(logout.findViewById(R.id.myexit_text_sure) != null);
    }
}
