/*
 * Broadcast receiver that reloads the venue booking activity's data when the update-venue-pieces
 * action arrives.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalmetia.stadium.R;

class VenueUpdateReceiver extends BroadcastReceiver {
    final CreatOrdersGetVenuePYLWActivity activity;

    VenueUpdateReceiver(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("from CreatOrdersActivity", "接收---乒羽篮网选择场地片数时更新场地信息---广播消息");
        // Every broadcast is logged, but only this action triggers loadData.
        if (intent.getAction().equals(context.getString(R.string.action_updateDetailVenueOrPYLWVenuePieces))) {
            activity.loadData();
        }
    }
}
