/*
 * Builds an AlphaAnimation that moves opacity from fromDelta to toDelta, where 0 is transparent
 * and 1 opaque, over the given milliseconds.
 */
package com.ralnelin.weconreader.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeAnimationUtils {

    public static final int DEFAULT_DURATION = 500;

    public static Animation createFadeAnimation(float fromDelta, float toDelta, long duration) {
        Animation fadeAnimation = new AlphaAnimation(fromDelta, toDelta);
        fadeAnimation.setDuration(duration);
        return fadeAnimation;
    }
}
