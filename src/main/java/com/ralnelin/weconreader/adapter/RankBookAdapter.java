/*
 * Fills rank list rows with a book's cover, name, author, detail and page view count. Covers go
 * through ImageLoader at a fixed size read once from dimension resources.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.bitmap.ImageLoader;

import java.util.List;

/**
 * 排行榜内部页面数据源
 */
public class RankBookAdapter extends BaseQuickAdapter<BookInfo> {
    private Context context;
    private ImageLoader imageLoader;

    private final int imageWidth;
    private final int imageHeight;

    public RankBookAdapter(Context context, List<BookInfo> data) {
        super(R.layout.item_index_rank_list, data);
        this.context = context;

        this.imageLoader = ImageLoader.getInstance(context);
        // The book placeholder is set on the loader object from getInstance, not per display call.
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);

        // Read once in pixels and passed to every display call, so all covers are requested at the
        // same size.
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceW);
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceH);
    }

    @Override protected void convert(BaseViewHolder helper, BookInfo item) {
        ImageView ivBookPic = helper.getView(R.id.iv_BookImage);
        imageLoader.display(ivBookPic, item.webface, imageWidth, imageHeight);

        //数据
        helper.setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_BookAuthor, item.author)
                .setText(R.id.tv_BookIntroduce, item.detail)
                .setText(R.id.tv_Count, item.pageView + "");

    }
}
