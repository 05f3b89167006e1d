/*
 * Static introduction page for cards and coupons with a fixed title. Its only actions are closing
 * with the exit animation and dialing the service phone when the phone text is tapped. The back
 * arrow and the hardware back key both close through goBack. loadData is empty because nothing is
 * fetched.
 */
package com.zalmetia.stadium.control.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;

/**
 * 卡券介绍
 *
 */
public class UserCardAbstractActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView titleView;

    private TextView telView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pagetop_layout_back:
                goBack();
                break;

            case R.id.user_card_abstract_tel:
                AppHelper.getInstance().callServicePhone(this);
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.user_card_abstract);
        AppHelper.getInstance().addActivity(this);
    }

    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        // The title is set as soon as the view is found, since nothing later changes it.
        titleView.setText("卡券介绍");

        telView = (TextView) findViewById(R.id.user_card_abstract_tel);

    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        telView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding the key closes the page only once. False is returned
        // without calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
        }
        return false;
    }

    private void goBack() {
        finish();
        AppHelper.getInstance().applyExitAnimation(this);
    }
}
