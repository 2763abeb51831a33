/*
 * Blurs a bitmap with a horizontal box blur that writes its rows transposed. Calling it twice
 * swaps width and height, which covers the vertical direction and restores the layout. blur reads
 * the pixels into an array, alternates them with temp, and writes them back.
 */
package com.ralnelin.weconreader.util;

import android.graphics.Bitmap;

/**
 * 图片模糊：横向、纵向各做两遍盒式模糊，效果接近高斯模糊
 */
public class ImageBlurUtil {

    /**
     * @param canReuseInBitmap 为 true 且原图可修改时直接在原图上模糊，否则返回可修改的副本
     */
    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        // When reuse is allowed and the source is mutable, the caller's bitmap itself is changed.
        Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap or its copy unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < 2; i++) {
            boxBlur(pixels, temp, w, h, radius); // 横向，结果转置写入 temp
            boxBlur(temp, pixels, h, w, radius); // 纵向，再转置回来
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 对每一行做滑动窗口平均，结果按列写出（转置） */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius) {
        int window = radius * 2 + 1;
        // Adding half rounds: radius 2 gives a window of 5, and a sum of 12 gives (12+2)/5 = 2.
        int half = radius; // 四舍五入
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Positions past an edge are clamped, so edge pixels are counted several times.
                int p = in[row + clamp(i, w)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (((a + half) / window) << 24) | (((r + half) / window) << 16)
                        | (((g + half) / window) << 8) | ((b + half) / window);
                // Slides the window one step: adds the pixel at x+radius+1 and drops the one at
                // x-radius.
                int add = in[row + clamp(x + radius + 1, w)];
                int remove = in[row + clamp(x - radius, w)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int x, int length) {
        return x < 0 ? 0 : x >= length ? length - 1 : x;
    }
}
