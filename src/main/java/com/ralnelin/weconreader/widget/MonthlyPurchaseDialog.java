/*
 * Confirmation dialog whose positive button calls the given listener with that button's view and
 * whose negative button only closes the dialog.
 */
package com.ralnelin.weconreader.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ralnelin.weconreader.R;

/**
 * 用金币开通包月的确认框，点“确定”时执行 onConfirm
 */
public class MonthlyPurchaseDialog extends AlertDialog {

    public MonthlyPurchaseDialog(Activity activity, final View.OnClickListener onConfirm) {
        super(activity);
        setTitle(R.string.open_monthly_member);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is BUTTON_POSITIVE here, so the listener receives the positive button's
                // view.
                onConfirm.onClick(getButton(which));
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    /** 是否允许返回键和点击外部取消 */
    public void setCancelEnabled(boolean enabled) {
        // The back key and outside touches are switched together.
        setCancelable(enabled);
        setCanceledOnTouchOutside(enabled);
    }
}
