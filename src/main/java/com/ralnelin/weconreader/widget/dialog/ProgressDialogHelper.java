/*
 * Builds a plain AlertDialog around an inflated progress layout and offers chained setters for its
 * title, message and cancelability, plus show and dismiss. The message goes into the layout's own
 * TextView rather than the dialog's message area.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ralnelin.weconreader.R;

/**
 * @brief 基于AlertDialog实现等待对话框
 */
public class ProgressDialogHelper {
    private AlertDialog dialog;
    private View view;
    private Context context;
    private TextView messageView;

    public ProgressDialogHelper(Context context) {
        this.context = context;

        // The dialog is created at construction, so every setter works before show and the same
        // dialog is reused across show and dismiss calls.
        dialog = new AlertDialog.Builder(context).create();
        view = View.inflate(context, R.layout.dialog_progress, null);
        messageView = (TextView) view.findViewById(R.id.tv_ProgressTip);
        dialog.setView(view);
    }

    public ProgressDialogHelper setTitle(@StringRes int titleId) {
        dialog.setTitle(titleId);
        return this;
    }

    public ProgressDialogHelper setTitle(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public ProgressDialogHelper setMessage(CharSequence message) {
        // Writes to the inflated tv_ProgressTip view, so the text persists across show and
        // dismiss.
        messageView.setText(message);
        return this;
    }

    public ProgressDialogHelper setMessage(@StringRes int messageId) {
        messageView.setText(messageId);
        return this;
    }

    public ProgressDialogHelper setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ProgressDialogHelper show() {
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }

    public ProgressDialogHelper dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        return this;
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
