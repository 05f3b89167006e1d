/*
 * Drives route display on StadiumDetailMapActivity by message code. Message 1 draws the route when
 * both the start and end locations are known, and otherwise asks for the user's location. Message
 * 2 first checks the network and shows a toast and stops when it is offline. It then starts a
 * driving route search between the two points, or falls back to locating the user.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.search.route.PlanNode;
import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;

class MapRouteHandler extends Handler{
	final StadiumDetailMapActivity activity;
	
	
	MapRouteHandler(StadiumDetailMapActivity activity){
		this.activity=activity;
	}
	
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// A missing endpoint sends control to locateUser instead, so both locations
					// must be set before a route is drawn or searched.
					if (activity.startLocation != null&&activity.endLocation != null) {
						activity.drawRoute();
					} else {
						activity.locateUser();
					}
					break;
				case 2:
					if (!(NetworkUtils.getInstance().isNetworkAvailable(activity))) {
						AppHelper.getInstance().showToast(activity, activity.getString(R.string.net_tishi));
						return;
					} else {
						if (activity.startLocation != null&&activity.endLocation != null) {
							PlanNode stNode = PlanNode.withLocation(activity.startLocation);
							PlanNode enNode = PlanNode.withLocation(activity.endLocation);

							if (enNode != null&&stNode!=null)
								activity.routeSearch.drivingSearch(activity.routeOption.from(stNode).to(enNode));
						} else {
							activity.locateUser();
						}
					}
					break;
				default:
					break;
				}
			}

		}
