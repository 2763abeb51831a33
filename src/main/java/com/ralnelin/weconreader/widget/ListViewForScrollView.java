/*
 * A ListView that measures tall enough to hold all of its rows, so it can sit inside a scrolling
 * parent. In the layout editor it fills itself with a sample adapter built from its XML
 * attributes.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.LayoutAdapter;
import com.ralnelin.weconreader.util.ViewUtils;

public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (isInEditMode()){
			applyStyledAdapter(context, attrs);
		}
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (isInEditMode()){
			applyStyledAdapter(context, attrs);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		ViewUtils.setOverScrollIfSupported((AbsListView) this);

		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits; with
		// AT_MOST, ListView measures every row and takes their total height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private void applyStyledAdapter(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListViewForScrollView);

		int count = typedArray.getInteger(1, 1);
		int layoutId = typedArray.getResourceId(0, -1);

		typedArray.recycle();

		if (layoutId != -1){
			// A zero or negative count becomes 1; without a layout resource, no adapter is set.
			count = count > 0 ? count : 1;

			this.setAdapter(new LayoutAdapter(context, count, layoutId));
		}
	}
}
