/*
 * Builds a two-state drawable: one image for the selected state and one for every other state.
 * Each add method loads a resource and returns the builder for chaining; calling it again replaces
 * the earlier image. Either state may be left out.
 */
package com.ralnelin.weconreader.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

/**
 * 构建选中/普通两种状态的 StateListDrawable
 */
public class SelectorDrawableBuilder {
    private Drawable selectedDrawable;
    private Drawable normalDrawable;

    public SelectorDrawableBuilder addSelectedState(Context context, @DrawableRes int drawableRes) {
        selectedDrawable = ContextCompat.getDrawable(context, drawableRes);
        return this;
    }

    public SelectorDrawableBuilder addNormalState(Context context, @DrawableRes int drawableRes) {
        normalDrawable = ContextCompat.getDrawable(context, drawableRes);
        return this;
    }

    public Drawable build() {
        StateListDrawable drawable = new StateListDrawable();
        // Selected must be added before the empty state set, because the first matching entry wins
        // and the empty set matches every state.
        if (selectedDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        if (normalDrawable != null) {
            drawable.addState(new int[]{}, normalDrawable);
        }
        return drawable;
    }
}
