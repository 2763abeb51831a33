/*
 * Lets the user pick one of three feedback reasons and, on submit, hands the chosen reason's text
 * to the ResultCallback under the "content" extra. The radio items and both buttons all report to
 * the same onClick. Item indices 0 to 2 update the text, and BUTTON_POSITIVE delivers it.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.Logger;

public class FeedbackDialog extends BaseDialogFragment {
    private String content ;

    public static FeedbackDialog newInstance() {
        FeedbackDialog fragment = new FeedbackDialog();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Matches the radio item checked by default (index 0), so submitting without a tap sends
        // the first reason.
        content = getActivity().getResources().getString(R.string.unable_get_content);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.feedback_title);
        builder.setSingleChoiceItems(new String[]{getString(R.string.unable_get_content), getString(R.string.repetition_content), getString(R.string.work_plagiarism)}, 0, this);
        builder.setPositiveButton(R.string.feedback_sumbit, this);
        builder.setNegativeButton(R.string.cancel, this);
        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log("which-->" + which);
        // Item indices are 0 to 2 while the button constants are negative, so the cases cannot
        // collide; BUTTON_NEGATIVE falls to default and nothing is delivered.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent data = new Intent();
                data.putExtra("content", content);
                deliverResult(DialogInterface.BUTTON_POSITIVE, data);
                break;
            case 0:
                content = getActivity().getResources().getString(R.string.unable_get_content);
                break;
            case 1:
                content = getActivity().getResources().getString(R.string.repetition_content);
                break;
            case 2:
                content = getActivity().getResources().getString(R.string.work_plagiarism);
                break;
            default:
                break;
        }
    }
}
