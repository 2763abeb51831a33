package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.Topic;
import com.ixrenia.pluto.util.ScreenUtil;

import java.util.List;

public class PastTopicAdapter extends c_2<Topic> {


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
    protected void a(e helper, Topic topic) {
        l.c(mContext).a(topic.getImg()).d(R.drawable.icon_community_list).a((ImageView) helper.d(R.id.item_topic_iv));
        setTopicImageHeight(helper.d(R.id.item_topic_iv));
    }

    private void setTopicImageHeight(View view) {
        int findImageHeight = (int) ((ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 20f)) / 2.13f);
        view.getLayoutParams().height = findImageHeight;
    }


}
