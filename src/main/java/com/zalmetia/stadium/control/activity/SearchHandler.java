/*
 * Applies the date, tee-time and location picks that other code posts to SearchActivity, storing
 * each on the activity and updating its text views on the handler's thread.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.TimeUtils;

/**
 * SearchActivity 内部 Handler：
 * 1) 日期选择
 * 2) 时间选择
 * 3) 显示位置文字
 */
class SearchHandler extends Handler {

    private final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Message layout: arg1 is the day offset, obj the display text and the bundle key
                // "data" the date value.
                activity.dateOffset = msg.arg1;
                activity.dateDisplay = (String) msg.obj;
                activity.date = msg.getData().getString("data");
                String tomorrowDate = TimeUtils.getInstance().getDateAfterDays(1, activity.getString(R.string.unit_md));
                String dayAfterTomorrowDate = TimeUtils.getInstance().getDateAfterDays(2, activity.getString(R.string.unit_md));
                // The part of dateDisplay up to and including 日 is compared with the dates of
                // tomorrow and the day after in the unit_md format. On a match that part is
                // replaced by 明天 (tomorrow) or 后天 (day after tomorrow) and the rest is kept.
                // Without 日, indexOf gives -1, the compared part is empty and the full text is
                // shown.
                if (activity.dateDisplay.substring(0, activity.dateDisplay.indexOf("日") + 1).equals(tomorrowDate)) {
                    activity.dateText.setText("明天" + activity.dateDisplay.substring(activity.dateDisplay.indexOf("日") + 1, activity.dateDisplay.length()));
                } else if (activity.dateDisplay.substring(0, activity.dateDisplay.indexOf("日") + 1).equals(dayAfterTomorrowDate)) {
                    activity.dateText.setText("后天" + activity.dateDisplay.substring(activity.dateDisplay.indexOf("日") + 1, activity.dateDisplay.length()));
                } else {
                    activity.dateText.setText(activity.dateDisplay);
                }
                break;
            case 2:
                // arg1 is the tee-time index, arg2 its range and obj the text shown; by the end of
                // this case selectedTime equals that text.
                activity.teeTimeIndex = msg.arg1;
                activity.teeTimeRange = msg.arg2;
                activity.pendingText = (String) msg.obj;
                activity.teeTimeText.setText(activity.pendingText);
                if (!TextUtils.isEmpty(activity.pendingText) && !TextUtils.isEmpty(activity.selectedTime)
                        && TimeUtils.getInstance().isTimeAfter(activity.pendingText, activity.selectedTime, "HH") == false) {
                    activity.selectedTime = activity.pendingText;
                }
                activity.selectedTime = activity.pendingText;
                break;
            case 3:
                String location = (String) msg.obj;
                activity.cityNameText.setVisibility(View.VISIBLE);
                activity.cityNameText.setText(location);
                break;
            default:
                break;
        }
    }
}
