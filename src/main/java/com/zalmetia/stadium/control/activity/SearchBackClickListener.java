package com.zalmetia.stadium.control.activity;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {

    private final SearchKeyWordActivity activity;

    SearchBackClickListener(SearchKeyWordActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the main layout again and hides the result view; nothing else is reset.
     */
    @Override
    public void onClick(View v) {
        activity.mainLayout.setVisibility(View.VISIBLE);
        activity.resultView.setVisibility(View.GONE);
    }
}
