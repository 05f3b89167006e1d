package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalmetia.stadium.utils.AppConfig;

/**
 * SearchKeyWordActivity 内部 Handler：
 * 0：显示历史搜索记录
 * 1：开始请求数据
 * 2：开始加载更多
 */
class SearchKeyWordHandler extends Handler {

    private final SearchKeyWordActivity activity;

    SearchKeyWordHandler(SearchKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.resultView.onRefreshComplete();
                activity.showHistory();
                // loadInProgress is a shared AppConfig field used as the in-flight search guard;
                // showing the history clears it.
                AppConfig.getInstance().loadInProgress = false;
                break;
            case 1:
                // A new search runs only for a non-empty keyword, only when not opened from
                // SearchActivity, and only when no search is in flight.
                if (!TextUtils.isEmpty(activity.keyword)
                        && (TextUtils.isEmpty(activity.sourceActivity) || !activity.sourceActivity.equals(AppConfig.getInstance().searchActivityName))
                        && !AppConfig.getInstance().loadInProgress) {
                    AppConfig.getInstance().loadInProgress = true;
                    activity.resetSearchState();
                    activity.startSearch();
                }
                break;
            case 2:
                if (!AppConfig.getInstance().loadInProgress && !activity.hasReachedEnd()) {
                    AppConfig.getInstance().loadInProgress = true;
                    // pageIndex is raised before the next batch loads; SearchResultCallback
                    // lowers it again when the load does not succeed.
                    activity.pageIndex = activity.pageIndex + 1;
                    activity.startSearch();

                }
                break;
        }
    }
}
