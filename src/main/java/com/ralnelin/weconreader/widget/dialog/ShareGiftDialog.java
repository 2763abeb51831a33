/*
 * Presents a share-gift dialog with one submit button whose tap closes the dialog with RESULT_OK
 * through finishWithResultCode. onCreate sets the title and layout, binds the button and tints its
 * background.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.ViewUtils;

public class ShareGiftDialog extends BaseDialogFragment implements View.OnClickListener {
    @BindView(R.id.button_Submit)
    Button button_Submit;
    public static ShareGiftDialog newInstance() {
        Bundle args = new Bundle();

        ShareGiftDialog fragment = new ShareGiftDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dialogTitle_ShareGift);
        setCustomLayout(R.layout.dialog_share_gift);

        // Must run after setCustomLayout. The tint call below needs button_Submit bound.
        ButterKnife.bind(this, customView);

        ViewUtils.setDrawableTint(getContext(), button_Submit.getBackground(), R.color._45AEFF);
    }

    /**
     * Serves both as View.OnClickListener and as the ButterKnife click target; the binding class
     * calls it for button_Submit.
     */
    @Override
    @OnClick(R.id.button_Submit)
    public void onClick(View v) {
        finishWithResultCode(Activity.RESULT_OK);
    }
}
