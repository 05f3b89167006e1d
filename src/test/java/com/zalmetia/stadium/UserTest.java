/*
 * Exercises the user centre and the screens it opens; api, storeLogin, follow, userCentre, rows
 * and row are shared with the card tests. api fills the server's data over HTTP in the app's own
 * encrypted form, and storeLogin writes the preferences a login leaves behind. userCentre opens
 * the centre from the home grid and waits for its order counts, and follow checks and starts the
 * screen that the last click opened. The tests cover order counts and routing, logout, binding a
 * mobile for a third-party login, feedback, the about page, the version check with its download
 * service, and favourites with paging, a sport filter and a cancelled venue.
 */
package com.zalmetia.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetia.stadium.control.activity.UserAccountActivity;
import com.zalmetia.stadium.control.activity.UserCardsActivity;
import com.zalmetia.stadium.control.activity.UserCenterActivity;
import com.zalmetia.stadium.control.activity.UserCollectActivity;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.model.SportItem;
import com.zalmetia.stadium.control.activity.UserFindPwByPhone;
import com.zalmetia.stadium.control.activity.UserFindPwSetPwActivity;
import com.zalmetia.stadium.control.activity.UserLoginActivity;
import com.zalmetia.stadium.control.activity.UserOrdersActivity;
import com.zalmetia.stadium.control.activity.UserSendIdearActivity;
import com.zalmetia.stadium.control.activity.UserSetAboutActiyity;
import com.zalmetia.stadium.control.activity.UserSetAbstractActiyity;
import com.zalmetia.stadium.control.activity.UserSetActivity;
import com.zalmetia.stadium.control.activity.ZalmeTiaActivity;
import com.zalmetia.stadium.stub.ApiServer;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.UpdateService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

/** J27 user centre, J28 mobile binding, J29 settings, J30 favourites, from the screens that open them, against the API stand-in. */
public class UserTest extends AppTest {

    /**
     * The Robolectric application, whose preferences the app and these tests share.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Calls the stand-in as the app does (encrypted form to the API host); returns the decrypted envelope. */
    static JSONObject api(ApiServer server, String path, String... form) throws Exception {
        // form holds names and values in turn. Each value is encrypted with server.encrypt,
        // URL-encoded and joined with &, e.g. "uid", "10001" gives uid= followed by the encoded
        // cipher text. An odd count of strings throws ArrayIndexOutOfBoundsException.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                    .append(URLEncoder.encode(server.encrypt(form[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.sportsvenue.example/1.4.0/" + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST carrying the body written below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream completes the request. The reply is decrypted with
        // server.decrypt and parsed as the JSON envelope whose status and data the callers read.
        return new JSONObject(server.decrypt(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
    }

    /** Stores a login as the app's login stores it (UserRegistSetPwActivity.saveUserInfo, UserLoginActivity). */
    static void storeLogin(String uid, String nick, String mobile, boolean thirdParty) {
        // A third-party login fills umenglogin and umengloginstatus, while a password login leaves
        // them empty. The tests below show the centre's head row opening the account page only in
        // the third-party case.
        AppHelper.getInstance().getPreferences(app()).edit().putString("login", "loging").putString("uid", uid)
                .putString("username", nick).putString("mobile", mobile).putString("head_portrait", "")
                .putString("umenglogin", thirdParty ? "qq" : "").putString("umengloginstatus", thirdParty ? "yes" : "")
                .commit();
    }

    static Activity follow(Activity from, Class<?> expected) {
        // Screens.next consumes the recorded start, so each follow reads the one start made since
        // the last read.
        Intent next = Screens.next(from);
        assertNotNull("opens " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Screens.start(next);
    }

    /** The user centre as the home tile opens it for a logged-in user, its counts answered. */
    static Activity userCentre(ApiServer server) {
        // The home screen is started directly, not through the launcher, so no splash or guide
        // runs. Tile 8 opens the centre because a login is stored.
        Activity home = Screens.start(new Intent(app(), ZalmeTiaActivity.class));
        ((GridView) home.findViewById(R.id.main_gv_sport)).performItemClick(null, 8, 0);
        // The count is taken before the centre starts, so the wait needs the centre's own counts
        // request.
        int asked = server.count("user/orders/ordersMessage");
        Activity centre = follow(home, UserCenterActivity.class);
        assertTrue(Screens.await(() -> server.count("user/orders/ordersMessage") > asked && server.idle()));
        Screens.settle();
        return centre;
    }

    private String swimOrder() throws Exception {
        // Creates a swimming order for today at venue 160101 through the API and returns its id;
        // the reply's status must be 200.
        JSONObject answer = api(server, "orders/createSwimAndBodybuildingOrder", "uid", "10001", "venue_id", "160101",
                "day", LocalDate.now().toString(), "play_time", "10:00", "number", "1", "remind", "13800138000",
                "payment_method", "1");
        assertEquals(answer.toString(), "200", answer.getString("status"));
        return answer.getJSONObject("data").getString("oid");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userCentreShowsTheCountsOpensItsRowsAndLogsOut() throws Exception {
        // Two orders: one stays unpaid and one is marked paid, which gives a count of one on each
        // badge.
        swimOrder();
        server.orders.markPaid(swimOrder());
        storeLogin("10001", "张伟", "13800138000", false);
        Activity centre = userCentre(server);
        // For this password login the name line shows the mobile.
        assertEquals("13800138000", text(centre, R.id.user_name_text));
        assertEquals("1", text(centre, R.id.mine_zalmetia_mine_waitpay_counte));
        assertEquals("1", text(centre, R.id.mine_zalmetia_mine_waitplay_counte));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.mine_zalmetia_mine_waitplay_counte).getVisibility());

        int[] rows = {R.id.mine_zalmetia_mineorders_linear, R.id.mine_zalmetia_mine_waitpay_orders_linear,
                R.id.mine_zalmetia_mine_waitplay_orders_linear};
        // Each order row opens the order list with its own status extra; the plain list gets the
        // empty string.
        String[] statuses = {"", "wait_pay", "index_wait_play"};
        for (int i = 0; i < rows.length; i++) {
            centre.findViewById(rows[i]).performClick();
            Intent orders = Screens.next(centre);
            assertEquals(UserOrdersActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(statuses[i], orders.getStringExtra("orderlistStatus"));
        }
        int[] more = {R.id.mine_zalmetia_kajuan_relay, R.id.mine_zalmetia_minecollect_relay, R.id.mine_zalmetia_mineset_relay};
        Class<?>[] screens = {UserCardsActivity.class, UserCollectActivity.class, UserSetActivity.class};
        for (int i = 0; i < more.length; i++) {
            centre.findViewById(more[i]).performClick();
            assertEquals(screens[i].getName(), Screens.next(centre).getComponent().getClassName());
        }
        centre.findViewById(R.id.mine_zalmetia_haed_relative).performClick();
        // After a password login, the head row starts nothing.
        assertEquals("no account page after a password login", null, Screens.next(centre));

        // Logging out asks for confirmation. Sure clears the login and opens home, where tile 8
        // now leads to login.
        centre.findViewById(R.id.mine_zalmetia_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.myexit_text_sure).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("", AppHelper.getInstance().getPreferences(app()).getString("login", ""));
        Activity home = follow(centre, ZalmeTiaActivity.class);
        ((GridView) home.findViewById(R.id.main_gv_sport)).performItemClick(null, 8, 0);
        assertEquals(UserLoginActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    @Test
    public void thirdPartyUserBindsAMobileOnTheAccountPage() throws Exception {
        // A QQ login through the API creates a user without a mobile; its uid is stored as a
        // third-party login.
        JSONObject user = api(server, "user/thirdpartyLogin", "platform", "QQ", "openid", "qq-openid-1", "nickname", "小王")
                .getJSONObject("data");
        storeLogin(user.getString("uid"), "小王", "", true);
        Activity centre = userCentre(server);
        assertEquals("小王", text(centre, R.id.user_name_text));
        centre.findViewById(R.id.mine_zalmetia_haed_relative).performClick();
        Activity account = follow(centre, UserAccountActivity.class);
        assertEquals("小王", text(account, R.id.user_account_nickname));
        assertEquals(View.GONE, account.findViewById(R.id.user_account_bang).getVisibility());

        account.findViewById(R.id.user_layout_phone).performClick();
        Activity phone = follow(account, UserFindPwByPhone.class);
        ((TextView) phone.findViewById(R.id.user_findpw_name_edit)).setText("13900139000");
        // Asking for a code disables the button while it waits, and the await uses that as the
        // sign the request went out. The code is then read from the server's record for that
        // number.
        phone.findViewById(R.id.user_findpw_byphone_getcode_btn).performClick();
        assertTrue("the code is sent and the button waits", Screens.await(
                () -> !phone.findViewById(R.id.user_findpw_byphone_getcode_btn).isEnabled()));
        ((TextView) phone.findViewById(R.id.user_findpw_yanzheng_edit)).setText(server.accounts.lastCode("13900139000"));
        phone.findViewById(R.id.click_btn).performClick();
        assertTrue(Screens.await(() -> server.count("user/bindMobileCheckCode") == 1 && server.idle()));
        Screens.settle();
        // Once the code is checked, the set-password page opens with its tishi view shown.
        Activity setPw = follow(phone, UserFindPwSetPwActivity.class);
        assertEquals(View.VISIBLE, setPw.findViewById(R.id.user_regist_setpw_tishi).getVisibility());
        ((TextView) setPw.findViewById(R.id.user_regist_setpw_username_edit)).setText("bind1234");
        ((TextView) setPw.findViewById(R.id.user_regist_setpw_edit)).setText("bind1234");
        // Setting the password binds the mobile. The binding finishes this page, the code page and
        // the account page, sends the third-party uid, and stores the new mobile.
        setPw.findViewById(R.id.click_btn).performClick();
        assertTrue(Screens.await(() -> setPw.isFinishing()));
        assertTrue("the binding closes its screens, the account page too", phone.isFinishing() && account.isFinishing());
        assertEquals(user.getString("uid"), server.last("user/bindMobile").get("uid"));
        assertEquals("13900139000", AppHelper.getInstance().getPreferences(app()).getString("mobile", ""));

        // Reopened, the account page shows the bound mobile, and that mobile with the new password
        // logs in through the API.
        centre.findViewById(R.id.mine_zalmetia_haed_relative).performClick();
        Activity bound = follow(centre, UserAccountActivity.class);
        assertEquals("13900139000", text(bound, R.id.user_account_mobile));
        assertEquals("200", api(server, "user/login", "username", "13900139000", "password", "bind1234").getString("status"));
    }

    @Test
    public void settingsSendFeedbackShowAboutCheckTheVersionAndDownload() throws Exception {
        storeLogin("10001", "张伟", "13800138000", false);
        Activity centre = userCentre(server);
        centre.findViewById(R.id.mine_zalmetia_mineset_relay).performClick();
        Activity settings = follow(centre, UserSetActivity.class);

        settings.findViewById(R.id.setting_lin_return_mess).performClick();
        Activity idea = follow(settings, UserSendIdearActivity.class);
        // An empty feedback is refused with a toast before any request is sent.
        idea.findViewById(R.id.click_btn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) idea.findViewById(R.id.user_send_idea_title)).setText("zhangwei@example.com");
        ((TextView) idea.findViewById(R.id.user_shend_idea_content)).setText("希望增加夜场");
        // The server keeps one feedback with content, contact and the stored uid; after sending,
        // the content field is cleared.
        idea.findViewById(R.id.click_btn).performClick();
        assertTrue(Screens.await(() -> server.count("user/addFeedback") == 1 && server.idle()));
        Screens.settle();
        assertEquals(1, server.accounts.feedback().size());
        assertEquals("希望增加夜场", server.accounts.feedback().get(0).get("content"));
        assertEquals("zhangwei@example.com", server.accounts.feedback().get(0).get("contact_way"));
        assertEquals("10001", server.accounts.feedback().get(0).get("uid"));
        assertEquals("", text(idea, R.id.user_shend_idea_content));

        settings.findViewById(R.id.setting_abount_reltive).performClick();
        Activity about = follow(settings, UserSetAboutActiyity.class);
        // The about page shows the version name, opens a tel: intent for its number, and opens the
        // abstract page.
        assertEquals("当前版本：V1.4.0", text(about, R.id.about_zalmetia_versionName));
        about.findViewById(R.id.about_tel).performClick();
        assertEquals("tel:400-000-0000", Screens.next(about).getData().toString());
        about.findViewById(R.id.about_zalmetia_abstract).performClick();
        follow(about, UserSetAbstractActiyity.class);

        settings.findViewById(R.id.setting_lin_checkverson).performClick();
        // A matching version answers with a toast. Once the server's version is raised, the same
        // row opens the update dialog with the new version in its title.
        assertTrue(Screens.await(() -> "您使用的已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        server.data.getJSONObject("version").put("version", "1.5.0");
        settings.findViewById(R.id.setting_lin_checkverson).performClick();
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("更新提示 V1.5.0版", ((TextView) update.findViewById(R.id.myupdate_tv_tishi)).getText().toString());
        // Updating now starts UpdateService. Robolectric only records a started service, so the
        // service is built here from the recorded intent.
        update.findViewById(R.id.myupdate_tv_updatenow).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        UpdateService service;
        synchronized (server) { // holds the stand-in's download back while the notification is read
            // startCommand(0, 1) passes no flags and start id 1; the service's notification is
            // counted inside this block, before the download can end.
            service = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1).get();
            assertEquals(1, shadowOf(notifications).size());
        }
        // When the download ends, the service stops itself, removes its notification, and starts
        // the installer with the APK MIME type and a non-empty file.
        assertTrue(Screens.await(() -> shadowOf(service).isStoppedBySelf()));
        assertEquals(0, shadowOf(notifications).size());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);

        // Logging out from the settings clears the uid and opens home.
        settings.findViewById(R.id.user_centre_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.myexit_text_sure).performClick();
        assertEquals("", AppHelper.getInstance().getPreferences(app()).getString("uid", ""));
        assertEquals(ZalmeTiaActivity.class.getName(), Screens.next(settings).getComponent().getClassName());
    }

    @Test
    public void favouritesPageOnFilterBySportAndDropACancelledVenue() throws Exception {
        // Fourteen venues is more than the first page of ten rows, so loadMore must fetch a second
        // page.
        String[] ids = {"1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011", "1012", "1101", "1102"};
        for (String id : ids) {
            assertEquals("200", api(server, "user/favorite/add", "uid", "10001", "object", "1", "object_id", id).getString("status"));
        }
        storeLogin("10001", "张伟", "13800138000", false);
        Activity centre = userCentre(server);
        centre.findViewById(R.id.mine_zalmetia_minecollect_relay).performClick();
        UserCollectActivity collect = (UserCollectActivity) follow(centre, UserCollectActivity.class);
        ListView list = (ListView) collect.findViewById(R.id.lv_date);
        // rows is -1 until the adapter exists, so the wait cannot pass on a list that has not been
        // filled yet.
        assertTrue(Screens.await(() -> list.getAdapter() != null && rows(list) == 10 && server.idle()));
        ((PullDownListView) collect.findViewById(R.id.refreshable_view)).loadMore();
        Screens.idle(1600);
        assertTrue(Screens.await(() -> rows(list) == 14 && server.idle()));
        assertEquals("2", server.last("user/favorite/stadiums").get("page"));

        collect.findViewById(R.id.pagetop_layout_you).performClick();
        // The top-right filter opens the sport picker with an empty cid.
        Intent pick = Screens.next(collect);
        assertEquals("", pick.getStringExtra("cid"));
        Activity classify = Screens.start(pick);
        GridView sports = (GridView) classify.findViewById(R.id.lv_date);
        assertEquals("羽毛球", ((SportItem) sports.getAdapter().getItem(4)).getName());
        // Picking index 4 finishes the picker. Its result is handed to the favourites page with
        // receiveResult, because activities started separately here do not pass results on by
        // themselves.
        sports.performItemClick(null, 4, 4);
        assertTrue(classify.isFinishing());
        shadowOf(collect).receiveResult(pick, shadowOf(classify).getResultCode(), shadowOf(classify).getResultIntent());
        // The favourites reload with cid 19 for the picked sport, keep two rows, and show the
        // sport's name at the top right.
        assertTrue(Screens.await(() -> rows(list) == 2 && server.idle()));
        assertEquals("19", server.last("user/favorite/stadiums").get("cid"));
        assertEquals("羽毛球", text(collect, R.id.pagetop_tv_you));
        assertTrue(row(list, 1).toString(), row(list, 1).contains("朝阳羽毛"));

        // Row 1, the first after the header, opens venue 1102's detail.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = Screens.next(collect);
        assertEquals("1102", open.getStringExtra("stadium_id"));
        Activity detail = Screens.start(open);
        assertTrue(Screens.await(() -> server.count("stadium/row") == 1 && server.idle()));
        Screens.settle();
        // The top-right icon on the detail cancels the favourite. Back ends the detail, and its
        // result is handed over like the picker's.
        detail.findViewById(R.id.pagetop_iv_you).performClick();
        assertTrue(Screens.await(() -> server.count("user/favorite/cancel") == 1 && server.idle()));
        Screens.settle();
        detail.findViewById(R.id.pagetop_layout_back).performClick();
        shadowOf(collect).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // 1.1 seconds of looper time let the page's delayed reload run before the list drops to
        // one row.
        Screens.idle(1100);
        assertTrue(Screens.await(() -> rows(list) == 1 && server.idle()));
    }

    /** The list's rows without the pull-down header and the load-more footer. */
    static int rows(ListView list) {
        // Subtracts the pull-down header and the load-more footer, e.g. an adapter count of 12
        // gives 10 rows; -1 means no adapter yet.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
    }

    @Test
    public void countsShowDotsFromThreeDigitsHideAtZeroAndA403AsksToLogInAgain() throws Exception {
        // A three-digit count shows as dots, and a zero count hides its badge.
        server.on("user/orders/ordersMessage", form -> ApiServer.Reply.ok(
                new JSONObject().put("nonPaymentTotal", "100").put("stayOffTotal", "0")));
        storeLogin("10001", "张伟", "13800138000", false);
        Activity centre = userCentre(server);
        assertEquals("...", text(centre, R.id.mine_zalmetia_mine_waitpay_counte));
        assertEquals(View.GONE, centre.findViewById(R.id.mine_zalmetia_mine_waitplay_counte).getVisibility());

        server.on("user/orders/ordersMessage", form -> ApiServer.Reply.ok(
                new JSONObject().put("nonPaymentTotal", "0").put("stayOffTotal", "99")));
        // The order list's broadcast action makes the centre ask for its counts again, and the
        // reply decides each badge anew.
        centre.sendBroadcast(new Intent(centre.getString(R.string.action_UserOrdersActivity)));
        assertTrue(Screens.await(() -> text(centre, R.id.mine_zalmetia_mine_waitplay_counte).equals("99")));
        assertEquals(View.GONE, centre.findViewById(R.id.mine_zalmetia_mine_waitpay_counte).getVisibility());

        // A 403 reply opens a dialog; confirming it clears the login and opens login.
        server.on("user/orders/ordersMessage", form -> new ApiServer.Reply("403", "登录已失效，请重新登录"));
        centre.sendBroadcast(new Intent(centre.getString(R.string.action_UserOrdersActivity)));
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.myexit_text_sure) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.myexit_text_sure).performClick();
        assertEquals("", AppHelper.getInstance().getPreferences(app()).getString("login", ""));
        assertEquals(UserLoginActivity.class.getName(), Screens.next(centre).getComponent().getClassName());
    }

    /** The texts of a list's row (1 = the first card, after the pull-down header). */
    static List<String> row(ListView list, int position) {
        // Builds the row fresh with a null convert view. The view is not attached to a window, so
        // collect reads each TextView's own visibility instead of isShown.
        View view = list.getAdapter().getView(position, null, list);
        List<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Texts are taken untrimmed, and only the view's own visibility is checked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
