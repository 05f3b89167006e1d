/*
 * Opens the ball detail screen when a grid cell is tapped. The adapter's whole ball list goes into
 * the shared DetailItem instance, and the tapped position travels as the "arg2" extra.
 */
package com.zalmetia.stadium.control.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.control.activity.StadiumDetailBallActivity;
import com.zalmetia.stadium.utils.AppHelper;

class BallItemClickListener implements AdapterView.OnItemClickListener {
	
	final StadiumBallAdapter adapter;
	
	BallItemClickListener(StadiumBallAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Set before startActivity so the list is already in place when the detail screen starts.
		DetailItem.getInstance().ballImageList = adapter.balls;
		
		Intent intent = new Intent(adapter.activity,StadiumDetailBallActivity.class);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		intent.putExtra("arg2", position);
		
		adapter.activity.startActivity(intent);
		
		AppHelper.getInstance().applyEnterAnimation(intent, adapter.activity);
		
	}
}
