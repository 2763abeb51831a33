/*
 * Asks the user to confirm deleting a book and offers a "do not prompt again" option that starts
 * out checked. The BookInfo comes from the "bookInfo" argument read in onCreate. On confirm, it
 * saves the checkbox state as a preference, flags the book as deleted and notifies the target
 * fragment through onActivityResult. Cancel only closes the dialog.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.util.Logger;

public class DeleteBookDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog dialog2;
    private View dialogView;
    private BookInfo book;
    /**
     * Starts as true to match the initial checked state given to setMultiChoiceItems; each toggle
     * overwrites it.
     */
    private Boolean dontPromptAgain = true;//'不再提示'是否勾选

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding a BookInfo under "bookInfo".
        book = (BookInfo) getArguments().get("bookInfo");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_DeleteBook);
        builder.setPositiveButton(R.string.submit, this);
        // A null listener means cancel just closes the dialog without reaching onClick.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setMultiChoiceItems(new String[]{getString(R.string.dialog_NotPrompt)}, new boolean[]{true},
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        Logger.log("which-->" + which + "  isChecked-->" + isChecked);
                        dontPromptAgain = isChecked;
                    }
                });
        dialog2 = builder.create();
        return dialog2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                PreferenceHelper.putBoolean(getActivity(), "BOOK_COLLECT_DELETE_IS_NOT_PROMPT", dontPromptAgain);
                book.isDelete = true;
                // Requires a target fragment set by the caller; it receives the target request
                // code, BUTTON_POSITIVE as the result code and no data.
                getTargetFragment().onActivityResult(getTargetRequestCode(), DialogInterface.BUTTON_POSITIVE, null);
                break;
            default:
                break;
        }
    }
}
