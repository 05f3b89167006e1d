package com.zalmetia.stadium.utils;

import android.app.Activity;
import android.view.View;

/** 多选项对话框按钮监听器 */
class DialogChoiceListener implements View.OnClickListener {
    /** 对话框 */
    private final LayoutDialog dialog;
    /** 按钮点击动作 */
    private final String action;
    /** 触发退出的按钮动作 */
    private final String exitAction;
    /** 触发清除用户资料并返回首页的按钮动作 */
    private final String cancelAction;
    /** 不做处理的按钮动作 */
    private final String exitPayAction;
    /** 当前Activity */
    private final Activity activity;
    /** 宿主对象 */
    final AppHelper host;
    
    /**
     * The activity parameter comes before exitPayAction, unlike the field order. action is checked
     * against exitAction first and then against cancelAction, so if both match, the first branch
     * wins. action must not be null.
     */
    DialogChoiceListener(final AppHelper appHelper, final LayoutDialog dialog,
            final String action, final String exitAction,
            final String cancelAction, final Activity activity,
            final String exitPayAction) {
        host = appHelper;
        
        this.dialog = dialog;
        this.action = action;
        this.exitAction = exitAction;
        this.cancelAction = cancelAction;
        this.activity = activity;
        this.exitPayAction = exitPayAction;
    }

    /**
     * {@inheritDoc}
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        // 隐藏对话框
        this.dialog.dismiss();
        // 如果点击退出的按钮
        if (this.action.equals(this.exitAction)) {
            // The dialog is already dismissed before this runs, as it is for every branch.
            AppHelper.getInstance().exit();
            // 首页没有登记在界面栈中，对话框所在的界面也一起关闭
            this.activity.finish();
        }
        // 如果点击清除资料的按钮
        else if (this.action.equals(this.cancelAction)) {
            // 清空用户资料
            this.host.clearLoginInfo(this.activity);
            // 启动首页
            this.host.startMainActivity(activity);
        }
        // 其余按钮不做处理
        else {
            this.action.equals(this.exitPayAction);
        }
    }

}
