/*
 * Shows the user's consumption records in a paged list with pull-to-refresh and load-more.
 * initViews sets up the list and asks for the first page. ConsumeRecordTask replies to the
 * handler, and handleMessage passes a 1001 reply to showRecords, which adds the page and advances
 * pageIndex. The refresh and load-more paths share pageIndex and records. loadingMore lets a
 * refresh that starts during a pending load-more wait for that reply and then request page 1.
 */
package com.ralnelin.weconreader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.ConsumeRecordAdapter;
import com.ralnelin.weconreader.been.ConsumeRecord;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.ConsumeRecordTask;
import com.ralnelin.weconreader.util.DividerItemDecoration;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 */
public class ConsumeRecordActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Also the last-page test: a reply with fewer than 10 rows means no more pages follow.
     */
    private static final int pageSize = 10;//默认分页大小
    /**
     * The 1-based page sent with the next request. It advances only after a full page and resets
     * to 1 on refresh.
     */
    private int pageIndex = 1;

    @BindView(R.id.rv_Consume)
    RecyclerView rv_Consume;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;
    private ConsumeRecordAdapter adapter;
    @BindView(R.id.v_loading)
    View loadingV;
    private View emptyView;
    @BindView(R.id.commonToolbar)
    View commonTbLl;

    private List<ConsumeRecord> records = new ArrayList<>();

    /**
     * True while a load-more request is waiting for its reply.
     */
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consumer_record);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        ToolbarHelper toolbarHelper = ToolbarHelper.with(this, commonTbLl);
        toolbarHelper.setTitle(getString(R.string.consume_record)).build();
        ViewUtils.visible(loadingV);

        emptyView = LayoutInflater.from(this).inflate(R.layout.include_tip,(ViewGroup) rv_Consume.getParent(),false);
        emptyView.setEnabled(false);
        TextView tv_ErrorMsg = ButterKnife.findById(emptyView, R.id.tv_ErrorMsg);
        tv_ErrorMsg.setText(R.string.no_consume_record);

        rv_Consume.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 0, getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9);
        rv_Consume.addItemDecoration(itemDecoration);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
        swlRefresh.setOnRefreshListener(this);
        ViewUtils.setupRefreshList(this, rv_Consume, swlRefresh);

        adapter = new ConsumeRecordAdapter(this, records);
        // The adapter shows this tip view instead of rows when the list is empty.
        adapter.setEmptyView(emptyView);
        adapter.openLoadAnimation();
        //加载更多
        View loadFooterView = LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new, (ViewGroup) rv_Consume.getParent(), false);
        adapter.setLoadingView(loadFooterView);
        adapter.setOnLoadMoreListener(this);
        // Load-more uses the same page size that showRecords uses to detect the last page.
        adapter.openLoadMore(pageSize, true);
        rv_Consume.setAdapter(adapter);

        loadRecords();
    }


    private void loadRecords() {
        // Each request reads pageIndex at the moment it is sent, and the reply arrives in
        // handleMessage.
        new ConsumeRecordTask(handler, pageIndex, pageSize).execute();
    }

    private void showRecords(List<ConsumeRecord> records) {

        // A reply that arrives during a refresh ends the spinner and clears this.records, the list
        // given to the adapter, before the new page is added.
        if (swlRefresh.isRefreshing()) {
            swlRefresh.setRefreshing(false);
            this.records.clear();
        }

        // With pageSize 10, a 4-row reply is added and load-more is switched off, leaving
        // pageIndex unchanged. A 10-row reply keeps load-more on and moves pageIndex from 1 to 2.
        if (records.isEmpty()) {
            adapter.notifyDataChangedAfterLoadMore(false);
            showToast(R.string.load_full);
        } else if (records.size() < pageSize) {
            adapter.notifyDataChangedAfterLoadMore(records, false);
            showToast(R.string.load_full);
        } else {
            adapter.notifyDataChangedAfterLoadMore(records, true);
            pageIndex++;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any reply, whatever its code, hides the initial loading view and clears the load-more
        // flag.
        ViewUtils.gone(loadingV);
        boolean wasLoadingMore = loadingMore;
        loadingMore = false;
        // A load-more reply that arrives after a refresh started is dropped and the first page is
        // requested now.
        if (wasLoadingMore && swlRefresh.isRefreshing()) {
            loadRecords();
            return;
        }
        switch (msg.what) {
            // Only code 1001 carries a record list. Other codes only hide the loading view.
            case 1001:
                showRecords((List<ConsumeRecord>) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A load-more request during a refresh is ignored, because the refresh reloads from page
        // 1.
        if (!swlRefresh.isRefreshing()) {
            loadingMore = true;
            loadRecords();
        }
    }

    @Override
    public void onRefresh() {
        // pageIndex is reset before the loadingMore check, so the request deferred to
        // handleMessage also asks for page 1.
        pageIndex = 1;
        // 重新加载数据
        if (!loadingMore) {
            loadRecords();
        }
    }

}
