/*
 * Handles a tap on a venue's booking control on the stadium detail screen. It reads the Venue from
 * the tapped view's tag and may show a date tip instead of booking. Otherwise it writes the
 * booking choices into the activity's shared preferences. It then opens either the order screen or
 * the login screen, depending on the stored login value.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.Venue;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.TimeUtils;

class BookClickListener implements View.OnClickListener {
	final StadiumDetailActivity activity;
	
	BookClickListener(StadiumDetailActivity activity){
		this.activity=activity;
	}

		@Override
		public void onClick(View v) {
			Venue venueGroup = (Venue) v.getTag();
			String stockType = venueGroup.getStockType();
			// The tip shows only when all hold: stock type non-empty and not "3", lastBookableDate set,
			// and isDateAllowed rejecting the date. Stock type "3" or an empty lastBookableDate skips
			// this check.
			if (!TextUtils.isEmpty(stockType)&&!stockType.equals("3")&&!TextUtils.isEmpty(activity.lastBookableDate)&&!TimeUtils.getInstance().isDateAllowed(activity.lastBookableDate, activity.date, activity.getString(R.string.unit_ymdq))) {
				activity.showTipDialog();
			} else {
				// Only a venue whose status is exactly "book" goes on to booking; an empty or any
				// other status shows the not-bookable toast instead.
				String status = venueGroup.getStatus();
				if (!TextUtils.isEmpty(status)&&status.equals("book")) {
					// The progress dialog shown here is dismissed further down, after the
					// preferences have been committed.
					activity.showProgress();
					activity.prefsEditor.putString("yuding_day", activity.date);
					activity.prefsEditor.putString("yuding_venue_contain", venueGroup.getContain());
					activity.prefsEditor.putString("yuding_normal_price", venueGroup.getOriginPrice());
					activity.prefsEditor.putString("tuangou_set_stock_type", venueGroup.getStockType());
					activity.prefsEditor.putString("tuangou_expiration_time", venueGroup.getExpirationTime());
					activity.prefsEditor.putString("yuding_cid", activity.stadiumType);
					activity.prefsEditor.putString("yuding_stadium_name", activity.stadiumName);
					// For stadium types equal to codeTwentyOne or codeTwentyTwo, or when no time
					// is selected, the play time is forced to "10:00". This also overwrites
					// activity.selectedTime, so later reads on the activity see the forced value.
					if(activity.stadiumType.equals(AppConfig.getInstance().codeTwentyOne)||activity.stadiumType.equals(AppConfig.getInstance().codeTwentyTwo)||TextUtils.isEmpty(activity.selectedTime)){
						activity.selectedTime = "10:00";
					}
					activity.prefsEditor.putString("yuding_play_time", activity.selectedTime);
					activity.prefsEditor.putString("yuding_venue_id", venueGroup.getVenueId());
					activity.prefsEditor.putString("yuding_payment_method", venueGroup.getPaymentMethod());
					// commit writes the booking keys before either next screen is started.
					activity.prefsEditor.commit();

					// The login state is read again from preferences at tap time rather than taken
					// from an earlier read.
					activity.loginState = activity.prefs.getString("login", "");
					AppHelper.getInstance().dismissDialog(activity.progressDialog);
					AppHelper.getInstance().trackEvent(activity.context, "1001005", null);
					if (!TextUtils.isEmpty(activity.loginState) && activity.loginState.equals("loging")) {
						Intent intent = new Intent(activity,CreatOrdersActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						activity.startActivity(intent);
						AppHelper.getInstance().applyEnterAnimation(intent, activity);
					} else {
						// Stores "yuding" under "logintostatus" before the login screen opens;
						// VenuePylwClickListener writes "PYLWyuding" under the same key, so the
						// value tells the two booking flows apart.
						activity.prefsEditor.putString("logintostatus", "yuding");
						activity.prefsEditor.commit();
						Intent intent = new Intent(activity,UserLoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						activity.startActivity(intent);
						AppHelper.getInstance().applyEnterAnimation(intent, activity);
						AppHelper.getInstance().showToast(activity.context,
								activity.getString(R.string.stadium_detail_logintip));
					}
				} else {
					AppHelper.getInstance().showToast(activity.context,activity.getString(R.string.stadium_detail_notbook));
				}
			}
		}

	}
