/*
 * Collects a mobile number in a dialog that reuses the nickname-editing layout and its ed_Nickname
 * input, turned into a phone field capped at 11 characters. newInstance stores the user and
 * callback in fields. onCreate builds the content and buttons, and onClick checks the entry on
 * submit before reporting to the callback. A trimmed entry of exactly 11 characters reaches
 * onMobileSubmitted, and cancel reaches onMobileCancelled.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.User;

public class EditMobileDialog extends BaseDialogFragment {
    /**
     * Points at the ed_Nickname view of the shared dialog_edit_nick_name layout, and the binding
     * class assigns it by that id.
     */
    @BindView(R.id.ed_Nickname)
    EditText ed_Mobile;
    private User user;
    private EditMobileCallback listener;

    /**
     * The arguments bundle stays empty, so user and listener are held only in the fields set here.
     */
    public static EditMobileDialog newInstance(User user,EditMobileCallback listener) {
        Bundle args = new Bundle();

        EditMobileDialog fragment = new EditMobileDialog();
        fragment.setArguments(args);
        fragment.setUser(user);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout is set before ButterKnife.bind reads customView, and binding
        // must come before the ed_Mobile calls below.
        setCustomLayout(R.layout.dialog_edit_nick_name);
        ButterKnife.bind(this, customView);
        setTitle(R.string.dialog_Title_EditMobile);

        builder.setPositiveButton(R.string.submit, this);
        builder.setNegativeButton(R.string.cancel, this);

        ed_Mobile.setHint(R.string.modification_mobile_hint);
        ed_Mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        ed_Mobile.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // With no listener, submit shows no toast and does nothing.
                if (listener != null) {
                    String mobile = ed_Mobile.getText().toString().trim();
                    if (TextUtils.isEmpty(mobile)) {
                        Toast.makeText(getContext(), R.string.modification_mobile_hint, Toast.LENGTH_SHORT).show();
                    } else if(mobile.length()< 11){
                        // The length filter caps input at 11 and trim can only shorten it, so only
                        // exactly 11 characters get past this branch; a 10-character entry lands
                        // here.
                        Toast.makeText(getContext(), R.string.mobile_length_hint, Toast.LENGTH_SHORT).show();
                    }else {
                        listener.onMobileSubmitted(mobile);
                    }
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (listener != null) {
                    listener.onMobileCancelled();
                }
            default:
                break;
        }
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public EditMobileCallback getListener() {
        return listener;
    }

    public void setListener(EditMobileCallback listener) {
        this.listener = listener;
    }

    public interface EditMobileCallback {
        void onMobileSubmitted(String mobile);

        void onMobileCancelled();
    }
}
