/*
 * Keyword search screen driven by one Handler. Typing schedules SearchStartTask after a pause,
 * which sends message 1, and clearing the box sends message 0. startSearch builds the request for
 * pageIndex and passes stadiumList to StadiumSearch with a SearchResultCallback. showResults and
 * hideLoading update the panels and the pull-down footer. Listener, task and handler classes hold
 * this activity and share its package-private fields; AppConfig.loadInProgress stays true from the
 * request until hideLoading.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.StadiumSearch;
import com.zalmetia.stadium.control.adapter.SearchHistoryAdapter;
import com.zalmetia.stadium.control.adapter.StadiumListAdapter;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.model.StadiumItem;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.SearchKWClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 场馆关键字搜索页面.
 * 从高尔夫搜索页（SearchActivity）打开时只选关键字：点历史记录或“搜索”把关键字（"q"）交回；
 * 从场馆列表页打开时在本页搜索（分页、下拉刷新、加载更多），点结果进入场馆详情。
 * 输入框为空时显示搜索历史。
 */
public class SearchKeyWordActivity extends BaseActivity implements PullDownListView.PullDownListener {

	/** 输入框 */
	SearchKWClearEditText keywordView;
	private TextView searchText;
	/** 搜索历史面板（默认面板） */
	LinearLayout mainLayout;
	private ListView historyListView;
	/** 搜索结果列表（下拉刷新、加载更多） */
	PullDownListView resultView;
	private ListView resultListView;
	/** 没有搜到场馆 */
	private LinearLayout emptyLayout;

	/**
	 * This one handler carries both the delayed search task and the numbered messages;
	 * removeCallbacks on searchTask cancels a pending search.
	 */
	Handler handler = new SearchKeyWordHandler(this);
	/** 输入停顿后触发搜索 */
	private Runnable searchTask = new SearchStartTask(this);

	/** 打开本页的页面（skiptoSearchWBy） */
	String sourceActivity;
	/**
	 * keyword is the term the next request sends; an empty keyword also tells showResults to drop
	 * results that arrive late.
	 */
	String keyword = "";
	private String cityId, categoryId;
	private double longitude, latitude;

	SearchHistoryStore historyStore;
	ArrayList<String> historyList;
	SearchHistoryAdapter historyAdapter;

	ArrayList<StadiumItem> stadiumList;
	StadiumListAdapter stadiumAdapter;
	/** 结果总数 */
	int totalCount;
	/** 当前请求的页码 */
	int pageIndex;
	/**
	 * Fixed page size sent as pagesize; load-more relies on totalCount to know when the pages run
	 * out.
	 */
	private final int pageSize = 10;
	/** 边输入边搜索时不弹出加载框 */
	boolean typing;

	ProgressDialog loadingDialog;
	HashMap<String, String> requestParams;

	@Override
	protected void initLayout() {
		setContentView(R.layout.search_keyword);
		AppHelper.getInstance().addActivity(this);
	}

	@Override
	protected void findViews() {
		keywordView = (SearchKWClearEditText) findViewById(R.id.stadium_search_filteredit);
		searchText = (TextView) findViewById(R.id.pagetop_tv_search);
		resultView = (PullDownListView) findViewById(R.id.refreshable_view);
		resultListView = (ListView) findViewById(R.id.lv_date);
		mainLayout = (LinearLayout) findViewById(R.id.serach_histoy_linear);
		historyListView = (ListView) findViewById(R.id.serach_histoy_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.not_date);
	}

	@Override
	protected void setListeners() {
		searchText.setText(getString(R.string.stadium_keyword_search));
		searchText.setOnClickListener(this);
		keywordView.addTextChangedListener(new SearchTextWatcher(this));
		keywordView.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		// 再次点击输入框回到历史面板
		keywordView.setOnClickListener(new SearchBackClickListener(this));
		resultView.setPullDownListener(this);
		resultListView.setOnItemClickListener(new SearchResultClickListener(this));
		historyListView.setOnItemClickListener(new SearchHistoryClickListener(this));

		// 历史记录底部的“清除搜索记录”
		View footer = LayoutInflater.from(this).inflate(R.layout.search_history_bottom, null);
		footer.findViewById(R.id.search_history_clear).setOnClickListener(this);
		// Added with isSelectable false, so tapping the clear footer does not reach the history
		// item listener; its click goes to onClick instead.
		historyListView.addFooterView(footer, null, false);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		sourceActivity = intent.getStringExtra("skiptoSearchWBy");
		cityId = intent.getStringExtra("city_id");
		categoryId = intent.getStringExtra("cid");
		longitude = intent.getDoubleExtra("longitude_me", 0.0);
		latitude = intent.getDoubleExtra("latitude_me", 0.0);

		historyStore = new SearchHistoryStore(this);
		historyList = historyStore.loadHistory();
		historyAdapter = new SearchHistoryAdapter(this, historyList);
		historyListView.setAdapter(historyAdapter);
		stadiumList = new ArrayList<StadiumItem>();
		// The screen starts in the default panel through message 0, the same path as clearing the
		// box.
		showDefaultPanel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_tv_search:
			String text = keywordView.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				AppHelper.getInstance().showToast(this, getString(R.string.stadium_keyword_searchhint));
				break;
			}
			// The trimmed text becomes the keyword and is saved to history before either branch,
			// so both flows record it.
			keyword = text;
			historyStore.saveHistory(keyword);
			AppHelper.getInstance().hideKeyboard(this);
			// 从高尔夫搜索页进入：把关键字交回
			if (isFromSearchActivity()) {
				Intent intent = new Intent();
				intent.putExtra("q", keyword);
				setResult(AppConfig.getInstance().modeSecond, intent);
				finishWithResult();
			} else {
				// Any pending typed search is cancelled, and typing is cleared so the search
				// started here shows the loading dialog.
				handler.removeCallbacks(searchTask);
				typing = false;
				handler.sendEmptyMessage(1);
			}
			break;
		case R.id.search_history_clear:
			historyStore.clearHistory();
			showHistory();
			break;
		default:
			break;
		}
	}

	private boolean isFromSearchActivity() {
		return !TextUtils.isEmpty(sourceActivity) && sourceActivity.equals(AppConfig.getInstance().searchActivityName);
	}

	/**
	 * 输入了关键字：停顿 0.5 秒后搜索（由 handler 的消息 1 判断能否搜索）
	 */
	final void searchKeyword(String text) {
		// Each edit cancels the pending task, so only the last edit before a 500 ms quiet gap
		// searches: typing "a" and then "ab" 200 ms later gives one search, for "ab".
		handler.removeCallbacks(searchTask);
		keyword = text;
		handler.postDelayed(searchTask, 500);
	}

	/**
	 * 输入框为空：显示历史记录
	 */
	final void showDefaultPanel() {
		// Cancelling the pending task and blanking the keyword keep a typed search from firing
		// after the box is cleared.
		handler.removeCallbacks(searchTask);
		keyword = "";
		handler.sendEmptyMessage(0);
	}

	/**
	 * 显示历史记录面板
	 */
	final void showHistory() {
		historyList = historyStore.loadHistory();
		historyAdapter.setKeywords(historyList);
		historyAdapter.notifyDataSetChanged();
		resultView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		// With no saved keywords the history panel is hidden entirely, footer included.
		mainLayout.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 新的搜索从第一页开始
	 */
	final void resetSearchState() {
		pageIndex = 1;
		totalCount = 0;
		// stadiumList is replaced rather than cleared, which leaves any list held by an earlier
		// request untouched.
		stadiumList = new ArrayList<StadiumItem>();
	}

	/**
	 * 请求当前页（pageIndex）的搜索结果
	 */
	final void startSearch() {
		// Without a network no request is made, but hideLoading still runs so the pull-down view
		// and loadInProgress are reset.
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
			hideLoading();
			return;
		}
		AppConfig.getInstance().loadInProgress = true;
		if (!typing) {
			showLoadingDialog();
		}
		// typing applies to one search only: after one search without the dialog, the next one
		// shows it unless typing is set again.
		typing = false;
		requestParams = new HashMap<String, String>();
		requestParams.put("q", keyword);
		requestParams.put("page", "" + pageIndex);
		requestParams.put("pagesize", "" + pageSize);
		requestParams.put("min_price", "0");
		requestParams.put("max_price", "0");
		requestParams.put("sort", "asc");
		requestParams.put("order", "radius");
		requestParams.put("is_book", "");
		requestParams.put("lng", "" + longitude);
		requestParams.put("lat", "" + latitude);
		requestParams.put("radius", "0");
		// A null category or city id is sent as the text "null" because of the + "" concatenation.
		requestParams.put("cid", categoryId + "");
		requestParams.put("city_id", cityId + "");
		requestParams.put("map", "");
		new StadiumSearch(this, requestParams, stadiumList, new SearchResultCallback(this));
	}

	/**
	 * 已加载全部结果
	 */
	final boolean hasReachedEnd() {
		// A null list counts as finished; with totalCount 25, 20 loaded items means more pages,
		// and 25 means none.
		return stadiumList == null || stadiumList.size() >= totalCount;
	}

	/**
	 * 显示搜索结果
	 */
	final void showResults() {
		// 输入框已清空（回到历史面板）时不再显示迟到的结果
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		if (stadiumList == null) {
			stadiumList = new ArrayList<StadiumItem>();
		}
		// The adapter is created once and is later given the current list, because
		// resetSearchState swaps the list object.
		if (stadiumAdapter == null) {
			stadiumAdapter = new StadiumListAdapter(this, stadiumList);
			resultListView.setAdapter(stadiumAdapter);
		} else {
			stadiumAdapter.setStadiums(stadiumList);
			stadiumAdapter.notifyDataSetChanged();
			// A fresh first page scrolls back to the top; later pages keep the current position.
			if (pageIndex == 1) {
				resultListView.setSelection(0);
			}
		}
		mainLayout.setVisibility(View.GONE);
		if (stadiumList.size() == 0) {
			resultView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			resultView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		if (hasReachedEnd()) {
			resultView.setFooterText(getString(R.string.load_all), "over");
			resultView.setLoadMoreEnabled(false);
		} else {
			resultView.setFooterText(getString(R.string.seen_more), "");
			resultView.setLoadMoreEnabled(true);
		}
	}

	/**
	 * 请求结束：收起下拉刷新，允许下一次请求
	 */
	final void hideLoading() {
		resultView.onRefreshComplete();
		AppConfig.getInstance().loadInProgress = false;
		AppHelper.getInstance().dismissDialog(loadingDialog);
	}

	private void showLoadingDialog() {
		try {
			if (loadingDialog == null) {
				loadingDialog = AppHelper.getInstance().createProgressDialog(this);
			} else {
				loadingDialog.show();
			}
			AppHelper.getInstance().attachLoadingDialog(loadingDialog, this);
		} catch (Exception e) {
			// A failure to show the dialog is only printed, so the search still goes ahead.
			e.printStackTrace();
		}
	}

	/**
	 * 进入场馆详情，并记下搜到的场馆名
	 */
	final void openStadiumDetail(String stadiumId, String stadiumName, String stadiumAddress) {
		// The name of the opened stadium, not the typed keyword, is added to history.
		historyStore.saveHistory(stadiumName);
		AppHelper.getInstance().hideKeyboard(this);
		Intent intent = new Intent(this, StadiumDetailActivity.class);
		// SINGLE_TOP reuses a detail screen already on top instead of stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("stadium_id", stadiumId);
		startActivity(intent);
		AppHelper.getInstance().applyEnterAnimation(intent, this);
	}

	/**
	 * 关闭本页（结果已由调用者 setResult）
	 */
	final void finishWithResult() {
		AppHelper.getInstance().hideKeyboard(this);
		finish();
		AppHelper.getInstance().applyExitAnimation(this);
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh reuses searchTask, so after 1.5 seconds it takes the same message 1
		// path as typing.
		handler.postDelayed(searchTask, 1500);
	}

	@Override
	public void onLoadMore() {
		// Load-more posts a new SearchLoadTask each time; onDestroy clears any that are still
		// pending with removeCallbacksAndMessages(null).
		handler.postDelayed(new SearchLoadTask(this), 1500);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The back key finishes without calling setResult here, so any result depends on what
			// was set earlier.
			finishWithResult();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Clearing all callbacks and messages first stops delayed searches from touching views
		// after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		AppHelper.getInstance().dismissDialog(loadingDialog);
		AppHelper.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
