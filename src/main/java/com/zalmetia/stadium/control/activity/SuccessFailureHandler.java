/*
 * Tracks order state for Success_Faliure through messages. What 1 sets orderStatus to the
 * order_cancel string, and what 2 leaves the page.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;

class SuccessFailureHandler extends Handler {
    SuccessFailureHandler(Success_Faliure activity) {
        this.activity = activity;
    }

    final Success_Faliure activity;

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                this.activity.orderStatus = this.activity.getResources().getString(R.string.order_cancel);
                break;
            }
            case 2: {
                // When orderStatus holds the order_cancel text, as what 1 sets it, leaving also
                // calls finishPayActivities. Otherwise only exitPage runs.
                if(!TextUtils.isEmpty(this.activity.orderStatus)) {
                    if(this.activity.orderStatus.equals(this.activity.getResources().getString(R.string.order_cancel))) {
                        AppHelper.getInstance().finishPayActivities();
                    }
                }

                this.activity.exitPage();
                break;
            }
            default: {
                break;
            }
        }
    }
}
