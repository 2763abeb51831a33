/*
 * Shows book covers and names in a grid whose rows are laid out as three columns by position. The
 * constructor works out one horizontal padding step from the screen width. convert uses the item's
 * position modulo 3 to shift the second and third columns right by one or two steps.
 * onAttachedToRecyclerView sets the span size for a GridLayoutManager.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.util.DisplayUtils;

import java.util.List;

/**
 * 三列显示的列表
 */
public class BookGridAdapter extends BaseQuickAdapter<BookInfo> {
    private Context context;
    private int itemPadding;

    public BookGridAdapter(Context context, List<BookInfo> data) {
        super(R.layout.item_book, data);
        this.context = context;

        int screenWidth = DisplayUtils.getScreenWidth(context);
        int leftRightMargin = DisplayUtils.dpToPx(context, 30.0F);
        // Width of one cell is the screen width minus 30dp of combined side margins, divided by
        // three; integer division drops any remainder.
        int itemWidth = (screenWidth - leftRightMargin) / 3;
        int itemInnerRealWidth = DisplayUtils.dpToPx(context, 90.0F);
        // Half the space left beside a 90dp inner panel. Suppose 30dp and 90dp convert to 90px and
        // 270px on a 1080px screen: the cell is (1080 - 90) / 3 = 330 and the step is (330 - 270)
        // / 2 = 30px. The step goes negative if a cell is narrower than the panel.
        itemPadding = (itemWidth - itemInnerRealWidth) / 2;
    }

    @Override protected void convert(BaseViewHolder helper, BookInfo item) {
        helper.setText(R.id.tv_book_name, item.bookName);
        ImageView ivBook = helper.getView(R.id.iv_book);
        LinearLayout llPanel = helper.getView(R.id.llPanel);
        int position = helper.getAdapterPosition();
        // Column 0 has no left padding, column 1 is shifted by one itemPadding and column 2
        // by two. With the 30px example, the offsets are 0, 30 and 60px.
        if (position % 3 == 1) {
            llPanel.setPadding(itemPadding, 0, 0, 0);
        } else if (position % 3 == 2) {
            llPanel.setPadding(itemPadding * 2, 0, 0, 0);
        } else {
            llPanel.setPadding(0, 0, 0, 0);
        }
        Glide.with(context).load(item.webface).placeholder(R.drawable.book_default).into(ivBook);

        helper.setOnClickListener(R.id.llClick, new OnItemChildClickListener());
    }

    /**
     * The lookup is installed only if the RecyclerView already has a GridLayoutManager when the
     * adapter is attached. Every position reports a span size of 2, so each row holds the
     * manager's span count divided by two items.
     */
    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
        }
    }
}
