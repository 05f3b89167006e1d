/*
 * Receives the map SDK's authorization result for StadiumDetailMapActivity; onAuthResult ignores
 * both the status and the message.
 */
package com.zalmetia.stadium.control.activity;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

class MapAuthListener implements LBSAuthManagerListener{
	final StadiumDetailMapActivity activity;
	

	MapAuthListener(StadiumDetailMapActivity activity){
		this.activity=activity;
	}
	
				@Override
				public void onAuthResult(int status, String message) {
				}
			}
