/*
 * Drives the account screens in Robolectric by typing into fields and clicking views, then checks
 * the intent each screen starts, the toasts and dialogs it shows, the preferences it stores and
 * the requests the inherited server recorded. Screens.start opens an activity for an intent,
 * Screens.next gives the intent an activity has started or null when there is none, and
 * Screens.await waits for a condition that the asynchronous answers make true. Most tests reach
 * the login page from home's last tile while logged out, and login state passes between steps only
 * through the shared preferences.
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
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import java.util.List;

import com.zalmetia.stadium.control.activity.CreatOrdersActivity;
import com.zalmetia.stadium.control.activity.CreatOrdersGetVenuePYLWActivity;
import com.zalmetia.stadium.control.activity.UserAccountActivity;
import com.zalmetia.stadium.control.activity.UserCenterActivity;
import com.zalmetia.stadium.control.activity.UserFindPwByEmile;
import com.zalmetia.stadium.control.activity.UserFindPwByEmileSuccess;
import com.zalmetia.stadium.control.activity.UserFindPwByPhone;
import com.zalmetia.stadium.control.activity.UserFindPwSetPwActivity;
import com.zalmetia.stadium.control.activity.UserForgetPasswordActivity;
import com.zalmetia.stadium.control.activity.UserLoginActivity;
import com.zalmetia.stadium.control.activity.UserRegistActivity;
import com.zalmetia.stadium.control.activity.UserRegistSetPwActivity;
import com.zalmetia.stadium.control.activity.ZalmeTiaActivity;
import com.zalmetia.stadium.utils.AppHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** J22-J26 and J33: login, third-party login, register, new password by phone and by email, forced logout. */
public class AccountTest extends AppTest {

    /**
     * The account the server knows: logging in with it stores uid "10001" and the name 张伟, as the
     * first test checks.
     */
    private static final String MOBILE = "13800138000";
    private static final String PASSWORD = "abc123456";

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        return AppHelper.getInstance().getPreferences(app());
    }

    /** The home screen, on a later start. */
    private Activity home() {
        // commit writes synchronously, so the flag is stored before ZalmeTiaActivity reads it on
        // start.
        app().getSharedPreferences("firstLaunch", Context.MODE_PRIVATE).edit().putInt("launchStatus", 1).commit();
        return Screens.start(new Intent(app(), ZalmeTiaActivity.class));
    }

    /** Home's user-centre tile (the last one) while logged out: the login screen. */
    private Activity openLogin() {
        Activity home = home();
        GridView grid = (GridView) home.findViewById(R.id.main_gv_sport);
        // The last position is count - 1, for example 8 for nine tiles; only the position is
        // given, and the clicked view is null.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent intent = Screens.next(home);
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Screens.start(intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks and waits for the screen that the answer opens. */
    private static Intent clickThrough(Activity activity, int id) {
        click(activity, id);
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Fails the test when no screen opens within the wait.
        assertTrue(Screens.await(() -> (next[0] = Screens.next(activity)) != null));
        return next[0];
    }

    /** Clicks and waits for the toast that the answer shows. */
    private String clickToToast(Activity activity, int id) {
        // Cleared first, so a toast left over from an earlier step is not read as this answer.
        ShadowToast.reset();
        click(activity, id);
        // Also waits for the server to be idle so that the toast comes from this answer; the
        // wait's result is not asserted, so a missing toast gives null and the caller's
        // assertEquals fails.
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null && server.idle());
        return ShadowToast.getTextOfLatestToast();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private Intent passwordLogin(Activity login, String mobile, String password) {
        type(login, R.id.user_login_username_edit, mobile);
        type(login, R.id.user_login_userpass_edit, password);
        return clickThrough(login, R.id.click_btn);
    }

    @Test
    public void passwordLoginStoresTheLoginAndOpensTheUserCentre() {
        Activity login = openLogin();
        Intent next = passwordLogin(login, MOBILE, PASSWORD);
        assertEquals(UserCenterActivity.class.getName(), name(next));
        assertTrue(login.isFinishing());
        // "loging" is the value stored for a logged-in user; logintostatus is read with the
        // default "x" so that an empty result proves the key holds an empty string rather than
        // being absent.
        assertEquals("loging", prefs().getString("login", ""));
        assertEquals("10001", prefs().getString("uid", ""));
        assertEquals(MOBILE, prefs().getString("mobile", ""));
        assertEquals("张伟", prefs().getString("username", ""));
        assertEquals("", prefs().getString("logintostatus", "x"));
        // The push alias is set to the logged-in uid.
        assertEquals("10001", JPushInterface.getAlias(app()));
        // server.last gives the parameters of the latest request to a path, here the username the
        // login sent.
        assertEquals(MOBILE, server.last("user/login").get("username"));
        assertTrue("the login goes over TLS", server.secure.contains("user/login"));
    }

    @Test
    public void thirdPartyLoginWithEachPlatformGoesOnAsAPasswordLogin() {
        // Paired by index with buttons: the qq, wechat and sina buttons must send "qq", "weixin"
        // and "sina" with the matching openids.
        String[][] platforms = {{"qq", "qq_uid_10001"}, {"weixin", "weixin_uid_10001"}, {"sina", "sina_uid_10001"}};
        int[] buttons = {R.id.btn_qq_login, R.id.btn_wechat_login, R.id.btn_sina_login};
        for (int i = 0; i < buttons.length; i++) {
            // Cleared each round so that home shows the logged-out tile and the login page opens
            // again.
            prefs().edit().clear().commit();
            Activity login = openLogin();
            Intent next = clickThrough(login, buttons[i]);
            assertEquals(UserCenterActivity.class.getName(), name(next));
            assertEquals(platforms[i][0], server.last("user/thirdpartyLogin").get("platform"));
            assertEquals(platforms[i][1], server.last("user/thirdpartyLogin").get("openid"));
            assertEquals("loging", prefs().getString("login", ""));
            // The stored name is the platform followed by 用户, for example "qq用户"; umengloginstatus
            // "yes" marks a third-party login.
            assertEquals(platforms[i][0] + "用户", prefs().getString("username", ""));
            assertEquals("yes", prefs().getString("umengloginstatus", ""));
            assertFalse(prefs().getString("uid", "").isEmpty());
            Activity centre = Screens.start(next);
            click(centre, R.id.mine_zalmetia_haed_relative);
            // Clicking the centre's head area must open the account page for a third-party login
            // too.
            assertEquals("the third-party account opens the account page", UserAccountActivity.class.getName(), name(Screens.next(centre)));
        }
        // Exactly one thirdpartyLogin request per platform, three in all.
        assertEquals(3, server.count("user/thirdpartyLogin"));
        assertTrue("the login goes over TLS", server.secure.contains("user/thirdpartyLogin"));
    }

    @Test
    public void registerWithACodeAndAPasswordLogsIn() {
        Activity login = openLogin();
        click(login, R.id.user_login_testview_register);
        Activity regist = Screens.start(Screens.next(login));
        assertTrue(regist instanceof UserRegistActivity);
        type(regist, R.id.user_regist_name_edit, "13900139000");
        click(regist, R.id.user_regist_getcode_btn);
        Button getCode = (Button) regist.findViewById(R.id.user_regist_getcode_btn);
        // The countdown starts at 59 seconds (see "59秒后重发" in a later test), so text starting with
        // "5" shows it has begun and the button is locked.
        assertTrue(Screens.await(() -> !getCode.isEnabled() && getCode.getText().toString().startsWith("5")));
        String code = server.accounts.lastCode("13900139000");
        // A code that is surely different from the one sent: "111111" if the real code happens to
        // be "000000", otherwise "000000".
        type(regist, R.id.user_regist_yanzheng_edit, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", clickToToast(regist, R.id.click_btn));
        // A wrong code must not open the set-password page.
        assertNull(Screens.next(regist));
        type(regist, R.id.user_regist_yanzheng_edit, code);
        Intent setPw = clickThrough(regist, R.id.click_btn);
        // The set-password page receives the mobile as an extra.
        assertEquals("13900139000", setPw.getStringExtra("mobile"));
        Activity setPassword = Screens.start(setPw);
        assertTrue(setPassword instanceof UserRegistSetPwActivity);
        type(setPassword, R.id.user_regist_setpw_username_edit, "newpass1");
        type(setPassword, R.id.user_regist_setpw_edit, "newpass1");
        assertEquals(UserCenterActivity.class.getName(), name(clickThrough(setPassword, R.id.click_btn)));
        assertEquals("loging", prefs().getString("login", ""));
        assertEquals("13900139000", prefs().getString("mobile", ""));
        // Registration finishes every page of the flow on its way to the user centre.
        assertTrue(regist.isFinishing() && login.isFinishing() && setPassword.isFinishing());
        assertTrue("the registration goes over TLS", server.secure.contains("user/register"));
    }

    @Test
    public void newPasswordByPhoneReplacesTheOldOne() {
        Activity login = openLogin();
        click(login, R.id.user_login_textView_findpassword);
        Activity forget = Screens.start(Screens.next(login));
        assertTrue(forget instanceof UserForgetPasswordActivity);
        click(forget, R.id.user_user_forget_pw_byphone);
        Activity byPhone = Screens.start(Screens.next(forget));
        assertTrue(byPhone instanceof UserFindPwByPhone);
        type(byPhone, R.id.user_findpw_name_edit, MOBILE);
        click(byPhone, R.id.user_findpw_byphone_getcode_btn);
        // the code is checked once its answer has reached the screen (the countdown runs): an answer
        // that arrives later clears the screen's request map, which the check request shares
        Button getCode = (Button) byPhone.findViewById(R.id.user_findpw_byphone_getcode_btn);
        assertTrue(Screens.await(() -> !getCode.isEnabled()));
        // server.accounts.lastCode gives the code the server sent to that mobile, so the test
        // types the real one.
        type(byPhone, R.id.user_findpw_yanzheng_edit, server.accounts.lastCode(MOBILE));
        Activity setPw = Screens.start(clickThrough(byPhone, R.id.click_btn));
        assertTrue(setPw instanceof UserFindPwSetPwActivity);
        type(setPw, R.id.user_regist_setpw_username_edit, "fresh2024");
        type(setPw, R.id.user_regist_setpw_edit, "fresh2024");
        Intent back = clickThrough(setPw, R.id.click_btn);
        // After a reset the app returns to the login page rather than logging in.
        assertEquals(UserLoginActivity.class.getName(), name(back));

        Activity again = Screens.start(back);
        type(again, R.id.user_login_username_edit, MOBILE);
        type(again, R.id.user_login_userpass_edit, PASSWORD);
        // The old password must now be refused and the new one accepted.
        assertEquals("密码错误", clickToToast(again, R.id.click_btn));
        type(again, R.id.user_login_userpass_edit, "fresh2024");
        assertEquals(UserCenterActivity.class.getName(), name(clickThrough(again, R.id.click_btn)));
    }

    @Test
    public void newPasswordByEmailSendsAndResendsTheMail() {
        Activity login = openLogin();
        click(login, R.id.user_login_textView_findpassword);
        Activity forget = Screens.start(Screens.next(login));
        click(forget, R.id.user_user_forget_pw_byemile);
        Activity byEmail = Screens.start(Screens.next(forget));
        assertTrue(byEmail instanceof UserFindPwByEmile);
        type(byEmail, R.id.user_findpw_byemile_edit, "nobody@example.com");
        // An unregistered address is answered with this toast.
        assertEquals("该邮箱尚未注册", clickToToast(byEmail, R.id.click_btn));
        type(byEmail, R.id.user_findpw_byemile_edit, "zhangwei@example.com");
        Intent sent = clickThrough(byEmail, R.id.click_btn);
        assertNotNull(server.accounts.lastMail("zhangwei@example.com"));
        Activity success = Screens.start(sent);
        assertTrue(success instanceof UserFindPwByEmileSuccess);
        // Tapping the success page's text resends the mail and shows a toast that begins with the
        // sent message.
        assertTrue(clickToToast(success, R.id.user_find_pw_text).startsWith("重设密码的邮件已发送"));
        // Three requests: the unknown address, the known one and the resend.
        assertEquals(3, server.count("user/findPasswordByEmail"));
        click(success, R.id.pagetop_layout_back);
        // Back on the success page leads to the login page.
        assertEquals(UserLoginActivity.class.getName(), name(Screens.next(success)));
    }

    /** Logged in under a uid that the server doesn't know: the user centre's order counts answer 403. */
    private Activity userCentreWithAStaleLogin() {
        // Writes a logged-in state directly, without a login request, so the app's first request
        // under it meets the unknown uid.
        prefs().edit().putString("login", "loging").putString("uid", "99999").putString("mobile", MOBILE).commit();
        Activity home = home();
        GridView grid = (GridView) home.findViewById(R.id.main_gv_sport);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Activity centre = Screens.start(Screens.next(home));
        assertTrue(centre instanceof UserCenterActivity);
        // The dialog counts as the logout dialog once its "sure" view exists;
        // ShadowDialog.getLatestDialog gives the most recently shown dialog.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.myexit_text_sure) != null));
        return centre;
    }

    @Test
    public void a403AnswerShowsTheLogoutDialogAndEitherAnswerClearsTheLogin() {
        Activity centre = userCentreWithAStaleLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The off button closes the dialog, clears login and uid, and goes to home.
        dialog.findViewById(R.id.myexit_text_off).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", prefs().getString("login", ""));
        assertEquals("", prefs().getString("uid", ""));
        assertEquals(ZalmeTiaActivity.class.getName(), name(Screens.next(centre)));

        centre = userCentreWithAStaleLogin();
        // The sure button also clears the login but opens the login page instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.myexit_text_sure).performClick();
        assertEquals("", prefs().getString("login", ""));
        assertEquals(UserLoginActivity.class.getName(), name(Screens.next(centre)));
    }

    /** The login screen as a caller opens it after committing its logintostatus marker. */
    private Activity loginFrom(String marker) {
        // Committed before the start so that UserLoginActivity finds the marker when it opens.
        prefs().edit().putString("logintostatus", marker).commit();
        Intent intent = new Intent(app(), UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return Screens.start(intent);
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessage() {
        Activity login = loginFrom("usercenter");
        // Fields are checked in order, name then password, each with its own toast, and neither
        // empty case sends a request.
        assertEquals("请输入用户名", clickToToast(login, R.id.click_btn));
        type(login, R.id.user_login_username_edit, MOBILE);
        assertEquals("请输入密码", clickToToast(login, R.id.click_btn));
        assertEquals(0, server.count("user/login"));

        type(login, R.id.user_login_userpass_edit, "wrong123");
        assertEquals("密码错误", clickToToast(login, R.id.click_btn));
        type(login, R.id.user_login_username_edit, "13700137000");
        // An unknown account gets its own server message, and neither failure stores a login or
        // opens a screen.
        assertEquals("账号不存在", clickToToast(login, R.id.click_btn));
        assertEquals("", prefs().getString("login", ""));
        assertNull(Screens.next(login));

        type(login, R.id.user_login_username_edit, "");
        // The last check: clearing the account field also clears the password field.
        assertEquals("emptying the account empties the password", "",
                ((EditText) login.findViewById(R.id.user_login_userpass_edit)).getText().toString());
    }

    @Test
    public void loginGoesOnByWhereItWasCalledFrom() {
        Activity login = loginFrom("favorite");
        type(login, R.id.user_login_username_edit, MOBILE);
        type(login, R.id.user_login_userpass_edit, PASSWORD);
        click(login, R.id.click_btn);
        // The "favorite" marker makes login finish without opening a screen and broadcast the
        // collect action with skip_status "to_logined", then reset the marker to an empty string.
        assertTrue(Screens.await(login::isFinishing));
        assertNull("back to the venue", Screens.next(login));
        List<Intent> sent = shadowOf((android.app.Application) app()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(app().getString(R.string.action_StadiumCollectUtils), last.getAction());
        assertEquals("to_logined", last.getStringExtra("skip_status"));
        assertEquals("", prefs().getString("logintostatus", "x"));

        login = loginFrom("favorite_more");
        type(login, R.id.user_login_username_edit, MOBILE);
        type(login, R.id.user_login_userpass_edit, PASSWORD);
        click(login, R.id.click_btn);
        assertTrue(Screens.await(login::isFinishing));
        // The "favorite_more" marker also returns without opening a screen.
        assertNull("back to the venue's other page, not the user centre", Screens.next(login));

        // The "yuding" and "PYLWyuding" markers send the user on to the two order-creation
        // screens.
        assertEquals(CreatOrdersActivity.class.getName(), name(passwordLogin(loginFrom("yuding"), MOBILE, PASSWORD)));
        assertEquals(CreatOrdersGetVenuePYLWActivity.class.getName(),
                name(passwordLogin(loginFrom("PYLWyuding"), MOBILE, PASSWORD)));
    }

    @Test
    public void codesNeedAWellFormedMobileKnownOrNewAsThePageAsksAndTheCountdownEnds() throws Exception {
        Activity regist = fromLogin(R.id.user_login_testview_register);
        // Ten digits, one short of a mobile number, so no code request is sent.
        type(regist, R.id.user_regist_name_edit, "1380013800");
        assertEquals("请输入正确的手机号码", clickToToast(regist, R.id.user_regist_getcode_btn));
        assertEquals(0, server.count("user/mobileRegisterSendCode"));
        type(regist, R.id.user_regist_name_edit, MOBILE);
        // A known mobile is refused for registration.
        assertEquals("该手机号已注册", clickToToast(regist, R.id.user_regist_getcode_btn));
        assertEquals("请输入验证码", clickToToast(regist, R.id.click_btn));
        type(regist, R.id.user_regist_yanzheng_edit, "123456");
        // The click toggles the agreement box; submitting is then refused with the agreement toast
        // before any code check is sent.
        click(regist, R.id.regist_second_checkbox);
        assertEquals("请阅读并同意服务协议", clickToToast(regist, R.id.click_btn));
        assertEquals(0, server.count("user/mobileRegisterCheckCode"));

        type(regist, R.id.user_regist_name_edit, "13900139000");
        Button getCode = (Button) regist.findViewById(R.id.user_regist_getcode_btn);
        getCode.performClick();
        assertTrue(Screens.await(() -> "59秒后重发".equals(getCode.getText().toString())));
        assertFalse(getCode.isEnabled());
        // Reflection on the private countdownSeconds field; renaming that field in
        // UserRegistActivity breaks this test.
        java.lang.reflect.Field left = UserRegistActivity.class.getDeclaredField("countdownSeconds");
        left.setAccessible(true);
        // Setting the remaining seconds to 2 skips the minute-long wait; when they run out, the
        // button is enabled again with "获取验证码".
        left.setInt(regist, 2); // the last two seconds of the sixty
        assertTrue(Screens.await(() -> getCode.isEnabled()));
        assertEquals("获取验证码", getCode.getText().toString());

    }

    /** The login screen's link, then the page that it opens. */
    private Activity fromLogin(int link) {
        Activity login = loginFrom("");
        click(login, link);
        return Screens.start(Screens.next(login));
    }

    /** The forgot-password page's choice, then the page that it opens. */
    private Activity forgotPassword(int choice) {
        Activity forget = fromLogin(R.id.user_login_textView_findpassword);
        click(forget, choice);
        return Screens.start(Screens.next(forget));
    }

    @Test
    public void findPasswordNeedsAKnownMobileAndAWellFormedEmail() {
        Activity byPhone = forgotPassword(R.id.user_user_forget_pw_byphone);
        // Nine digits fail the format check before any request is sent.
        type(byPhone, R.id.user_findpw_name_edit, "139001390");
        assertEquals("请输入正确的手机号码", clickToToast(byPhone, R.id.user_findpw_byphone_getcode_btn));
        type(byPhone, R.id.user_findpw_name_edit, "13900139000");
        // A well-formed mobile that the server does not have is refused for a reset.
        assertEquals("该手机号尚未注册", clickToToast(byPhone, R.id.user_findpw_byphone_getcode_btn));
        type(byPhone, R.id.user_findpw_yanzheng_edit, "123456");
        assertEquals("验证码错误", clickToToast(byPhone, R.id.click_btn));

        Activity byEmail = forgotPassword(R.id.user_user_forget_pw_byemile);
        assertEquals("请输入邮箱", clickToToast(byEmail, R.id.click_btn));
        // Unlike the valid address it has no ".com" part, and it is refused before any request is
        // sent.
        type(byEmail, R.id.user_findpw_byemile_edit, "zhangwei@example");
        assertEquals("邮箱格式不正确", clickToToast(byEmail, R.id.click_btn));
        assertEquals(0, server.count("user/findPasswordByEmail"));
    }

    @Test
    public void newPasswordsMustBeSixToSixteenLettersOrDigitsAndMatch() {
        Intent registPage = new Intent(app(), UserRegistSetPwActivity.class);
        registPage.putExtra("mobile", "13900139000");
        Intent resetPage = new Intent(app(), UserFindPwSetPwActivity.class);
        resetPage.putExtra("mobile", MOBILE);
        resetPage.putExtra("invokingType", "findpmbyphone");
        // Each row is password, confirmation and expected toast: "abc12" has 5 characters and
        // "abcdefgh123456789" has 17, just outside 6 to 16; "abc_1234" has a character that is
        // neither a letter nor a digit; the last two rows have a missing and a mismatched
        // confirmation.
        String[][] refused = {{"", "", "请输入密码"}, {"abc12", "abc12", "密码为6到16位字母或数字"},
                {"abcdefgh123456789", "abcdefgh123456789", "密码为6到16位字母或数字"},
                {"abc_1234", "abc_1234", "密码为6到16位字母或数字"}, {"abc12345", "", "请再次输入密码"},
                {"abc12345", "abc12346", "两次输入的密码不一致"}};
        // The registration and reset pages share the field ids and must refuse the same inputs.
        for (Intent page : new Intent[] {registPage, resetPage}) {
            Activity setPw = Screens.start(page);
            for (String[] c : refused) {
                type(setPw, R.id.user_regist_setpw_username_edit, c[0]);
                type(setPw, R.id.user_regist_setpw_edit, c[1]);
                // The message names the failing pair, for example "abc12/abc12".
                assertEquals(c[0] + "/" + c[1], c[2], clickToToast(setPw, R.id.click_btn));
            }
        }
        // No input reached the server from either page.
        assertEquals(0, server.count("user/register") + server.count("user/findPasswordByMobile"));
    }
}
