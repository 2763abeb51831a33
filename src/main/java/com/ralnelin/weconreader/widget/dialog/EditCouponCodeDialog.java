/*
 * A dialog with a single field for a 12-character coupon code. onCreate binds the field and
 * registers this class as its text watcher and as the handler for both buttons. As the user types,
 * onTextChanged regroups the text into blocks of four separated by spaces. On submit, spaces are
 * stripped and the code is passed on only if exactly 12 characters remain; Cancel is forwarded to
 * the listener.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;

public class EditCouponCodeDialog extends BaseDialogFragment implements TextWatcher {
    @BindView(R.id.ed_CouponCode)
    EditText ed_CouponCode;
    /**
     * Held only in this field, not in the arguments; the null checks in onClick cover an instance
     * that has no listener.
     */
    private CouponCodeListener listener;

    public static EditCouponCodeDialog newInstance(CouponCodeListener listener) {
        Bundle args = new Bundle();
        EditCouponCodeDialog fragment = new EditCouponCodeDialog();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomLayout(R.layout.dialog_edit_coupon_code);
        // Binds after setCustomLayout so that ed_CouponCode is set before the watcher is attached.
        ButterKnife.bind(this, customView);
        ed_CouponCode.addTextChangedListener(this);
        setTitle(R.string.coupon_code_tip);
        builder.setPositiveButton(R.string.submit, this);
        builder.setNegativeButton(R.string.cancel, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (listener != null) {
                    String inputCode = ed_CouponCode.getText().toString().trim();
                    if (TextUtils.isEmpty(inputCode)) {
                        Toast.makeText(getContext(), R.string.coupon_code_toast, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Example: "ABCD EFGH JKLM" is unchanged by trim, loses its two spaces and has
                    // 12 characters, so it is submitted; 11 or 13 characters show the toast
                    // instead.
                    inputCode = inputCode.replaceAll(" ", "");
                    if (inputCode.length() != 12) {
                        Toast.makeText(getContext(), R.string.coupon_code_toast, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    listener.onCouponCodeSubmit(inputCode);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (listener != null)
                    listener.onCancel();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null && s.length() == 0) return;

        // 每4位插入一个空格分隔
        StringBuilder sb = new StringBuilder();
        // Drops spaces except at indexes 4, 9 and 14. Whenever the built text reaches 5, 10 or 15
        // characters without a trailing space, it inserts a space before the last character.
        // Example: typing E after ABCD builds ABCDE, which becomes ABCD E.
        for (int i = 0; i < s.length(); i++) {
            if (i == 4 || i == 9 || i == 14 || s.charAt(i) != ' ') {
                sb.append(s.charAt(i));
                if ((sb.length() == 5 || sb.length() == 10 || sb.length() == 15) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        // setText re-enters this method. The second pass keeps the space at index 4, rebuilds the
        // same ABCD E and stops here because nothing differs.
        if (!sb.toString().equals(s.toString())) {
            if (start < sb.length() && sb.charAt(start) == ' ' && before == 0) {
                ed_CouponCode.setText(sb.subSequence(0, sb.length() - 1));
            }
            ed_CouponCode.setText(sb.toString());
            // The caret is moved to the end only while the text has at most 15 characters.
            if (sb.length() <= 15)
                ed_CouponCode.setSelection(sb.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public CouponCodeListener getListener() {
        return listener;
    }

    public void setListener(CouponCodeListener listener) {
        this.listener = listener;
    }

    public interface CouponCodeListener {
        void onCouponCodeSubmit(String code);

        void onCancel();
    }

}
