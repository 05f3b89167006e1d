package com.zalmetia.stadium.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** 加载对话框按键监听器 */
class ProgressCancelKeyListener implements DialogInterface.OnKeyListener {
    
    /** 当前Activity */
    private final Activity activity;
    /** 加载动画 */
    private final ProgressDialog progressDialog;
    final AppHelper host;
    
    /**
     * On any key, the activity is removed from the registry before it is finished with the exit
     * animation.
     */
    ProgressCancelKeyListener(final AppHelper appHelper, final Activity activity,
            final ProgressDialog progressDialog) {
        host = appHelper;
        
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * {@inheritDoc}
     * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
            final KeyEvent event) {
        // 移除当前的Activity
        EventBus.ActivityCollector.unregister(this.activity);
        // 移除加载对话框
        this.progressDialog.dismiss();
        // 关闭当前Activity
        this.activity.finish();
        // 界面切换
        AppHelper.getInstance().applyExitAnimation(this.activity);
        // This runs for every key event, both down and up. Returning false leaves the event
        // unconsumed, so the dialog's own key handling still runs.
        return false;
    }

}
