/*
 * Shows the topic page: a weekly recommendation poster above a list of past topics. loadData
 * requests a TopicModel under cache key "special_index"; onMessage uses its top topic for the
 * poster image and replaces the list's contents with its topic list. Tapping a row opens that
 * topic's detail screen, and tapping the poster opens a web page whose URL carries the attr value
 * read from preferences.
 */
package com.ralnelin.weconreader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.TopicDetailActivityAutoBundle;
import com.ralnelin.weconreader.activity.WebViewActivityAutoBundle;
import com.ralnelin.weconreader.adapter.PastTopicAdapter;
import com.ralnelin.weconreader.api.ApiConstants;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Topic;
import com.ralnelin.weconreader.been.TopicModel;
import com.ralnelin.weconreader.been.TopicTop;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.MyParam;
import com.ralnelin.weconreader.util.AppUtils;
import com.ixrenia.pluto.logic.LogicManager;
import com.ixrenia.pluto.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 话题
 */
public class FragmentTopic extends BaseFragment {
    private static String posterUrl1 = "http://t2.27270.com/uploads/tu/20150413/kvsm1ediraf.jpg";
    private static String posterUrl2 = "http://t2.27270.com/uploads/tu/201604/110/svdpddmc5n0.jpg";
    private static String posterUrl3 = "http://t2.27270.com/uploads/tu/20150413/dsyykny4kwt.jpg";
    private static String posterUrl4 = "http://t2.27270.com/uploads/tu/20150413/o4q5hs23xcb.jpg";

    @BindView(R.id.commonToolbar)
    View commonTbLl;
    @BindView(R.id.v_loading)
    View loadingV;
    @BindView(R.id.week_recommend_poster)
    ImageView weekRecommendPoster;
    @BindView(R.id.past_topic_rc)
    RecyclerView pastTopicRecyclerView;

    private View rootView;
    private TopicModel topicModel;
    private TopicTop topTopic;
    private PastTopicAdapter topicAdapter;
    private List<Topic> topics = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        setDataLoaded(true);
    }

    private void initViews() {
        ToolbarHelper.with(getActivity(), commonTbLl)
                .setTitle(R.string.index_bottom_tab_topic)
                .setTitleVisible(true)
                .setBackVisible(false)
                .build();
        // Poster height is the screen width less 20 dp, divided by 2.13: a 1080 px screen at
        // density 3 gives (1080 - 60) / 2.13 = 478 px.
        int posterHeight = (int) ((DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dp2px(getActivity(), 20)) / 2.13F);
        weekRecommendPoster.getLayoutParams().height = posterHeight;

        // Nested scrolling is off for the past-topic list, so it does not pass its scrolls to a
        // nested-scrolling parent.
        pastTopicRecyclerView.setNestedScrollingEnabled(false);
        topicAdapter = new PastTopicAdapter(getActivity(), topics);
        pastTopicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        pastTopicRecyclerView.setAdapter(topicAdapter);
        // position indexes topics directly, and the chosen topic goes into the detail screen's
        // intent.
        topicAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                trackEvent("TopicClick");
                Intent intent = TopicDetailActivityAutoBundle.createIntentBuilder()
                        .topic(topics.get(position))
                        .build(getActivity());
                FragmentTopic.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        loadTopicModel();
    }

    private void loadTopicModel() {
        // Fetches the model with the common request parameters under cache key "special_index";
        // the result reaches onMessage as R.id.w_special_index.
        new LogicManager(handler, TopicModel.class,
                LogicManager.LogicManagerType.GET__MODEL__CACHE_ADVANCE_AND_NETWORK_RETURN)
                .setParamClass(MyParam.SpecialIndexParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .setCacheKey("special_index")
                .execute();
    }


    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case R.id.w_special_index:
                topicModel = (TopicModel) msg.obj;
                // A null model leaves the poster and list as they were.
                if (topicModel != null) {
                    topTopic = topicModel.getTop();
                    Glide.with(this)
                            .load(topTopic.getImg())
                            .placeholder(R.drawable.icon_community_list)
                            .into(weekRecommendPoster);
                    // Clearing first makes each result replace the topics instead of appending;
                    // the row click handler reads this same list.
                    topics.clear();
                    topics.addAll(topicModel.getList());
                    topicAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.week_recommend_poster)
    public void onViewClicked() {
        trackEvent("WeekOfRecommendClick");
        // attr comes from the saved preference and defaults to 1 when none is stored; the URL is
        // signed before it goes to the web view.
        int sex = PreferenceHelper.getInt(getActivity(), "BOOK_COLLECT_SEX_INT", 1);
        String url = buildWeekIndexUrl("Special/weekIndex", sex);
        Intent builder = WebViewActivityAutoBundle.createIntentBuilder().url(AppUtils.buildSignedUrl(getActivity(), url)).tag("web_recommend").build(getActivity());
        startActivity(builder);
    }

    private String buildWeekIndexUrl(String path, int attr) {
        // Locale.US keeps the number in ASCII digits. Example: path "Special/weekIndex" with attr
        // 1 gives the base URL followed by Special/weekIndex?attr=1.
        return String.format(Locale.US, "%s%s?attr=%d", ApiConstants.APK_BASE_URL, path, attr);
    }
}
