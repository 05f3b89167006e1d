/*
 * Dismisses StadiumDetailActivity's timeTipDialog on click; that field must already hold a dialog
 * when the click arrives.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final StadiumDetailActivity activity;
	DismissDialogClickListener(StadiumDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.timeTipDialog.dismiss();
	}

}
