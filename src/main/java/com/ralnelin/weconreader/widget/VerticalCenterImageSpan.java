/*
 * Centers an image span vertically within its line of text. getSize sets font metrics that share
 * the image height evenly above and below the baseline, and draw shifts the canvas to the middle
 * of the line before drawing the image.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * TextView中带有ImageSpan居中
 * 当设置TextView的Gravity属性为center时，其中的ImageSpan的显示并不居中
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt offsets) {
        Drawable d = getDrawable();

        /*
         * Returns the original image size, or sets the image size to the passed rectangle 返回原始图像大小，或设置传入矩形的图像大小
         */
        Rect rect = d.getBounds();

        // offsets is non-null only when the layout asks for line metrics.
        if (offsets != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();

            int textHeight = fm.bottom - fm.top;
            int drHeight = rect.bottom - rect.top;

            // Uses half the image height plus or minus a quarter of the text height. For example,
            // a 40 px image with 32 px text gives top 12 and bottom 28, so ascent is -28 and
            // descent is 12.
            int top = drHeight / 2 - textHeight / 4;
            int bottom = drHeight / 2 + textHeight / 4;

            offsets.ascent = -bottom;
            offsets.top = -bottom;
            offsets.bottom = top;
            offsets.descent = top;
        }

        // The reported span width is the right edge of the drawable's bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // 图片在行内垂直居中的偏移
        int transY = (bottom - top - d.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
