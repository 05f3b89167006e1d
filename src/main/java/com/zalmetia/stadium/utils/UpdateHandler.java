/*
 * Shows CountdownState's countdown text on the thread that created this handler, since the
 * no-argument Handler constructor binds to that thread's Looper. Messages whose what is 1 carry
 * HTML from TickTask and are rendered into holder.countdownText; other codes do nothing.
 */
package com.zalmetia.stadium.utils;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;

//线程处理者
class UpdateHandler extends Handler {
    final CountdownState owner;
    UpdateHandler(CountdownState owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    String text = (String)msg.obj;
                    owner.holder.countdownText.setText(Html.fromHtml(text));
                } catch (Exception e) {
                    Log.e("mView.progressBar_time.setText(msg.arg1", "mView.progressBar_time.setText(msg.arg1");
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
};
