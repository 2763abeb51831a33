/*
 * Wraps an AlertDialog whose layout, title and buttons depend on the type given to the
 * constructor. Each constructor stores its text, listeners and type, then reads the screen width
 * and a 20 dp margin. show() makes a fresh builder, inflates the layout chosen by type, binds the
 * message and buttons, creates and shows the dialog, and then narrows its window to the screen
 * width minus both margins. Button taps reach the DialogClickListener as TYPE_BUTTON_B for the
 * positive button and TYPE_TIP for the negative one. isShowing, dismiss and cancel do nothing
 * until show() has created the dialog.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.DisplayUtils;

/**
 * @category 通用自定义对话框
 */
public class CommonDialog {

    // 对话框真实数字
    public static final int TYPE_TIP = 1; // 左按钮
    /**
     * Besides naming a dialog type, this value and TYPE_TIP are the codes passed to
     * DialogClickListener.onDialogClick: TYPE_BUTTON_B for the positive button, TYPE_TIP for the
     * negative one.
     */
    public static final int TYPE_BUTTON_B = 2; // 右按钮
    /**
     * Two-button layout whose captions come from the submit and cancel string resources.
     */
    public static final int TYPE_CONFIRM = 3; // 两个按钮
    /**
     * Same layout as TYPE_CONFIRM, but the button captions are the strings given to the
     * constructor that takes confirmCancel and submit.
     */
    public static final int TYPE_CONFIRM_ALT = 4; // 两个新按钮
    public static final int EVENT_A = 10001; // 按钮事件A
    public static final int EVENT_B = 10002; // 按钮事件B

    // 对话框编号
    public static final int TYPE_5 = 5;
    /**
     * Like TYPE_5, types 6 to 11 have no case of their own: buildDialog inflates the progress
     * layout for them, and bindContent sets no text and adds no buttons.
     */
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    /**
     * Progress layout with the spinner hidden, so only the message text shows.
     */
    public static final int TYPE_PROGRESS_HIDDEN = 12; // 隐藏进度
    /**
     * Image layout with title and two buttons; needs the constructor that takes imagePath and
     * AdClickListener.
     */
    public static final int TYPE_AD = 13; // 广告


    //样式1
    public static final int STYLE_1 = 1;
    //样式2
    public static final int STYLE_2 = 2;

    /**
     * Replaced on every show(), so each call starts from a clean builder.
     */
    private AlertDialog.Builder builder;
    /**
     * Stays null until show() runs; each show() call replaces it with a new dialog.
     */
    private AlertDialog dialog;
    private Context context;
    /**
     * The inflated layout; bindContent looks its child views up inside it.
     */
    private View contentView;
    private String titleText;
    private String message;

    // AlertDialog参数
    private String negativeText;
    /**
     * Read only for TYPE_CONFIRM_ALT, along with negativeText; both stay null unless the
     * eight-argument constructor sets them.
     */
    private String positiveText;

    // 进度控制器
    private ProgressBar progressBar;
    private ProgressListener progressListener;
    private int pendingCount = 0;
    private Handler handler;
    private int pendingFlag = 0;
    private TextView messageView;

    private int style;

    private String title;

    private ProgressBar loadingBar;

    // 单个按钮事件回调接口
    private DialogClickListener listener;

    //对话框类型
    private int type;

    //bitmap的地址
    private String imagePath;


    /**
     * The 20 dp margin converted to pixels. It is subtracted twice from the screen width for the
     * dialog width and three times when sizing the ad image.
     */
    private float margin;
    private int screenWidth;

    /**
     * Starts true and is applied to each new builder in buildDialog, so a value set before show()
     * still takes effect.
     */
    private boolean cancelable = true;

    // 进度监听接口
    public interface ProgressListener {
        public void onProgress(int position, int total, ProgressBar progressBar);
    }

    // 单个按钮事件回调接口
    public interface DialogClickListener {
        /**
         * clickEvent is TYPE_BUTTON_B for the positive button and TYPE_TIP for the negative one.
         */
        public void onDialogClick(int clickEvent);
    }

    private AdClickListener adListener;

    public interface AdClickListener {
        /**
         * Called when the ad image itself is tapped, separately from the two buttons.
         */
        public void onAdClick();
    }

    /**
     * 构造函数（带参数）
     *
     * @param context
     * @param style
     * @param type
     * @param message
     */
    public CommonDialog(Context context, int style, int type, String message) {
        this.context = context;
        this.type = type;
        this.message = message;
        // Every constructor ends here, so the screen width and margin are ready before show()
        // sizes the window.
        initSize();
    }

    /**
     * 构造函数（带参数）
     *
     * @param context
     * @param style
     * @param type
     * @param title
     * @param message
     */
    public CommonDialog(Context context, int style, int type, String title, String message) {
        this.context = context;
        this.type = type;
        this.message = message;
        this.titleText = title;
        initSize();
    }


    /**
     * 构造函数（带参数）
     *
     * @param context
     * @param risk      标题文字
     * @param message   提示文字
     */
    public CommonDialog(Context context, int style, int type, String risk, String message, DialogClickListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.message = message;
        this.titleText = risk;
        initSize();
    }

    /**
     * 构造函数（带参数）
     *
     * @param context
     * @param risk          标题文字
     * @param message       提示文字
     * @param confirmCancel 取消按钮文字
     * @param submit        确认按钮文字
     * @param listener
     */
    public CommonDialog(Context context, int style, int type, String risk, String message, String confirmCancel, String submit, DialogClickListener listener) {
        // Only this constructor fills in the button captions that TYPE_CONFIRM_ALT reads.
        this.context = context;
        this.type = type;
        this.message = message;
        this.titleText = risk;
        this.negativeText = confirmCancel;
        this.positiveText = submit;
        this.listener = listener;
        initSize();
    }

    /**
     * 构造函数（带参数）
     *
     * @param context
     * @param risk      标题文字
     * @param message   提示文字
     */
    public CommonDialog(Context context, int style, int type, String risk, String message, DialogClickListener listener, String imagePath, AdClickListener adListener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.message = message;
        this.titleText = risk;
        // imagePath and adListener are read only by the TYPE_AD branch of bindContent.
        this.imagePath = imagePath;
        this.adListener = adListener;
        initSize();
    }

    private void initSize() {
        screenWidth = DisplayUtils.getScreenWidth(context);
        // Stored in pixels, so it can be subtracted directly from screenWidth.
        margin = DisplayUtils.dpToPx(context, 20.0F);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Must run first because it creates the builder used on the next line.
        buildDialog();
        dialog = builder.create();
        dialog.show();
        // The width is set after show(), when the window exists, so it overrides the default
        // dialog width. For example, a 1080 px screen with a 60 px margin gives 1080 - 120 = 960
        // px.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (screenWidth - margin*2);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 构建对话框
     */
    private void buildDialog() {
        // A new builder each time means the cancelable flag and the current type are read again on
        // every show().
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        // Both confirm types share one layout, TYPE_AD uses the image layout, and every other type
        // falls back to the progress layout.
        switch (type) {
            case TYPE_CONFIRM:
                contentView = View.inflate(context, R.layout.dialog_title_text_two_button, null);
                break;
            case TYPE_CONFIRM_ALT:
                contentView = View.inflate(context, R.layout.dialog_title_text_two_button, null);
                break;
            case TYPE_AD:
                contentView = View.inflate(context, R.layout.dialog_loading_advertising, null);
                break;
            default:
                contentView = View.inflate(context, R.layout.dialog_progress, null);
                break;
        }
        builder.setView(contentView);
        // Must come after setView and before create(), because it looks views up in contentView
        // and adds the title and buttons to the builder.
        bindContent();
    }

    /**
     * 绑定内容
     */
    private void bindContent() {
        // The TYPE_TIP and TYPE_PROGRESS_HIDDEN branches only set text; they add no buttons, so
        // the dialog can be closed only through cancel(), dismiss() or cancelable input.
        if (type == TYPE_TIP) {
            TextView messageView = (TextView) contentView.findViewById(R.id.tv_ProgressTip);
            messageView.setText(message);
        } else if (type == TYPE_PROGRESS_HIDDEN) {
            // The spinner is removed from layout, not just made invisible, so it takes up no
            // space.
            contentView.findViewById(R.id.pb_Progress).setVisibility(View.GONE);

            TextView messageView = (TextView) contentView.findViewById(R.id.tv_ProgressTip);
            messageView.setText(message);
        } else if (type == TYPE_CONFIRM) {
            TextView tip_message = (TextView) contentView.findViewById(R.id.dg_content);
            tip_message.setText(message);

            builder.setTitle(titleText);
            // The positive button reports TYPE_BUTTON_B; a null listener is skipped, and the
            // dialog still closes.
            builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onDialogClick(TYPE_BUTTON_B);
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onDialogClick(TYPE_TIP);
                }
            });
        } else if (type == TYPE_AD) {
            builder.setTitle(titleText);

            ImageView iv_advertising = (ImageView) contentView.findViewById(R.id.iv_advertising);

            // BitmapFactory.decodeFile returns null if the file cannot be decoded, and
            // setImageBitmap(null) then leaves the view with no image.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) iv_advertising.getLayoutParams();
            // Height is the width left after three margins divided by 2.13. For example, with a
            // 1080 px screen and a 60 px margin: (1080 - 180) / 2.13 ≈ 422 px.
            imageViewParams.height = (int) ((screenWidth-margin*3)/2.13f);
            iv_advertising.setLayoutParams(imageViewParams);
            iv_advertising.setImageBitmap(bitmap);
            iv_advertising.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    adListener.onAdClick();
                }
            });
            builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onDialogClick(TYPE_BUTTON_B);
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onDialogClick(TYPE_TIP);
                }
            });
        } else if (type == TYPE_CONFIRM_ALT) {
            TextView tip_message = (TextView) contentView.findViewById(R.id.dg_content);
            tip_message.setText(message);

            builder.setTitle(titleText);

            // Captions come from the constructor strings rather than resources; otherwise this
            // branch matches TYPE_CONFIRM.
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onDialogClick(TYPE_BUTTON_B);
                }
            });

            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onDialogClick(TYPE_TIP);
                }
            });
        }
    }

    /**
     * 对话框是否显示中
     *
     * @return
     */
    public boolean isShowing() {
        // False before the first show().
        return dialog != null && dialog.isShowing();
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        // Does nothing before show().
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * 取消对话框
     */
    public void cancel() {
        // Unlike dismiss(), Dialog.cancel() also notifies any cancel listener registered on the
        // dialog.
        if (dialog != null)
            dialog.cancel();
    }

    /**
     * 设置对话框是否可以取消
     */
    public void setCancelable(boolean flag) {
        // The flag is kept so that buildDialog() applies it to the new builder made on show().
        cancelable = flag;
        // If the dialog already exists, the change applies to it at once.
        if (dialog != null)
            dialog.setCancelable(flag);
        else if (builder != null) {
            builder.setCancelable(flag);
        }
    }

    /**
     * 触摸对话框外是否可取消
     */
    public void setCanceledOnTouchOutside(boolean flag) {
        // Before show() there is no dialog, so this call has no effect and the flag is not kept
        // for later; call it after show().
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(flag);
        }
    }
}
