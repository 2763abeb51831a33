/*
 * A ViewPager whose swiping can be switched off with setScrollable. When switched off, it neither
 * intercepts nor handles touches, so they stay with its children.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ReaderViewPager extends ViewPager {

	private boolean scrollable = true;

	public ReaderViewPager(Context context) {
		super(context);
	}

	public ReaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			// Declining to intercept leaves the gesture with the child views instead of turning it
			// into a page swipe.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}
}
