/*
 * Searches on each edit of the keyword field using the trimmed text, and marks the activity as
 * typing. When the trimmed text is empty, including text of spaces only, it shows the default
 * panel instead. The before and after hooks do nothing.
 */
package com.zalmetia.stadium.control.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    private final SearchKeyWordActivity activity;

    SearchTextWatcher(SearchKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            activity.typing = true;
            activity.searchKeyword(keyword);
        } else {
            activity.showDefaultPanel();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
