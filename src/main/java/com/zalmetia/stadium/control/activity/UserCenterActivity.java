/*
 * Shows the personal center: an avatar and name read from shared preferences, shortcuts to the
 * order list filtered by status, and links to cards, favorites, settings and logout. The
 * BaseActivity hooks share state. initLayout sets prefs. setListeners calls showUserInfo, which
 * caches uid, username, loginStatus and mobile from prefs. loadData sends uid in an
 * OrdersMessageRequest whose result goes to UserCenterCountCallback, so it needs uid from
 * showUserInfo. A refresh receiver is registered on the first onStart and released in onDestroy.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.OrdersMessageRequest;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.ImageLoader;

import java.util.HashMap;

/**
 * @category 用户个人中心界面
 */
public class UserCenterActivity extends BaseActivity {

    private LinearLayout allOrdersLayout;
    /**
     * Count badges on the wait-pay and wait-play shortcuts; this class only looks them up.
     */
    Button waitPayCountButton, waitPlayCountButton;
    private LinearLayout waitPayLayout;
    private LinearLayout waitPlayLayout;
    private LinearLayout backLayout;
    private RelativeLayout collectLayout, settingsLayout, couponLayout, logoutLayout, headLayout;
    private TextView userNameText, titleView;
    private ImageView arrowImage, headImage;
    private SharedPreferences prefs;
    /**
     * Cached from prefs by showUserInfo; onClick uses loginStatus and username when opening the
     * account screen.
     */
    private String uid, username, loginStatus, mobile;

    HashMap<String, String> params;
    IntentFilter intentFilter;
    /**
     * Registered in onStart and unregistered, then set to null, in onDestroy.
     */
    private BroadcastReceiver receiver = new UserCenterRefreshReceiver(this);

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.pagetop_layout_back:
                goBack();
                break;
            case R.id.mine_zalmetia_haed_relative:
                // Opens the account screen only when loginStatus is exactly "yes"; on an empty or
                // other value the tap does nothing. mobile is re-read from prefs so the account
                // screen gets the stored value.
                if (!TextUtils.isEmpty(loginStatus) && loginStatus.equals("yes")) {
                    mobile = prefs.getString("mobile", "");
                    intent = new Intent(this, UserAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("username", username);
                    startActivity(intent);
                    AppHelper.getInstance().applyEnterAnimation(intent, this);
                }
                break;
            case R.id.mine_zalmetia_mineorders_linear:
                // An empty status asks for all orders; the "from" tag tells UserOrdersActivity
                // which shortcut was used.
                openOrderList("", "from_all");
                break;
            case R.id.mine_zalmetia_mine_waitpay_orders_linear:
                openOrderList(getResources().getString(R.string.wait_pay), "from_waitpay");
                break;
            case R.id.mine_zalmetia_mine_waitplay_orders_linear:
                openOrderList(context.getResources().getString(R.string.index_wait_play), "from_waitdo");
                break;
            case R.id.mine_zalmetia_kajuan_relay:
                intent = new Intent(this, UserCardsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                AppHelper.getInstance().applyEnterAnimation(intent, this);
                break;
            case R.id.mine_zalmetia_minecollect_relay:
                intent = new Intent(this, UserCollectActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                AppHelper.getInstance().applyEnterAnimation(intent, this);
                break;
            case R.id.mine_zalmetia_mineset_relay:
                intent = new Intent(this, UserSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                AppHelper.getInstance().applyEnterAnimation(intent, this);
                break;

            case R.id.mine_zalmetia_btn:
                // Logout is handed entirely to AppHelper.
                AppHelper.getInstance().logout(this);
                break;

        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.usercenter);
        AppHelper.getInstance().addActivity(this);

        // Must be set here, before setListeners calls showUserInfo and before any click reads
        // prefs.
        prefs = AppHelper.getInstance().getPreferences(this);
    }

    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);

        allOrdersLayout = (LinearLayout) findViewById(R.id.mine_zalmetia_mineorders_linear);

        waitPayCountButton = (Button) findViewById(R.id.mine_zalmetia_mine_waitpay_counte);
        waitPlayCountButton = (Button) findViewById(R.id.mine_zalmetia_mine_waitplay_counte);

        waitPayLayout = (LinearLayout) findViewById(R.id.mine_zalmetia_mine_waitpay_orders_linear);
        waitPlayLayout = (LinearLayout) findViewById(R.id.mine_zalmetia_mine_waitplay_orders_linear);


        titleView = (TextView) findViewById(R.id.pagetop_tv_name);

        collectLayout = (RelativeLayout) findViewById(R.id.mine_zalmetia_minecollect_relay);
        settingsLayout = (RelativeLayout) findViewById(R.id.mine_zalmetia_mineset_relay);
        couponLayout = (RelativeLayout) findViewById(R.id.mine_zalmetia_kajuan_relay);
        logoutLayout = (RelativeLayout) findViewById(R.id.mine_zalmetia_btn);
        headLayout = (RelativeLayout) findViewById(R.id.mine_zalmetia_haed_relative);
        userNameText = (TextView) findViewById(R.id.user_name_text);
        headImage = (ImageView) findViewById(R.id.user_head_img);
        arrowImage = (ImageView) findViewById(R.id.mine_zalmetia_right_img);


    }

    /**
     * Uses the head_portrait URL through ImageLoader when it is stored, and the default head
     * drawable otherwise. An empty umengloginstatus shows the mobile number. Any non-empty value
     * shows the username and the arrow, even though a tap on the header acts only on "yes".
     */
    private void showUserInfo() {
        titleView.setText(getResources().getString(R.string.usercenter_title));
        uid = prefs.getString("uid", "");
        username = prefs.getString("username", "");
        loginStatus = prefs.getString("umengloginstatus", "");
        mobile = prefs.getString("mobile", "");
        String headPortrait = prefs.getString("head_portrait", "");

        if (!TextUtils.isEmpty(headPortrait)) {
            new ImageLoader(context, "listitem").loadImage(headPortrait, headImage);
        } else {
            headImage.setBackgroundResource(R.drawable.mine_zalmetia_user_head_img);
        }

        if (TextUtils.isEmpty(loginStatus)) {
            userNameText.setText(mobile);
        } else {
            userNameText.setText(username);
            arrowImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        allOrdersLayout.setOnClickListener(this);

        waitPayLayout.setOnClickListener(this);
        waitPlayLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        // Runs here, once findViews has filled every view it writes to.
        showUserInfo();

    }

    /**
     * status + "" turns a null status into the text "null"; every caller here passes a string,
     * with "" meaning all orders.
     */
    private void openOrderList(String status, String source){
        Intent intent = new Intent(this, UserOrdersActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("orderlistStatus", status + "");
        intent.putExtra("from", source);
        startActivity(intent);
        AppHelper.getInstance().applyEnterAnimation(intent, this);
    }


    @Override
    protected void loadData() {
        // Builds a new map on each load: common params first, then the uid cached by showUserInfo.
        params = new HashMap<String, String>();
        AppHelper.getInstance().addCommonParams(params);
        params.put("uid", uid);
        new OrdersMessageRequest(this, params, new UserCenterCountCallback(this));
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Registered once, on the first start, and kept until onDestroy.
        if (intentFilter != null) {
            return;
        }
        intentFilter = new IntentFilter();
        // The receiver listens for the orders action string at the highest priority.
        intentFilter.addAction(context.getString(R.string.action_UserOrdersActivity));
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before receiver is nulled; done the other way round, null would be passed to
        // unregisterReceiver.
        unregisterReceiver(receiver);
        receiver = null;
        intentFilter = null;
        prefs = null;
        EventBus.ActivityCollector.unregister(this);
        // super.onDestroy runs last, after this class's cleanup.
        super.onDestroy();
    }

    private void goBack() {
        finish();
        AppHelper.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key calls goBack once; false is returned even
        // after handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBack();
        }
        return false;
    }

}
