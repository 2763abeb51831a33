package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.BookInfo;

import java.util.List;

/**
 * NewBookAdapter
 */
public class NewBookAdapter extends c_2<BookInfo> {

    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;

    public NewBookAdapter(Context context, List<BookInfo> list) {
        super(R.layout.item_index_new_book_list, list);

        imageLoader = ImageLoader.getInstance(context);
        displayOptions = new DisplayOptions();
        displayOptions.setAnimation((Animation) null);
        displayOptions.setAnimationType(1);
    }

    @Override
    protected void a(e helper, BookInfo item) {
        imageLoader.display((ImageView) helper.d(R.id.img_book_images), item.webface, displayOptions);
        helper.a(R.id.tv_book_name, item.bookName)
                .a(R.id.tv_book_author, item.author)
                .a(R.id.tv_book_detail, item.detail);
    }
}
