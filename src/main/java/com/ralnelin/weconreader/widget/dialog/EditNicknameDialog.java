/*
 * Lets the user change a nickname in a dialog with submit and cancel buttons and hands the result
 * to an EditNicknameCallback. newInstance keeps the user and callback in fields, onCreate lays out
 * the input and buttons, and onClick checks the entry on submit. An empty entry, or one equal to
 * the user's current nickName, shows a hint toast instead of being submitted.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.User;

public class EditNicknameDialog extends BaseDialogFragment {
    @BindView(R.id.ed_Nickname)
    EditText ed_Nickname;
    private User user;
    private EditNicknameCallback listener;

    /**
     * User and listener go into fields, not into the arguments bundle, which stays empty.
     */
    public static EditNicknameDialog newInstance(User user, EditNicknameCallback listener) {
        Bundle args = new Bundle();

        EditNicknameDialog fragment = new EditNicknameDialog();
        fragment.setArguments(args);
        fragment.setUser(user);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes before bind, since binding reads customView.
        setCustomLayout(R.layout.dialog_edit_nick_name);
        ButterKnife.bind(this, customView);
        setTitle(R.string.dialog_Title_EditNickName);

        builder.setPositiveButton(R.string.submit, this);
        builder.setNegativeButton(R.string.cancel, this);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // A null listener makes submit do nothing at all, not even the hint toast.
                if (listener != null) {
                    String nickname = ed_Nickname.getText().toString().trim();
                    // Reads user.nickName, so a non-null user must be set before submit; after
                    // trimming, "Tom " compared with a stored "Tom" counts as unchanged.
                    if (TextUtils.isEmpty(nickname) || nickname.equals(user.nickName)) {
                        Toast.makeText(getContext(), R.string.modification_nickname_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onNicknameSubmitted(nickname);
                    }
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (listener != null) {
                    listener.onNicknameCancelled();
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

    public EditNicknameCallback getListener() {
        return listener;
    }

    public void setListener(EditNicknameCallback listener) {
        this.listener = listener;
    }

    public interface EditNicknameCallback {
        void onNicknameSubmitted(String nickname);

        void onNicknameCancelled();
    }
}
