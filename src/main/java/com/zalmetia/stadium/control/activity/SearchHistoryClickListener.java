/*
 * Handles a tap on a search-history row in SearchKeyWordActivity. The chosen keyword is saved to
 * the history store. It is then either returned to the calling search screen or put into the
 * search field to run a fresh search.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {

    private final SearchKeyWordActivity activity;

    SearchHistoryClickListener(SearchKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 统计此事件
        AppHelper.getInstance().trackEvent(activity.context, "1004003", null);
        activity.resultView.refreshAdapter(activity.context, activity.historyAdapter);

        Log.e("--mHistoryItemClickListener--", position + "--------" + activity.historyList.size());

        if (activity.historyList != null && activity.historyList.size() != 0) {
            // A tap on an empty list, or at or past its end, does nothing further.
            if (activity.historyList.size() > position) {

                activity.keyword = activity.historyList.get(position);
                activity.historyStore.saveHistory(activity.keyword);

                // When the screen was opened from the activity named by searchActivityName, the
                // keyword goes back as extra "q" with result code modeSecond instead of being
                // searched here.
                if (!TextUtils.isEmpty(activity.sourceActivity) && activity.sourceActivity.equals(AppConfig.getInstance().searchActivityName)) {
                    Intent intent = new Intent();
                    intent.putExtra("q", activity.keyword);
                    activity.setResult(AppConfig.getInstance().modeSecond, intent);
                    activity.finishWithResult();
                } else {
                    activity.keywordView.setText(activity.keyword);
                    activity.keywordView.setFocusable(true);
                    activity.keywordView.setFocusableInTouchMode(true);
                    activity.keywordView.requestFocus();
                    activity.keywordView.requestFocusFromTouch();
                    // An empty history entry leaves the text set but starts no search; otherwise
                    // the keyboard is hidden and the search state reset before startSearch.
                    if (!TextUtils.isEmpty(activity.keyword)) {
                        AppHelper.getInstance().hideKeyboard(activity);
                        activity.resetSearchState();
                        activity.startSearch();
                    }
                }

            }
        }
    }
}
