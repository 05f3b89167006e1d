/*
 * Shows a month grid of 42 day cells with previous and next buttons, and lets the user pick a
 * booking day. updateDays rebuilds the grid from displayedMonth. It styles each day as past, today
 * or future, enables only the future days inside a window chosen by advanceDays, and highlights
 * the day matching currentDate. The month buttons move displayedMonth by one day across a month
 * boundary and redraw, which relies on updateDays leaving displayedMonth on the month's last day.
 * A tap on an enabled day goes to onClick, which formats the date, updates selectedView and passes
 * a Message to handler. advanceDays, currentDate and handler are read but never assigned here, so
 * the owner must fill them, advanceDays before the view is attached.
 */
package com.zalmetia.stadium.control.teetime;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarView extends LinearLayout implements View.OnClickListener {
	
	private Context context;

	private TextView monthTitle;

	private LinearLayout nextButton;

	private LinearLayout prevButton;

	private DateSelectListener listener;

	// 当前时间
	private Calendar today = Calendar.getInstance();

	// 当前月份
	private Calendar displayedMonth;

	// 日历子项数组
	private ArrayList<TextView> dayViews = new ArrayList<TextView>();
	
	/**
	 * Receives the chosen day's millis tag and weekday text on a tap; day taps are acted on only
	 * while it is non-null.
	 */
	private TextView selectedView;
	
	/**
	 * Date string compared with each future cell using the yyyy-MM-dd pattern; the matching cell
	 * gets the selected colors.
	 */
	String currentDate;
	
	/**
	 * An integer held as text and parsed for every future cell, so it must be a valid number
	 * before drawing or parseInt throws; 0 or at least 17 selects the 2-to-15-day window, anything
	 * else the 14-day window.
	 */
	String advanceDays;
	
	/**
	 * Gets the Message built in onClick, with what set to 0 or 1 and obj set to the formatted
	 * date.
	 */
	Handler handler;
	
	/**
	 * Collects the 42 cells in id order, date0 first, so a list index equals the cell's position.
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, 2130903055, this);
		monthTitle = (TextView) findViewById(R.id.title);
		nextButton = (LinearLayout) findViewById(R.id.nextButton);
		prevButton = (LinearLayout) findViewById(R.id.prevButton);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		dayViews.add((TextView) findViewById(R.id.date0));
		dayViews.add((TextView) findViewById(R.id.date1));
		dayViews.add((TextView) findViewById(R.id.date2));
		dayViews.add((TextView) findViewById(R.id.date3));
		dayViews.add((TextView) findViewById(R.id.date4));
		dayViews.add((TextView) findViewById(R.id.date5));
		dayViews.add((TextView) findViewById(R.id.date6));
		dayViews.add((TextView) findViewById(R.id.date7));
		dayViews.add((TextView) findViewById(R.id.date8));
		dayViews.add((TextView) findViewById(R.id.date9));
		dayViews.add((TextView) findViewById(R.id.date10));
		dayViews.add((TextView) findViewById(R.id.date11));
		dayViews.add((TextView) findViewById(R.id.date12));
		dayViews.add((TextView) findViewById(R.id.date13));
		dayViews.add((TextView) findViewById(R.id.date14));
		dayViews.add((TextView) findViewById(R.id.date15));
		dayViews.add((TextView) findViewById(R.id.date16));
		dayViews.add((TextView) findViewById(R.id.date17));
		dayViews.add((TextView) findViewById(R.id.date18));
		dayViews.add((TextView) findViewById(R.id.date19));
		dayViews.add((TextView) findViewById(R.id.date20));
		dayViews.add((TextView) findViewById(R.id.date21));
		dayViews.add((TextView) findViewById(R.id.date22));
		dayViews.add((TextView) findViewById(R.id.date23));
		dayViews.add((TextView) findViewById(R.id.date24));
		dayViews.add((TextView) findViewById(R.id.date25));
		dayViews.add((TextView) findViewById(R.id.date26));
		dayViews.add((TextView) findViewById(R.id.date27));
		dayViews.add((TextView) findViewById(R.id.date28));
		dayViews.add((TextView) findViewById(R.id.date29));
		dayViews.add((TextView) findViewById(R.id.date30));
		dayViews.add((TextView) findViewById(R.id.date31));
		dayViews.add((TextView) findViewById(R.id.date32));
		dayViews.add((TextView) findViewById(R.id.date33));
		dayViews.add((TextView) findViewById(R.id.date34));
		dayViews.add((TextView) findViewById(R.id.date35));
		dayViews.add((TextView) findViewById(R.id.date36));
		dayViews.add((TextView) findViewById(R.id.date37));
		dayViews.add((TextView) findViewById(R.id.date38));
		dayViews.add((TextView) findViewById(R.id.date39));
		dayViews.add((TextView) findViewById(R.id.date40));
		dayViews.add((TextView) findViewById(R.id.date41));
		// The clone keeps today fixed while the month buttons move displayedMonth; it also keeps
		// today's time of day, so every cell's millis share that time.
		displayedMonth = (Calendar) today.clone();
	}

	/**
	 * Draws the month once shown, after the owner has set advanceDays and currentDate, which
	 * drawing a future day reads.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateDays();
	}

	/**
	 * 更新日历
	 */
	private void updateDays() {
		// Blanks and disables all 42 cells first, so cells past a shorter month's end keep no old
		// numbers or listeners.
		for (int i = 0; i < dayViews.size(); i++) {
			styleDayView(dayViews.get(i), "", 2131099659,
					2131099651, false);
		}
		// 设置为本月1号
		displayedMonth.set(Calendar.DATE, 1);
		// 获得星期号
		int dotw = displayedMonth.get(Calendar.DAY_OF_WEEK);
		// 回滚到本月最后一天
		displayedMonth.roll(Calendar.DATE, -1);
		// 获得该月的总天数
		int max = displayedMonth.get(Calendar.DATE);
		// 返回星期和天数
		int[] days = { dotw, max };
		// 从1号算起
		int d = 1;

		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so day d lands in cell dotw - 2 + d; a 31-day
		// month starting on Wednesday (dotw 4) leaves cells 0 to 2 blank and fills cells 3 to 33.
		for (int i = 0; i < days[0] + days[1]; i++) {
			if (i < days[0]) {
				styleDayView(dayViews.get(i), "", 2131099659,
						2131099651, false);
				continue;
			}

			displayedMonth.set(Calendar.DATE, d);
			// The i - 1 offset puts a Sunday 1st in cell 0; the blank pass also styled cell dotw -
			// 1, which this overwrites with day 1.
			TextView day = dayViews.get(i - 1);
			// The tag holds the millis that onClick reads back for the tapped cell.
			day.setTag(displayedMonth.getTimeInMillis());
			
			String text = TimeFormatter.format(
					displayedMonth.getTimeInMillis(), "dd");
			String dateString = TimeFormatter.format(displayedMonth.getTimeInMillis(), context.getResources().getString(2131230769));
			int textColor = 2131099659;
			int backgroundColor = 2131099651;
			boolean isEnable = true;
			// Calendar.compareTo compares millis, and every cell carries today's time of day, so
			// only today's own cell gives 0.
			switch (displayedMonth.compareTo(today)) {
			case 1:
				int advanceDay = Integer.parseInt(advanceDays);
				// Example: with today the 1st, the 2nd is one day ahead (enabled, plain color),
				// the 3rd to the 16th are 2 to 15 days ahead (enabled color), and the 17th onward
				// is disabled.
				if (advanceDay == 0 || advanceDay >= 17) {
					// 两天后到十五天内可选
					if ((displayedMonth.getTimeInMillis() - today.getTimeInMillis()) >= (24 * 60 * 60 * 1000L * 2)
							&& (displayedMonth.getTimeInMillis() - today.getTimeInMillis()) <= (24 * 60 * 60 * 1000L * 15)) {
						textColor = 2131099652;
						isEnable = true;
					} else if ((displayedMonth.getTimeInMillis() - today.getTimeInMillis()) >= (24 * 60 * 60 * 1000L)
							&& (displayedMonth.getTimeInMillis() - today.getTimeInMillis()) < (24 * 60 * 60 * 1000L * 2)) {
						textColor = 2131099659;
						isEnable = true;
					} else {
						isEnable = false;
						textColor = 2131099659;
					}
				} else {
					// 十四天内可选
					if ((displayedMonth.getTimeInMillis() - today.getTimeInMillis()) <= (24 * 60 * 60
							* 1000L * 14)) {
						// In this window any future cell up to 14 days ahead is enabled, e.g. the
						// 2nd to the 15th when today is the 1st.
						textColor = 2131099652;
						isEnable = true;
					} else {
						isEnable = false;
						textColor = 2131099659;
					}
				}
				// A parse or comparison failure is swallowed, leaving the window colors without
				// the selected highlight.
				try {
					DateUtils.init();
					//判断日期和当前选中日期是否相同的天
					boolean isSameDay = DateUtils.isSameDay(dateString, currentDate, "yyyy-MM-dd");
					if(isSameDay){
						textColor = 2131099650;
						backgroundColor = 2130837531;
					}
				} catch (Exception e) {
				}
				break;
			// Today's cell gets its own background but cannot be picked.
			case 0:
				isEnable = false;
				textColor = 2131099652;
				backgroundColor = 2130837530;
				break;
			// Past days are disabled and shown in the plain color.
			case -1:
				isEnable = false;
				textColor = 2131099659;
				break;
			default:
				break;
			}
			
			styleDayView(day, text, textColor, backgroundColor, isEnable);

			// d advances only on filled cells, so after the loop displayedMonth sits on the
			// month's last day, which the next button relies on.
			d++;
		}

		long origdisplayedMonth = displayedMonth.getTimeInMillis();
		long origMonth = today.getTimeInMillis();
		// Both buttons are enabled on every redraw, so paging has no bound in either direction.
		nextButton.setEnabled(true);
		Calendar cal = (Calendar) displayedMonth.clone();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		prevButton.setEnabled(true);

		// Update the title to show "month year"
		monthTitle.setText(TimeFormatter.format(displayedMonth.getTimeInMillis(),
				"yyyy年MM月"));

	}

	/**
	 * Applies one cell's look; the click listener is attached only when enabled, so disabled cells
	 * never reach the day branch of onClick.
	 */
	private void styleDayView(TextView view, String text, int textColor,
			int backgroundColor, boolean isEnable) {
		view.setText(text);
		view.setEnabled(isEnable);
		view.setOnClickListener(isEnable ? this : null);
		// textColor is a color resource id resolved here, while backgroundColor goes to
		// setBackgroundResource as a resource id.
		view.setTextColor(getResources().getColor(textColor));
		view.setBackgroundResource(backgroundColor);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.prevButton:
			// From the 1st, subtracting 24 hours gives the previous month's last day at the same
			// time (e.g. March 1 to February 28 or 29); updateDays then resets it to the 1st.
			displayedMonth.set(Calendar.DAY_OF_MONTH, 1);
			long offset = 24 * 60 * 60 * 1000;
			long time = displayedMonth.getTimeInMillis();
			displayedMonth.setTimeInMillis(time - offset);
			updateDays();
			break;
		case R.id.nextButton:
			// updateDays left displayedMonth on the last day, so adding 24 hours lands on the next
			// month's 1st, e.g. January 31 to February 1.
			offset = 24 * 60 * 60 * 1000;
			time = displayedMonth.getTimeInMillis();
			displayedMonth.setTimeInMillis(time + offset);
			updateDays();
			break;
		default:
			// Day cells have no case of their own and fall through to here.
			if (view instanceof TextView) {
				if (selectedView != null) {
					TextView selected = (TextView) view;
					long millis = (Long) selected.getTag();

					// Copies the tapped day's millis onto selectedView so the choice can be read
					// from its tag.
					selectedView
							.setTag(millis);

					// Marks the tapped cell with the selected colors.
					selected.setTextColor(getResources().getColor(
							2131099650));
					selected.setBackgroundResource(2130837531);
					try {
						Calendar selectDate = Calendar.getInstance();
						selectDate.setTimeInMillis(millis);
						String dateString = TimeFormatter.format(
								millis, context.getResources().getString(2131230769));
						// 格式化出 周
						DateUtils.init();
						// Rewrites the date into a second pattern from resources, then strips a
						// resource text from it, giving the label for selectedView.
						String weekString = DateUtils.convertFormat(dateString, context.getResources().getString(2131230769), context.getResources().getString(2131230775));
						DateUtils.init();
						weekString = DateUtils.removeText(weekString, context.getResources().getString(2131230759), "");
						
						Message msg = new Message();
						int advanceDay = Integer.parseInt(advanceDays);
						DateUtils.init();
						String dayAfter = DateUtils.getDateAfterDays(1, "yyyy-MM-dd");
						DateUtils.init();
						boolean isSameDay = DateUtils.isSameDay(dateString, dayAfter, "yyyy-MM-dd");
						// what is 1 and the label is left unset only when the picked day is
						// tomorrow and advanceDays is 0 or at least 17; in every other case what
						// is 0 and selectedView shows the label.
						if (isSameDay) {
							if (advanceDay != 0 && advanceDay < 17) {
								selectedView.setText(weekString);
								msg.what = 0;
							} else {
								msg.what = 1;
							}
						} else {
							selectedView.setText(weekString);
							msg.what = 0;
						}
						msg.obj = dateString;
						// handleMessage runs synchronously on this thread instead of going through
						// the message queue; any exception here, including a bad advanceDays, is
						// swallowed by the catch.
						handler.handleMessage(msg);
						System.out.println("" + selectedView.getText());
					} catch (Exception e) {
					}
				}

				if (listener != null) {
					DateSelectListener dateSelectListener = listener;
				}

			}
			break;
		}

	}

}
