/*
 * Binds BookInfo rows for topic recommendations: a cover via ImageLoader with book_default for
 * loading and failure, plus name, author, detail and total page views.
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
 * TopicRecommendAdapter
 *
 */
public class TopicRecommendAdapter extends BaseQuickAdapter<BookInfo> {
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
    protected void convert(BaseViewHolder helper, BookInfo item) {
        imageLoader.display((ImageView)helper.getView(R.id.iv_BookImage), item.webface);
        // pageView is joined with an empty string so the holder receives text and shows the number
        // itself.
        helper.setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_BookAuthor, item.author)
                .setText(R.id.tv_BookIntroduce, item.detail)
                .setText(R.id.tv_total_click, item.pageView+"");
    }
}
