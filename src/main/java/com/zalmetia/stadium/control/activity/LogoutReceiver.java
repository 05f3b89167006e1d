/*
 * Listens for broadcasts. When the action matches the action_Logout string, it shows the logout
 * dialog over AppHelper's currentActivity rather than over the activity that registered it. Every
 * broadcast received is first logged at error level.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;

class LogoutReceiver extends BroadcastReceiver {
    LogoutReceiver(ZalmeTiaActivity activity) {
        this.activity = activity;
    }

    final ZalmeTiaActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("all of page", "接收---下线通知---广播消息");
        if(intent.getAction().equals(this.activity.getString(R.string.action_Logout))) {
            LogoutDialogManager.getInstance().showLogoutDialog(AppHelper.getInstance().currentActivity);
        }

        return;
    }
}
