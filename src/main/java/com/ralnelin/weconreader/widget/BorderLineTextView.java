/*
 * Draws a filled strip of a chosen color and thickness along one edge of a TextView, on top of the
 * text. initAttributes reads color, width and side from the BorderLineTextView styleable. onDraw
 * turns the side into a rectangle in the view's own coordinates.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.DisplayUtils;

/**
 * 可绘制文本框的边框。 边框效果为直线
 * */
public class BorderLineTextView extends TextView {

	/**
	 * The side values are plain codes 1 to 4, not bit flags, so only one side can be chosen; 0x03
	 * means left, not top plus bottom.
	 */
	public static final int BORDER_TOP = 0x01;
	public static final int BORDER_BOTTOM = 0x02;
	public static final int BORDER_LEFT = 0x03;
	public static final int BORDER_RIGHT = 0x04;

	private float borderWidth;
	private int borderColor;
	private int borderSide;

	public BorderLineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public BorderLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	/**
	 * This constructor skips initAttributes, so color, side and width stay 0. onDraw then takes
	 * the default case and draws no border.
	 */
	public BorderLineTextView(Context context) {
		super(context);
	}

	// 初始化属性
	public void initAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderLineTextView);
		// Attributes are read by index: 0 is color (default black), 1 is width (default 2dp in
		// pixels) and 2 is side (default top).
		borderColor = typedArray.getColor(0, ContextCompat.getColor(context, android.R.color.black));
		borderSide = typedArray.getInt(2, BORDER_TOP);
		borderWidth = typedArray.getDimension(1, DisplayUtils.dpToPxFloat(context, 2.0F));
		typedArray.recycle();// 释放资源
	}

	@Override
	protected void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = getPaint();
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.FILL);

		float ltx = 0.0F, lty = 0.0F, rbx = 0.0F, rby = 0.0F;
		switch (borderSide) {
		case BORDER_TOP:
			ltx = 0.0F;
			lty = 0.0F;
			// The right edge is the view's width, in the view's own coordinates.
			rbx = getWidth();
			rby = 0.0F + borderWidth;
			break;

		case BORDER_BOTTOM:
			ltx = 0.0F;
			// The strip ends at the bottom edge; with height 100 and width 4 it covers y from 96
			// to 100.
			lty = getHeight() - borderWidth;
			rbx = getWidth();
			rby = getHeight();
			break;

		case BORDER_LEFT:
			ltx = 0.0F;
			lty = 0.0F;
			rbx = 0.0F + borderWidth;
			rby = getHeight();
			break;

		case BORDER_RIGHT:
			ltx = getWidth() - borderWidth;
			lty = 0.0F;
			rbx = getWidth();
			rby = getHeight();
			break;
		default:
			break;
		}
		// If all four coordinates are still 0, no known side was set, so nothing is drawn.
		if (ltx != 0 || lty != 0 || rbx != 0 || rby != 0) {
			canvas.drawRect(ltx, lty, rbx, rby, paint);
		}
	}
}
