/*
 * Loads a photo downsampled by a power of two, so it uses less memory while staying at least 480
 * by 800 pixels.
 */
package com.ralnelin.weconreader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtils {
    private static final int SMALL_PHOTO_WIDTH = 480;
    private static final int SMALL_PHOTO_HEIGHT = 800;

    /** 按比例缩小读取照片，避免大图占用过多内存 */
    public static Bitmap getSmallPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles only while the halved size keeps both sides at least 480x800. A 3000x4000 photo
        // gets 4 and decodes near 750x1000.
        while (options.outWidth / (sampleSize * 2) >= SMALL_PHOTO_WIDTH
                && options.outHeight / (sampleSize * 2) >= SMALL_PHOTO_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
