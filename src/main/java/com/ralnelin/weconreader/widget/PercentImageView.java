/*
 * An ImageView that derives one side from the other: MODE_WIDTH fixes the height to width times
 * percent, MODE_HEIGHT fixes the width to height times percent. The mode and percent come from XML
 * attributes, and onMeasure rewrites the matching measure spec before the normal measurement runs.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralnelin.weconreader.R;

/**
 * 按比例设置尺寸的ImageView
 * 
 * mode 为 MODE_WIDTH 时高度取宽度乘以 percent，为 MODE_HEIGHT 时宽度取高度乘以 percent
 **/
public class PercentImageView extends ImageView {

	private float percent;
	private int mode;

	public PercentImageView(Context context) {
		this(context, null);
	}

	public PercentImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PercentImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		loadAttributes(context, attrs);
	}

	/**
	 * 加载属性
	 */
	public void loadAttributes(Context context, AttributeSet attrs) {
		// Without attributes, mode stays 0 (MODE_NONE), so percent is never applied.
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentFrameLayout);

			mode = ta.getInt(1, MODE_NONE);
			percent = ta.getFloat(0, 1f);

			ta.recycle();
		}
	}

	public static final int MODE_NONE = 0;
	public static final int MODE_WIDTH = 1;
	public static final int MODE_HEIGHT = 2;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = widthMeasureSpec;
		int height = heightMeasureSpec;

		switch (mode) {
		case MODE_WIDTH:
			int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
			// Example: 300 px width and percent 0.5 give an exact height of 150; the product is
			// truncated, and the incoming width's spec mode is ignored.
			height = MeasureSpec.makeMeasureSpec((int) (initialWidth * percent), MeasureSpec.EXACTLY);
			break;
		case MODE_HEIGHT:
			int initialHeight = MeasureSpec.getSize(heightMeasureSpec);
			width = MeasureSpec.makeMeasureSpec((int) (initialHeight * percent), MeasureSpec.EXACTLY);
			break;
		case MODE_NONE:
		default:
			break;
		}
		super.onMeasure(width, height);
	}

}
