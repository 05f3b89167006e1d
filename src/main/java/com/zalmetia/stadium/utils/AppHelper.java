/*
 * Gathers app-wide helpers behind one lazily created instance that also holds shared mutable
 * state: the registered activity lists, the screen that may show the forced-logout dialog, booking
 * dates passed between screens, and order-list rows that are counting down. Screens are added
 * through addActivity or addRegistActivity and closed in groups by the finish and clear methods.
 * These methods loop over a copy, so removing an entry during the loop cannot break it. The
 * remaining helpers wrap dialogs, window styling, page transitions, dialing, preferences, private
 * files and a city list parsed from JSON. None of the shared lists is synchronized.
 */
package com.zalmetia.stadium.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.bean.CityItem;
import com.zalmetia.stadium.control.activity.CreatOrdersGetVenuePYLWActivity;
import com.zalmetia.stadium.control.activity.PayActivity;
import com.zalmetia.stadium.control.activity.PayZFBActivity;
import com.zalmetia.stadium.control.activity.UserLoginActivity;
import com.zalmetia.stadium.control.activity.UserOrderDetailsActivity;
import com.zalmetia.stadium.control.activity.ZalmeTiaActivity;
import com.zalmetia.stadium.control.adapter.OrderListAdapter;
import com.zalmetia.stadium.model.BookingItem;

/**
 * 应用公共方法：对话框、界面栈、偏好设置、登录信息、文件与城市缓存、界面切换、电话、提示、
 * 请求的公共头和参数、统计事件。
 */
public class AppHelper {
    private static final String TAG = "AppHelper";

    private static AppHelper instance;

    /**
     * Synchronized lazy creation: the first call builds the helper and every later call returns
     * it, so all callers share the lists below.
     */
    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /** 已登记的界面（支付、订单等流程结束时从这里关闭） */
    public List<Activity> activityList = new LinkedList<Activity>();
    /** 登录、注册、找回密码流程的界面，登录完成后一起关闭 */
    private List<Activity> registActivityList = new LinkedList<Activity>();
    /** 当前可以弹出强制下线对话框的界面（首页、卡券页写入，LogoutReceiver读取） */
    public Activity currentActivity;
    /** 场馆详情页写入的日期列表，拼场（PYLW）页读取 */
    public ArrayList<BookingItem> bookingItems;
    /** 订单列表中正在倒计时的行 */
    private List<OrderListAdapter.ViewHolder> countdownHolders = new ArrayList<OrderListAdapter.ViewHolder>();

    /* ---------------------------------------------------------------- 对话框 */

    /**
     * 创建加载对话框（显示后再由 attachLoadingDialog 换成 dialog_loading 布局）
     */
    public ProgressDialog createProgressDialog(Context context) {
        // Touches outside the dialog are ignored, and key handling is left to the default or to
        // attachLoadingDialog.
        ProgressDialog dialog = new ProgressDialog(context, R.style.dialog);
        dialog.setMessage(context.getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 已显示的加载对话框：换成 dialog_loading 布局，按键时关闭对话框和所在界面
     */
    public void attachLoadingDialog(ProgressDialog dialog, Activity activity) {
        // A null dialog is ignored, so callers may pass one that was never created.
        if (dialog == null) {
            return;
        }
        // Replacing the content only takes effect once the dialog is showing, which is why callers
        // show it first.
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setOnKeyListener(new ProgressCancelKeyListener(this, activity, dialog));
    }

    /**
     * 关闭正在显示的对话框
     */
    public void dismissDialog(Dialog dialog) {
        // Null is accepted. The isShowing check skips a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 确认对话框（dialog_myexit），action 决定文字和确认后的动作：
     * "exit" 退出应用，"cancel" 退出登录并回到首页，"exit_pay" 离开支付页面。
     */
    public void showConfirmDialog(Activity activity, String action) {
        AppConfig config = AppConfig.getInstance();
        LayoutDialog dialog = new LayoutDialog(activity, R.style.dialog, R.layout.dialog_myexit);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.myexit_text_title);
        TextView off = (TextView) dialog.findViewById(R.id.myexit_text_off);
        TextView sure = (TextView) dialog.findViewById(R.id.myexit_text_sure);
        // Any action that matches neither cancelAction nor exitPayAction, "exit" included, keeps
        // the layout's default texts.
        if (config.cancelAction.equals(action)) {
            title.setText(activity.getString(R.string.myexit_text_title_cancel));
        } else if (config.exitPayAction.equals(action)) {
            // 支付页：左边按钮离开，右边按钮继续支付
            title.setText(activity.getString(R.string.myexit_text_title_pay));
            off.setText(activity.getString(R.string.myexit_text_off_pay));
            sure.setText(activity.getString(R.string.myexit_text_sure_pay));
        }
        // Both buttons get the same touch-highlight listener; their clicks are handled separately.
        off.setOnTouchListener(new HighlightTouchListener(this, off, activity));
        sure.setOnTouchListener(new HighlightTouchListener(this, sure, activity));
        // 左边按钮只在 "exit_pay" 时关闭当前界面，其余只关闭对话框
        off.setOnClickListener(new ConfirmExitListener(this, dialog, action,
                config.exitPayAction, activity));
        // 右边按钮："exit" 退出应用，"cancel" 退出登录，"exit_pay" 继续支付
        sure.setOnClickListener(new DialogChoiceListener(this, dialog, action,
                config.exitAction, config.cancelAction, activity, config.exitPayAction));
    }

    /**
     * 退出登录（先确认）
     */
    public void logout(Activity activity) {
        // Goes through the confirmation dialog, so the logout itself happens only from the
        // dialog's confirm button.
        showConfirmDialog(activity, AppConfig.getInstance().cancelAction);
    }

    /**
     * 订单待付款时的支付说明
     */
    public void showPayInstructions(Activity activity) {
        // A null listener on the positive button means the button only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.pay_instructions))
                .setPositiveButton(activity.getString(R.string.myexit_text_sure), null)
                .show();
    }

    /**
     * 列表为空时显示空白提示布局，否则隐藏；提示文字为空时用名为 textKey 的字符串资源
     */
    public void updateEmptyState(Adapter adapter, View emptyLayout, TextView textView, String textKey) {
        // A null adapter counts as empty. Text is filled from the resource only when the view has
        // none yet, so text set by the caller wins. getIdentifier returns 0 for an unknown name,
        // and then the text is left as it is.
        if (adapter == null || adapter.getCount() == 0) {
            if (textView != null && !TextUtils.isEmpty(textKey) && TextUtils.isEmpty(textView.getText())) {
                Context context = textView.getContext();
                int id = context.getResources().getIdentifier(textKey, "string", context.getPackageName());
                if (id != 0) {
                    textView.setText(id);
                }
            }
            // emptyLayout is used on both branches without a null check, so it must never be null.
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /* ---------------------------------------------------------------- 界面栈 */

    /**
     * 登记界面（已关闭的界面顺便移除）
     */
    public void addActivity(Activity activity) {
        // Before adding, entries whose isFinishing() is true are pruned through the iterator. This
        // is the only way to remove items during the loop without a
        // ConcurrentModificationException.
        Iterator<Activity> it = activityList.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        // The contains check stops the same activity from being registered twice when it calls
        // addActivity again.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        // Removes from both lists, so an activity registered in either one is forgotten; removing
        // an activity that is not listed does nothing.
        activityList.remove(activity);
        registActivityList.remove(activity);
    }

    /**
     * 登记登录、注册、找回密码流程的界面
     */
    public void addRegistActivity(Activity activity) {
        if (!registActivityList.contains(activity)) {
            registActivityList.add(activity);
        }
    }

    /**
     * 登录（注册、绑定手机）完成：关闭登录流程的界面
     */
    public void clearLoginStack() {
        // The list is copied and cleared before anything is finished, so a removeActivity call
        // made during finish() edits the empty list, not the one being looped over.
        List<Activity> activities = new ArrayList<Activity>(registActivityList);
        registActivityList.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 关闭所有登记的界面
     */
    public void finishActivities() {
        // Same copy-then-clear order as clearLoginStack; registActivityList and currentActivity
        // are not touched here.
        List<Activity> activities = new ArrayList<Activity>(activityList);
        activityList.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 离开支付流程：关闭支付页面（PayActivity、PayZFBActivity）
     */
    public void finishPayActivities() {
        // Loops over a copy so removing from activityList inside the loop is allowed; activities
        // of other types stay registered.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity instanceof PayActivity || activity instanceof PayZFBActivity) {
                activityList.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 去看新订单的详情前：关闭下单（拼场选场地）页面和旧的订单详情页面
     */
    public void finishOrderActivities() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity instanceof CreatOrdersGetVenuePYLWActivity
                    || activity instanceof UserOrderDetailsActivity) {
                activityList.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：关闭所有界面
     */
    public void exit() {
        // Order: registered screens first, then login-flow screens, then currentActivity, which
        // may be in neither list. It is set to null afterwards so later readers get null instead
        // of a finished screen.
        finishActivities();
        clearLoginStack();
        if (currentActivity != null) {
            currentActivity.finish();
            currentActivity = null;
        }
    }

    /**
     * 订单列表中开始倒计时的行
     */
    public void registerHolder(OrderListAdapter.ViewHolder holder) {
        // There is no duplicate check. A row registered twice is only cancelled once, because its
        // timer is set to null after the first cancel.
        countdownHolders.add(holder);
    }

    /**
     * 停止订单列表的倒计时（重新加载或离开列表时）
     */
    public void clearLoadState() {
        // Cancels each row's timer and sets it to null, then forgets every row; rows whose timer
        // is already null are skipped.
        for (OrderListAdapter.ViewHolder holder : countdownHolders) {
            if (holder.timer != null) {
                holder.timer.cancel();
                holder.timer = null;
            }
        }
        countdownHolders.clear();
    }

    /* ---------------------------------------------------------------- 窗口 */

    /**
     * 状态栏使用标题栏的颜色
     */
    public void setupStatusBar(Activity activity) {
        // setStatusBarColor exists only from API 21, so on older versions the status bar is left
        // unchanged. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.blue));
        }
    }

    /**
     * 状态栏半透明时，顶部布局让出状态栏的高度
     */
    public void setStatusBarPadding(Context context, View topLayout) {
        // Contexts that are not activities, and a null layout, are ignored, because the window
        // flags can only be read from an activity.
        if (!(context instanceof Activity) || topLayout == null) {
            return;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the platform dimension is missing, the height is 0 and nothing changes. The
            // height is added to the existing top padding, so calling this twice on one layout
            // adds it twice.
            int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
            topLayout.setPadding(topLayout.getPaddingLeft(), topLayout.getPaddingTop() + height,
                    topLayout.getPaddingRight(), topLayout.getPaddingBottom());
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /* ---------------------------------------------------------------- 界面切换 */

    /**
     * 打开界面的切换动画（在 startActivity 之后调用；intent 只作记录，可为 null）
     */
    public void applyEnterAnimation(Intent intent, Activity activity) {
        // Must follow startActivity or finish, because overridePendingTransition applies to the
        // transition just requested.
        activity.overridePendingTransition(R.anim.page_intent_from_right, R.anim.page_now);
    }

    /**
     * 关闭界面的切换动画（在 finish 之后调用）
     */
    public void applyExitAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.page_now, R.anim.page_back_to_left);
    }

    /**
     * 回到首页：首页已在栈中时清掉它上面的界面，否则新开首页并关闭当前界面
     */
    public void startMainActivity(Activity activity) {
        Intent intent = new Intent(activity, ZalmeTiaActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing main screen to the front and
        // delivers the intent to it instead of creating a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // When called from the main screen itself, it must not finish, or the home screen would
        // close.
        if (!(activity instanceof ZalmeTiaActivity)) {
            activity.finish();
        }
        applyEnterAnimation(intent, activity);
    }

    /**
     * 强制下线对话框选择重新登录
     */
    public void onLogoutConfirm(Activity activity) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        // SINGLE_TOP avoids stacking a second login screen when one is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        applyEnterAnimation(intent, activity);
    }

    /* ---------------------------------------------------------------- 电话、提示 */

    /**
     * 拨打电话（打开拨号界面）
     */
    public void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // A null phone is concatenated as the text "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 拨打客服电话
     */
    public void callServicePhone(Context context) {
        callPhone(context, context.getString(R.string.tel));
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 全角字符转为半角，使 TextView 排版整齐
     */
    public String formatText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    /* ---------------------------------------------------------------- 偏好设置、登录信息 */

    /**
     * 应用的偏好设置（文件 AppConfig.sharedPrefsName）
     */
    public SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(AppConfig.getInstance().sharedPrefsName,
                Context.MODE_PRIVATE);
    }

    /**
     * 清除保存的登录信息（login="loging"、uid、用户名、手机、头像、第三方登录标记）
     */
    public void clearLoginInfo(Activity activity) {
        // Only these keys are removed and every other preference is kept. commit writes
        // synchronously and blocks until the write is done.
        SharedPreferences.Editor editor = getPreferences(activity).edit();
        editor.remove("login");
        editor.remove("uid");
        editor.remove("username");
        editor.remove("mobile");
        editor.remove("head_portrait");
        editor.remove("umengloginstatus");
        editor.remove("umenglogin");
        editor.commit();
    }

    /* ---------------------------------------------------------------- 文件、城市缓存 */

    /**
     * 读取 assets 中的文件，失败时返回 ""
     */
    public String readAssetFile(Context context, String fileName) {
        try {
            // Any IOException, a missing asset included, yields "", so callers cannot tell an
            // empty file from a failed read.
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 读取保存的文件，没有时返回 ""
     */
    public String readString(Context context, String fileName) {
        try {
            // openFileInput throws FileNotFoundException, which is an IOException, when the file
            // was never saved, so that case also returns "".
            return readStream(context.openFileInput(fileName));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 保存文件（应用私有目录）
     */
    public void storeData(Context context, String content, String fileName) {
        OutputStream out = null;
        try {
            // MODE_PRIVATE replaces any previous content. Text is written as UTF-8, and null is
            // stored as an empty file.
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write((content == null ? "" : content).getBytes("UTF-8"));
        } catch (Exception e) {
            // Failures are only logged, so the caller is never told that a save failed.
            Log.e(TAG, "save " + fileName, e);
        } finally {
            if (out != null) {
                try {
                    // Closing is attempted even after a failed write, and an error on close is
                    // ignored.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, then decodes everything as UTF-8; the
     * stream is always closed, even when reading throws.
     */
    private String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 由保存的城市文件（AppConfig.cityFileName，即 stadium/getCityData 解密后的回复）得到：
     * "mAllMap" 城市名→城市id（HashMap&lt;String, String&gt;），
     * "mordinaryCityList" 城市列表（ArrayList&lt;CityItem&gt;，排序字母即所在段落）。
     * 文件格式：{"status":"200","data":[{"city_id":"52","name":"北京","pinyin":"beijing",
     * "letter":"B","latitude":"39.90","longitude":"116.40"}, ...]}，也可以直接是 data 数组；
     * letter 缺省时取拼音首字母，latitude/longitude 可缺省（场馆列表切换城市时用作中心点）。
     * 每次调用都新建，调用方清空返回的集合不影响下次读取。
     */
    public HashMap<String, Object> getCachedData(Context context) {
        HashMap<String, String> allMap = new HashMap<String, String>();
        ArrayList<CityItem> cityList = new ArrayList<CityItem>();
        // trim makes a file holding only whitespace count as empty, which gives two empty
        // collections.
        String content = readString(context, AppConfig.getInstance().cityFileName).trim();
        if (!TextUtils.isEmpty(content)) {
            try {
                // Text starting with "[" is taken as the array itself. Otherwise it must be an
                // object holding a "data" array, or a JSONException ends the parsing.
                JSONArray cities = content.startsWith("[") ? new JSONArray(content)
                        : new JSONObject(content).getJSONArray("data");
                for (int i = 0; i < cities.length(); i++) {
                    JSONObject city = cities.getJSONObject(i);
                    String id = city.optString("city_id");
                    String name = city.optString("name");
                    String pinyin = city.optString("pinyin");
                    String letter = city.optString("letter");
                    // The letter falls back to the first pinyin character: pinyin "abc" with no
                    // letter gives "a", then "A" after toUpperCase. If both are empty, the letter
                    // stays "".
                    if (TextUtils.isEmpty(letter) && !TextUtils.isEmpty(pinyin)) {
                        letter = pinyin.substring(0, 1);
                    }
                    letter = letter.toUpperCase();
                    CityItem item = new CityItem(id, name, name, pinyin, pinyin, letter, letter);
                    // Coordinates are set only when both keys are present, so a city with just one
                    // of them gets neither.
                    if (city.has("latitude") && city.has("longitude")) {
                        item.setLatitude(city.optString("latitude"));
                        item.setLongitude(city.optString("longitude"));
                    }
                    // A repeated name overwrites the earlier id in the map, but both cities stay
                    // in the list.
                    allMap.put(name, id);
                    cityList.add(item);
                }
            } catch (JSONException e) {
                Log.e(TAG, "city file", e);
            }
        }
        // The keys are fixed strings that callers use to cast the values back to their types.
        HashMap<String, Object> cacheMap = new HashMap<String, Object>();
        cacheMap.put("mAllMap", allMap);
        cacheMap.put("mordinaryCityList", cityList);
        return cacheMap;
    }

    /* ---------------------------------------------------------------- 请求 */

    /**
     * 请求的公共头：没有额外的头，返回空表（Volley 要求非 null）
     */
    public HashMap<String, String> getCommonHeaders() {
        // A new map on each call, so a caller that adds headers does not affect the next request.
        return new HashMap<String, String>();
    }

    /**
     * 请求的公共参数：接口不需要公共参数，各请求的参数原样发送
     */
    public void addCommonParams(Map<String, String> params) {
    }

    /**
     * 请求结束：释放参数和结果
     */
    public void clearRequestData(Map<?, ?> params, Map<?, ?> result) {
        // Either map may be null. Clearing empties the caller's maps in place, so their contents
        // are gone after this call.
        if (params != null) {
            params.clear();
        }
        if (result != null) {
            result.clear();
        }
    }

    /* ---------------------------------------------------------------- 统计 */

    /**
     * 高尔夫类（球场、练习场）的统计事件用 1001 开头，其余运动用 1002
     */
    public boolean isCategoryGolf(String categoryId) {
        AppConfig config = AppConfig.getInstance();
        // Only the two configured codes count as golf; any other id counts as another sport.
        return config.codeEight.equals(categoryId) || config.codeTwenty.equals(categoryId);
    }

    /**
     * 统计事件（没有统计SDK，记入日志）
     */
    public void trackEvent(Context context, String eventId, Map<String, String> attributes) {
        // Attributes are printed through Map.toString, and a null map adds nothing.
        Log.i(TAG, "event " + eventId + (attributes == null ? "" : " " + attributes));
    }
}
