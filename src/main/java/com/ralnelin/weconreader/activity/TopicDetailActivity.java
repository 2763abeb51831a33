/*
 * Shows one topic passed in the intent: a header image, the topic title, and a vertical list of
 * the topic's books. Views are bound first, then the topic extra, and initViews reads both.
 * Tapping a book opens BookDetailActivity with that book, and carries over the caller's
 * EXTRA_PAGE_SOURCE extra when there is one.
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.TopicRecommendAdapter;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Topic;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ixrenia.pluto.util.DisplayUtil;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity {

	@BindView(R.id.commonToolbar)
	View commonTbLl;
	/**
	 * AutoBundle fills this from the "topic" extra only when that extra is present; otherwise it
	 * stays null.
	 */
	@AutoBundleField(required = false)
	public Topic topic;
	@BindView(R.id.past_topic_iv)
	ImageView pastTopicIv;
	@BindView(R.id.topic_introduction_tv)
	TextView topicIntroductionTv;
	@BindView(R.id.past_topic_recyclerview)
	RecyclerView pastTopicRecyclerview;
	private TopicRecommendAdapter topicAdapter;

	private List<BookInfo> topicBooks = new ArrayList<>();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		ButterKnife.bind(this);
		// Runs after ButterKnife and before initViews, which reads topic.
		AutoBundle.bind(this);
		initViews();
	}

	private void initViews() {
		ToolbarHelper.with(this,commonTbLl).setTitle(getString(R.string.topic_detail)).build();

		// The header height is the screen width divided by 2.13 and truncated. For example, 1080 gives
		// 507.
		int climg = (int) (DisplayUtil.getScreenWidth(context) / 2.13f);
		// Only the height in the existing layout params changes, and the width stays as the layout
		// set it.
		pastTopicIv.getLayoutParams().height = climg;

		if (topic != null) {
			Glide.with(this)
					.load(topic.getImg())
					.placeholder(R.drawable.icon_community_list)
					.into(pastTopicIv);

			topicIntroductionTv.setText(topic.getTitle());
		}

		// 推荐书本
		topicBooks.clear();
		// Clearing first makes the list hold exactly this topic's books. The adapter and the click
		// handler both use this same list.
		if (topic != null) {
			topicBooks.addAll(topic.getBookList());
		}
		// 初始化专题列表
		pastTopicRecyclerview.setNestedScrollingEnabled(false);
		pastTopicRecyclerview.setLayoutManager(new LinearLayoutManager(TopicDetailActivity.this,
				LinearLayoutManager.VERTICAL, false));
		topicAdapter = new TopicRecommendAdapter(TopicDetailActivity.this, topicBooks);
		ViewUtils.setupRecyclerView(TopicDetailActivity.this, pastTopicRecyclerview, R.color._eeeeee,
				R.dimen.dividerHeightPx);
		pastTopicRecyclerview.setAdapter(topicAdapter);
		topicAdapter.setOnRecyclerViewItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int i) {
				Intent intent = new Intent(context, BookDetailActivity.class);
				// The page source is forwarded only when the launching intent carried it.
				if (getIntent().hasExtra("EXTRA_PAGE_SOURCE")) {
					intent.putExtra("EXTRA_PAGE_SOURCE", getIntent().getSerializableExtra("EXTRA_PAGE_SOURCE"));
				}
				// The position i indexes topicBooks.
				intent.putExtra("bookInfo", topicBooks.get(i));
				// With SINGLE_TOP, a BookDetailActivity already at the top of the task is reused
				// instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}
}
