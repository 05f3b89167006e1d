/*
 * Listens for the navigation engine's initialization start, success and failure for
 * StadiumDetailMapActivity; all three callbacks are empty, so the outcome changes nothing here.
 */
package com.zalmetia.stadium.control.activity;

import com.baidu.navisdk.BNaviEngineManager;

class MapNaviEngineListener implements BNaviEngineManager.NaviEngineInitListener {
	final StadiumDetailMapActivity activity;
	
	
	MapNaviEngineListener(StadiumDetailMapActivity activity){
		this.activity=activity;
	}
	
				@Override
				public void engineInitSuccess() {
				}
				@Override
				public void engineInitStart() {
				}
				@Override
				public void engineInitFail() {
				}
			}
