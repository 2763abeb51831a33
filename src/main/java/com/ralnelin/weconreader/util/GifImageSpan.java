/*
 * Inline text span that shows an animated GifAnimationDrawable, which the drawable passed in must
 * be, because every read casts to it. On construction a Handler on the current thread runs
 * FrameRunnable at once, and each run advances the frame and reposts itself after that frame's
 * delay. getSize and draw always use whichever frame is current when they are called.
 */
package com.ralnelin.weconreader.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

/**
 * 用于显示gif图片
 */
public class GifImageSpan extends DynamicDrawableSpan {
    private Drawable drawable;

    public GifImageSpan(Drawable drawable) {
        this.drawable = drawable;
        // new Handler() needs a Looper on the constructing thread, so the span must be created on
        // the main thread or another looper thread.
        final Handler handler = new Handler();
        handler.post(new FrameRunnable(handler, this));
    }

    /**
     * Holds the span weakly, so the frames stop once the text that holds the span is discarded.
     */
    private static class FrameRunnable implements Runnable {
        private final Handler handler;
        private final WeakReference<GifImageSpan> span;

        FrameRunnable(Handler handler, GifImageSpan span) {
            this.handler = handler;
            this.span = new WeakReference<>(span);
        }

        @Override
        public void run() {
            GifImageSpan gifSpan = span.get();
            if (gifSpan != null) {
                ((GifAnimationDrawable) gifSpan.drawable).nextFrame();
                // The delay is read after nextFrame, so each frame stays up for its own duration.
                handler.postDelayed(this, ((GifAnimationDrawable) gifSpan.drawable).getCurrentFrameDuration());
            }
        }
    }

    @Override
    public Drawable getDrawable() {
        return ((GifAnimationDrawable) drawable).getCurrentFrame();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // Width is the bounds' right edge, which equals the frame width because the bounds start
        // at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Puts the drawable's bottom edge on the line's bottom; save and restore keep this
        // translation from reaching later drawing on the canvas.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
