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
    private final String firstAction;
    /** 触发清除用户资料并返回首页的按钮动作 */
    private final String secondAction;
    /** 不做处理的按钮动作 */
    private final String thirdAction;
    /** 当前Activity */
    private final Activity activity;
    /** 宿主对象 */
    final AppHelper host;
    
    /**
     * The activity parameter comes before thirdAction, unlike the field order. action is checked
     * against firstAction first and then against secondAction, so if both match, the first branch
     * wins. action must not be null.
     */
    DialogChoiceListener(final AppHelper appHelper, final LayoutDialog dialog,
            final String action, final String firstAction,
            final String secondAction, final Activity activity,
            final String thirdAction) {
        host = appHelper;
        
        this.dialog = dialog;
        this.action = action;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.activity = activity;
        this.thirdAction = thirdAction;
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
        if (this.action.equals(this.firstAction)) {
            // The dialog is already dismissed before this runs, as it is for every branch.
            AppHelper.getInstance().exit();
            // 首页没有登记在界面栈中，对话框所在的界面也一起关闭
            this.activity.finish();
        }
        // 如果点击清除资料的按钮
        else if (this.action.equals(this.secondAction)) {
            // 清空用户资料
            this.host.clearLoginInfo(this.activity);
            // 启动首页
            this.host.startMainActivity(activity);
        }
        // 其余按钮不做处理
        else {
            this.action.equals(this.thirdAction);
        }
    }

}
