package com.ralnelin.weconreader.widget.dialog;

import android.content.Context;
import android.support.annotation.aj;
import android.support.v7.app.e;
import android.view.View;
import android.widget.TextView;

import com.ralnelin.weconreader.R;

/**
 * @brief 基于AlertDialog实现等待对话框
 */
public class ProgressDialogHelper {
    private e dialog;
    private View view;
    private Context context;
    private TextView messageView;

    public ProgressDialogHelper(Context context) {
        this.context = context;

        // The dialog is built at once, so the setters can be called at any time before show.
        dialog = new e.a_2(context).b();
        view = View.inflate(context, R.layout.dialog_progress, null);
        messageView = (TextView) view.findViewById(R.id.tv_ProgressTip);
        // The content view is replaced by the progress layout; messageView points into that
        // layout.
        dialog.setView(view);
    }

    public ProgressDialogHelper setTitle(@aj int titleId) {
        dialog.setTitle(titleId);
        return this;
    }

    public ProgressDialogHelper setTitle(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public ProgressDialogHelper setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public ProgressDialogHelper setMessage(@aj int messageId) {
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

    public e getDialog() {
        return dialog;
    }
}
