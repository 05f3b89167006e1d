/*
 * On click, dismisses the checker's update dialog and starts UpdateService. The download url goes
 * in the "url" extra, which the service reads in onStartCommand to begin the download.
 */
package com.zalmetia.stadium.utils;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final UpdateChecker updateChecker;
    private final String url;

    ConfirmClickListener(UpdateChecker updateChecker, String url) {
        this.updateChecker = updateChecker;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        updateChecker.dialog.dismiss();
        Intent it = new Intent(updateChecker.context, UpdateService.class);
        it.putExtra("url", url);
        updateChecker.context.startService(it);
    }
}
