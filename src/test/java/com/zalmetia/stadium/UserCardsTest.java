package com.zalmetia.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetia.stadium.control.activity.UserCardDetailActivity;
import com.zalmetia.stadium.control.activity.UserCardsActivateActivity;
import com.zalmetia.stadium.control.activity.UserCardsActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** J31 cards and J32 card activation and detail, from the user centre and the order form, against the API stand-in. */
public class UserCardsTest extends AppTest {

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
        assertTrue(Screens.await(() -> server.count("user/card/rows") >= 2 && server.idle()));
        Screens.settle();
        return cards;
    }

    /** The list of a tab (0 cards, 1 tickets): the page that the pager's adapter shows at that index. */
    private static ListView tab(UserCardsActivity cards, int index) {
        android.support.v4.app.Fragment page = cards.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vPager + ":" + index);
        return (ListView) page.getView().findViewById(R.id.user_card_listview);
    }

    /** The texts of a list's row (1 = the first card, after the pull-down header). */
    private static List<String> row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        List<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theTabsListTheCardsAndTicketsAndARowOpensItsDetail() throws Exception {
        String card = activate("ZTCARD601");
        activate("ZTTICKET602");
        UserCardsActivity cards = cards();
        ListView money = tab(cards, 0);
        ListView tickets = tab(cards, 1);
        assertEquals(1, UserTest.rows(money));
        assertEquals(1, UserTest.rows(tickets));
        assertEquals(List.of("运动通储值卡", "可使用", "ZT60100001", "卡号：", "2024-01-01 至 2030-12-31", "500", "余额：", "¥"),
                row(money, 1));
        assertEquals(List.of("网球10次券", "可使用", "ZT60200001", "券号：", "2024-01-01 至 2030-12-31", "10", "剩余次数：", "次"),
                row(tickets, 1));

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
        int asked = server.count("user/card/activateCard");
        activation.findViewById(R.id.click_btn).performClick();
        assertTrue(Screens.await(() -> server.count("user/card/activateCard") > asked && server.idle()));
        Screens.settle();
        return UserTest.follow(activation, UserCardDetailActivity.class);
    }

    @Test
    public void activationShowsTheCardAndListsItAndAWrongPasswordShowsTheStatus() throws Exception {
        UserCardsActivity cards = cards();
        assertEquals(0, tab(cards, 0).getAdapter() == null ? 0 : UserTest.rows(tab(cards, 0)));
        cards.findViewById(R.id.pagetop_tv_you).performClick();
        Activity activation = UserTest.follow(cards, UserCardsActivateActivity.class);
        Activity detail = activateOn(activation, "ZTCARD601");
        assertTrue(activation.isFinishing());
        List<String> shown = Screens.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("卡激活", "您的卡已激活成功！", "运动通储值卡", "ZT60100001", "可使用", "500元")));
        int listed = server.count("user/card/rows");
        detail.findViewById(R.id.pagetop_layout_back).performClick();
        assertTrue(Screens.await(() -> server.count("user/card/rows") >= listed + 2 && server.idle()));
        Screens.settle();
        assertEquals(0, ((ViewPager) cards.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals("运动通储值卡", row(tab(cards, 0), 1).get(0));

        cards.findViewById(R.id.pagetop_tv_you).performClick();
        Activity wrong = activateOn(UserTest.follow(cards, UserCardsActivateActivity.class), "WRONG123");
        assertTrue(Screens.texts(wrong).contains("激活失败,未找到此卡/券"));
        assertEquals(View.GONE, wrong.findViewById(R.id.click_btn).getVisibility());
    }
}
