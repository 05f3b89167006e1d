/*
 * Builds and shows a dialog at the bottom of the screen with wheels for choosing a day, or a day
 * and a time slot, and reports the choice to a Handler. showTeetimeDialog builds a 14-day list and
 * delegates to showTeetimeWheel, which attaches HourChangeListener, MinuteChangeListener,
 * CancelClickListener and ConfirmClickListener. Those listeners share state through the
 * package-visible fields. The wheels write hourIndex and minuteIndex, and confirm reads them,
 * clears dialog and sends the Message. dayLabels and timeSlots are kept between calls to
 * showTeetimeDialog.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.control.teetime.WheelAdapter;
import com.zalmetia.stadium.control.teetime.WheelView;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.LayoutDialog;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.TimeUtils;

public class TeetimePicker {

    private Context context;
    /**
     * In date mode, row 0 holds one date string per day, parallel to dayLabels. Callers of
     * showTeetimeWheel may instead pass one row of time slots per day.
     */
    private String[][] timeSlots;
    private String[] dayLabels;
    /**
     * Set by showTeetimeWheel, and reset to null by the cancel and confirm listeners.
     */
    LayoutDialog dialog;
    Handler handler;
    /**
     * Index into dayLabels of the selected day. HourChangeListener writes it and
     * ConfirmClickListener reads it.
     */
    int hourIndex;
    /**
     * Position of the minute wheel, written by MinuteChangeListener. In date mode it keeps
     * whatever value it held before.
     */
    int minuteIndex;
    /**
     * Compared with AppConfig's pickerTypeDate and pickerTypeLabel to decide the preselection and
     * the text that is confirmed.
     */
    String type;

    public TeetimePicker(Context context, String type, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.type = type;
    }

    /**
     * label is the select type passed on to showTeetimeWheel. A targetHourIndex of 0 lets
     * selectedDate choose the day in date mode.
     */
    public void showTeetimeDialog(String label, int targetHourIndex, String selectedDate, String categoryId, int messageWhat) {
        int currentHour;
        // An empty hour string falls back to 0, and the late-hour rule below also treats 0 as
        // late.
        String timenow = TimeUtils.getInstance().getCurrentTime("HH");
        if(!TextUtils.isEmpty(timenow)) {
            currentHour = Integer.parseInt(timenow);
        }
        else {
            currentHour = 0;
        }

        // Days 1 to 14 after today are built once and kept for later calls. dayLabels use the
        // unit_mde format with unit_week replaced by unit_xingqi, and row 0 of timeSlots uses the
        // unit_ymdq format.
        if(this.dayLabels == null || this.timeSlots == null) {
            this.dayLabels = new String[14];
            this.timeSlots = new String[][]{new String[this.dayLabels.length]};
            for(int dayOffset = 1; dayOffset <= this.dayLabels.length; ++dayOffset) {
                String dayLabel = TimeUtils.getInstance().getDateAfterDays(dayOffset, this.context.getResources().getString(R.string.unit_mde));
                String yMDLabel = TimeUtils.getInstance().getDateAfterDays(dayOffset, this.context.getResources().getString(R.string.unit_ymdq));
                dayLabel = TimeUtils.getInstance().replaceSubstring(dayLabel, this.context.getResources().getString(R.string.unit_week), this.context.getResources().getString(R.string.unit_xingqi));
                this.dayLabels[dayOffset - 1] = dayLabel;
                this.timeSlots[0][dayOffset - 1] = yMDLabel;
            }
        }

        // From 17:00 on (or when the hour is unknown) the list starts one day later
        if(currentHour == 0 || currentHour >= 17) {
            // This rebuild replaces the kept arrays and uses day offsets 2 to 15. For example, at
            // 18:00 entry 0 is two days ahead.
            this.dayLabels = new String[14];
            this.timeSlots = new String[][]{new String[this.dayLabels.length]};
            for(int dayOffset = 1; dayOffset <= this.dayLabels.length; ++dayOffset) {
                String dayLabel = TimeUtils.getInstance().getDateAfterDays(dayOffset + 1, this.context.getResources().getString(R.string.unit_mde));
                String yMDLabel = TimeUtils.getInstance().getDateAfterDays(dayOffset + 1, this.context.getResources().getString(R.string.unit_ymdq));
                dayLabel = TimeUtils.getInstance().replaceSubstring(dayLabel, this.context.getResources().getString(R.string.unit_week), this.context.getResources().getString(R.string.unit_xingqi));
                this.dayLabels[dayOffset - 1] = dayLabel;
                this.timeSlots[0][dayOffset - 1] = yMDLabel;
            }
        }

        // Preselect the day of the given date, counted in days from the first entry
        if(this.type.equals(AppConfig.getInstance().pickerTypeDate) && !TextUtils.isEmpty(selectedDate) && targetHourIndex == 0) {
            // Dividing by 86400 gives whole days from the first entry. For example, a selectedDate
            // three days after timeSlots[0][0] gives 259200 / 86400 = 3, and a date before it is
            // clamped to 0.
            targetHourIndex = TimeUtils.getInstance().secondsBetween(this.timeSlots[0][0], selectedDate, this.context.getResources().getString(R.string.unit_ymdq)) / 86400;
            if(targetHourIndex < 0) {
                targetHourIndex = 0;
            }
        }

        // The minute index starts at 0 and priceRule is empty, so the defaultPriceRule reset in
        // HourChangeListener never applies from here.
        this.showTeetimeWheel(this.dayLabels, this.timeSlots, label, targetHourIndex, 0, categoryId, "", messageWhat);
        return;
    }

    /**
     * selectType picks date or time mode by comparison with AppConfig's selectTypeDate or
     * selectTypeTime. In time mode, timeSlots needs a row for each entry of dayLabels. messageWhat
     * becomes the what of the confirmed Message.
     */
    public void showTeetimeWheel(String[] dayLabels, String[][] timeSlots, String selectType, int selectedHourIndex, int selectedMinuteIndex, String categoryId, String priceRule, int messageWhat) {
        if(selectedHourIndex < 0) {
            selectedHourIndex = 0;
        }

        if(selectedMinuteIndex < 0) {
            selectedMinuteIndex = 0;
        }

        // A new dialog is created on every call and stored in dialog, which the cancel and confirm
        // listeners close and clear.
        this.dialog = new LayoutDialog(this.context, R.style.dialog, R.layout.dialog_teetime);
        Window window = this.dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.showAnDialog);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
        ((LinearLayout) this.dialog.findViewById(R.id.teetime_lay)).setLayoutParams(new FrameLayout.LayoutParams(NetworkUtils.getInstance().getDisplayMetrics(this.context).widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView separatorText = (TextView) this.dialog.findViewById(R.id.teetime_fuhao);
        TextView titleText = (TextView) this.dialog.findViewById(R.id.teetime_title);
        TextView cancelText = (TextView) this.dialog.findViewById(R.id.teetime_none);
        TextView confirmText = (TextView) this.dialog.findViewById(R.id.teetime_sure);
        WheelView hourWheel = (WheelView) this.dialog.findViewById(R.id.teetime_hour);
        WheelView minuteWheel = (WheelView) this.dialog.findViewById(R.id.teetime_mins);
        hourWheel.setVisibleItems(5);
        // hourIndex is seeded here because HourChangeListener only updates it on a change, and
        // that listener is added after setCurrentItem. Confirming without scrolling therefore
        // returns the preselected day.
        this.hourIndex = selectedHourIndex;
        hourWheel.setAdapter(new WheelAdapter(dayLabels, dayLabels.length));
        hourWheel.setCurrentItem(selectedHourIndex);
        // For the date-mode title, codeEight and playCategoryCode get stadium_detail_playdate, and
        // spCategoryCode and spCategoryCodeAlt get stadium_detail_spdate. Any other category keeps
        // the layout's title.
        if(selectType.equals(AppConfig.getInstance().selectTypeDate)) {
            if(!categoryId.equals(AppConfig.getInstance().codeEight) && !categoryId.equals(AppConfig.getInstance().playCategoryCode)) {
                if(categoryId.equals(AppConfig.getInstance().spCategoryCode) || categoryId.equals(AppConfig.getInstance().spCategoryCodeAlt)) {
                    titleText.setText(this.context.getResources().getString(R.string.stadium_detail_spdate));
                }
            }
            else {
                titleText.setText(this.context.getResources().getString(R.string.stadium_detail_playdate));
            }

            // Only the day is picked
            minuteWheel.setVisibility(View.GONE);
        }
        else if(selectType.equals(AppConfig.getInstance().selectTypeTime)) {
            // minuteIndex is seeded for the same reason as hourIndex, so an unscrolled confirm
            // returns the preselected slot.
            this.minuteIndex = selectedMinuteIndex;
            // For the time-mode title, codeEight gets stadium_detail_teetime and playCategoryCode
            // gets stadium_detail_playteetime. Other categories keep the layout's title.
            if(categoryId.equals(AppConfig.getInstance().codeEight)) {
                titleText.setText(this.context.getResources().getString(R.string.stadium_detail_teetime));
            }
            else if(categoryId.equals(AppConfig.getInstance().playCategoryCode)) {
                titleText.setText(this.context.getResources().getString(R.string.stadium_detail_playteetime));
            }

            separatorText.setText(this.context.getResources().getString(R.string.unit_fuhao_maohao));
            minuteWheel.setVisibleItems(5);
            // The minute wheel starts on the preselected day's row of timeSlots, and
            // HourChangeListener swaps in a new row when the day changes.
            minuteWheel.setAdapter(new WheelAdapter(timeSlots[selectedHourIndex]));
            minuteWheel.setCurrentItem(selectedMinuteIndex);
            minuteWheel.addChangingListener(new MinuteChangeListener(this));
        }

        // In date mode the hidden minuteWheel is still passed in, but HourChangeListener only
        // touches it in time mode.
        hourWheel.addChangingListener(new HourChangeListener(this, selectType, minuteWheel, timeSlots, priceRule, dayLabels));
        cancelText.setOnClickListener(new CancelClickListener(this));
        confirmText.setOnClickListener(new ConfirmClickListener(this, selectType, timeSlots, dayLabels, messageWhat));
        return;
    }
}
