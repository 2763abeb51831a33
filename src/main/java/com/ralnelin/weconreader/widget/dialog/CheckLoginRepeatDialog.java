/*
 * Shows a login-conflict alert with a countdown of repeatInfo.time seconds, and reports confirm
 * clicks and key events to a CheckLoginRepeatListener. onCreateDialog starts a CountDownTimer that
 * rewrites the message each second and sets timeUp when it ends; onDismiss cancels the timer. The
 * confirm button passes timeUp to the listener, which decides what happens next.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.CheckLoginRepeat;

public class CheckLoginRepeatDialog extends BaseDialogFragment {

    private Button confirmButton;
    private CountDownTimer countDownTimer;
    private AlertDialog dialog_Builder;
    private CheckLoginRepeat repeatInfo;

    @BindView(R.id.dg_content)
    TextView tv_Content;
    private CheckLoginRepeatListener listener;
    /**
     * Becomes true only in onFinish; the confirm handler reads it on each click.
     */
    private boolean timeUp = false;

    /**
     * repeatInfo is also kept in the arguments Bundle, so that a dialog the system recreates can
     * take it back in onCreate, with its activity as the listener.
     */
    public static CheckLoginRepeatDialog newInstance(CheckLoginRepeat repeatInfo, CheckLoginRepeatListener listener) {
        CheckLoginRepeatDialog fragment = new CheckLoginRepeatDialog();
        fragment.setRepeatInfo(repeatInfo);
        fragment.setListener(listener);
        Bundle args = new Bundle();
        args.putSerializable("repeatInfo", repeatInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null field means the fragment was built without newInstance. The cast requires the
        // hosting activity to implement CheckLoginRepeatListener, otherwise it throws.
        if (repeatInfo == null) {
            repeatInfo = (CheckLoginRepeat) getArguments().getSerializable("repeatInfo");
            listener = (CheckLoginRepeatListener) getActivity();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_title_text_two_button, null);
        ButterKnife.bind(this, view);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(R.string.LoginRepeatTitle);
        alertBuilder.setView(view);
        // The listener is null here and the real one is attached in onShow. That click handler
        // replaces the AlertDialog's own, which would otherwise dismiss the dialog, so the
        // listener decides when it closes.
        alertBuilder.setPositiveButton(R.string.sure, null);
        // Total time is in milliseconds with one tick per second. onTick shows whole seconds by
        // integer division, so 4,999 ms left shows 4.
        countDownTimer = new CountDownTimer(repeatInfo.time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_Content.setText(getString(R.string.LoginRepeatText, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tv_Content.setText(getString(R.string.LoginRepeatText, 0));
                timeUp = true;
            }
        };
        countDownTimer.start();
        dialog_Builder = alertBuilder.create();
        dialog_Builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton only returns the button once the dialog is shown, which is why the
                // lookup happens in onShow.
                confirmButton = dialog_Builder.getButton(Dialog.BUTTON_POSITIVE);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onConfirm(timeUp, view);
                    }
                });
            }
        });
        dialog_Builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener's return value decides whether the key event is consumed, for
                // example whether Back closes the dialog.
                return listener.onDialogKey(dialog, keyCode, event);
            }
        });
        dialog_Builder.setCanceledOnTouchOutside(false);
        return dialog_Builder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the timer so its callbacks no longer write to the content view after the dialog
        // closes.
        countDownTimer.cancel();
    }

    public void setRepeatInfo(CheckLoginRepeat repeatInfo) {
        this.repeatInfo = repeatInfo;
    }

    public void setListener(CheckLoginRepeatListener listener) {
        this.listener = listener;
    }

    public interface CheckLoginRepeatListener {
        void onConfirm(boolean timeUp, View view);

        boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }
}
