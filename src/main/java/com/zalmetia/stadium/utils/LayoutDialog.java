/*
 * An AlertDialog whose body is a layout resource given by the caller, shown with the theme passed
 * to the constructor.
 */
package com.zalmetia.stadium.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class LayoutDialog extends AlertDialog {
    private int layoutId;

    public LayoutDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, after super.onCreate, when the dialog is first built.
        setContentView(layoutId);
    }
}
