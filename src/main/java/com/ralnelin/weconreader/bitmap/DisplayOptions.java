/*
 * Mutable settings for one image request: placeholder and failure bitmaps, a target size, and an
 * appear animation given either as an Animation object or as a type code. ImageLoader.display
 * reads them. A bitmap left unset keeps the loader's shared images in effect, and a width or
 * height of 0 keeps the image's own size. An Animation object takes precedence over the type code.
 */
package com.ralnelin.weconreader.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DimenRes;
import android.view.animation.Animation;

/**
 * How one image is shown: its placeholders, its size and how it appears.
 */
public class DisplayOptions {
    /**
     * Animation type that fades the image in.
     */
    public static final int ANIMATION_FADE_IN = 1;

    private Animation animation;
    /**
     * 0, the default, means no animation; ANIMATION_FADE_IN is the only value the loader acts on.
     */
    private int animationType;
    private Bitmap loadingBitmap;
    private Bitmap loadFailBitmap;
    /**
     * The loader resizes only when both width and height are above 0; setting just one of them has
     * no effect.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Square options whose side is the given dimension.
     */
    public static DisplayOptions ofSize(Context context, @DimenRes int sizeRes) {
        // Pixel size from a dimension resource. For example, 48dp on a 3x-density screen gives 144
        // px for both width and height.
        int size = context.getResources().getDimensionPixelSize(sizeRes);
        DisplayOptions options = new DisplayOptions();
        options.setBitmapWidth(size);
        options.setBitmapHeight(size);
        return options;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    public void setLoadingBitmap(Bitmap loadingBitmap) {
        this.loadingBitmap = loadingBitmap;
    }

    public Bitmap getLoadFailBitmap() {
        return loadFailBitmap;
    }

    public void setLoadFailBitmap(Bitmap loadFailBitmap) {
        this.loadFailBitmap = loadFailBitmap;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }
}
