/*
 * When the keyword field gains focus, searches its current text or, if that is empty, shows the
 * default panel; losing focus does nothing. Unlike SearchTextWatcher, the text is not trimmed
 * here.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;
import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

    private final SearchKeyWordActivity activity;

    SearchFocusChangeListener(SearchKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String keyword = activity.keywordView.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                activity.searchKeyword(keyword);
            } else {
                activity.showDefaultPanel();
            }
        }
    }
}
