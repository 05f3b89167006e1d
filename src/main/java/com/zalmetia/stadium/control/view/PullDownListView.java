/*
 * Wraps the first ListView found among its inflated children and adds a pull-to-refresh header and
 * a load-more footer to it. Touch events on the list drive a small header state machine (DONE,
 * PULL, RELEASE, REFRESHING) through showHeader, which moves the header by changing its top
 * padding. Releasing past the header height calls refresh, which fires the listener's onRefresh.
 * Stopping the scroll on the last row, or tapping the footer, calls loadMore, which fires
 * onLoadMore. The page must call onRefreshComplete and setFooterText afterwards to reset the state
 * and the loadingMore flag, or further loads stay blocked.
 */
package com.zalmetia.stadium.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmetia.stadium.R;

/**
 * 下拉刷新、上拉加载更多的列表容器.
 * 布局里包着一个 ListView；加载后给它加一个头（下拉刷新，所以列表项的 position 要减 1）和一个尾（加载更多）.
 * 在列表顶部下拉超过头部的高度后松开即刷新；滚到尾部停下或点击尾部即加载更多（需 setLoadMoreEnabled(true)）.
 * 加载结束后由页面调用 onRefreshComplete()，再用 setFooterText 设置尾部文字.
 */
public class PullDownListView extends LinearLayout implements View.OnTouchListener,
        AbsListView.OnScrollListener, View.OnClickListener {

    public interface PullDownListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 加载更多 */
        void onLoadMore();
    }

    /** 头部状态：收起、下拉中、可松开刷新、刷新中 */
    private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    /** 下拉距离与头部移动距离之比 */
    private static final int RATIO = 2;

    private ListView listView;

    private View headerView;
    private ImageView headerArrow;
    private TextView headerTitle;
    private int headerHeight;

    private View footerView;
    private ProgressBar footerBar;
    private TextView footerMore;

    private PullDownListener pullDownListener;

    /**
     * Shared by the touch handler, refresh, loadMore and refreshAdapter. While it is REFRESHING,
     * pulling is ignored and loadMore returns early, until onRefreshComplete sets it back to DONE.
     */
    private int state = DONE;
    /**
     * Set when a load-more starts. Only setFooterText or onRefreshComplete clears it, so one load
     * is in flight at a time.
     */
    private boolean loadingMore;
    private boolean loadMoreEnabled;
    /** 尾部状态："over" 表示已全部加载 */
    private String footerState = "";
    /** 列表内容的类型，如 "order" */
    private String listType = "";

    private boolean tracking;
    private float startY;

    public PullDownListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first ListView child is used; any other children are laid out by the
        // LinearLayout as they are.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                break;
            }
        }
        // Without a ListView, the header and footer are never created. The public methods check
        // these views for null, so they only update the state fields.
        if (listView == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());

        headerView = inflater.inflate(R.layout.refresh_top, listView, false);
        headerArrow = (ImageView) headerView.findViewById(R.id.refreshtop_iv_content);
        headerTitle = (TextView) headerView.findViewById(R.id.refreshtop_tv_title);
        // Measuring with UNSPECIFIED specs gives the header's natural height before any layout
        // pass. That height is both how far the header is hidden and the pull threshold for
        // RELEASE.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // Called before addHeaderView so the header starts fully hidden by its negative top
        // padding.
        showHeader(DONE, 0);
        listView.addHeaderView(headerView, null, false);

        footerView = inflater.inflate(R.layout.refresh_foot, listView, false);
        footerBar = (ProgressBar) footerView.findViewById(R.id.refreshbottom_refbar);
        footerMore = (TextView) footerView.findViewById(R.id.refreshbottom_more);
        footerView.setOnClickListener(this);
        listView.addFooterView(footerView, null, false);

        // Both listeners sit on the inner list, not on this container, so they see the list's own
        // touch and scroll events.
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
    }

    public void setPullDownListener(PullDownListener listener) {
        this.pullDownListener = listener;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /** 是否可以加载更多（尾部可点、滚到底自动加载） */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * 尾部文字
     *
     * @param state "over" 表示已全部加载，其它为还有更多
     */
    public void setFooterText(String text, String state) {
        this.footerState = state;
        if (footerMore == null) {
            return;
        }
        // Clearing loadingMore here lets the next scroll to the bottom or footer tap start another
        // load.
        loadingMore = false;
        footerBar.setVisibility(View.GONE);
        footerMore.setText(text);
        footerMore.setTextColor(getResources().getColor("over".equals(state) ? R.color.gray : R.color.blacktext));
    }

    /** 刷新或加载结束：收起头部、停止尾部的加载提示 */
    public void onRefreshComplete() {
        loadingMore = false;
        if (footerBar != null) {
            footerBar.setVisibility(View.GONE);
        }
        showHeader(DONE, 0);
    }

    /** 点击列表项时：收起未完成的下拉，刷新适配器 */
    public void refreshAdapter(Context context, BaseAdapter adapter) {
        tracking = false;
        // A pull that was still in progress is collapsed. A header already in REFRESHING is left
        // alone.
        if (state == PULL || state == RELEASE) {
            showHeader(DONE, 0);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 刷新，如同下拉后松开 */
    public void refresh() {
        // Skips a refresh that is already running, so onRefresh fires once per cycle.
        if (state == REFRESHING) {
            return;
        }
        showHeader(REFRESHING, 0);
        if (listView != null) {
            // Scrolls to position 0, the header, so the refreshing header is in view.
            listView.setSelection(0);
        }
        if (pullDownListener != null) {
            pullDownListener.onRefresh();
        }
    }

    /** 加载更多，如同点击尾部 */
    public void loadMore() {
        // A load-more is refused while disabled, while one is already running, or while a refresh
        // is running.
        if (!loadMoreEnabled || loadingMore || state == REFRESHING) {
            return;
        }
        loadingMore = true;
        if (footerMore != null) {
            footerBar.setVisibility(View.VISIBLE);
            footerMore.setText(getResources().getString(R.string.loading));
        }
        if (pullDownListener != null) {
            pullDownListener.onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == footerView) {
            loadMore();
        }
    }

    /**
     * 头部的状态与露出的高度
     */
    private void showHeader(int newState, int pulled) {
        // The state is stored even when there is no header view, so the state checks elsewhere
        // still work without a ListView.
        state = newState;
        if (headerView == null) {
            return;
        }
        switch (newState) {
            case DONE:
                // A top padding of minus the header height pushes the whole header out of view.
                headerView.setPadding(0, -headerHeight, 0, 0);
                headerArrow.setVisibility(View.VISIBLE);
                headerArrow.setImageResource(R.drawable.stadium_detail_arrow_xia);
                headerTitle.setText(R.string.pull_to_refresh_pull_label);
                break;
            case PULL:
                // Example: headerHeight 60 and pulled 20 give a padding of -40, so 20 px of the
                // header show.
                headerView.setPadding(0, pulled - headerHeight, 0, 0);
                headerArrow.setImageResource(R.drawable.stadium_detail_arrow_xia);
                headerTitle.setText(R.string.pull_to_refresh_pull_label);
                break;
            case RELEASE:
                headerView.setPadding(0, pulled - headerHeight, 0, 0);
                headerArrow.setImageResource(R.drawable.stadium_detail_arrow_shang);
                headerTitle.setText(R.string.pull_to_refresh_release_label);
                break;
            case REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                headerArrow.setVisibility(View.GONE);
                headerTitle.setText(R.string.pull_to_refresh_refreshing_label);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is only tracked if the gesture starts while the list's first row is
                // visible.
                tracking = listView.getFirstVisiblePosition() == 0;
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 列表回到顶部时开始记录下拉
                if (!tracking && listView.getFirstVisiblePosition() == 0) {
                    tracking = true;
                    startY = event.getY();
                }
                if (tracking && state != REFRESHING) {
                    // Finger travel is halved. Example: a 130 px drag gives pulled 65; with
                    // headerHeight 60 that reaches RELEASE.
                    int pulled = (int) ((event.getY() - startY) / RATIO);
                    if (pulled <= 0) {
                        if (state != DONE) {
                            showHeader(DONE, 0);
                        }
                    } else {
                        showHeader(pulled >= headerHeight ? RELEASE : PULL, pulled);
                        // Keeps the list pinned at the top while the header grows, so the pull
                        // does not also scroll the rows.
                        listView.setSelection(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                // Releasing in RELEASE starts a refresh. Releasing in PULL collapses the header.
                // REFRESHING is left unchanged.
                if (state == RELEASE) {
                    refresh();
                } else if (state == PULL) {
                    showHeader(DONE, 0);
                }
                break;
        }
        // Returning false leaves the ListView's own scrolling and item clicks working.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停在尾部时加载更多
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
