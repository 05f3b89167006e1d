/*
 * Shows a grid of sport categories for filtering favorites. Categories come from SportListParser
 * with AppConfig's orderListSportKey, and the incoming cid is passed to CollectClassifyAdapter.
 * Taps go to UserCollectClassifyItemClickListener, and the back button only finishes the screen.
 * UserCollectActivity starts this screen for a result and reads "cid" and "name" from the data it
 * gets back.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.control.adapter.CollectClassifyAdapter;
import com.zalmetia.stadium.model.SportItem;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.MyStadiumServiceGridView;
import com.zalmetia.stadium.utils.response.SportListParser;

import java.util.ArrayList;

/**
 * @category 用户收藏场馆，选择体育服务类型页面
 */
public class UserCollectClassifyActivity extends BaseActivity {

    LinearLayout backLayout, emptyLayout;
    TextView titleView;
    MyStadiumServiceGridView gridView;
    CollectClassifyAdapter classifyAdapter;
    ArrayList<SportItem> categories;

    /**
     * Starts as "" but is overwritten by the launch extra, which is null when the caller omits it.
     */
    String cid = "";
    private AdapterView.OnItemClickListener itemClickListener = new UserCollectClassifyItemClickListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pagetop_layout_back:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.user_collect_classify);

        AppHelper.getInstance().addActivity(this);
    }

    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        gridView = (MyStadiumServiceGridView) findViewById(R.id.lv_date);
        emptyLayout = (LinearLayout) findViewById(R.id.not_date);
    }

    @Override
    protected void setListeners() {
        gridView.setOnItemClickListener(itemClickListener);
        backLayout.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.usercollect_collecttype));
        Intent intent = getIntent();
        // The cid extra is read here, before loadData hands cid to the adapter.
        if (intent != null)
            cid = intent.getStringExtra("cid");
    }

    @Override
    protected void loadData() {
        String sportKey = AppConfig.getInstance().orderListSportKey;
        // Loaded with no network request, right as the screen opens.
        categories = SportListParser.getInstance().loadSports(context, sportKey);
        // A null or empty result shows the empty state, and classifyAdapter stays null in that
        // case.
        if (categories == null || categories.size() == 0) {
            showEmptyView();
        } else {
            classifyAdapter = new CollectClassifyAdapter(context, categories, cid);
            gridView.setAdapter(classifyAdapter);
        }
    }

    private void showEmptyView() {
        // In the empty case classifyAdapter is null; the label and type arguments are null too.
        AppHelper.getInstance().updateEmptyState(classifyAdapter, emptyLayout, null,null);
    }

    @Override
    protected void onDestroy() {
        // Clears only when there are categories; otherwise the fields are left as they are.
        if (categories != null && categories.size() != 0) {
            for (SportItem item : categories) {

            }
            categories.clear();
            categories = null;
            classifyAdapter = null;
        }
        super.onDestroy();
    }

    final void goBack() {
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
