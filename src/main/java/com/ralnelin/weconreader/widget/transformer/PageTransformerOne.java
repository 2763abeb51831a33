package com.ralnelin.weconreader.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager页面切换效果：相邻页面缩小、向中间靠拢并淡出。
 */
public class PageTransformerOne implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            // The pixels freed on each side by scaling. E.g. width 1000 at scale 0.85 gives
            // xMargin 75.
            float yMargin = pageHeight * (1 - scaleFactor) / 2;
            float xMargin = pageWidth * (1 - scaleFactor) / 2;

            // Move collapsed pages closer to the center instead of having the full xMargin gap builtIn
            if (position < 0) {
                view.setTranslationX(xMargin - yMargin / 2);
            } else {
                view.setTranslationX(-xMargin + yMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
