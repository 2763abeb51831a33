/*
 * Draws a horizontal slide page turn: one page bitmap stays still as a backdrop while the other is
 * drawn shifted left by scrollOffset, with a fading shadow strip at its right edge. Callers pass
 * both bitmaps to setBitmaps and then call startPageTurn. That call either sets the offset
 * straight from a finger movement or starts a linear Scroller. While the Scroller runs,
 * computeScroll turns its x into scrollOffset and posts a redraw, so onDraw only reads the state
 * left behind.
 */
package com.ralnelin.weconreader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.Logger;

@SuppressLint("ViewConstructor")
public class PageScrollWidget extends View {

	public int beginAniX;
	public int endAniX;

	private String tag = "PageWidget";
	private int animDuration = 400;

	/**
	 * Left shift of the sliding bitmap in pixels: 0 covers the screen, and -screenWidth puts it
	 * fully off the left edge.
	 */
	private int scrollOffset = 0;
	private Bitmap curPageBitmap = null;
	private Bitmap nextPageBitmap = null;

	private int shadowWidth;
	private GradientDrawable shadowDrawable;
	private Scroller scroller;
	private boolean animating = false;
	/**
	 * Set by startPageTurn; it picks which bitmap slides and how the Scroller x maps to
	 * scrollOffset.
	 */
	private boolean nextFlag = false;
	private int screenWidth;
	private int screenHeight;

	public PageScrollWidget(Context context, int width, int height) {
		super(context);
		if (width >= 1080) {
			animDuration = 300;
		} else {
			animDuration = 400;
		}
		screenWidth = width;
		screenHeight = height;
		shadowWidth = (int) context.getResources().getDimension(R.dimen.dp_5);
		scroller = new Scroller(getContext(), new LinearInterpolator());

		int[] shadows = new int[] { Color.argb(100, 100, 100, 100), Color.argb(80, 100, 100, 100),
				Color.argb(40, 100, 100, 100), Color.argb(20, 100, 100, 100), Color.argb(0, 100, 100, 100) };
		shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadows);
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	public boolean startPageTurn(boolean bnextflag, boolean animal, int xmove) {
		Log.d(tag, "bnextflag:" + bnextflag + ",animal:" + animal + ",xmove:" + xmove);
		nextFlag = bnextflag;
		animating = animal;
		if (animating) {
			startScroll(bnextflag, xmove);
			invalidate();
		} else {
			if (bnextflag) {
				// Without animation the page follows the finger. Turning back starts off-screen at
				// -screenWidth, so xmove -200 with width 1080 gives -880.
				scrollOffset = 0 - xmove;
			} else {
				scrollOffset = -screenWidth - xmove;
			}
			invalidate();
		}
		return true;
	}

	public void setBitmaps(Bitmap bm1, Bitmap bm2) {
		curPageBitmap = bm1;
		nextPageBitmap = bm2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(tag, "PageScrollWidget onDraw");

		try {
			// With no second bitmap only the current page is drawn, and the early return also
			// skips the shadow.
			if (nextPageBitmap == null) {
				if (null != curPageBitmap && !curPageBitmap.isRecycled()) {
					Log.d("read", "mCurPageBitmap:null");
					canvas.drawBitmap(curPageBitmap, 0, 0, null);
				}
				return;
			}
			// Forward turns lay the next page underneath and slide the current one off; backward
			// turns slide the next page in over the current one.
			if (nextFlag)
			{
				canvas.drawBitmap(nextPageBitmap, 0, 0, null);
			} else {
				canvas.drawBitmap(curPageBitmap, 0, 0, null);
			}
			if (nextFlag)
			{
				canvas.drawBitmap(curPageBitmap, scrollOffset, 0, null);
			} else {
				canvas.drawBitmap(nextPageBitmap, scrollOffset, 0, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// shadow along the right edge of the sliding page
		if (screenWidth - Math.abs(scrollOffset) >= shadowWidth) {
			// Width 1080 and offset -300 put the shadow at x 780. It is skipped once less than
			// shadowWidth of the sliding page is still visible.
			shadowDrawable.setBounds(scrollOffset + screenWidth, 0, scrollOffset + screenWidth + shadowWidth,
					screenHeight);
			shadowDrawable.draw(canvas);
		}
	}

	public void stopAnimation() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	public boolean getScrollerIsFinish() {
		return scroller.isFinished();
	}

	/**
	 * Scroller.startScroll takes a distance, so endAniX is screenWidth minus the part already
	 * dragged and x always ends at screenWidth. An xmove pointing against the direction counts as
	 * zero.
	 */
	private void startScroll(boolean bforward, int xmove) {
		scrollOffset = 0;
		if (bforward) {
			if (xmove < 0) {
				xmove = 0;
			}

			if (xmove == 0) {
				beginAniX = 0;
				endAniX = screenWidth;
			} else {
				beginAniX = xmove;
				endAniX = screenWidth - Math.abs(xmove);
			}
		} else {
			if (xmove > 0) {
				xmove = 0;
			}

			if (xmove == 0) {
				beginAniX = 0;
				endAniX = screenWidth;
			} else {
				beginAniX = Math.abs(xmove);
				endAniX = screenWidth - Math.abs(xmove);
			}
		}

		// Width 1080, base 300 ms and beginAniX 100 give round(0.907 × 300) = 272 ms.
		int duration = Math.round((1 - (float) beginAniX / (float) screenWidth) * animDuration);
		Log.d(tag, "mBeginAniX:" + beginAniX + ",mEndAniX:" + endAniX);
		scroller.startScroll(beginAniX, 0, endAniX, 0, duration);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			// Scroller x runs 0 to screenWidth: forward moves the current page from 0 to
			// -screenWidth, and backward brings the next page from -screenWidth to 0.
			if (nextFlag)
			{
				scrollOffset = 0 - scroller.getCurrX();
			} else {
				scrollOffset = -screenWidth + scroller.getCurrX();
			}
			Logger.log(tag, "computeScroll():" + scrollOffset);
			postInvalidate();
		}
	}

}
