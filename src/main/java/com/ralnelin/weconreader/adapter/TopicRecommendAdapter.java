package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.bitmap.ImageLoader;

import java.util.List;

/**
 * TopicRecommendAdapter
 *
 */
public class TopicRecommendAdapter extends c_2<BookInfo> {
    //图片加载器
    private Context context;
    private ImageLoader imageLoader;

    public TopicRecommendAdapter(Context context,List<BookInfo> list) {
        super(R.layout.item_topic_recommend, list);
        this.context=context;
        //初始化加载图片
        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);
    }

    @Override
    protected void a(e helper, BookInfo item) {
        imageLoader.display((ImageView)helper.d(R.id.iv_BookImage), item.webface);
        helper.a(R.id.tv_BookName, item.bookName)
                .a(R.id.tv_BookName, item.bookName)
                .a(R.id.tv_BookAuthor, item.author)
                .a(R.id.tv_BookIntroduce, item.detail)
                .a(R.id.tv_total_click, item.pageView+"");
    }
}
