/*
 * Collects toolbar settings through chained setters and applies all of them in build(), which
 * returns the configured Toolbar. Nothing touches the view before build(), so the setters may be
 * called in any order and only the last value of each counts. The view passed in must be a
 * Toolbar, or the constructor's cast fails. By default the title is shown, the back button uses
 * icon_back, and the right search button is hidden.
 */
package com.ralnelin.weconreader.common;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.SearchHistoryActivity;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.ViewUtils;

/**
 * Sets up the shared toolbar (the "commonToolbar" include, a Toolbar): title, back button, the
 * right search button and a translucent status bar. The settings take effect in build().
 */
public class ToolbarHelper {
    private final Activity activity;
    private final Toolbar toolbar;
    private CharSequence title;
    private boolean titleVisible = true;
    /**
     * A color resource id; 0 means unset and leaves the toolbar's own title color.
     */
    private int titleColor;
    private boolean backVisible = true;
    private int backIcon = R.drawable.icon_back;
    private boolean rightVisible;
    private boolean translucent;

    private ToolbarHelper(Activity activity, View toolbarView) {
        this.activity = activity;
        this.toolbar = (Toolbar) toolbarView;
    }

    public static ToolbarHelper with(Activity activity, View toolbarView) {
        return new ToolbarHelper(activity, toolbarView);
    }

    public ToolbarHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolbarHelper setTitle(@StringRes int titleRes) {
        // The resource is resolved to a string when this is called, not in build().
        return setTitle(activity.getString(titleRes));
    }

    public ToolbarHelper setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        return this;
    }

    public ToolbarHelper titleColor(@ColorRes int colorRes) {
        this.titleColor = colorRes;
        return this;
    }

    /**
     * The back button finishes the screen through onBackPressed; it is shown unless turned off.
     */
    public ToolbarHelper setBackVisible(boolean visible) {
        this.backVisible = visible;
        return this;
    }

    public ToolbarHelper backIcon(@DrawableRes int iconRes) {
        this.backIcon = iconRes;
        return this;
    }

    /**
     * The right button opens the search screen; it is hidden unless turned on.
     */
    public ToolbarHelper setRightVisible(boolean visible) {
        this.rightVisible = visible;
        return this;
    }

    public ToolbarHelper enableTranslucent(boolean translucent) {
        this.translucent = translucent;
        return this;
    }

    public Toolbar build() {
        // When no title was set, or the title is hidden, this clears any title the toolbar already
        // had.
        toolbar.setTitle(titleVisible ? title : null);
        if (titleColor != 0) {
            toolbar.setTitleTextColor(ContextCompat.getColor(activity, titleColor));
        }
        if (backVisible) {
            toolbar.setNavigationIcon(backIcon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        } else {
            // A null icon removes the navigation button, so a back icon from the layout or from an
            // earlier build() does not remain.
            toolbar.setNavigationIcon(null);
        }
        // The search button is looked up by id inside the toolbar; if the layout has no such view,
        // this whole block is skipped, whatever setRightVisible asked for.
        View rightButton = toolbar.findViewById(R.id.ib_ToolbarRight);
        if (rightButton != null) {
            rightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
            // The click listener is attached even while the button is hidden, so it still works if
            // the button is later shown directly.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.startActivityWithTransition(activity, SearchHistoryActivity.class);
                }
            });
        }
        // This can only turn translucency on; false leaves the status bar as it already was.
        if (translucent) {
            ViewUtils.setTranslucentStatus(activity);
        }
        return toolbar;
    }
}
