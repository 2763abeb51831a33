/*
 * A WebView from the SDK that passes each scroll change to an optional BoundsCallback, giving the
 * new and old left and top offsets. The callback runs after the base class has handled the scroll.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnelin.weconreader.listener.BoundsCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * 
 * 监听滚动
 *
 */
public class X5ObserveWebView extends WebView {
	private BoundsCallback scrollCallback;

	public X5ObserveWebView(Context context) {
		super(context);
	}

	public X5ObserveWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public X5ObserveWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Without a callback set, scrolling only runs the base behaviour.
		if (scrollCallback != null) {
			scrollCallback.onBoundsChanged(this, l, t, oldl, oldt);
		}
	}

	public BoundsCallback getOnScrollChangedCallback() {
		return scrollCallback;
	}

	public void setOnScrollChangedCallback(BoundsCallback callback) {
		scrollCallback = callback;
	}
}
