/*
 * A TextView that, while fixTouchEnabled is set, reports a touch as handled only when it lands on
 * a clickable link, so touches elsewhere pass to the parent. onTouchEvent clears touchConsumed and
 * then calls the base TextView, which runs the movement method; ClickableLinkMovement sets the
 * flag on ACTION_DOWN over a link. The flag is only set when ClickableLinkMovement is installed as
 * the movement method.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {

	boolean fixTouchEnabled = true;

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	boolean touchConsumed;

	/**
	 * Always reports that the view has no focusable content.
	 */
	@Override
	public boolean hasFocusable() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchConsumed = false;

		boolean ret = super.onTouchEvent(event);

		if (fixTouchEnabled) {
			// Returns the flag that ClickableLinkMovement set during this same event, so a press
			// on plain text returns false.
			return touchConsumed;
		} else {
			return ret;
		}
	}

	/**
	 * A shared link handler that fires a ClickableSpan on release and marks the press as consumed,
	 * returning false for touches that miss any link.
	 */
	static public class ClickableLinkMovement extends LinkMovementMethod {

		static ClickableLinkMovement instance = null;

		static public ClickableLinkMovement getInstance() {
			if (instance == null) {
				instance = new ClickableLinkMovement();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();

			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Converts view coordinates to text-layout coordinates by removing padding and
				// adding the current scroll, before finding the line and character offset under
				// the finger.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						// Only the first span found at the offset is clicked.
						link[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {

						if (widget instanceof TextViewFixTouchConsume) {
							((TextViewFixTouchConsume) widget).touchConsumed = true;
						}

					}
					return true;
				}
			}

			return false;
		}
	}
}
