/*
 * One page of the user's card list, hosted by UserCardsActivity and loaded ten cards at a time.
 * pageNo, totalCount, cards and refreshView are shared with the handler, the load callback and the
 * delayed runnables. loadCards sends the current page together with the cards list, and
 * sendLoadMessage posts message 0 to loadHandler when a load ends. A pull-down refresh or
 * load-more waits 1.5 s before its runnable runs. Tapping a card either broadcasts it back to the
 * order screen or opens its details.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CardRows;
import com.zalmetia.stadium.control.adapter.UserCardsAdapter;
import com.zalmetia.stadium.control.view.PullDownListView;
import com.zalmetia.stadium.model.UserCard;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @category 用户卡券列表的一页（卡券列表页 UserCardsActivity 的两个标签各一个）
 * 分页加载 user/card/rows；从创建订单页进来时只列出该场馆可用的卡券（user/card/getUserBindVenueCard），
 * 点选后把卡券交回创建订单页。
 */
public class UserKaFragment extends Fragment implements PullDownListView.PullDownListener,
		AdapterView.OnItemClickListener {

	/**
	 * The host screen, used as the Context for requests, toasts, the adapter and intents.
	 */
	final UserCardsActivity activity;
	/** 卡券类型（请求参数 type） */
	private final String type;
	/** 从哪个页面进入（创建订单页时为 creatOrderActivityName） */
	private final String skipStatus;
	private final String venueId;

	PullDownListView refreshView;
	private ListView listView;
	private LinearLayout emptyLayout;
	private TextView emptyText;

	/**
	 * Receives message 0 from sendLoadMessage after every load, including loads cut short because
	 * there is no network.
	 */
	Handler loadHandler = new UserKaHandler(this);
	/**
	 * Used only for the 1.5 s pull delays; onDestroyView drops its pending posts.
	 */
	private Handler delayHandler = new Handler();

	/** 当前页码（从 1 开始）、卡券总数 */
	int pageNo, totalCount;
	private final int pageSize = 10;
	ArrayList<UserCard> cards;
	private UserCardsAdapter adapter;

	ProgressDialog progressDialog;
	HashMap<String, String> requestParams;

	/**
	 * venueId may be null; in that case loadCards sends it as an empty string.
	 */
	public UserKaFragment(UserCardsActivity activity, String type, String skipStatus, String venueId) {
		this.activity = activity;
		this.type = type;
		this.skipStatus = skipStatus;
		this.venueId = venueId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_card_list, container, false);
		refreshView = (PullDownListView) view.findViewById(R.id.user_card_refreshable_view);
		listView = (ListView) view.findViewById(R.id.user_card_listview);
		emptyLayout = (LinearLayout) view.findViewById(R.id.user_card__not_date);
		emptyText = (TextView) view.findViewById(R.id.not_date_card_text);
		// 页面重新显示（卡券列表重建 ViewPager 时）是新的列表，适配器要重新设置
		adapter = null;

		refreshView.setPullDownListener(this);
		listView.setOnItemClickListener(this);
		emptyText.setOnClickListener(new UserKaClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 首次进入：加载第一页
		showProgress();
		// resetPaging must run before loadCards, because it creates the list the request fills and
		// sets pageNo back to 1.
		resetPaging();
		loadCards();
	}

	final void resetPaging() {
		cards = new ArrayList<UserCard>();
		pageNo = 1;
		totalCount = 0;
	}

	/**
	 * 请求第 pageNo 页的卡券
	 */
	final void loadCards() {
		// With no network, no request is sent, but loadHandler still gets its end-of-load message
		// so the list's pull state is updated as usual.
		if (!NetworkUtils.getInstance().isNetworkAvailable(activity)) {
			AppHelper.getInstance().showToast(activity, getString(R.string.net_tishi));
			AppHelper.getInstance().dismissDialog(progressDialog);
			sendLoadMessage();
			return;
		}
		requestParams = new HashMap<String, String>();
		AppHelper.getInstance().addCommonParams(requestParams);
		requestParams.put("uid", AppHelper.getInstance().getPreferences(activity).getString("uid", ""));
		requestParams.put("page", pageNo + "");
		requestParams.put("pageSize", pageSize + "");
		requestParams.put("type", type);
		requestParams.put("venue_id", venueId == null ? "" : venueId);
		// The request object is not kept. The cards list and skipStatus are passed along with
		// UserKaLoadCallback.
		new CardRows(activity, requestParams, cards, skipStatus, new UserKaLoadCallback(this));
	}

	/**
	 * 已加载全部卡券
	 */
	final boolean isAllLoaded() {
		// For example, 20 cards loaded out of a totalCount of 23 is not everything; after the next
		// page adds 3, 23 >= 23 is. A null list also counts as fully loaded, and so does an empty
		// list while totalCount is still 0.
		return cards == null || cards.size() >= totalCount;
	}

	/**
	 * 列表底部：还有更多时可加载更多
	 */
	final void updateFooter() {
		// Load-more is switched off once all cards are in, and switched back on otherwise, each
		// with the matching footer text.
		if (isAllLoaded()) {
			refreshView.setFooterText(getString(R.string.load_all), "over");
			refreshView.setLoadMoreEnabled(false);
		} else {
			refreshView.setFooterText(getString(R.string.seen_more), "");
			refreshView.setLoadMoreEnabled(true);
		}
	}

	/**
	 * 显示加载到的卡券；没有卡券时显示提示
	 */
	final void refreshList() {
		// A null list is replaced by an empty one, so the adapter and the empty-state check below
		// always get a list.
		if (cards == null) {
			cards = new ArrayList<UserCard>();
		}
		if (adapter == null) {
			adapter = new UserCardsAdapter(activity, cards);
			listView.setAdapter(adapter);
		} else {
			// The adapter gets the list again because resetPaging replaces cards with a new list
			// object on every refresh.
			adapter.setCards(cards);
			adapter.notifyDataSetChanged();
			// On page 1 (a refresh) the list jumps back to the top; later pages keep the scroll
			// position.
			if (pageNo == 1) {
				listView.setSelection(0);
			}
		}
		// With no cards, the pull list is hidden and the empty layout is shown in its place.
		if (cards.size() == 0) {
			refreshView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			refreshView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求结束：收起刷新，更新底部
	 */
	final void sendLoadMessage() {
		loadHandler.sendEmptyMessage(0);
	}

	private void showProgress() {
		try {
			// The dialog is created once and shown again on later calls. Any exception is printed
			// and ignored, so loading goes on without a dialog.
			if (progressDialog == null) {
				progressDialog = AppHelper.getInstance().createProgressDialog(activity);
			} else {
				progressDialog.show();
			}
			AppHelper.getInstance().attachLoadingDialog(progressDialog, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Both pull actions wait 1.5 s before their runnable starts the request.
		delayHandler.postDelayed(new UserKaDelayedRefresh(this), 1500);
	}

	@Override
	public void onLoadMore() {
		delayHandler.postDelayed(new UserKaDelayedLoadMore(this), 1500);
	}

	/**
	 * 点选卡券：从创建订单页进来时交回所选卡券，否则查看卡券详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有下拉刷新的头部，position 从 1 开始
		if (cards == null || position < 1 || position > cards.size()) {
			return;
		}
		// For example, with 10 cards, positions 1 to 10 map to cards 0 to 9; position 0 and
		// anything above 10 were rejected above.
		UserCard card = cards.get(position - 1);
		// When opened from the order screen, the card id is broadcast with the
		// action_CreateOrderUpdateCard action and the card list closes. The order screen receives
		// it only if it is registered for that action.
		if (!TextUtils.isEmpty(skipStatus) && skipStatus.equals(AppConfig.getInstance().creatOrderActivityName)) {
			Intent intent = new Intent();
			intent.setAction(activity.getString(R.string.action_CreateOrderUpdateCard));
			intent.putExtra("user_card_ticket_id", card.getUserCardTicketId());
			activity.sendBroadcast(intent);
			activity.finish();
			AppHelper.getInstance().removeActivity(activity);
		} else {
			// Otherwise the detail screen opens, told that it came from the card list, with the
			// card id, owner uid and card type.
			Intent intent = new Intent(activity, UserCardDetailActivity.class);
			intent.putExtra("skipToCardDetailStatus", AppConfig.getInstance().userCardsActivityName);
			intent.putExtra("user_card_ticket_id", card.getUserCardTicketId());
			intent.putExtra("uid", card.getUid());
			intent.putExtra("type", card.getCardType());
			activity.startActivity(intent);
			AppHelper.getInstance().applyEnterAnimation(intent, activity);
		}
	}

	@Override
	public void onDestroyView() {
		// Pending delayed refreshes are dropped, so none of them starts a request after the view
		// is gone.
		delayHandler.removeCallbacksAndMessages(null);
		AppHelper.getInstance().dismissDialog(progressDialog);
		super.onDestroyView();
	}
}
