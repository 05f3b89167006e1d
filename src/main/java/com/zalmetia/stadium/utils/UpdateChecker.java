/*
 * Asks the server whether a newer app version exists and shows an update dialog based on the
 * reply. checkUpdate sends the current version name and channel "user" through VersionCheck; its
 * reply goes to VersionResultListener, which calls back showUpdateDialog. That dialog is wired to
 * ConfirmClickListener, CancelClickListener, KeyListener and DismissListener, which read the
 * package-private context, dialog and shownState fields. shownState becomes "show" when a check is
 * made and is reset to "" by DismissListener, so repeated calls do nothing while a check or its
 * dialog is pending.
 */
package com.zalmetia.stadium.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.VersionCheck;

import java.util.HashMap;

public class UpdateChecker {
    Context context;
    LayoutDialog dialog;
    String shownState = "";
    HashMap<String,String> params;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * 检查版本更新
     */
    public void checkUpdate(final String callerActivityName) {
        String versionName = NetworkUtils.getInstance().getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            // Skipped while shownState is "show"; an empty version name also skips the check
            // entirely.
            if (!shownState.equals("show")) {
                requestVersion(versionName, callerActivityName);
                shownState = "show";
            }
        }
    }

    private String requestVersion(String versionName, final String callerActivityName) {
        if (NetworkUtils.getInstance().isNetworkAvailable(context)) {
            // Kept in a field so that VersionResultListener can hand the same map to
            // clearRequestData after the reply.
            params = new HashMap<String,String>();
            params.put("version", versionName);
            params.put("channel", "user");
            new VersionCheck(context, params,new VersionResultListener(this, callerActivityName));
        }
        // Always returns null; the result arrives through the callback.
        return null;
    }

    public void showUpdateDialog(final String version, final String url, final String level, String description) {
        // Each call builds a new dialog and replaces the field, which the listeners read when they
        // dismiss.
        dialog = new LayoutDialog(context, R.style.dialog, R.layout.dialog_myupdate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDismissListener(new DismissListener(this));
        dialog.setOnKeyListener(new KeyListener(this,level));

        TextView myupdate_tv_tishi = (TextView) dialog.findViewById(R.id.myupdate_tv_tishi);
        TextView myupdate_tv_content = (TextView) dialog.findViewById(R.id.myupdate_tv_content);
        TextView myupdate_tv_updatenow = (TextView) dialog.findViewById(R.id.myupdate_tv_updatenow);
        TextView myupdate_tv_updateafter = (TextView) dialog.findViewById(R.id.myupdate_tv_updateafter);
        ImageView myupdate_iv_updateafter = (ImageView) dialog.findViewById(R.id.myupdate_iv_updateafter);
        myupdate_tv_tishi.setText("更新提示 V" + version + "版");

        myupdate_tv_content.setText(TimeUtils.getInstance().replaceSubstring(description, "|", "\t\n"));
        // For level "2", both "later" controls are hidden; with outside touches off and keys
        // blocked by KeyListener, the update button is the shown way to close the dialog.
        if (level.equals("2")) {
            myupdate_tv_updateafter.setVisibility(View.GONE);
            myupdate_iv_updateafter.setVisibility(View.GONE);
        }
        myupdate_tv_updatenow.setOnClickListener(new ConfirmClickListener(this,url));
        myupdate_tv_updateafter.setOnClickListener(new CancelClickListener(this));
    }
}
