/*
 * Static helpers that find and cast views, read or swap TextView text, switch visibility, edit
 * margins, show or hide the keyboard, and set up RecyclerView lists with dividers, refresh colours
 * and an error tip view. The class has no fields, so no state is shared between calls. The list
 * helpers build on each other: setupRefreshList calls setupList, which calls addListDivider, so a
 * list set up that way already carries one divider. The title helpers reach Toolbar's private
 * title field by reflection and do nothing when it can't be read.
 */
package com.ralnelin.weconreader.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.C;
import com.ralnelin.weconreader.widget.transformer.PageTransformerOne;
import com.ralnelin.weconreader.widget.transformer.PageTransformerTwo;

import java.lang.reflect.Field;
import java.util.Calendar;

public class ViewUtils {

    /**
     * The cast is unchecked, so a wrong type surfaces as a ClassCastException where the caller
     * assigns the result, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(@NonNull View parent, @IdRes int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(@NonNull Activity activity, @IdRes int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Swaps a TextView's text and tag, so calling it twice restores both. A null tag becomes the
     * text "null", and the text is stored as a plain String, so any styling is lost.
     */
    public static void textTagSwapByTv(@NonNull View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String tag = tv.getTag() + "";
            String text = tv.getText().toString() + "";
            tv.setText(tag);
            tv.setTag(text);
        }
    }

    /**
     * Any view that is not a TextView counts as empty.
     */
    public static boolean isTextEmpty(@NonNull View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            return TextUtils.isEmpty(tv.getText());
        } else
            return true;
    }

    /**
     * Like isTextEmpty, but text of only whitespace, such as "  ", also counts as blank.
     */
    public static boolean isTextBlank(@NonNull View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            return TextUtils.isEmpty(tv.getText().toString().trim());
        } else
            return true;
    }

    /**
     * The shake animation is loaded fresh on each call.
     */
    public static void shakeView(@NonNull Context context, @NonNull View v) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
        v.setAnimation(animation);
        v.startAnimation(animation);
    }

    public static void visible(@NonNull View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static void gone(@NonNull View v) {
        v.setVisibility(View.GONE);
    }

    public static void invisible(@NonNull View v) {
        v.setVisibility(View.INVISIBLE);
    }

    /**
     * Any state but GONE becomes GONE, so an INVISIBLE view ends up GONE rather than VISIBLE.
     */
    public static void visibilityToggle(@NonNull View v) {
        int currentVisibility = v.getVisibility();
        v.setVisibility(currentVisibility == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * True when fewer non-footer items are visible than exist: first 0, last 9 and one footer give
     * 9 visible, and a count of 21 leaves 20 items, so the list can scroll.
     */
    public static boolean canScrollList(@NonNull ListView listView) {
        int firstItemPosition = listView.getFirstVisiblePosition();
        int lastItemPosition = listView.getLastVisiblePosition() - listView.getFooterViewsCount();
        int itemCount = lastItemPosition - firstItemPosition + 1;
        return itemCount < listView.getCount() - listView.getFooterViewsCount();
    }

    /**
     * Turns off the overscroll glow only where CompatUtils.isOverScrollSupported() returns true;
     * the overloads for ScrollView and NestedScrollView below do the same.
     */
    public static void setOverScrollIfSupported(AbsListView listView) {
        if (CompatUtils.isOverScrollSupported()) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public static void setOverScrollIfSupported(ScrollView scrollView) {
        if (CompatUtils.isOverScrollSupported()) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public static void setOverScrollIfSupported(NestedScrollView scrollView) {
        if (CompatUtils.isOverScrollSupported()) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public static void hideSoftInput(final Activity activity) {
        if (activity != null) {
            // The window token comes from the focused view, so with nothing focused the keyboard
            // is left as it is.
            View currentFocusView = activity.getCurrentFocus();
            if (currentFocusView != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void toggleSoftInput2(final Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles rather than shows: an open keyboard is closed and a closed one opened.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * 设置状态栏透明
     *
     * @param activity
     */
    public static void setTranslucentStatus(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS only exists from KitKat on, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setDrawableTint(Context context, Drawable drawable, @ColorRes int colorResId) {
        if (context == null || drawable == null) {
            return;
        }
        // Only GradientDrawable is tinted; any other drawable is left unchanged.
        if (drawable instanceof GradientDrawable) {
            // mutate() gives this drawable its own state, so other views built from the same
            // resource keep their colour.
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();//防止是同一个引用对象
            gradientDrawable.setColor(ContextCompat.getColor(context, colorResId));
            return;
        }
    }

    /**
     * Edits the view's existing params object in place; a view whose params are not
     * MarginLayoutParams is left unchanged.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        MarginLayoutParams margin = getMarginLayoutParams(view);
        if (margin != null) {
            margin.setMargins(left, top, right, bottom);
        }
    }

    public static void setTopMargin(View view, int top) {
        MarginLayoutParams margin = getMarginLayoutParams(view);
        if (margin != null) {
            // Keeps the current left, right and bottom margins and replaces only the top.
            margin.setMargins(margin.leftMargin, top, margin.rightMargin, margin.bottomMargin);
        }
    }

    @Nullable
    public static MarginLayoutParams getMarginLayoutParams(View view) {
        if (view != null && view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams margin = (MarginLayoutParams) view.getLayoutParams();
            return margin;
        } else {
            return null;
        }
    }

    public static void applyLayoutParams(View view, MarginLayoutParams margin) {
        if (view != null) {
            view.setLayoutParams(margin);
        }
    }

    /**
     * Reads the system dimen "status_bar_height" by name and returns -1 when the platform has no
     * such resource.
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    public static float getActionBarSize(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        float actionBarHeight = a.getDimension(0, 0);
        // Recycling hands the TypedArray back; the height is already copied out, and 0 is returned
        // when the theme leaves actionBarSize unset.
        a.recycle();
        return actionBarHeight;
    }

    /**
     * isSupport picks R.id.action_bar over R.id.toolbar. A view that is not a Toolbar, or a title
     * field holding null, gives null.
     */
    public static TextView findTitleView(android.support.v7.app.AppCompatActivity activity, boolean isSupport) {
        //获取toolbar为Activity设置的ActionBar
        View toolbarView = activity.findViewById(isSupport ? R.id.action_bar : R.id.toolbar);
        TextView barTitleView = null;
        if (toolbarView instanceof Toolbar) {
            try {
                // Reads the Toolbar field named "mTitleTextView" by reflection. If the lookup or the cast
                // fails, the exception is logged and null is returned.
                Field field = Toolbar.class.getDeclaredField("mTitleTextView");
                field.setAccessible(true);
                barTitleView = (TextView) field.get(toolbarView);//获取标题TextView
            } catch (Exception e) {
                e.printStackTrace();
                barTitleView = null;
            }
        }
        Logger.log("barTitleView:%s", barTitleView);
        return barTitleView;
    }

    /**
     * 给toolbar设置title的点击事件
     *
     * @param activity
     * @param listener
     * @param isSupport
     */
    public static void setTitleClickListener(android.support.v7.app.AppCompatActivity activity, View.OnClickListener listener, boolean isSupport) {
        // Does nothing when no title view is found.
        TextView barTitleView = findTitleView(activity, isSupport);
        if (barTitleView != null) {
            barTitleView.setOnClickListener(listener);
        }
    }


    public static ViewPager.PageTransformer createPageTransformer() {
        // Calendar.HOUR runs 0 to 11, so the transformer depends on the time of the call: at 3 PM
        // the hour is 3, odd, giving PageTransformerTwo.
        boolean newFeature = Calendar.getInstance().get(Calendar.HOUR) % 2 == 0;
        return newFeature ? new PageTransformerOne() : new PageTransformerTwo();
    }

    /**
     * RecyclerView setting
     *
     * @param context
     * @param list
     */
    public static void setupRecyclerView(Context context, RecyclerView list, int dividerColor, int dividerHeightResId) {
        // Each call adds one more decoration, so setting up the same list twice draws two
        // dividers.
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setItemAnimator(new DefaultItemAnimator());
        list.addItemDecoration(new DividerItemDecoration(context, 0, context.getResources().getDimensionPixelOffset(dividerHeightResId), dividerColor));
    }

    /**
     * 给RecyclerView添加列表分割线
     *
     * @param context
     * @param recyclerView
     */
    public static void addListDivider(Context context, RecyclerView recyclerView) {
        if (context != null) {
            // The divider height is converted to whole pixels by getDimensionPixelOffset.
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, context.getResources().getDimensionPixelOffset(R.dimen.dividerHeight), R.color.dividerColor));
        }
    }

    /**
     * 设置RefreshList
     *
     * @param context
     * @param recyclerView
     * @param swipeRefreshLayout
     */
    public static void setupRefreshList(Context context, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        // The list is configured first, then the refresh spinner colours.
        setupList(context, recyclerView);
        setRefreshColors(swipeRefreshLayout);
    }

    /**
     * 设置普通列表
     *
     * @param context
     * @param recyclerView
     */
    public static void setupList(Context context, RecyclerView recyclerView) {
        // A null context or list skips the whole setup, divider included.
        if (context != null && recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            addListDivider(context, recyclerView);
        }
    }

    /**
     * 设置刷新颜色
     *
     * @param swipeRefreshLayout
     */
    public static void setRefreshColors(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * The tip view is disabled, and its message is set only if R.id.tv_ErrorMsg is found and is a
     * TextView.
     */
    public static View createErrorTipView(Context context, RecyclerView recyclerView, String errorMsg) {
        View tipView = inflateTipView(context, recyclerView);
        tipView.setEnabled(false);
        View view = ButterKnife.findById(tipView, R.id.tv_ErrorMsg);
        if (view instanceof TextView) {
            ((TextView) view).setText(errorMsg);
        }
        return tipView;
    }

    public static View createErrorTipView(Context context, RecyclerView recyclerView, @StringRes int errorMsgResId) {
        View tipView = inflateTipView(context, recyclerView);
        tipView.setEnabled(false);
        View view = ButterKnife.findById(tipView, R.id.tv_ErrorMsg);
        if (view instanceof TextView) {
            ((TextView) view).setText(errorMsgResId);
        }
        return tipView;
    }

    /**
     * 加载提示布局
     *
     * @param context
     * @param recyclerView
     * @return
     */
    public static View inflateTipView(Context context, RecyclerView recyclerView) {
        // The list's parent supplies layout params without attaching, so callers must add the view
        // themselves; a list with no parent inflates with a null root, and the layout's root
        // params are then dropped.
        return LayoutInflater.from(context).inflate(R.layout.include_tip, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 通过下标设置Tag样式
     *
     * @param context context
     * @param tagView tagView
     * @param index   下标
     */
    public static void styleTag(Context context, me.kaede.tagview.Tag tagView, int index) {
        // index % 4 cycles over the first four colours, e.g. index 5 uses entry 1; a negative
        // index gives a negative remainder and no valid entry.
        tagView.layoutColor = ContextCompat.getColor(context, C.TAG_COLOR_RES_ARRAY[index % 4]);
        tagView.tagTextColor = ContextCompat.getColor(context, R.color.white);
        tagView.radius = 10f;
    }

}
