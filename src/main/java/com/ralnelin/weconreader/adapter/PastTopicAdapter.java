/*
 * Binds Topic rows that each show one Glide-loaded image, with icon_community_list as placeholder,
 * sized to a height derived from the screen width. The constructor also obtains an ImageLoader
 * instance and sets its loading and failure images.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.Topic;
import com.ixrenia.pluto.util.DisplayUtil;

import java.util.List;

public class PastTopicAdapter extends BaseQuickAdapter<Topic> {


    private Context mContext;
    private List<Topic> mTopics;
    private ImageLoader imageLoader;

    public PastTopicAdapter(Context context, List<Topic> topics) {
        super(R.layout.item_past_topic, topics);
        mContext = context;
        mTopics = topics;
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance(mContext);
        imageLoader.setLoadFailImage(R.drawable.icon_community_list);
        imageLoader.setLoadingImage(R.drawable.icon_community_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Topic topic) {
        Glide.with(mContext).load(topic.getImg()).placeholder(R.drawable.icon_community_list).into((ImageView) helper.getView(R.id.item_topic_iv));
        // The height is recomputed on each bind and written into the view's layout params.
        setTopicImageHeight(helper.getView(R.id.item_topic_iv));
    }

    private void setTopicImageHeight(View view) {
        // Width minus 20dp over 2.13, truncated: a 720px screen where dp2px gives 40 yields (720 -
        // 40) / 2.13 ≈ 319.2, so 319px.
        int findImageHeight = (int) ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dp2px(mContext, 20f)) / 2.13f);
        view.getLayoutParams().height = findImageHeight;
    }


}
