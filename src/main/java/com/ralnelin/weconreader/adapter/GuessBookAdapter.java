package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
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
public class GuessBookAdapter extends c_2<BookInfo> {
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
    protected void a(e helper, BookInfo item) {
        imageLoader.display((ImageView)helper.d(R.id.iv_BookImage), item.webface);
        helper.a(R.id.tv_BookName, item.bookName)
                .a(R.id.tv_BookName, item.bookName)
                .a(R.id.tv_BookAuthor, item.author)
                .a(R.id.tv_BookIntroduce, item.detail)
                .a(R.id.tv_Guess, buildGuessText());
        helper.a(R.id.rlItem, new c_2.b_2());
    }

    // Highlights the percentage in the guess text
    private SpannableStringBuilder buildGuessText() {
        String text = context.getString(R.string.bookD_Guess, AppUtils.randomInt(100, 80));
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(android.support.v4.c.d.c(context, R.color._FF6826));
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        Matcher matcher = Pattern.compile("\\d+%").matcher(text);
        while(matcher.find()) {
            ssb.setSpan(foregroundSpan,
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }
}
