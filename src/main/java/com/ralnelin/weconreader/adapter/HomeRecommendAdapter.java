/*
 * Binds BookInfo recommendations to rows with title, content and a Glide-loaded image whose height
 * is computed once from the screen width. Clicks on the row container go to the adapter's
 * child-click listener.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.util.DisplayUtils;

import java.util.List;

/**
 * HomeRecommendAdapter
 *
 */
public class HomeRecommendAdapter extends BaseQuickAdapter<BookInfo> {


    private Context context;

    private int imageHeight;//图片的高度

    public HomeRecommendAdapter(Context context, List<BookInfo> list) {
        super(R.layout.item_home_recommend, list);

        this.context = context;
        // The height is screen width minus 20dp, divided by 2.13 and truncated. For a 1080px-wide
        // screen where dpToPx gives 60, (1080 - 60) / 2.13 ≈ 478.9, so the height is 478px.
        imageHeight = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 20f)) / 2.13f);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        helper.setText(R.id.tvTitle,item.title);
        helper.setText(R.id.tvContent,item.content);

        ImageView recommendImage = helper.getView(R.id.ivRecommend);
        // Each recycled row gets the same precomputed height written into its layout params.
        recommendImage.getLayoutParams().height = imageHeight;
        Glide.with(context).load(item.img).placeholder(R.drawable.icon_community_list).into(recommendImage);

        helper.setOnClickListener(R.id.llRecommend, new OnItemChildClickListener());
    }
}
