/*
 * Lists the user's favorite venues page by page, with pull-to-refresh and load-more, filtered by a
 * sport category chosen in UserCollectClassifyActivity. page, pageSize, total, collects and
 * adapter are shared state. loadData sends a FavoriteStadiumsRequest for the current page with the
 * collects list and UserCollectLoadCallback. refreshList pushes collects into the adapter, and
 * updateLoadMoreFooter uses isAllLoaded to decide whether load-more stays on. Pull gestures post
 * delayed runnables, and status changes go through messageHandler. The chosen category comes back
 * in onActivityResult, which stores cid and name and posts a reload.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.control.adapter.StadiumMapAdapter;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.model.StadiumItem;
import com.zalmetia.stadium.api.FavoriteStadiumsRequest;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @category 用户收藏列表
 */
public class UserCollectActivity extends BaseActivity implements PullDownListView.PullDownListener {

    private LinearLayout backLayout, emptyLayout, rightLayout;
    private TextView titleView, rightText;
    private ImageView rightImage;
    PullDownListView pullDownListView;
    ProgressDialog loadingDialog;
    ArrayList<StadiumItem> collects;
    StadiumMapAdapter adapter;
    private ListView listView;
    /**
     * page is 1-based after resetPaging; total is compared with the loaded row count and with page
     * * pageSize in isAllLoaded.
     */
    int page, total;
    private int pageSize;
    /**
     * Used only to delay the refresh and load-more runnables by 1500 ms.
     */
    private Handler handler = new Handler();
    HashMap<String, String> params;
    /**
     * cid starts empty; while it is empty the header shows the icon, and once a category is chosen
     * it shows categoryName.
     */
    private String categoryName, uid, cid = "";
    private AdapterView.OnItemClickListener itemClickListener = new UserCollectItemClickListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pagetop_layout_back:
                goBack();
                break;
            // Opens the category picker with the current cid; the result is matched by result code
            // in onActivityResult.
            case R.id.pagetop_layout_you:
                Intent intent = new Intent(this, UserCollectClassifyActivity.class);
                intent.putExtra("cid", cid);
                startActivityForResult(intent, AppConfig.getInstance().modeDefault);
                AppHelper.getInstance().applyEnterAnimation(intent, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.user_collect);
        AppHelper.getInstance().addActivity(this);

    }

    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        rightLayout = (LinearLayout) findViewById(R.id.pagetop_layout_you);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        rightText = (TextView) findViewById(R.id.pagetop_tv_you);
        rightImage = (ImageView) findViewById(R.id.pagetop_iv_you);

        pullDownListView = (PullDownListView) findViewById(R.id.refreshable_view);
        emptyLayout = (LinearLayout) findViewById(R.id.not_date);
        listView = (ListView) findViewById(R.id.lv_date);
    }

    @Override
    protected void setListeners() {
        pullDownListView.setPullDownListener(this);
        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        initTitle();
        // Runs after initTitle, so uid is read before the first request can be built.
        resetPaging();
    }

    private void initTitle() {
        titleView.setText(getResources().getString(R.string.usercollect_collecttitle));
        uid = AppHelper.getInstance().getPreferences(this).getString("uid", "");
        this.updateRightView();
    }

    private void updateRightView() {
        if (TextUtils.isEmpty(cid)) {
            rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(categoryName);
        }
    }

    /**
     * Starts a fresh empty list and sets page to 1 (0, then incremented) with 10 rows per page, so
     * earlier rows are dropped.
     */
    final void resetPaging() {
        collects = new ArrayList<StadiumItem>();
        page = 0;
        page++;
        pageSize = 10;
    }

    /**
     * The first call only creates the dialog through createProgressDialog; later calls show the
     * existing one. Any exception is printed and swallowed so that loading still goes ahead.
     */
    private void showLoadingDialog() {
        try {
            if (loadingDialog == null) {
                loadingDialog = AppHelper.getInstance().createProgressDialog(this);
            } else {
                loadingDialog.show();
            }
            AppHelper.getInstance().attachLoadingDialog(loadingDialog, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        // Offline: a toast is shown, and the load-finished message is still sent so messageHandler
        // can end the pull state.
        if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
            AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
            notifyLoadFinished();
        } else if (page < 1)
            notifyLoadFinished();
        else {
            // The loading dialog is skipped while loadInProgress is set.
            if (!AppConfig.getInstance().loadInProgress)
                showLoadingDialog();
            // The list is made visible before the request; showEmptyView hides it again if no rows
            // arrive.
            pullDownListView.setVisibility(View.VISIBLE);
            params = new HashMap<String, String>();
            AppHelper.getInstance().addCommonParams(params);
            params.put("page", page + "");
            params.put("pageSize", pageSize + "");
            params.put("uid", uid);
            params.put("cid", cid);
            // The same collects list is passed to the request together with the callback that
            // handles its result.
            new FavoriteStadiumsRequest(this, params, collects, new UserCollectLoadCallback(this));
        }
    }

    final void refreshList() {
        // A null or empty list is replaced so the adapter always receives a non-null list.
        if (collects == null || collects.size() == 0)
            collects = new ArrayList<StadiumItem>();
        if (adapter == null) {
            adapter = new StadiumMapAdapter(this, collects);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(collects);
            adapter.notifyDataSetChanged();
            // Only page 1 scrolls back to the top; later pages keep the scroll position.
            if (page == 1)
                listView.setSelection(0);
        }
        showEmptyView();
    }

    final void notifyLoadFinished() {
        messageHandler.sendEmptyMessage(msgLoadFinished);
    }

    private void showEmptyView() {
        TextView emptyLabel = (TextView) findViewById(R.id.not_date_cont);
        emptyLabel.setText("您还没有收藏场馆！");
        // The pull list is hidden when there is no adapter or it has zero rows, and then the "not
        // collected" message is shown.
        if (adapter == null || (adapter != null && adapter.getCount() == 0))
            pullDownListView.setVisibility(View.GONE);
        AppHelper.getInstance().updateEmptyState(adapter, emptyLayout, emptyLabel, "loadnot_date");
    }

    /**
     * Message codes for messageHandler. notifyLoadFinished sends msgLoadFinished. A new category,
     * or a favoritestatus of false, sends msgReload.
     */
    private final int msgLoadFinished = 0, msgRefresh = 1, msgLoadMore = 2, msgReload = 3;

    Handler messageHandler = new UserCollectHandler(this);

    final void updateLoadMoreFooter() {
        // A true result from isAllLoaded switches the footer to load_all and turns load-more off.
        // Otherwise it shows seen_more and keeps load-more on.
        if (!isAllLoaded()) {
            pullDownListView.setFooterText(getResources().getString(R.string.seen_more), "");
            pullDownListView.setLoadMoreEnabled(true);
        } else {
            pullDownListView.setFooterText(getResources().getString(R.string.load_all), "over");
            pullDownListView.setLoadMoreEnabled(false);
        }
    }

    /**
     * True when there is no adapter, when every row is loaded, or when the pages requested cover
     * total. Example with total 25 and pageSize 10: page 1 gives 10 < 25 and 10 rows < 25, so
     * false; page 3 gives 30 >= 25, so true. A total of 0 is always true.
     */
    final boolean isAllLoaded() {
        return adapter == null || total <= adapter.getCount() || page * pageSize >= total;
    }

    @Override
    public void onRefresh() {
        // Waits 1500 ms, then UserCollectDelayedLoad runs on this activity.
        handler.postDelayed(new UserCollectDelayedLoad(this), 1500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new UserCollectDelayedLoadMore(this), 1500);
    }

    @Override
    protected void onStop() {
        // Image memory is released whenever the screen stops; the adapter is kept, and the
        // activity continues if it returns.
        if (adapter != null)
            adapter.releaseImages();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the list state is cleared and the base class is
        // destroyed.
        AppHelper.getInstance().dismissDialog(loadingDialog);

        clearCollects();

        EventBus.ActivityCollector.unregister(this);
        super.onDestroy();
    }

    private void clearCollects() {
        // adapter is nulled before the early return, so it is cleared even when the list is empty.
        adapter = null;
        if (collects == null || collects.size() == 0) {
            return;
        }

        for (StadiumItem item : collects) {
        }

        collects.clear();
        collects = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Branches on the result code, not the request code. modeDefault brings a new category
            // and reloads at once. With modeFour, only a favoritestatus of false reloads, after
            // 1000 ms; a missing extra counts as true. An exception such as null data is caught
            // and ignored.
            if (resultCode == AppConfig.getInstance().modeDefault) {
                cid = data.getStringExtra("cid");
                categoryName = data.getStringExtra("name");
                updateRightView();
                messageHandler.sendEmptyMessage(msgReload);
            } else if (resultCode == AppConfig.getInstance().modeFour) {
                boolean status = data.getBooleanExtra("favoritestatus", true);
                if (!status) {
                    messageHandler.sendEmptyMessageDelayed(msgReload, 1000);

                }
            }
        } catch (Exception e) {

        }
    }

    private void goBack() {
        finish();
        AppHelper.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBack();
            // Logs at error level on each first back press.
            Log.e("USerCollect-------------", "onKeyDown");
        }
        return false;
    }

}
