/*
 * Sets each page's alpha, offset and scale from its position relative to the current page: -1 is
 * one page to the left, 0 is centered and 1 is one page to the right.
 */
package com.ralnelin.weconreader.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager页面切换效果：向左滑出的页面正常移动，从右边进入的页面停在原处放大并淡入（景深效果）。
 */
public class PageTransformerTwo implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) { // 完全在屏幕外
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0] 使用默认的滑动
            // All values are reset because pages are reused and may still carry an earlier
            // transform.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else { // (0,1] 抵消滑动，淡出并缩小
            view.setAlpha(1 - position);
            // Cancels the pager's scroll so the page stays put. At 0.5, alpha is 0.5, the shift is
            // minus half the width, and the scale is 0.75 + 0.25 × 0.5 = 0.875.
            view.setTranslationX(view.getWidth() * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
