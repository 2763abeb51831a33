/*
 * Shows the user's recharge records as a paged list with pull-to-refresh and load-more. initView
 * sets up the toolbar, empty view, divider, refresh layout and adapter, then requests page 1
 * through RechargeRecordListTask, which replies through the shared handler. handleMessage passes
 * each page to showRecords, which adds it, decides whether more may follow and advances pageIndex.
 * onRefresh restarts from page 1, and onLoadMoreRequested fetches the next page.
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
import com.ralnelin.weconreader.adapter.RechargeRecordAdapter;
import com.ralnelin.weconreader.been.RechargeRecord;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.RechargeRecordListTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DividerItemDecoration;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的充值记录Activity
 */
public class RechargeRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_Consume) RecyclerView rv_Consume;
    @BindView(R.id.v_loading) View loadingV;
    @BindView(R.id.swl_Refresh) SwipeRefreshLayout swlRefresh;
    @BindView(R.id.commonToolbar) View commonTbLl;

    /**
     * Page length sent to the task and the size that counts as a full page; any shorter page is
     * treated as the last.
     */
    private static final int PAGE_SIZE = 10;
    private int pageIndex = 1;
    private boolean loadingMore;

    private RechargeRecordAdapter adapter;
    private List<RechargeRecord> records;
    private View emptyView;

    /**
     * Created before onCreate so the list already exists when initView hands it to the adapter.
     */
    public RechargeRecordActivity(){
        records = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consumer_record);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        ToolbarHelper.with(this, commonTbLl).setTitle(getString(R.string.recharge_record)).build();
        ViewUtils.visible(loadingV);

        // Inflated against the RecyclerView's parent without attaching, so its layout params suit
        // that container; it is disabled so it ignores taps.
        emptyView = LayoutInflater.from(this)
                .inflate(R.layout.include_tip, (ViewGroup) rv_Consume.getParent(), false);
        emptyView.setEnabled(false);
        TextView tvErrorMsg = ButterKnife.findById(emptyView, R.id.tv_ErrorMsg);
        tvErrorMsg.setText(R.string.no_recharge_record);

        rv_Consume.setLayoutManager(new LinearLayoutManager(this));
        rv_Consume.addItemDecoration(new DividerItemDecoration(this, 0,
                getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));

        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
        swlRefresh.setOnRefreshListener(this);

        ViewUtils.setupRefreshList(this, rv_Consume, swlRefresh);

        adapter = new RechargeRecordAdapter(this, records);
        adapter.setEmptyView(emptyView);
        adapter.openLoadAnimation();
        adapter.setLoadingView(LayoutInflater.from(this)
                .inflate(R.layout.item_pull_footer_new, (ViewGroup) rv_Consume.getParent(), false));
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(PAGE_SIZE, true);

        rv_Consume.setAdapter(adapter);

        loadRecords();
    }

    private void loadRecords() {
        new RechargeRecordListTask(handler, pageIndex, PAGE_SIZE).execute();
    }

    /**
     * Trace with 23 records: pages 1 and 2 each return 10 rows, pass true to adapter.notifyDataChangedAfterLoadMore and move
     * pageIndex to 2 and then 3. Page 3 returns 3 rows, passes false, shows a toast and leaves
     * pageIndex at 3. An empty page calls adapter.notifyDataChangedAfterLoadMore(false) and shows a toast without adding rows.
     */
    private void showRecords(List<RechargeRecord> newRecords) {
        // When swlRefresh.isRefreshing() is true, the result is taken as a refresh: the indicator is stopped
        // and old rows are dropped before the new first page is added.
        if (swlRefresh.isRefreshing()) {
            swlRefresh.setRefreshing(false);
            records.clear();
        }

        if(newRecords.isEmpty()) {
            adapter.notifyDataChangedAfterLoadMore(false);
            showToast(R.string.load_full);
            return;
        }

        if(newRecords.size() < PAGE_SIZE){
            adapter.notifyDataChangedAfterLoadMore(newRecords, false);
            showToast(R.string.load_full);
        } else {
            adapter.notifyDataChangedAfterLoadMore(newRecords, true);
            ++pageIndex;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Hidden for every message, including ones whose what code is not handled.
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
            case 1001:
                List<RechargeRecord> newRecords = AppUtils.getListPayload(msg);
                showRecords(newRecords);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        if (!loadingMore) {
            loadRecords();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Skipped while swlRefresh.isRefreshing() is true, the same condition showRecords uses to treat a
        // result as a refresh.
        if (!swlRefresh.isRefreshing())
        {
            loadingMore = true;
            loadRecords();
        }
    }

}
