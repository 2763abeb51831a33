/*
 * Coordinates the soft keyboard with a set of panels that share the space below an edit field, so
 * that at most one panel or the keyboard shows at a time. A builder is obtained from
 * create(Activity) and set up with chained setters: setEmotionViews maps each trigger view to its
 * panel and registers this object as their click listener, while setEditText and setTouchViews
 * install touch listeners that collapse panels when the finger lifts. Keyboard height is measured
 * from the window's visible frame and cached in SharedPreferences. After each switch, registered
 * LayoutChangeListeners receive the view that now sits on top of the input area. setEditText must
 * run before setupInputMode or any click, because the keyboard methods use editText.
 */
package com.ralnelin.weconreader.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ralnelin.weconreader.common.PreferenceHelper;

/**
 * 键盘与表情布局的切换管理
 */

public class InputPanelBuilder implements View.OnClickListener {

    private InputMethodManager inputMethodManager;
    private SharedPreferences preferences;

    private Activity activity;
    private View contentView;//内容布局view
    private List<View> touchViews;//触摸到这些View时，隐藏表情布局
    private View editText;//编辑框获取焦点，并显示软件盘
    private boolean resizeWindow;//是否使用adjustResize模式并弹出键盘
    /**
     * Keys are the trigger icons, which get the click listener and selected state; values are the
     * panels switched between GONE and VISIBLE.
     */
    private Map<View, View> emotionViewMap = new HashMap<>();//view->对应content

    /**
     * The instance method stores measured heights in the preference file with this name, under
     * SOFT_INPUT_HEIGHT_KEY.
     */
    public static final String PREFS_NAME = "com.dss886.emotioninputdetector";
    public static final String SOFT_INPUT_HEIGHT_KEY = "soft_input_height";

    private List<LayoutChangeListener> layoutChangeListeners = new ArrayList<>();

    private InputPanelBuilder() {
    }

    /**
     * The only way to obtain an instance; the input method service and preferences are fetched
     * once from the activity.
     */
    public static InputPanelBuilder create(Activity activity) {
        InputPanelBuilder builder = new InputPanelBuilder();
        builder.activity = activity;
        builder.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        builder.preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return builder;
    }

    /**
     * 设置内容布局
     */
    public InputPanelBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * 设置点击时自动隐藏表情布局的View
     */
    public InputPanelBuilder setTouchViews(List<View> touchViews) {
        // A null or empty list is accepted and registers nothing; each listed view gets the shared
        // contentTouchListener.
        this.touchViews = touchViews;
        if (this.touchViews != null && !this.touchViews.isEmpty()) {
            for (int i = 0; i < this.touchViews.size(); i++) {
                this.touchViews.get(i).setOnTouchListener(contentTouchListener);
            }
        }
        return this;
    }

    /**
     * 设置编辑框
     */
    public InputPanelBuilder setEditText(View editText) {
        this.editText = editText;
        // Focus is requested at once, and the listener returns false so the edit field still
        // handles the touch normally.
        this.editText.requestFocus();
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger-up while a panel is visible switches back: all panels close and
                // the keyboard opens, with the after-switch hook run 200 ms later.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isEmotionViewShown()) {//表情布局是否显示
                        onBeforeSwitch();
                        resetInputState(true);
                        InputPanelBuilder.this.editText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onAfterSwitch();
                            }
                        }, 200);
                    }
                }
                return false;
            }
        });
        return this;
    }

    public InputPanelBuilder setResizeWindow(boolean resizeWindow) {
        this.resizeWindow = resizeWindow;
        return this;
    }

    /**
     * view与对应的表情布局
     */
    public InputPanelBuilder setEmotionViews(Map<View, View> emotionViews) {
        // The previous mapping is replaced entirely by the given one.
        emotionViewMap.clear();
        emotionViewMap.putAll(emotionViews);
        for (View view :
                emotionViews.keySet()) {
            view.setOnClickListener(this);
        }

        return this;
    }


    public InputPanelBuilder setupInputMode() {
        // With resizeWindow the keyboard opens immediately; otherwise the window starts with the
        // keyboard forced hidden.
        if (resizeWindow) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            showKeyboard();
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            hideKeyboard();
        }
        return this;
    }


    /**
     * 隐藏全部表情布局，如果正在显示表情布局则返回true
     */
    public boolean hideEmotionPanel() {
        // Closes panels without reopening the keyboard and reports whether anything was open.
        if (isEmotionViewShown()) {
            resetInputState(false);
            return true;
        }
        return false;
    }

    /**
     * 显示其中一个表情布局，并隐藏键盘
     */
    private void showView(View subView) {
        if (subView == null) {
            return;
        }


        // Measuring here also stores a positive height before hideKeyboard runs. The fallback
        // chain is the cached height, then half the screen: with no cache on a 1920-pixel screen
        // the value is 960.
        int subViewHeight = getKeyboardHeight();
        if (subViewHeight == 0) {
            subViewHeight = preferences.getInt(SOFT_INPUT_HEIGHT_KEY, -1);
            if (subViewHeight == -1) {
                subViewHeight = DisplayUtils.getScreenHeight((Context) activity) / 2;
            }
        }

        // The keyboard and every panel are hidden first, so only the chosen panel ends up visible.
        hideKeyboard();
        hideAllEmotionViews();

        subView.setVisibility(View.VISIBLE);
        notifyLayoutChange(subView);

    }

    /**
     * 隐藏全部内容view
     */
    private void hideAllEmotionViews() {
        for (View v :
                emotionViewMap.values()) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 更新选中标记
     */
    private void updateSelected(View selectedIconView) {
        // All icons are deselected and then the given one is selected; null leaves every icon
        // unselected.
        Set<View> viewSet = emotionViewMap.keySet();
        for (View v :
                viewSet) {
            v.setSelected(false);
        }
        if (selectedIconView != null) {
            selectedIconView.setSelected(true);
        }
    }

    /**
     * 重置输入框
     * 隐藏所有页面，按需显示键盘
     */
    private void resetInputState(boolean first) {

        // With first set the keyboard reopens; otherwise it stays closed. Either way listeners are
        // told the edit field is now the top view.
        hideAllEmotionViews();
        if (first) {
            showKeyboard();
        }

        notifyLayoutChange(editText);
    }

    private void onBeforeSwitch() {

    }

    private void onAfterSwitch() {

    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Focus comes first because showSoftInput acts on the focused view; the call is posted so
        // it runs after the current event and layout pass.
        editText.requestFocus();
        updateSelected(null);
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The edit field's window token is used, so it must already be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private boolean isKeyboardShown() {
        return getKeyboardHeight() != 0;
    }

    public int getKeyboardHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();

        // Keyboard height is the root view height minus the bottom of the visible frame: root 1920
        // with frame bottom 1100 gives 820, which is cached; with the keyboard closed the bottom
        // is 1920 and the result is 0. From Lollipop the root view also covers an on-screen
        // navigation bar, so its height is taken off as well.
        int softInputHeight = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            softInputHeight -= getNavigationBarHeight();
        }

        Log.i("ZHANGSAN", "r-->" + r.toString() + " screenHeight-->" + screenHeight + " softInputHeight-->" + softInputHeight);

        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }

        if (softInputHeight > 0) {
            preferences.edit().putInt(SOFT_INPUT_HEIGHT_KEY, softInputHeight).apply();
        }

        // Negative results are logged above and clamped to 0 here, so callers always get zero or
        // more.
        return Math.max(softInputHeight, 0);
    }

    @TargetApi(17)
    private int getNavigationBarHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightMetricsWithMenu = displayMetrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int heightMetricsWithoutMenu = displayMetrics.heightPixels;
        // The real display height minus the app's usable height: 1920 real and 1794 usable gives
        // 126. getRealMetrics needs API 17.
        if (heightMetricsWithoutMenu > heightMetricsWithMenu) {
            return heightMetricsWithoutMenu - heightMetricsWithMenu;
        } else {
            return 0;
        }
    }

    /**
     * 判断表情布局或者功能布局是否显示
     */
    private boolean isEmotionViewShown() {

        for (View v :
                emotionViewMap.values()) {
            // isShown also needs every ancestor visible and the view attached, so a VISIBLE panel
            // inside a hidden parent counts as not shown.
            if (v.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 触摸监听器
     */
    View.OnTouchListener contentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A finger-up on content closes panels without opening the keyboard and clears
                // icon selection; returning false lets the touched view still get the event.
                if (isEmotionViewShown()) {//当前弹出的emotion是否显示
                    onBeforeSwitch();
                    resetInputState(false);
                    updateSelected(null);
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onAfterSwitch();
                        }
                    }, 200);
                }
            }
            return false;
        }
    };

    /**
     * 监听点击view, 切换对应表情布局的显示与隐藏
     */
    @Override
    public void onClick(View v) {
        // v is always a key registered in setEmotionViews. If its panel is visible, a click
        // switches back to the keyboard; otherwise the panel opens, and the hooks run only when
        // the keyboard was showing.
        if (emotionViewMap.get(v).getVisibility() == View.VISIBLE) {
            onBeforeSwitch();
            resetInputState(true);
            onAfterSwitch();
        } else {//点击的view  所对应的布局是否隐藏
            if (isKeyboardShown()) {//键盘是否显示
                onBeforeSwitch();
                updateSelected(v);
                showView(emotionViewMap.get(v));
                onAfterSwitch();
            } else {
                updateSelected(v);
                showView(emotionViewMap.get(v));
            }
        }
    }

    private void notifyLayoutChange(View keyboardTop) {
        // Listeners are called synchronously in the order they were added.
        for (int i = 0; i < layoutChangeListeners.size(); i++) {
            layoutChangeListeners.get(i).onLayoutChange(keyboardTop);
        }
    }

    public void addLayoutChangeListener(LayoutChangeListener layoutChangeListener) {
        layoutChangeListeners.add(layoutChangeListener);
    }


    public interface LayoutChangeListener {

        /**
         * target为目前键盘的最上方view
         */
        void onLayoutChange(View target);
    }


    /**
     * Same calculation for any activity, but a positive height is saved through
     * PreferenceHelper.putInt with PREFS_NAME and SOFT_INPUT_HEIGHT_KEY rather than this
     * instance's preferences field.
     */
    public static int getKeyboardHeight(Activity mActivity) {


        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();

        int softInputHeight = screenHeight - r.bottom;

        Log.i("ZHANGSAN", "r-->" + r.toString() + " screenHeight-->" + screenHeight + " softInputHeight-->" + softInputHeight);

        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }

        if (softInputHeight > 0) {
            PreferenceHelper.putInt(mActivity, PREFS_NAME, SOFT_INPUT_HEIGHT_KEY, softInputHeight);
        }

        return Math.max(softInputHeight, 0);
    }
}
