/*
 * Shows the user's cards on a two-page ViewPager, with two tab labels above it and a header link
 * to bind a new card. onCreate builds the views, then wires clicks and reads the launch extras,
 * then builds the pager. The fragments receive skipStatus and venueId, so the pager must be built
 * after the extras are read. A broadcast receiver is registered on the first onStart and
 * unregistered in onDestroy. When the launch extra skipToCardListByStatus equals AppConfig's
 * creatOrderActivityName, the bind link is hidden, and leaving sends message 0 to UserCardsHandler
 * before finishing.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.control.adapter.UserCardFragmentAdapter;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;

/**
 * @category 用户卡券列表
 */
public class UserCardsActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView titleView;
    private TextView bindCardText;
    private TextView tab1Text, tab2Text;
    private LinearLayout tab1Layout, tab2Layout;

    private ViewPager viewPager;
    /**
     * Selected page index, 0 or 1: tab clicks set it, and initViewPager uses it as the starting
     * page.
     */
    int currentTab = 0;

    private ArrayList<Fragment> fragments;
    private UserCardFragmentAdapter pagerAdapter;

    IntentFilter intentFilter;
    /**
     * Built with this activity; onStart registers it and onDestroy unregisters it.
     */
    private BroadcastReceiver receiver = new UserCardsChangeReceiver(this);

    /**
     * Read from the launch intent in setupListeners; getStringExtra gives null when the extra is
     * absent, so every check goes through TextUtils.isEmpty first.
     */
    String skipStatus;
    String venueId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pagetop_layout_back:
                goBack();
                break;

            case R.id.pagetop_tv_you:
                Intent intent = new Intent(this, UserCardsActivateActivity.class);
                startActivity(intent);
                AppHelper.getInstance().applyEnterAnimation(intent, this);
                break;
            // A tab click only moves the pager; the pager then calls onPageSelected, which
            // restyles both tabs.
            case R.id.text1:
                currentTab = 0;
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.text2:
                currentTab = 1;
                viewPager.setCurrentItem(currentTab);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.user_cards);

        AppHelper.getInstance().addActivity(this);

        initViews();
        // Must run before initViewPager, because it fills skipStatus and venueId, which each
        // fragment takes at construction.
        setupListeners();
        initViewPager();
    }


    private void initViews() {

        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        titleView.setText("卡券列表");
        bindCardText = (TextView) findViewById(R.id.pagetop_tv_you);
        bindCardText.setVisibility(View.VISIBLE);
        bindCardText.setTextSize(11);
        bindCardText.setText("绑定新卡券");

        tab1Text = (TextView) findViewById(R.id.text1);
        tab2Text = (TextView) findViewById(R.id.text2);
        tab1Layout = (LinearLayout) findViewById(R.id.user_cards_linearLayout1);
        tab2Layout = (LinearLayout) findViewById(R.id.user_cards_linearLayout2);
    }


    private void setupListeners() {
        backLayout.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        bindCardText.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            skipStatus = intent.getStringExtra("skipToCardListByStatus");
            venueId = intent.getStringExtra("venue_id");
            // The bind link is hidden only in the order-creation flow; a null, empty or different
            // value keeps it visible.
            if (!TextUtils.isEmpty(skipStatus) && skipStatus.equals(AppConfig.getInstance().creatOrderActivityName)) {
                bindCardText.setVisibility(View.GONE);
            }

        }
    }

    final void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList<Fragment>();
        // Page 0 (tab1) lists cards for codeThree and page 1 (tab2) for codeTwo; both pages get
        // the same skipStatus and venueId.
        fragments.add(new UserKaFragment(this, AppConfig.getInstance().codeThree, skipStatus, venueId));
        fragments.add(new UserKaFragment(this, AppConfig.getInstance().codeTwo, skipStatus, venueId));

        pagerAdapter = new UserCardFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentTab);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * goBack posts message 0 here, and only in the order-creation flow.
     */
    Handler handler = new UserCardsHandler(this);


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pageid) {

            // Page 0 gives tab1 white text on the filled left-corner background and leaves tab2
            // blue and transparent; page 1 mirrors this. Any other index changes nothing.
            if (pageid == 0) {
                tab1Text.setTextColor(getResources().getColor(R.color.white));
                tab2Text.setTextColor(getResources().getColor(R.color.blue));
                tab1Layout.setBackgroundResource(R.drawable.user_card_left_corner_line);
                tab2Layout.setBackgroundResource(R.drawable.user_card_right_corner_transparent_line);
            }
            if (pageid == 1) {
                tab2Text.setTextColor(getResources().getColor(R.color.white));
                tab1Text.setTextColor(getResources().getColor(R.color.blue));
                tab1Layout.setBackgroundResource(R.drawable.user_card_left_corner_transparent_line);
                tab2Layout.setBackgroundResource(R.drawable.user_card_right_corner_line);
            }

        }

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppHelper.getInstance().currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in onStart.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered once, on the first start, and kept until onDestroy.
        if (intentFilter != null) {
            return;
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.action_UserCardsList));
        // Registered at the highest priority for the card-list action string.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(receiver, intentFilter);
    }

    private void goBack() {
        // Tells UserCardsHandler before finishing, only when the screen was opened from order
        // creation.
        if (!TextUtils.isEmpty(skipStatus) && skipStatus.equals(AppConfig.getInstance().creatOrderActivityName)) {
            handler.sendEmptyMessage(0);
        }

        finish();
        AppHelper.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held key triggers goBack once. The method returns false even
        // after handling the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBack();
        }
        return false;
    }

}
