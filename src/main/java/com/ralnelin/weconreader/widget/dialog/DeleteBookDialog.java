package com.ralnelin.weconreader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.aa;
import android.support.v7.app.e;
import android.view.View;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.common.PreferenceHelper2;
import com.ralnelin.weconreader.util.Logger;

public class DeleteBookDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
    private e dialog2;
    private View dialogView;
    private BookInfo book;
    private Boolean dontPromptAgain = true;//'不再提示'是否勾选

    @Override
    public void b(@aa Bundle savedInstanceState) {
        super.b(savedInstanceState);
        book = (BookInfo) n().get("bookInfo");
    }

    @Override
    public Dialog a(Bundle savedInstanceState) {
        e.a_2 builder = new e.a_2(r());
        builder.a(R.string.dialog_DeleteBook);
        builder.a(R.string.submit, this);
        // A null listener means Cancel just closes the dialog without reaching onClick.
        builder.b(R.string.cancel, null);
        // The box starts checked, which matches the default of dontPromptAgain being true.
        builder.a(new String[]{b(R.string.dialog_NotPrompt)}, new boolean[]{true},
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        Logger.log("which-->" + which + "  isChecked-->" + isChecked);
                        dontPromptAgain = isChecked;
                    }
                });
        dialog2 = builder.b();
        return dialog2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The preference is saved before the target is told, so it is stored even if the
                // caller does nothing.
                PreferenceHelper2.putBoolean(r(), "BOOK_COLLECT_DELETE_IS_NOT_PROMPT", dontPromptAgain);
                book.isDelete = true;
                // The result goes to the target fragment with its request code and the positive
                // button as result code.
                o().a(p(), DialogInterface.BUTTON_POSITIVE, null);
                break;
            default:
                break;
        }
    }
}
