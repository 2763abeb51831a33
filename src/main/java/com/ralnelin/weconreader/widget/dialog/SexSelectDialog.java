/*
 * Lets the user pick male or female, preselects the value passed to newInstance, and reports a
 * changed choice through the ResultCallback as the "sex" extra. The codes are 1 for male and 2 for
 * female. A radio tap only records the choice; the positive button delivers it.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.Logger;

/**
 * @description: 性别选择
 */
public class SexSelectDialog extends BaseDialogFragment {

    private int originalSex;
    /**
     * Stays -1 until a row is tapped, so confirming without a tap delivers nothing.
     */
    private int selectedSex =-1;

    public static SexSelectDialog newInstance(int sex) {
        SexSelectDialog fragment = new SexSelectDialog();
        Bundle args = new Bundle();
        args.putInt("sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadSex();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.myAccount_EditSex);

        // The checked index is originalSex - 1: sex 1 checks row 0, sex 2 checks row 1, and 0
        // gives -1, meaning no row is checked.
        builder.setSingleChoiceItems(new String[]{getString(R.string.male_rank),
                getString(R.string.female_rank)}, originalSex - 1, this);

        builder.setPositiveButton(R.string.submit, this);
        builder.setNegativeButton(R.string.cancel, this);

        dialog = builder.create();
        return dialog;
    }

    private void loadSex() {
        originalSex = getArguments().getInt("sex");
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log("which-->"+which);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Delivers only after a tap that changed the value: with originalSex 2, tapping
                // row 0 sets 1 and sends it, while tapping row 1 sets 2 and sends nothing.
                if (selectedSex > 0 && selectedSex != originalSex) {
                    Intent data = new Intent();
                    data.putExtra("sex", selectedSex);
                    deliverResult(DialogInterface.BUTTON_POSITIVE, data);
                }
                break;
            case 0: //男
                selectedSex = 1;
                break;
            case 1: //女
                selectedSex = 2;
                break;
            default:
                break;
        }
    }
}
