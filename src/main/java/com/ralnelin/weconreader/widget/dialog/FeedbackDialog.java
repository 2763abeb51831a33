package com.ralnelin.weconreader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.e;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.Logger;

public class FeedbackDialog extends BaseDialogFragment {
    private String content ;

    public static FeedbackDialog newInstance() {
        FeedbackDialog fragment = new FeedbackDialog();
        return fragment;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public Dialog a(Bundle savedInstanceState) {
        // This matches the item pre-selected at index 0, so pressing submit without a choice still
        // sends a reason.
        content = r().getResources().getString(R.string.unable_get_content);
        e.a_2 builder = new e.a_2(r());
        builder.a(R.string.feedback_title);
        builder.a(new String[]{b(R.string.unable_get_content), b(R.string.repetition_content), b(R.string.work_plagiarism)}, 0, this);
        builder.a(R.string.feedback_sumbit, this);
        builder.b(R.string.cancel, this);
        dialog = builder.b();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log("which-->" + which);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent data = new Intent();
                data.putExtra("content", content);
                deliverResult(DialogInterface.BUTTON_POSITIVE, data);
                break;
            // Positions 0 to 2 must follow the order of the items array above.
            case 0:
                content = r().getResources().getString(R.string.unable_get_content);
                break;
            case 1:
                content = r().getResources().getString(R.string.repetition_content);
                break;
            case 2:
                content = r().getResources().getString(R.string.work_plagiarism);
                break;
            default:
                break;
        }
    }
}
