/*
 * Lists help entries fetched by HelpListTask and opens either the feedback screen or a web page
 * for the entry the user taps. The task reports back through handleMessage, which refills helpList
 * in place and then builds or refreshes the adapter. The error layout becomes the adapter's empty
 * view, and tapping it reloads the list.
 */
package com.ralnelin.weconreader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.HelpAdapter;
import com.ralnelin.weconreader.been.Help;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.HelpListTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DividerItemDecoration;
import com.ralnelin.weconreader.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助 activity
 */
public class HelpActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;
    @BindView(R.id.tv_ErrorMsg)
    TextView tvErrorMsg;
    @BindView(R.id.rl_Error)
    RelativeLayout rlError;
    @BindView(R.id.commonToolbar)
    View commonTbLl;

    private HelpAdapter adapter;
    /**
     * Refilled in place and never replaced, because the adapter is created with this list.
     */
    private List<Help> helpList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        initToolbar();
        loadHelpList();
    }

    private void initToolbar() {
        ToolbarHelper.with(this, commonTbLl)
                .setTitle(getString(R.string.u_UserGuide))
                .build();
        // Detached so it can serve as the adapter's empty view, which needs a view that has no
        // parent.
        llRoot.removeView(rlError);
        tvErrorMsg.setText(R.string.click_refresh);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
    }

    /**
     * load help list
     */
    public void loadHelpList() {
        setRefreshing(true);
        // The reply comes back to handleMessage.
        new HelpListTask(handler).execute();
    }

    /**
     * 初始化 或者 刷新Adapter
     */
    public void setupAdapter() {
        // Built only on the first call; later calls just notify the adapter.
        if (adapter == null) {
            adapter = new HelpAdapter(this, helpList);
            adapter.setEmptyView(rlError);
            adapter.openLoadAnimation();
            adapter.setOnRecyclerViewItemClickListener(this);
            rvContent.setLayoutManager(new LinearLayoutManager(this));
            rvContent.setAdapter(adapter);
            rvContent.addItemDecoration(new DividerItemDecoration(this, 0, getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示下拉加载动画
     *
     * @param refreshing 是否显示
     */
    public void setRefreshing(boolean refreshing) {
        if (null != swlRefresh) {
            swlRefresh.setRefreshing(refreshing);
            // The pull gesture is switched off after loading, so a retry is done by tapping the
            // empty view.
            swlRefresh.setEnabled(refreshing);
        }
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Both result codes are handled alike; without a payload the old list stays, and the
            // adapter is still set up, which shows the empty view if the list is empty.
            case 1001:
            case 1002:
                setRefreshing(false);
                if (AppUtils.hasListPayload(msg)) {
                    helpList.clear();
                    helpList.addAll(AppUtils.<Help>getListPayload(msg));
                }
                setupAdapter();
                break;
        }
    }

    @OnClick(R.id.rl_Error)
    public void onClick() {
        loadHelpList();
    }

    @Override
    public void onItemClick(View view, int position) {
        Logger.log("onItemClick  view-->" + view + " position-->" + position);
        Help help = helpList.get(position);
        // The feedback flag wins over url: an entry with isMessage "1" opens feedback even if it
        // also has a url, and an entry with neither does nothing.
        if (!TextUtils.isEmpty(help.isMessage) && help.isMessage.equals("1")) {
            AppUtils.startActivityWithTransition(this, FeedbackActivity.class);

        } else if (!TextUtils.isEmpty(help.url)) {
            startActivity(WebViewActivityAutoBundle
                    .createIntentBuilder()
                    .url(AppUtils.buildSignedUrl(this, help.url)).build(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs right after onCreate, so the adapter usually exists, showing the empty
        // view, before the first reply arrives; later resumes just redraw the rows.
        setupAdapter();
    }
}
