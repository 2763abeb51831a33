/*
 * An ImageView that reports each bitmap it receives to an optional BitmapSetListener.
 * setImageDrawable takes the bitmap from a plain BitmapDrawable, or from the top layer of a
 * two-layer TransitionDrawable, and passes it on after the base class has applied the image.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 监听图片设置的ImageView
 * */
public class ListenerSetBitmapImageView extends ImageView {

	private BitmapSetListener bitmapListener;

	public ListenerSetBitmapImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListenerSetBitmapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenerSetBitmapImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);

	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);

		// Nothing is reported when no listener is set, the drawable is null, or no bitmap can be
		// pulled out of it.
		if (bitmapListener == null || drawable == null) {
			return;
		}

		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof TransitionDrawable) {
			TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;

			if (transitionDrawable.getNumberOfLayers() == 2) {
				// Layer 1 is the top layer of the two, the image being faded in.
				Drawable top = transitionDrawable.getDrawable(1);

				if (top instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable) top).getBitmap();
				}
			}
		}

		if (bitmap != null) {
			bitmapListener.onBitmapSet(this, bitmap);
		}

	}

	public BitmapSetListener getOnSetBitmapListener() {
		return bitmapListener;
	}

	public void setOnSetBitmapListener(BitmapSetListener callback) {
		bitmapListener = callback;
	}

	public interface BitmapSetListener {
		public void onBitmapSet(ImageView imageView, Bitmap bitmap);
	}
}
