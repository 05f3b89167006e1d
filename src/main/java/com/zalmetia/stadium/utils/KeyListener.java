/*
 * While a level "2" update dialog is showing, returns true for every key event, back included, so
 * keys cannot close it. For any other level, keys pass through unhandled.
 */
package com.zalmetia.stadium.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyListener implements DialogInterface.OnKeyListener {
    final UpdateChecker updateChecker;
    private final String level;

    KeyListener(UpdateChecker updateChecker, String level) {
        this.updateChecker = updateChecker;
        this.level = level;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (level.equals("2") && updateChecker.dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
