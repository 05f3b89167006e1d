/*
 * Selects a venue tab on the stadium detail screen. Every Venue in venueGroups has its top and
 * bottom views recolored: highlighted when its id matches the tapped venue's id, white otherwise.
 * The tapped venue's details are then bound.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.Venue;

class VenueTagClickListener implements View.OnClickListener {

	final StadiumDetailActivity activity;
	
	
	VenueTagClickListener(StadiumDetailActivity activity){
		this.activity=activity;
	}
	
		@Override
		public void onClick(View view) {
			Venue venueGroup = (Venue) view.getTag();
			String venueId = venueGroup.getVenueId();
			if (activity.venueGroups != null&&activity.venueGroups.size()!=0) {
				for (Venue vGroup : activity.venueGroups) {
					String id = vGroup.getVenueId();
					// An empty venue id matches nothing, so every tab turns white while
					// bindVenueDetail still runs with the tapped venue.
					if(!TextUtils.isEmpty(venueId)&&venueId.equals(id)){
						vGroup.getTopView().setBackgroundColor(activity.getResources().getColor(R.color.pinyulan_bg));
						vGroup.getBottomView().setBackgroundColor(activity.getResources().getColor(R.color.blue));
					}else{
						vGroup.getTopView().setBackgroundColor(activity.getResources().getColor(R.color.white));
						vGroup.getBottomView().setBackgroundColor(activity.getResources().getColor(R.color.white));
					}
				}
			}
			activity.bindVenueDetail(venueGroup);
		}

	}
