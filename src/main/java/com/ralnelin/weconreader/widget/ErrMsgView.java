/*
 * An error view that inflates its own layout with an image, a message and three buttons (back,
 * refresh, setting). Callers can set the text and image and show, hide or wire up the buttons by
 * view id. Every button method goes through buttonsById, which maps each of the three ids to its
 * button.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.HashMap;

public class ErrMsgView extends LinearLayout {
    private ImageView errorImageView;
    private TextView errorMessageView;
    private Button backButton;
    private Button refreshButton;
    private Button settingButton;
    /**
     * Only the three ids put in the constructor are keys; any other id yields null.
     */
    private HashMap<Integer, Button> buttonsById = new HashMap<>();

    public ErrMsgView(Context context) {
        this(context, null);
    }

    public ErrMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with attachToRoot true, so its views become children of this
        // LinearLayout. The findViewById calls below must therefore come after this line.
        LayoutInflater.from(context).inflate(R.layout.view_err_layout, this, true);

        errorImageView = (ImageView) findViewById(R.id.iv_ErrorImg);
        errorMessageView = (TextView) findViewById(R.id.tv_ErrorMsg);

        backButton = (Button) findViewById(R.id.btn_Back);
        refreshButton = (Button) findViewById(R.id.btn_Refresh);
        settingButton = (Button) findViewById(R.id.btn_Setting);
        buttonsById.put(R.id.btn_Back, backButton);
        buttonsById.put(R.id.btn_Refresh, refreshButton);
        buttonsById.put(R.id.btn_Setting, settingButton);
    }

    public void setErrorMsg(@StringRes int resId) {
        errorMessageView.setText(resId);
    }

    public void setErrorImg(@DrawableRes int resId) {
        errorImageView.setImageResource(resId);
    }

    public void setButtonClickListener(@ViewIdRes int viewId, View.OnClickListener onClickListener) {
        // An id not in buttonsById gives null here, and the call throws NullPointerException.
        buttonsById.get(viewId).setOnClickListener(onClickListener);
    }

    /**
     * Returns null for ids other than btn_Back, btn_Refresh and btn_Setting.
     */
    public Button getButton(@ViewIdRes int viewId) {
        return buttonsById.get(viewId);
    }

    /**
     * Each id passed is looked up in buttonsById; with no ids the loop does nothing.
     */
    public void showButtons(@ViewIdRes int... viewId) {
        for (int id : viewId) {
            ViewUtils.visible(buttonsById.get(id));
        }
    }

    public void hideButtons(@ViewIdRes int... viewId) {
        for (int id : viewId) {
            ViewUtils.gone(buttonsById.get(id));
        }
    }

    /**
     * These three annotations are declared here with no members, and nothing in the shown code
     * reads them. They only label parameters for the reader.
     */
    public @interface ViewIdRes {
    }

    public @interface DrawableRes {
    }

    public @interface StringRes {

    }
}
