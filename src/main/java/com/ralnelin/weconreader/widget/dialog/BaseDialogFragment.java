/*
 * Wraps an AppCompat AlertDialog in a dialog fragment and lets callers configure it through
 * chained setters that write into a shared AlertDialog.Builder before the dialog exists. The
 * builder comes from initBuilder or, failing that, from onCreate, so any setter that touches it
 * needs one of those to have run first. onCreateDialog turns the builder into the dialog. Once the
 * dialog is shown, it looks up the three buttons, applies any stored text colors and icons, and
 * then calls the onDialogShown hook. Button taps reach this fragment as the builder's listener and
 * are forwarded to an optional clickListener. Subclasses report outcomes through a ResultCallback
 * tagged with the request code given to setResultTarget.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;

import com.ralnelin.weconreader.util.Logger;

/**
 * @description: dialog基类
 *
 */
public class BaseDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnClickListener {

    /**
     * 建造者
     */
    protected AlertDialog.Builder builder;
    /**
     * dialog
     */
    protected AlertDialog dialog;

    /**
     * 自定义视图
     */
    protected View customView;
    /**
     * Receives every button tap forwarded from onClick; when null, taps are ignored.
     */
    protected DialogInterface.OnClickListener clickListener;
    /**
     * Button references are filled only in the show listener, so before the dialog is shown they
     * are null and the color and icon setters just store their values.
     */
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    /**
     * 按钮的文字颜色
     */
    private int positiveTextColor = -1;
    /**
     * As with the positive color, -1 means unset and keeps the theme color; any other value is a
     * color resource id resolved through ContextCompat.
     */
    private int negativeTextColor = -1;
    private int neutralTextColor = -1;
    /**
     * 按钮的图标
     */
    private int positiveIcon = -1;
    /**
     * -1 means no icon; any other value is a drawable resource id drawn on the button's left side.
     */
    private int negativeIcon = -1;
    private int neutralIcon = -1;
    /**
     * 回调对象
     */
    private ResultCallback resultCallback;
    /**
     * 回调对象标准requestCode
     */
    private int requestCode;

    public BaseDialogFragment() {
        Logger.log("构造方法");
    }

    /**
     * 创建建造者
     */
    public BaseDialogFragment initBuilder(Context context) {
        // Keeps an existing builder, so calling this twice or after onCreate does not discard
        // settings already applied; the context given here is also the one setCustomLayout
        // inflates with.
        if (builder == null) {
            builder = new AlertDialog.Builder(context);
        }
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("onCreate");
        // Creates a builder only if initBuilder did not run earlier, so settings applied before
        // the fragment was attached survive.
        if (builder == null) {
            builder = new AlertDialog.Builder(getActivity());
        }
    }

    /**
     * 默认的视图创建
     * 可以通过setCustomView,setCustomLayout来设置自定义的View
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //通过建造者创建dialog
        builder.setView(customView);
        // Each call builds a new dialog from the same builder, and the dialog field is overwritten
        // with the latest one.
        dialog = builder.create();
        //显示后设置按钮的颜色和图标
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Buttons are only looked up after the dialog is shown, which is why colors and
                // icons are applied here rather than in onCreateDialog; the apply helpers skip
                // null buttons.
                positiveButton = BaseDialogFragment.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                negativeButton = BaseDialogFragment.this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                neutralButton = BaseDialogFragment.this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                applyTextColor(positiveButton, positiveTextColor);
                applyTextColor(negativeButton, negativeTextColor);
                applyTextColor(neutralButton, neutralTextColor);
                applyIcon(positiveButton, positiveIcon);
                applyIcon(negativeButton, negativeIcon);
                applyIcon(neutralButton, neutralIcon);
                // Runs after styling, so a subclass overriding onDialogShown sees the final colors
                // and icons.
                onDialogShown(dialog);
            }
        });
        return dialog;
    }

    /**
     * 通过资源视图来设置 自定义视图
     */
    public BaseDialogFragment setCustomLayout(@LayoutRes int layoutResID) {
        // Inflates with the builder's context, so the builder must already exist; with a null
        // root, the layout params of the XML root are not applied to any parent.
        return setCustomView(View.inflate(builder.getContext(), layoutResID, null));
    }

    /**
     * 通过View设置自定义视图
     */
    public BaseDialogFragment setCustomView(View customVeiw) {
        this.customView = customVeiw;
        return this;
    }

    /**
     * 将按钮点击事件转发给 clickListener
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
    }

    /**
     * Empty hook called from the show listener after button styling; subclasses override it to
     * work with the shown dialog.
     */
    protected void onDialogShown(DialogInterface dialog) {
    }

    /**
     * 建造者模式来构建对话框
     */

    public BaseDialogFragment setTitle(int titleId) {
        // Like every builder setter here, this affects only the next dialog built by
        // onCreateDialog and needs a builder from initBuilder or onCreate.
        builder.setTitle(titleId);
        return this;
    }

    public BaseDialogFragment setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public BaseDialogFragment setPositiveButton(int textId) {
        // Registers this fragment as the listener, so the tap lands in onClick with which equal to
        // DialogInterface.BUTTON_POSITIVE and is forwarded to clickListener.
        builder.setPositiveButton(textId, this);
        return this;
    }


    public BaseDialogFragment setMessage(CharSequence message) {
        // Sets the message text shown in the dialog body.
        builder.setMessage(message);

        return this;
    }

    public BaseDialogFragment setNegativeButton(int textId) {
        builder.setNegativeButton(textId, this);
        return this;
    }

    public BaseDialogFragment setNegativeButtonText(CharSequence text) {
        builder.setNegativeButton(text, this);
        return this;
    }

    public BaseDialogFragment setNeutralButton(int textId) {
        builder.setNeutralButton(textId, this);
        return this;
    }

    public BaseDialogFragment setNeutralButtonText(CharSequence text) {
        builder.setNeutralButton(text, this);
        return this;
    }

    public BaseDialogFragment setPositiveTextColor(int colorId) {
        this.positiveTextColor = colorId;
        // Takes effect at once only if the dialog is already shown; otherwise the show listener
        // applies the stored value.
        applyTextColor(positiveButton, positiveTextColor);
        return this;
    }


    public BaseDialogFragment setNegativeTextColor(int colorId) {
        this.negativeTextColor = colorId;
        applyTextColor(negativeButton, negativeTextColor);
        return this;
    }


    public BaseDialogFragment setNeutralTextColor(int colorId) {
        this.neutralTextColor = colorId;
        applyTextColor(neutralButton, neutralTextColor);
        return this;
    }


    public BaseDialogFragment setPositiveIcon(int drawableId) {
        this.positiveIcon = drawableId;
        applyIcon(positiveButton, positiveIcon);
        return this;
    }


    public BaseDialogFragment setNegativeIcon(int drawableId) {
        this.negativeIcon = drawableId;
        applyIcon(negativeButton, negativeIcon);
        return this;
    }

    public BaseDialogFragment setNeutralIcon(int drawableId) {
        this.neutralIcon = drawableId;
        applyIcon(neutralButton, neutralIcon);
        return this;
    }

    protected BaseDialogFragment applyTextColor(Button button, int colorResId) {
        // All three must hold: a dialog, a looked-up button and a color other than the -1
        // sentinel; the id is resolved through ContextCompat.getColor against the hosting
        // activity.
        if (dialog != null && button != null && -1 != colorResId) {
            button.setTextColor(ContextCompat.getColor(getActivity(), colorResId));
        }
        return this;
    }

    /**
     * 为按钮动态设置图标
     * @param button 目标按钮
     * @param drawableId 图标资源ID
     */
    protected BaseDialogFragment applyIcon(Button button, int drawableId) {
        if (dialog != null && button != null && -1 != drawableId) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), drawableId);
            if(drawable!= null){
                // Compound drawables set this way need explicit bounds; the drawable's minimum
                // width and height set its drawn size left of the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                button.setCompoundDrawables(drawable, null, null, null);
            }
        }
        return this;
    }

    public DialogInterface.OnClickListener getClickListener() {
        return clickListener;
    }

    public BaseDialogFragment setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    /**
     * 为 DialogFragment 设置回调对象
     */
    public final void setResultTarget(ResultCallback resultCallback, int requestCode) {
        // The request code is kept with the callback and passed back in every deliverResult call,
        // so one callback can tell several dialogs apart.
        this.requestCode = requestCode;
        this.resultCallback = resultCallback;
    }

    public final int getRequestCode() {
        return requestCode;
    }

    protected final void finishWithResultCode(int resultCode) {
        // Result without data: the callback receives requestCode, resultCode and a null Intent.
        deliverResult(resultCode, null);
    }

    protected final void deliverResult(int resultCode, Intent data) {
        // With no target set, results are dropped without notice.
        if (resultCallback != null) {
            resultCallback.onResult(requestCode, resultCode, data);
        }
    }

}
