/*
 * Binds recommended BookInfo rows: a cover loaded through ImageLoader with book_default as loading
 * and failure image, the name, author and detail, and a guess line built fresh on every bind.
 * buildGuessText formats the bookD_Guess string with a random number and colors each run of digits
 * followed by a percent sign. Clicks on the row container go through the adapter's child-click
 * listener.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.util.AppUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GuessBookAdapter
 *
 */
public class GuessBookAdapter extends BaseQuickAdapter<BookInfo> {
    //图片加载器
    private Context context;
    private ImageLoader imageLoader;

    public GuessBookAdapter(Context context,List<BookInfo> list) {
        super(R.layout.item_book_detail_guess, list);
        this.context=context;
        //初始化加载图片
        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        imageLoader.display((ImageView)helper.getView(R.id.iv_BookImage), item.webface);
        helper.setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_BookAuthor, item.author)
                .setText(R.id.tv_BookIntroduce, item.detail)
                .setText(R.id.tv_Guess, buildGuessText());
        // Clicks on rlItem are delivered to whatever item-child-click listener the owner
        // registered on the adapter.
        helper.setOnClickListener(R.id.rlItem, new OnItemChildClickListener());
    }

    // Highlights the percentage in the guess text
    private SpannableStringBuilder buildGuessText() {
        // The number comes from AppUtils.randomInRange(100, 80), so the figure can change each
        // time a row is rebound.
        String text = context.getString(R.string.bookD_Guess, AppUtils.randomInRange(100, 80));
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(context, R.color._FF6826));
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        // For example, if the formatted text contains "93%", the pattern matches those three
        // characters and the span covers them; digits with no following percent sign stay
        // uncolored.
        Matcher matcher = Pattern.compile("\\d+%").matcher(text);
        while(matcher.find()) {
            ssb.setSpan(foregroundSpan,
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }
}
