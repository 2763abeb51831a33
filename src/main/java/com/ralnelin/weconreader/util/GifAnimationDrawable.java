/*
 * Turns a GIF stream into an AnimationDrawable whose frames are each sized to a 27dp square and
 * keep their decoded delays. Frames are stepped by hand rather than by start(): nextFrame moves a
 * private index and notifies the listener, and getCurrentFrame and getCurrentFrameDuration read
 * the frame and delay at that index.
 */
package com.ralnelin.weconreader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 用于解析GIF图片
 */
public class GifAnimationDrawable extends AnimationDrawable {
    /**
     * Index of the frame shown now, kept apart from AnimationDrawable's own playback position.
     */
    private int frameIndex = 0;

    private FrameListener listener;
    private Context context;

    public GifAnimationDrawable(InputStream stream, FrameListener frameListener, Context context) {
        listener = frameListener;
        this.context = context;
        GifDecoder decoder = new GifDecoder();
        decoder.read(stream);

        int frameSize = DisplayUtils.dpToPx(context, 27.0F);
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            Bitmap bitmap = decoder.getFrame(i);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, frameSize, frameSize);
            addFrame(drawable, decoder.getDelay(i));
            // The drawable's own bounds are set once, from the first frame, so its size matches
            // the 27dp frames.
            if (i == 0)
                setBounds(0, 0, frameSize, frameSize);
        }

    }

    public void nextFrame() {
        // Wraps to 0 after the last frame, e.g. with 3 frames index 2 becomes 0. At least one
        // frame is needed, since with none the modulo divides by zero.
        frameIndex = (frameIndex + 1) % getNumberOfFrames();
        if (listener != null)
            listener.onFrameChanged();
    }

    public int getCurrentFrameDuration() {
        return getDuration(frameIndex);
    }

    public Drawable getCurrentFrame() {
        return getFrame(frameIndex);
    }

    public interface FrameListener {
        void onFrameChanged();
    }
}
