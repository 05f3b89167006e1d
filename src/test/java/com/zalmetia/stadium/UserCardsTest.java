/*
 * Checks the card and ticket pages. cards opens them as a logged-in user does from the user
 * centre, and tab picks the list of one pager tab. activate and activateOn activate codes, either
 * straight through the API or by typing them into the activation page, and the activated cards
 * then appear in the lists. The tests cover listing, opening a card's detail, the texts for
 * activation success and failure, picking a card for a pending order, and loading a tab page by
 * page. Each wait counts server requests and then settles, so late answers reach the screen before
 * the asserts.
 */
package com.zalmetia.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetia.stadium.control.activity.CreatOrdersActivity;
import com.zalmetia.stadium.control.activity.UserCardAbstractActivity;
import com.zalmetia.stadium.control.activity.UserCardDetailActivity;
import com.zalmetia.stadium.control.activity.UserCardsActivateActivity;
import com.zalmetia.stadium.control.activity.UserCardsActivity;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.stub.ApiServer;
import com.zalmetia.stadium.utils.AppHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** J31 cards and J32 card activation and detail, from the user centre and the order form, against the API stand-in. */
public class UserCardsTest extends AppTest {

    /**
     * Activates a code for user 10001 through the API without the screens, and returns the id the
     * answer gives the card or ticket. Used to fill the lists before a page opens.
     */
    private String activate(String password) throws Exception {
        JSONObject answer = UserTest.api(server, "user/card/activateCard", "uid", "10001", "password", password);
        return answer.getJSONObject("data").getString("user_card_ticket_id");
    }

    /** The cards page as the user centre's row opens it. */
    private UserCardsActivity cards() {
        UserTest.storeLogin("10001", "张伟", "13800138000", false);
        Activity centre = UserTest.userCentre(server);
        centre.findViewById(R.id.mine_zalmetia_kajuan_relay).performClick();
        UserCardsActivity cards = (UserCardsActivity) UserTest.follow(centre, UserCardsActivity.class);
        // Each of the two tabs asks for its own rows, so at least two rows requests mean both
        // lists have been asked for.
        assertTrue(Screens.await(() -> server.count("user/card/rows") >= 2 && server.idle()));
        Screens.settle();
        return cards;
    }

    /** The list of a tab (0 cards, 1 tickets): the page that the pager's adapter shows at that index. */
    private static ListView tab(UserCardsActivity cards, int index) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<index>, so the page is
        // found by tag. The page must already exist and have a view, or this throws a
        // NullPointerException.
        android.support.v4.app.Fragment page = cards.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vPager + ":" + index);
        return (ListView) page.getView().findViewById(R.id.user_card_listview);
    }

    @Test
    public void theTabsListTheCardsAndTicketsAndARowOpensItsDetail() throws Exception {
        // The card and the ticket are activated before the page opens, so each tab starts with one
        // row.
        String card = activate("ZTCARD601");
        activate("ZTTICKET602");
        UserCardsActivity cards = cards();
        ListView money = tab(cards, 0);
        ListView tickets = tab(cards, 1);
        assertEquals(1, UserTest.rows(money));
        assertEquals(1, UserTest.rows(tickets));
        // Row positions start at 1 because position 0 is the pull-down header. The texts come in
        // view order: name, status, number and its label, validity, then value, its label and
        // unit.
        assertEquals(List.of("运动通储值卡", "可使用", "ZT60100001", "卡号：", "2024-01-01 至 2030-12-31", "500", "余额：", "¥"),
                UserTest.row(money, 1));
        assertEquals(List.of("网球10次券", "可使用", "ZT60200001", "券号：", "2024-01-01 至 2030-12-31", "10", "剩余次数：", "次"),
                UserTest.row(tickets, 1));

        // Clicking row 1 of the money tab passes the card's id to the detail page, which then asks
        // for that one card.
        money.performItemClick(money.getChildAt(1), 1, 0);
        Intent open = Screens.next(cards);
        assertEquals(UserCardDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(card, open.getStringExtra("user_card_ticket_id"));
        Activity detail = Screens.start(open);
        assertTrue(Screens.await(() -> server.count("user/card/row") == 1 && server.idle()));
        Screens.settle();
        List<String> shown = Screens.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("卡信息", "运动通储值卡", "ZT60100001", "可使用", "储值卡", "500元", "立即去预订场馆")));
    }

    /** Types a password on the activation page and opens the detail page that the answer starts. */
    private Activity activateOn(Activity activation, String password) {
        ((TextView) activation.findViewById(R.id.user_card_jihuo_edit)).setText(password);
        // Taking the count first makes the wait need a new activation request, not an earlier one.
        int asked = server.count("user/card/activateCard");
        activation.findViewById(R.id.click_btn).performClick();
        assertTrue(Screens.await(() -> server.count("user/card/activateCard") > asked && server.idle()));
        Screens.settle();
        // Success and failure both lead to the detail page, which shows the outcome.
        return UserTest.follow(activation, UserCardDetailActivity.class);
    }

    @Test
    public void activationShowsTheCardAndListsItAndAWrongPasswordShowsTheStatus() throws Exception {
        UserCardsActivity cards = cards();
        // The hint sits two levels above the tab's list in the page layout and shows while the tab
        // has no rows.
        View hint = ((View) tab(cards, 0).getParent().getParent()).findViewById(R.id.not_date_card_text);
        assertTrue("no cards yet: the hint shows", hint.isShown());
        hint.performClick();
        assertEquals(UserCardAbstractActivity.class.getName(), Screens.next(cards).getComponent().getClassName());
        // The top-right text opens the activation page.
        cards.findViewById(R.id.pagetop_tv_you).performClick();
        Activity activation = UserTest.follow(cards, UserCardsActivateActivity.class);
        Activity detail = activateOn(activation, "ZTCARD601");
        // A successful activation finishes the activation page, so back on the detail returns to
        // the cards page.
        assertTrue(activation.isFinishing());
        List<String> shown = Screens.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("卡激活", "您的卡已激活成功！", "运动通储值卡", "ZT60100001", "可使用", "500元")));
        int listed = server.count("user/card/rows");
        // Going back makes the cards page reload both tabs, which is at least two more rows
        // requests. It stays on the first tab, with the new card at row 1.
        detail.findViewById(R.id.pagetop_layout_back).performClick();
        assertTrue(Screens.await(() -> server.count("user/card/rows") >= listed + 2 && server.idle()));
        Screens.settle();
        assertEquals(0, ((ViewPager) cards.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals("运动通储值卡", UserTest.row(tab(cards, 0), 1).get(0));

        cards.findViewById(R.id.pagetop_tv_you).performClick();
        // A wrong code also opens the detail page; it shows the failure text and hides the button.
        Activity wrong = activateOn(UserTest.follow(cards, UserCardsActivateActivity.class), "WRONG123");
        assertTrue(Screens.texts(wrong).contains("激活失败,未找到此卡/券"));
        assertEquals(View.GONE, wrong.findViewById(R.id.click_btn).getVisibility());
    }

    @Test
    public void fromTheOrderFormTheVenuesUsableCardsAreListedAndThePickGoesBack() throws Exception {
        activate("ZTTICKET602");
        UserTest.storeLogin("10001", "张伟", "13800138000", false);
        // The booking as the detail page's book button stores it (BookClickListener), swimming at 水立方.
        AppHelper.getInstance().getPreferences(UserTest.app()).edit().putString("yuding_day", LocalDate.now().toString())
                .putString("yuding_venue_contain", "单次入场").putString("yuding_normal_price", "45")
                .putString("tuangou_set_stock_type", "1").putString("tuangou_expiration_time", "")
                .putString("yuding_cid", "22").putString("yuding_stadium_name", "水立方游泳馆")
                .putString("yuding_play_time", "10:00").putString("yuding_venue_id", "160101")
                .putString("yuding_payment_method", "1").commit();
        // The order form reads the booking from the preferences written just above and asks once
        // for a default card.
        Activity form = Screens.start(new Intent(UserTest.app(), CreatOrdersActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        assertTrue(Screens.await(() -> server.count("user/card/getDefaultCard") == 1 && server.idle()));
        Screens.settle();
        assertEquals("no card for the pool yet", "", ((TextView) form.findViewById(R.id.createorder_tv_cardname)).getText().toString());
        // The money card is activated only after the form has asked, so the form shows no card
        // name until a card is picked.
        String card = activate("ZTCARD601");

        // Opened from the form, the cards page is for picking. Its activation button is hidden,
        // and both tabs ask getUserBindVenueCard for the booked venue instead of listing every
        // card.
        form.findViewById(R.id.createorder_Relat_cards).performClick();
        UserCardsActivity cards = (UserCardsActivity) UserTest.follow(form, UserCardsActivity.class);
        assertTrue(Screens.await(() -> server.count("user/card/getUserBindVenueCard") == 2 && server.idle()));
        Screens.settle();
        assertEquals(View.GONE, cards.findViewById(R.id.pagetop_tv_you).getVisibility());
        assertEquals("160101", server.last("user/card/getUserBindVenueCard").get("venue_id"));
        assertEquals(1, UserTest.rows(tab(cards, 0)));
        // The ticket tab may have no adapter when nothing matches, which counts as zero rows here.
        assertEquals("the tennis ticket is not usable at the pool", 0, tab(cards, 1).getAdapter() == null ? 0 : UserTest.rows(tab(cards, 1)));

        ListView money = tab(cards, 0);
        // Picking a card finishes the cards page. The form then asks once for the price with that
        // card's id and shows the card's name.
        money.performItemClick(money.getChildAt(1), 1, 0);
        assertTrue(cards.isFinishing());
        assertTrue(Screens.await(() -> server.count("user/card/getUserCardTicketPrice") == 1 && server.idle()));
        Screens.settle();
        assertEquals(card, server.last("user/card/getUserCardTicketPrice").get("user_card_ticket_id"));
        assertEquals("运动通储值卡", ((TextView) form.findViewById(R.id.createorder_tv_cardname)).getText().toString());
    }

    @Test
    public void activationStatusesReadAsTheirTextsAndAPreSaleCardIsListedNotEnabled() throws Exception {
        UserCardsActivity cards = cards();
        // ZTCARD603 appears twice: its second activation meets a card that is already active, so
        // the same code gives a different text.
        String[][] cases = {{"ZTCARD603", "激活成功,该卡未启用"}, {"ZTTICKET604", "激活失败,该券已过期"},
                {"ZTCARD605", "激活失败,该卡已禁用"}, {"ZTCARD603", "激活失败,该卡已激活"}};
        for (String[] c : cases) {
            cards.findViewById(R.id.pagetop_tv_you).performClick();
            Activity detail = activateOn(UserTest.follow(cards, UserCardsActivateActivity.class), c[0]);
            assertTrue(c[0] + " " + Screens.texts(detail), Screens.texts(detail).contains(c[1]));
            // Back on each detail returns to the cards page for the next code.
            detail.findViewById(R.id.pagetop_layout_back).performClick();
        }
        cards.findViewById(R.id.pagetop_tv_you).performClick();
        Activity activation = UserTest.follow(cards, UserCardsActivateActivity.class);
        // With the password left empty, the button shows the format toast and sends nothing, so
        // the count stays at the four codes above.
        activation.findViewById(R.id.click_btn).performClick();
        assertEquals(activation.getString(R.string.tishi_loginregist_pwgeshi2), ShadowToast.getTextOfLatestToast());
        assertEquals("an empty password is not sent", 4, server.count("user/card/activateCard"));

        // Of the four codes only the first activated a card, so the money tab lists exactly that
        // one, with its pre-sale name and not-enabled status.
        assertTrue(Screens.await(() -> server.idle() && tab(cards, 0).getAdapter() != null && UserTest.rows(tab(cards, 0)) == 1));
        List<String> row = UserTest.row(tab(cards, 0), 1);
        assertEquals(List.of("运动通储值卡（预售）", "未启用"), row.subList(0, 2));
    }

    @Test
    public void aTabPagesOnUntilAllItsCardsAreLoaded() throws Exception {
        // Twelve money cards, more than the data file holds: the paging of user/card/rows in its shape.
        server.on("user/card/rows", form -> {
            int page = Integer.parseInt(form.get("page"));
            org.json.JSONArray records = new org.json.JSONArray();
            for (int i = (page - 1) * 10; i < Math.min(12, page * 10) && form.get("type").equals("3"); i++) {
                records.put(new JSONObject().put("user_card_ticket_id", String.valueOf(80000 + i)).put("type", "1")
                        .put("name", "储值卡" + i).put("serial_number", "S" + i).put("balance", "100").put("status", "204")
                        .put("start_time", "2024-01-01").put("end_time", "2030-12-31").put("uid", "10001"));
            }
            return ApiServer.Reply.ok(new JSONObject().put("total", form.get("type").equals("3") ? 12 : 0).put("records", records));
        });
        UserCardsActivity cards = cards();
        ListView money = tab(cards, 0);
        // The first page fills ten rows.
        assertEquals(10, UserTest.rows(money));
        PullDownListView pull = (PullDownListView) cards.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vPager + ":0").getView().findViewById(R.id.user_card_refreshable_view);
        // loadMore asks for page 2; 1.6 seconds of looper time let the pull view's posted work run
        // before the answer is awaited.
        pull.loadMore();
        Screens.idle(1600);
        assertTrue(Screens.await(() -> UserTest.rows(money) == 12 && server.idle()));
        assertEquals("2", server.last("user/card/rows").get("page"));
        assertEquals("储值卡11", UserTest.row(money, 12).get(0));
        int asked = server.count("user/card/rows");
        // With all 12 of the 12 rows shown, loadMore sends no request.
        pull.loadMore();
        Screens.idle(1600);
        Screens.settle();
        assertEquals("all loaded: no third page", asked, server.count("user/card/rows"));

        // Refreshing starts again at page 1, so the list drops back to its first ten rows.
        pull.refresh();
        Screens.idle(1600);
        assertTrue(Screens.await(() -> server.count("user/card/rows") == asked + 1 && server.idle()));
        Screens.settle();
        assertEquals("1", server.last("user/card/rows").get("page"));
        assertEquals(10, UserTest.rows(money));
    }
}
