/*
 * Click handler that dials the stadium phone number saved under "stadium_tel" in the activity's
 * preferences, passing an empty string when no number was saved.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

import com.zalmetia.stadium.utils.AppHelper;

class CallStadiumListener implements View.OnClickListener {
    final CreatOrdersGetVenuePYLWActivity activity;

    CallStadiumListener(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.getInstance().callPhone(activity, activity.prefs.getString("stadium_tel", ""));
    }
}
