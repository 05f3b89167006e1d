/*
 * Builds the cancel-order confirmation dialog once and reuses it. The first call inflates the
 * layout, sets the three texts and wires both buttons; later calls only show the same dialog
 * again.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.LayoutDialog;

/**
 * Cancel Order Dialog
 */
public class CancelOrderDialog {
    LayoutDialog dialog;

    /**
     * This method show Cancel Order Dialog
     */
    public void showCancelOrderDialog(Handler handler, Context context, int msgWhat) {
        // Because the dialog is cached, the handler and msgWhat passed to later calls are ignored;
        // the confirm listener keeps the ones from the first call.
        if (dialog == null) {

            dialog = new LayoutDialog(context, R.style.dialog,
                    R.layout.dialog_cancelorder);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView title = (TextView) dialog.findViewById(R.id.myexit_text_title);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.myexit_text_off);
            TextView btnLater = (TextView) dialog.findViewById(R.id.myexit_text_sure);

            title
                    .setText("取消订单后，您预订的场地将不予保留。如有问题可直接拨打客服电话400-000-0000");

            btnLater.setText("稍后再说");

            btnCancel.setText("确认取消");

            btnCancel.setOnClickListener(new CancelOrderConfirmListener(this, handler, msgWhat));

            btnLater.setOnClickListener(new CancelOrderLaterListener(this));

        } else {

            dialog.show();
        }
    }
}
