package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.util.DisplayUtils;

import java.util.List;

/**
 * HomeRecommendAdapter
 *
 */
public class HomeRecommendAdapter extends c_2<BookInfo> {


    private Context context;

    private int imageHeight;//图片的高度

    public HomeRecommendAdapter(Context context, List<BookInfo> list) {
        super(R.layout.item_home_recommend, list);

        this.context = context;
        imageHeight = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 20f)) / 2.13f);
    }

    @Override
    protected void a(e helper, BookInfo item) {
        helper.a(R.id.tvTitle,item.title);
        helper.a(R.id.tvContent,item.content);

        ImageView recommendImage = helper.d(R.id.ivRecommend);
        recommendImage.getLayoutParams().height = imageHeight;
        l.c(context).a(item.img).d(R.drawable.icon_community_list).a(recommendImage);

        helper.a(R.id.llRecommend,new c_2.b_2());
    }
}
