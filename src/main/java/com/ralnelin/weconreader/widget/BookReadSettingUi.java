/*
 * Runs the settings overlay of the reading screen: it binds the overlay's views, restores saved
 * choices (font size, line spacing, background, night flag, brightness), and turns each tap into a
 * preference write plus a message to the reading Handler, with one of the MSG_ codes as what and
 * the new value as obj. Chapter jumps, the chapter menu, font and app settings, and the order
 * screen are all reached through the BookReadActivity passed in. Hiding the function bar always
 * stops the comment barrage, which animates at most two bubbles across the screen. Because
 * ButterKnife.bind runs first in the constructor, the view passed in must contain every bound id
 * before any other setup touches those fields.
 */
package com.ralnelin.weconreader.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.APPSettingActivity;
import com.ralnelin.weconreader.activity.BookMenuActivityAutoBundle;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.activity.FontSettingActivity;
import com.ralnelin.weconreader.activity.OrderActivityAutoBundle;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Comment;
import com.ralnelin.weconreader.been.setting.ReadFontSize;
import com.ralnelin.weconreader.been.setting.ReadLineSpace;
import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.BrightnessUtils;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.SelectorDrawableBuilder;
import com.ralnelin.weconreader.util.StringUtils;
import com.ralnelin.weconreader.util.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 有关阅读设置的UI操作
 */
public class BookReadSettingUi implements View.OnClickListener, com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private static final int BARRAGE_MIN_DURATION = 6000;
    private static final int ANIMATION_DURATION_SHORT = 4000;
    private static final int BARRAGE_LIMIT = 10;
    private static final int FLAG_ENABLED = 1;
    /**
     * 弹幕头像Options
     */
    private DisplayOptions barrageAvatarOptions;
    /**
     * What codes for messages posted to the reading Handler; each message carries its new value as
     * obj, for example an Integer font size or line-space count.
     */
    public static final int MSG_READ_STYLE = 10016;
    public static final int MSG_FONT_SIZE = 10017;
    public static final int MSG_EYES_MODE = 10018;
    public static final int MSG_RESERVED_10019 = 10019;
    public static final int MSG_LINE_SPACE = 10021;
    /**
     * Values sent as obj with MSG_EYES_MODE; the button handler sends the one that matches the
     * stored flag before it is flipped.
     */
    public static final int EYES_MODE_NIGHT = 1; //夜间模式
    public static final int EYES_MODE_DAY = 2; //白天模式
    /**
     * Request codes passed to startActivityForResult, so the activity's result handling can tell
     * the screens apart.
     */
    public static final int REQUEST_CODE_BOOK_MENU = 1001;
    public static final int REQUEST_CODE_FONT_SETTING = 1002;
    @BindView(R.id.button_EyesMode)
    public Button button_EyesMode;
    @BindView(R.id.textView_Light)
    public TextView textView_Light;
    @BindView(R.id.seekBar_ChapterProgress)
    public SeekBar seekBar_ChapterProgress;
    @BindView(R.id.textView_ChapterProgress)
    public TextView textView_ChapterProgress;
    @BindView(R.id.linearLayout_FunctionBar)
    public LinearLayout linearLayout_FunctionBar;
    @BindView(R.id.lo_reading_setting)
    public View settingMenuLayout;
    @BindView(R.id.linearLayout_ReadConfig)
    public LinearLayout linearLayout_ReadConfig;
    @BindView(R.id.ib_lineSpaceMax)
    public ImageButton ib_lineSpaceMax;
    @BindView(R.id.ib_lineSpaceSecond)
    public ImageButton ib_lineSpaceSecond;
    @BindView(R.id.ib_lineSpaceThird)
    public ImageButton ib_lineSpaceThird;
    @BindView(R.id.ib_lineSpaceMin)
    public ImageButton ib_lineSpaceMin;
    @BindView(R.id.tv_FontSizeMinus)
    public TextView tv_FontSizeMinus;
    @BindView(R.id.tv_FontSizeAdd)
    public TextView tv_FontSizeAdd;
    @BindView(R.id.tv_FontSize)
    public TextView tv_FontSize;
    @BindView(R.id.iv_AuthorAvatar)
    public ImageView iv_AuthorAvatar;
    @BindView(R.id.rl_AuthorPanel)
    public RelativeLayout rl_AuthorPanel;
    @BindView(R.id.seekBar_Light)
    public SeekBar seekBar_Light;
    //跟随系统、自定义
    @BindView(R.id.tv_LightSystem)
    TextView tv_LightSystem;
    @BindView(R.id.tv_CurFontName)
    TextView tv_CurFontName;
    /**
     * The order of these ids is the style index: the position of the tapped view in this array is
     * what gets saved under "readstyle" and restored by restoreReadBackground.
     */
    @BindViews({R.id.v_ReadBg1, R.id.v_ReadBg2, R.id.v_ReadBg3, R.id.v_ReadBg4, R.id.v_ReadBg5, R.id.v_ReadBg6,
            R.id.v_ReadBg7, R.id.v_ReadBg8})
    View[] v_ReadBgs;
    /**
     * Only two bubble views exist, so startCommentBarrage never shows more than two comments at
     * once.
     */
    @BindViews({R.id.v_Barrage1, R.id.v_Barrage2})
    View[] v_BarrageArray;
    @BindView(R.id.fl_CommentBarragePanel)
    FrameLayout fl_CommentBarragePanel;
    @BindView(R.id.seekBar_TestFontSize)
    public SeekBar seekBar_TestFontSize;
    @BindView(R.id.tv_TestFontSize)
    public TextView tv_TestFontSize;
    @BindView(R.id.ll_TestFontSizePanel)
    public LinearLayout ll_TestFontSizePanel;
    @BindView(R.id.seekBar_TestLineSpace)
    public SeekBar seekBar_TestLineSpace;
    @BindView(R.id.tv_TestLineSpace)
    public TextView tv_TestLineSpace;
    @BindView(R.id.ll_TestLineSpacePanel)
    public LinearLayout ll_TestLineSpacePanel;
    /**
     * Number of bubbles in the current barrage; the set starts only once this many animators have
     * been collected.
     */
    private int barrageCount;
    /**
     * Filled from layout callbacks, one animator per bubble, and replaced by a new list on each
     * barrage start.
     */
    private List<Animator> barrageAnimators;
    /**
     * Non-null and running while a barrage is on screen; used both to refuse a second start and to
     * end the barrage early.
     */
    private AnimatorSet barrageAnimatorSet;
    private int retryCount = 0;//购买页重试次数
    /**
     * Owning screen; every navigation, toast and window change goes through it.
     */
    private BookReadActivity activity;
    /**
     * Receives the settings messages and runs the delayed order-screen launches.
     */
    private Handler handler;
    /**
     * Supplies the book id for the chapter menu, the order screen and the auto-buy preference key.
     */
    private BookInfo bookInfo;
    private ImageLoader imageLoader;
    private DisplayOptions avatarDisplayOptions;

    public BookReadSettingUi(BookReadActivity activity, View v, Handler handler, BookInfo bookInfo) {
        this.activity = activity;
        this.handler = handler;
        this.bookInfo = bookInfo;
        // Binding must come before the init calls below, since they all write to bound views.
        ButterKnife.bind(this, v);
        imageLoader = ImageLoader.getInstance(activity);
        // Placeholder and failure bitmaps both use the default user icon, so the author avatar is
        // never left blank while loading or after an error.
        avatarDisplayOptions = new DisplayOptions();
        avatarDisplayOptions.setAnimation((Animation) null);
        avatarDisplayOptions.setAnimationType(1);
        avatarDisplayOptions.setLoadingBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.user_icon_normal));
        avatarDisplayOptions.setLoadFailBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.user_icon_normal));
        //初始化字体、行间距设置按钮
        initReadSettings();
        //初始化屏幕亮度
        initLightControls();
        //夜间模式按钮初始化
        updateEyesModeButton(PreferenceHelper.getBoolean(activity, "nightstyle", false));
        //读书界面背景
        restoreReadBackground();
        String fontName = PreferenceHelper.getString(activity, "SP_STR_READ_FONT_NAME", "默认字体");
        tv_CurFontName.setText(fontName);
        // Clears the title so the reading screen's action bar shows no text.
        activity.setTitle("");
        //默认关闭设置
        linearLayout_ReadConfig.setVisibility(View.GONE);
        // The jump happens only when the finger lifts, so dragging does not load every chapter
        // passed over, and setProgress calls from code never trigger a jump.
        seekBar_ChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                int index = arg0.getProgress();
                BookReadSettingUi.this.activity.jumpToChapter(index);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            }
        });
    }

    /**
     * Later chapter-menu and order launches read the book id from the BookInfo set here.
     */
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * The slider runs 0 to 9 and maps to brightness levels 1 to 10; for example progress 4 gives
     * level 5, which is stored and applied as 0.5 and shown with the value 50 in the label format.
     */
    private void initLightControls() {
        seekBar_Light.setProgress(1);
        seekBar_Light.setMax(9);
        seekBar_Light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Code-driven changes apply brightness only when automatic brightness is off, so
                // setting the initial position does not override the system while it is in auto
                // mode; the label is updated in both cases.
                int maxLevel = progress + 1;
                if (fromUser || !BrightnessUtils.isAutoBrightness(getActivity(), true)) {
                    // 调用设置亮度的方法
                    applyBrightness(maxLevel);
                }
                String text = getActivity().getString(R.string.book_setting_light_format, maxLevel * 10);
                textView_Light.setText(text);
            }
        });
        // Converts the current screen brightness to a slider position: if getBrightness returned
        // 0.5, progress becomes 5 and the slider is set to 4, which shows level 5.
        double b = BrightnessUtils.getScreenBrightness(this.getActivity());
        int progress = (int) (BrightnessUtils.getBrightness(this.getActivity(), b) * 10);
        seekBar_Light.setProgress(progress - 1);
        // Selected state comes before the empty state set because a ColorStateList takes the first
        // match, and the empty set matches every state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        int[] colors = new int[]{
                android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.readSetting_Select),
                android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.white)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        tv_LightSystem.setTextColor(colorStateList);
        // performClick runs onClickLightSystem, which selects the follow-system label, disables
        // the slider and keeps auto brightness on.
        if (BrightnessUtils.isAutoBrightness(getActivity(), true)) {
            tv_LightSystem.performClick();
        }
    }

    /**
     * 设置不同的亮度
     *
     * @param progress 1-10
     */
    private void applyBrightness(int progress) {
        // The level is both saved and applied, so the chosen brightness survives a restart of the
        // screen.
        BrightnessUtils.saveBrightness(getActivity(), progress * 0.1);
        BrightnessUtils.setBrightness(getActivity(), progress * 0.1);
    }

    /**
     * Sets the highest chapter index the progress slider can reach.
     */
    public void setChapterMax(int max) {
        seekBar_ChapterProgress.setMax(max);
    }

    /**
     * 设置阅读当前章节进度
     *
     * @param index 章节索引值
     */
    private void updateChapterProgress(int index) {
        // Skips setProgress when the slider already shows this index, avoiding a redundant change
        // callback.
        if (index != seekBar_ChapterProgress.getProgress()) {
            seekBar_ChapterProgress.setProgress(index);
        }
    }

    /**
     * 设置跳转的章节名称文本
     */
    private void setChapterText(String text) {
        textView_ChapterProgress.setText(text);
    }

    /**
     * 设置章节跳转至位置为index的章节
     */
    public void setChapterProgress(int index, String text) {
        // Moves the slider first, then sets the chapter text to show beside it.
        updateChapterProgress(index);
        setChapterText(text);
    }

    /**
     * 保存阅读背景样式
     *
     * @param widthPixels 背景样式索引
     */
    private void saveReadStyle(int widthPixels) {
        // The index is stored as a global string because restoreReadBackground parses it back with
        // Integer.parseInt.
        PreferenceHelper.putGlobalString(activity, "readstyle", Integer.toString(widthPixels));
        handler.obtainMessage(MSG_READ_STYLE, widthPixels).sendToTarget();
        //改变白天夜晚模式
        PreferenceHelper.putBoolean(activity, "nightstyle", false);
        updateEyesModeButton(false);
    }

    /**
     * 初始化字体、行距设置按钮
     */
    private void initReadSettings() {
        // Shows the stored size; the buttons below get selector drawables so that setSelected
        // alone switches their highlighted image.
        updateFontSizeText(ReadFontSize.getFontSizeBySP(getActivity()));
        //行距
        ib_lineSpaceMax.setImageDrawable(new SelectorDrawableBuilder()
                .addSelectedState(getActivity(), R.drawable.read_setting_line_space_max_select)
                .addNormalState(getActivity(), R.drawable.read_setting_line_space_max).build());
        ib_lineSpaceSecond.setImageDrawable(new SelectorDrawableBuilder()
                .addSelectedState(getActivity(), R.drawable.read_setting_line_space_second_select)
                .addNormalState(getActivity(), R.drawable.read_setting_line_space_second).build());
        ib_lineSpaceThird.setImageDrawable(new SelectorDrawableBuilder()
                .addSelectedState(getActivity(), R.drawable.read_setting_line_space_third_select)
                .addNormalState(getActivity(), R.drawable.read_setting_line_space_third).build());
        ib_lineSpaceMin.setImageDrawable(new SelectorDrawableBuilder()
                .addSelectedState(getActivity(), R.drawable.read_setting_line_space_min_select)
                .addNormalState(getActivity(), R.drawable.read_setting_line_space_min).build());
        // Restores the highlight from the saved line-space type.
        updateLineSpaceSelection(ReadLineSpace.getLineSpaceTypeBySP(getActivity()));
    }

    /**
     * 显示字体大小
     *
     * @param fontSize 字体大小
     */
    private void updateFontSizeText(int fontSize) {
        tv_FontSize.setText(activity.getString(R.string.readSetting_FontSizeFormat, fontSize));
    }

    /**
     * 更新行间距选择
     *
     * @param lineSpaceType 行间距类型
     */
    private void updateLineSpaceSelection(int lineSpaceType) {
        // Types 0 to 3 map from the smallest to the largest spacing; for any value outside 0..3 no
        // button is selected.
        ib_lineSpaceMax.setSelected(lineSpaceType == 3);
        ib_lineSpaceSecond.setSelected(lineSpaceType == 2);
        ib_lineSpaceThird.setSelected(lineSpaceType == 1);
        ib_lineSpaceMin.setSelected(lineSpaceType == 0);
    }

    /**
     * 获取字体大小
     *
     * @return 字体大小
     */
    public int getFontSize() {
        // Reads the stored value each time rather than caching it, so it always matches the last
        // save made by onClickFontSizeBar.
        return ReadFontSize.getFontSizeBySP(getActivity());
    }

    /**
     * 改变白天夜晚模式
     */
    private void updateEyesModeButton(boolean isNight) {
        // The icon is set with intrinsic bounds in the top slot, so it sits above the button text.
        if (isNight) {
            button_EyesMode.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_setting_night, 0, 0);
            button_EyesMode.setText(R.string.book_setting_night);
        } else {
            button_EyesMode.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_setting_day, 0, 0);
            button_EyesMode.setText(R.string.book_setting_day);
        }
    }

    /**
     * Handles the overlay background, the font name, the more-settings entry and the author panel;
     * a tap on the overlay background closes the whole menu.
     */
    @OnClick({R.id.lo_reading_setting, R.id.tv_CurFontName, R.id.tv_SettingMore, R.id.rl_AuthorPanel})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_AuthorPanel:
                //弹出作者在本书的人传
                String jsonBioData = getActivity().getAuthorInfo();
                // The bio tip opens only when there is author text and the avatar is visible; if
                // decoding fails, the still-encoded text is shown as is.
                if (!TextUtils.isEmpty(jsonBioData) && iv_AuthorAvatar.getVisibility() == View.VISIBLE) {
                    try {
                        jsonBioData = URLDecoder.decode(jsonBioData, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_tip_content_horizontal, null);
                    ((TextView) contentView.findViewById(R.id.tv_Author)).setText(jsonBioData);
                    // The same pixel size is used for the left and right margins, so the tip is
                    // inset equally on both sides.
                    int width = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_32);
                    new com.michael.easydialog.EasyDialog(getActivity()).setLayout(contentView)
                            .setGravity(com.michael.easydialog.EasyDialog.GRAVITY_TOP)
                            .setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color._848484))
                            .setLocationByAttachedView(rl_AuthorPanel)
                            .setAnimationTranslationShow(com.michael.easydialog.EasyDialog.DIRECTION_Y, 1000, new float[]{800, -100, -50, 50, 0})
                            .setAnimationTranslationDismiss(com.michael.easydialog.EasyDialog.DIRECTION_Y, 500, new float[]{0, 800})
                            .setAnimationAlphaShow(1000, 0.3f, 1f)
                            .setTouchOutsideDismiss(true)
                            .setMarginLeftAndRight(width, width)
                            .setMatchParent(false)
                            .setOutsideColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.outside_color_gray))
                            .setOnEasyDialogDismissed(new com.michael.easydialog.EasyDialog.OnEasyDialogDismissed() {
                                @Override
                                public void onDismissed() {
                                    // Closing the tip returns the screen to full screen.
                                    enterFullScreen();
                                }
                            }).show();
                }
                break;
            case R.id.lo_reading_setting:
                hideSettingMenu();
                break;
            case R.id.tv_CurFontName:
                Intent intent = new Intent(getActivity(), FontSettingActivity.class);
                // Both settings screens are started for a result, so the reading screen can react
                // when the user comes back.
                getActivity().startActivityForResult(intent, REQUEST_CODE_FONT_SETTING);
                break;
            case R.id.tv_SettingMore:
                intent = new Intent(getActivity(), APPSettingActivity.class);
                getActivity().startActivityForResult(intent, REQUEST_CODE_FONT_SETTING);
                break;
        }
    }

    @OnClick({R.id.tv_LightSystem})
    void onClickLightSystem(View view) {
        switch (view.getId()) {
            case R.id.tv_LightSystem:
                // Toggles follow-system mode: when selected, the slider is disabled and auto
                // brightness starts; when cleared, auto is stopped and the slider's level is
                // applied again, for example progress 6 gives 0.7.
                tv_LightSystem.setSelected(!tv_LightSystem.isSelected());
                boolean isSystem = tv_LightSystem.isSelected();
                seekBar_Light.setEnabled(!isSystem);
                if (isSystem) {
                    BrightnessUtils.startAutoBrightness(getActivity());
                } else {
                    BrightnessUtils.stopAutoBrightness(getActivity());
                    applyBrightness(seekBar_Light.getProgress() + 1);
                }
                break;
        }
    }

    @OnClick({R.id.tv_FontSizeMinus, R.id.tv_FontSizeAdd})
    public void onClickFontSizeBar(View view) {
        // The new size is used only when formatFontSize returns it unchanged; otherwise nothing is
        // saved, shown or sent.
        if (view instanceof TextView) {
            // Starts from the stored size, not the label text, so repeated taps build on the last
            // saved value.
            int fontSize = ReadFontSize.getFontSizeBySP(activity);
            switch (view.getId()) {
                case R.id.tv_FontSizeMinus:
                    fontSize = fontSize - 1;
                    break;
                case R.id.tv_FontSizeAdd:
                    fontSize = fontSize + 1;
                    break;
            }
            int newFontSize = ReadFontSize.formatFontSize(fontSize);
            if (fontSize == newFontSize) {
                updateFontSizeText(newFontSize);
                ReadFontSize.saveFontSizeBySP(getActivity(), newFontSize);
                handler.obtainMessage(MSG_FONT_SIZE, newFontSize).sendToTarget();
            }
        }
    }

    @OnClick({R.id.ib_lineSpaceMax, R.id.ib_lineSpaceSecond, R.id.ib_lineSpaceThird, R.id.ib_lineSpaceMin})
    public void onClickLineSpace(View view) {
        if (view instanceof ImageButton) {
            // Tapping the already selected spacing does nothing, which avoids a needless save and
            // re-layout.
            if (((ImageButton) view).isSelected()) {//选择相同的行间距直接返回
                return;
            }
            // The default type is only a fallback; each of the four bound ids overwrites it.
            int lineSpaceType = ReadLineSpace.getDefaultLineSpaceType();

            switch (view.getId()) {
                case R.id.ib_lineSpaceMin:
                    lineSpaceType = 0;
                    break;
                case R.id.ib_lineSpaceThird:
                    lineSpaceType = 1;
                    break;
                case R.id.ib_lineSpaceSecond:
                    lineSpaceType = 2;
                    break;
                case R.id.ib_lineSpaceMax:
                    lineSpaceType = 3;
                    break;
            }
            // The highlight, the saved type and the message all change together; the message
            // carries the count from getLineSpaceCount, not the type number.
            updateLineSpaceSelection(lineSpaceType);
            ReadLineSpace.saveLineSpaceTypeBySP(getActivity(), lineSpaceType);
            int lineSpaceCount = ReadLineSpace.getLineSpaceCount(getActivity(), lineSpaceType);
            handler.obtainMessage(MSG_LINE_SPACE, lineSpaceCount).sendToTarget();
        }
    }

    @OnClick({R.id.v_ReadBg1, R.id.v_ReadBg2, R.id.v_ReadBg3, R.id.v_ReadBg4
            , R.id.v_ReadBg5, R.id.v_ReadBg6, R.id.v_ReadBg7, R.id.v_ReadBg8})
    void onClickReadBg(View view) {
        // Selects only the tapped view and takes its array position as the style; for example,
        // tapping v_ReadBg3 saves style 2.
        int style = 0;
        for (int i = 0; i < v_ReadBgs.length; i++) {
            View v = v_ReadBgs[i];
            if (view.getId() == v.getId()) {
                v.setSelected(true);
                style = i;
            } else {
                v.setSelected(false);
            }
        }
        saveReadStyle(style);
    }

    @OnClick({R.id.fl_CommentTestFontSizePanel})
    public void onClickTestPanel(View view) {
        switch (view.getId()) {
            case R.id.fl_CommentTestFontSizePanel:
                break;
        }
    }

    /**
     * Previous and next chapter taps go straight to the activity.
     */
    @OnClick({R.id.button_PreviousChapter, R.id.button_NextChapter})
    public void onClickChapterBar(View v) {
        switch (v.getId()) {
            case R.id.button_PreviousChapter:
                activity.jumpPrevChapter();
                break;
            case R.id.button_NextChapter:
                activity.jumpNextChapter();
                break;
        }
    }

    @OnClick({R.id.button_BookChapter, R.id.button_EyesMode, R.id.button_ReadConfig})
    public void onClickFunctionBar(View v) {
        switch (v.getId()) {
            // Opens the chapter menu for the current book id; the result comes back under
            // REQUEST_CODE_BOOK_MENU.
            case R.id.button_BookChapter: {
                Intent intent = BookMenuActivityAutoBundle.createIntentBuilder(bookInfo.bookId).build(activity);
                activity.startActivityForResult(intent, REQUEST_CODE_BOOK_MENU);
                break;
            }
            case R.id.button_EyesMode:
                //夜间模式设置
                getActivity().trackEvent("DayAndNightClick");
                // The message carries the state from before the toggle: with night stored,
                // EYES_MODE_NIGHT is sent, then the flag becomes false and the button shows day.
                boolean isNightStyle = PreferenceHelper.getBoolean(activity, "nightstyle", false);
                if (isNightStyle) {
                    handler.obtainMessage(MSG_EYES_MODE, EYES_MODE_NIGHT).sendToTarget();
                } else {
                    handler.obtainMessage(MSG_EYES_MODE, EYES_MODE_DAY).sendToTarget();
                }
                PreferenceHelper.putBoolean(activity, "nightstyle", !isNightStyle);
                updateEyesModeButton(!isNightStyle);
                break;
            case R.id.button_ReadConfig:
                // Hiding the function bar also stops any barrage; isShown checks ancestor
                // visibility too, so a panel under a hidden parent counts as not shown and is made
                // visible.
                setFunctionBarVisible(false);
                //设置
                if (linearLayout_ReadConfig.isShown()) {
                    linearLayout_ReadConfig.setVisibility(View.GONE);
                } else {
                    linearLayout_ReadConfig.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 显示功能菜单
     */
    public void setFunctionBarVisible(boolean isVisible) {
        // Any call that hides the bar also ends the barrage, so bubbles never keep running without
        // it.
        linearLayout_FunctionBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible) {
            stopBarrage();
        }
    }

    private void restoreReadBackground() {
        // Parses the saved style index, defaulting to "0", and uses it directly as an index into
        // v_ReadBgs.
        int index = Integer.parseInt(PreferenceHelper.getGlobalString(activity, "readstyle", "0"));
        v_ReadBgs[index].setSelected(true);
    }

    /**
     * 禁用状态栏
     */
    public void enterFullScreen() {
        //隐藏ToolBar
        ActionBar actionBar = activity.getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        //隐藏状态栏
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void exitFullScreen() {
        //显示出ToolBar
        ActionBar actionBar = activity.getSupportActionBar();
        if (null != actionBar) {
            actionBar.show();
        }
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 隐藏设置界面
     * 显示/隐藏设置界面
     *
     * @return 隐藏设置界面，指示事件是否被消费掉，配合onBackPressed
     */
    public boolean hideSettingMenu() {
        // Returns true only when the menu was open and is now closed, so a back press is consumed
        // only in that case; the config panel and the function bar are closed along with it.
        boolean isConsume = false;
        if (settingMenuLayout.getVisibility() != View.GONE) {
            //隐藏系统的ToolBar和状态栏
            enterFullScreen();
            settingMenuLayout.setVisibility(View.GONE);
            setFunctionBarVisible(false);
            linearLayout_ReadConfig.setVisibility(View.GONE);
            isConsume = true;
        }
        return isConsume;
    }

    public void showOrderPrompt(final int chapterID, final ErrMsgView errMsgView) {
        //是否进入购买页面
        String key = "IS_AUTO_BUY" + UserManager.getUserId() + bookInfo.bookId;
        String isAutoBuy = PreferenceHelper.getConfigString(activity, "USER_CONFIG", key);
        if (!StringUtils.isEmpty(isAutoBuy) && isAutoBuy.equals("1")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount > 3) {
                        onClick(errMsgView.getButton(R.id.btn_Refresh));
                        retryCount++;
                    } else {
                        // Removes this runnable, leaves full screen so the order screen gets
                        // normal system bars, starts it for result code 20110 and resets
                        // retryCount to 0.
                        handler.removeCallbacks(this);
                        exitFullScreen();
                        Intent intent = OrderActivityAutoBundle.createIntentBuilder(bookInfo.bookId, chapterID).createIntent(activity);
                        activity.startActivityForResult(intent, 20110);
                        retryCount = 0;
                    }
                }
            }, 1000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Without auto-buy, the order screen opens after half a second with the same
                    // book and chapter ids.
                    exitFullScreen();
                    Intent intent = OrderActivityAutoBundle.createIntentBuilder(bookInfo.bookId, chapterID).createIntent(activity);
                    activity.startActivityForResult(intent, 20110);
                }
            }, 500);
        }

    }

    /**
     * Gives the view code the activity as a BookReadActivity.
     */
    private BookReadActivity getActivity() {
        return activity;
    }

    public void jumpToChapter(int chapterIndex) {
        activity.jumpToChapter(chapterIndex);
    }

    public void showMessage(String text) {
        activity.showToast(text);
    }

    public void loadAuthorAvatar(BookInfo bookInfo) {
        // Loads the book's author avatar with the default-icon options built in the constructor.
        imageLoader.display(iv_AuthorAvatar, bookInfo.authorAvatar, avatarDisplayOptions, true);
    }

    /**
     * Toggles the avatar, which also decides whether a tap on the author panel opens the bio tip.
     */
    public void setAuthorAvatarVisible(boolean isVisible) {
        if (isVisible) {
            ViewUtils.visible(iv_AuthorAvatar);
        } else {
            ViewUtils.gone(iv_AuthorAvatar);
        }
    }

    /**
     * 开启评论弹幕
     */
    public void startCommentBarrage(List<Comment> barrages) {
        // Starts only while the function bar is visible and no barrage is running, so a second
        // call during a run is ignored.
        if (linearLayout_FunctionBar.getVisibility() == View.VISIBLE &&
                (barrageAnimatorSet == null || !barrageAnimatorSet.isRunning())) {
            ViewUtils.visible(fl_CommentBarragePanel);
            final int panelWidth = DisplayUtils.getScreenWidth((Context) getActivity());
            // The list size, capped at the number of bubble views, decides how many bubbles are used
            // and how many animators the set waits for. Each index i addresses v_BarrageArray[i].
            barrageCount = Math.min(barrages.size(), v_BarrageArray.length);
            barrageAnimatorSet = new AnimatorSet();
            barrageAnimators = new ArrayList<>();
            // With an empty list, barrageCount is 0, so the loop does not run and the set is never
            // started.
            for (int i = 0; i < barrageCount; i++) {
                final View v = v_BarrageArray[i];
                TextView tv_CommentContent = ButterKnife.findById(v, R.id.tv_CommentContent);
                ImageView iv_AuthorAvatar = ButterKnife.findById(v, R.id.iv_AuthorAvatar);
                Comment barrage = barrages.get(i);
                // Each comment is cut to 60 characters through StringUtils.ellipsize so that a
                // bubble stays one short line.
                tv_CommentContent.setText(StringUtils.ellipsize(barrage.content, 60));
                // Options are built once and reused; on that first build every bubble is moved to
                // x = panelWidth, just past the right edge.
                if (barrageAvatarOptions == null) {
                    barrageAvatarOptions = new DisplayOptions();
                    barrageAvatarOptions.setAnimation((Animation) null);
                    barrageAvatarOptions.setAnimationType(1);
                    barrageAvatarOptions.setLoadingBitmap(BitmapFactory.decodeResource(activity.getResources(),
                            R.drawable.user_icon_normal));
                    barrageAvatarOptions.setLoadFailBitmap(BitmapFactory.decodeResource(activity.getResources(),
                            R.drawable.user_icon_normal));
                    int width = DisplayUtils.dpToPx(getActivity(), 32f);
                    barrageAvatarOptions.setBitmapWidth(width);
                    barrageAvatarOptions.setBitmapHeight(width);
                    for (View itemView : v_BarrageArray) {
                        itemView.setX(panelWidth);
                    }
                }
                imageLoader.display(iv_AuthorAvatar, barrage.avatar, barrageAvatarOptions);
                // Rows are stacked with 32 dp height and 16 dp gaps: bubble 0 sits at 16 dp,
                // bubble 1 at 32 + 2 × 16 = 64 dp (converted to pixels).
                float height = DisplayUtils.dpToPxFloat(getActivity(), 32f);
                float margin = DisplayUtils.dpToPxFloat(getActivity(), 16f);
                v.setX(0);
                v.setY(height * i + margin * (i + 1));
                // Waits for layout because the slide-out distance needs the bubble's measured
                // width; the listener removes itself so each bubble adds exactly one animator.
                v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int curWidth = v.getWidth();
                        // nextInt(2001) plus 6000 gives a duration between 6000 and 8000 ms, so
                        // bubbles travel at different speeds.
                        int duration = new Random().nextInt(2000 + FLAG_ENABLED) + 6000;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX",
                                new float[]{panelWidth, 0 - curWidth}).setDuration(duration);
                        barrageAnimators.add(animator);
                        // Only the callback that brings the list up to barrageCount starts the
                        // set, so all bubbles begin together; when the set ends, the panel is
                        // hidden.
                        if (barrageAnimators.size() == barrageCount) {
                            barrageAnimatorSet.playTogether(barrageAnimators);
                            barrageAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    hideBarragePanel();
                                }
                            });
                            barrageAnimatorSet.start();
                        }
                    }
                });
            }
        }
    }

    /**
     * 停止弹幕
     */
    private void stopBarrage() {
        // end() jumps the running animators to their final values and fires the end listener; the
        // panel is hidden afterwards anyway, even when nothing was running.
        if (barrageAnimatorSet != null && barrageAnimatorSet.isRunning()) {
            barrageAnimatorSet.end();
        }
        hideBarragePanel();
    }

    private void hideBarragePanel() {
        // Hides the whole barrage container; the bubbles' positions are left where the animation
        // put them.
        ViewUtils.gone(fl_CommentBarragePanel);
    }

    @Override
    public void onItemClick(View view, int i) {
    }
}
