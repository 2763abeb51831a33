/*
 * Binds BookInfo rows for a new-book list with a cover image, name, author and detail. One
 * DisplayOptions object is built in the constructor with no animation and animation type 1. It is
 * passed to ImageLoader on every bind, so all covers load with the same settings.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.BookInfo;

import java.util.List;

/**
 * NewBookAdapter
 */
public class NewBookAdapter extends BaseQuickAdapter<BookInfo> {

    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;

    public NewBookAdapter(Context context, List<BookInfo> list) {
        super(R.layout.item_index_new_book_list, list);

        imageLoader = ImageLoader.getInstance(context);
        displayOptions = new DisplayOptions();
        // The cast to Animation picks the setAnimation overload that takes an Animation while
        // passing null.
        displayOptions.setAnimation((Animation) null);
        displayOptions.setAnimationType(1);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        imageLoader.display((ImageView) helper.getView(R.id.img_book_images), item.webface, displayOptions);
        helper.setText(R.id.tv_book_name, item.bookName)
                .setText(R.id.tv_book_author, item.author)
                .setText(R.id.tv_book_detail, item.detail);
    }
}
