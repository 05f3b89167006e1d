package com.zalmetia.stadium.utils;

import android.app.Activity;
import android.view.View;

/** 退出提示确认监听器 */
class ConfirmExitListener implements View.OnClickListener {
    /** 对话框 */
    private final LayoutDialog dialog;
    /** 按钮点击动作 */
    private final String action;
    /** 期望的监听按键动作 */
    private final String expectedAction;
    /** 上下文对象 */
    private final Activity activity;
    final AppHelper host;

    /**
     * Only when action equals expectedAction does a click finish the activity (with the exit animation).
     * Any other action just dismisses the dialog. action must not be null, since onClick calls
     * equals on it.
     */
    ConfirmExitListener(final AppHelper appHelper, final LayoutDialog dialog,
            final String action, final String expectedAction,
            final Activity activity) {
        host = appHelper;

        this.dialog = dialog;
        this.action = action;
        this.expectedAction = expectedAction;
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        // 隐藏对话框
        this.dialog.dismiss();
        // 如果点击了确认退出按钮
        if (this.action.equals(this.expectedAction)) {
            // 关闭当前Activity
            this.activity.finish();
            // 界面切换
            AppHelper.getInstance().applyExitAnimation(this.activity);
        }
    }

}
