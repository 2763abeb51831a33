/*
 * A GridView that measures itself tall enough to show all its rows. Only in the layout editor
 * preview does it fill itself from its own attributes with a LayoutAdapter.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.LayoutAdapter;
import com.ralnelin.weconreader.util.ViewUtils;

public class DollGridView extends GridView {

    public DollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are loaded only in edit mode, so at runtime the caller must set an adapter.
        if (isInEditMode()) {
            loadAttributes(context, attrs);
        }
    }

    public DollGridView(Context context) {
        super(context);
    }

    public DollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            loadAttributes(context, attrs);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec below uses Integer.MAX_VALUE >> 2 because a MeasureSpec keeps its mode
        // in the top two bits, so the size must fit in the lower 30 bits. With AT_MOST, the grid
        // may take as much height as its rows need.
        ViewUtils.setOverScrollIfSupported(this);

        // Largest possible height so the grid expands to show all rows
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST
                )
        );
    }

    private void loadAttributes(final Context context, final AttributeSet attrs) {
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.DollGridView);

        // Index 1 is the column count (default 1) and index 0 the item layout. -1 marks no layout,
        // in which case no adapter is set.
        int columns = typedArray.getInteger(1, 1);
        int layoutId = typedArray.getResourceId(0, -1);
        typedArray.recycle();

        if (layoutId != -1) {
            // A count of 0 or less is raised to 1; for example, columns=0 gives one column.
            columns = columns > 0 ? columns : 1;
            setAdapter(new LayoutAdapter(context, columns, layoutId));
        }
    }
}
