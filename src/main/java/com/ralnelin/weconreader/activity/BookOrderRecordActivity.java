/*
 * Shows the user's order records as a paged list with pull-to-refresh. onCreate binds the views,
 * builds the adapter over bookInfos and starts BookOrderListTask for the current page. The task's
 * reply comes back through handleMessage, which passes the list to showOrderRecords to append it
 * and advance page. onRefresh resets page to 1 so the next reply clears bookInfos first, and e_
 * fetches the next page unless a refresh is running.
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.BookOrderRecordAdapter;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.BookOrderListTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录
 */
public class BookOrderRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swlRefresh;

    @BindView(R.id.recyclerView_Content)
    RecyclerView rv_OrderRecord;
    @BindView(R.id.v_loading)
    View loadingV;

    @BindView(R.id.commonToolbar)
    View commonTbLl;

    /**
     * One-based page number sent to the task; it moves forward only after a full page arrives.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 20;

    private BookOrderRecordAdapter adapter;
    private List<BookInfo> bookInfos = new ArrayList<>();
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_order_record);
        // Views must be bound before initViews, which reads them.
        ButterKnife.bind(this);
        initViews();

        loadOrderRecords();
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {
        ToolbarHelper.with(this, commonTbLl).setTitle(getString(R.string.book_order_record)).build();
        ViewUtils.visible(loadingV);
        View emptyView = ViewUtils.createErrorTipView(this, rv_OrderRecord, R.string.no_book_order_record);
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new, (ViewGroup) rv_OrderRecord.getParent(), false);

        ViewUtils.setupRefreshList(this, rv_OrderRecord, swlRefresh);
        swlRefresh.setOnRefreshListener(this);

        // The adapter gets the same list the click handler indexes, so an item position maps to
        // the same book in both.
        adapter = new BookOrderRecordAdapter(this, bookInfos);
        adapter.setEmptyView(emptyView);
        adapter.setLoadingView(footerView);
        adapter.openLoadAnimation();
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.setOnLoadMoreListener(this);

        adapter.openLoadMore(PAGE_SIZE, true);

        rv_OrderRecord.setAdapter(adapter);
    }


    /**
     * 加载购买书籍
     */
    private void loadOrderRecords() {
        // Each request carries the last exit timestamp stored by AppUtils, together with the page
        // size and page number.
        String lastTime = AppUtils.getLastExitTimestamp(this);
        new BookOrderListTask(handler,lastTime,PAGE_SIZE,page).execute();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading view is hidden on any message, even one the switch below does not handle.
        ViewUtils.gone(loadingV);
        boolean wasLoadingMore = loadingMore;
        loadingMore = false;
        // A load-more reply that arrives after a refresh started is dropped and the first page is
        // requested now.
        if (wasLoadingMore && swlRefresh.isRefreshing()) {
            loadOrderRecords();
            return;
        }
        switch (msg.what) {
            case BookOrderListTask.MSG_BOOK_ORDER_LIST:
                List<BookInfo> moreBooks = AppUtils.getListPayload(msg);
                showOrderRecords(moreBooks);
                break;
        }
    }


    /**
     * 显示订单列表
     */
    private void showOrderRecords(List<BookInfo> orderInfo) {
        // A refresh reply replaces the list instead of extending it. The old records are cleared
        // only while the spinner is active, which is after onRefresh has reset page to 1.
        if (swlRefresh.isRefreshing()) {
            swlRefresh.setRefreshing(false);
            bookInfos.clear();
        }
        if (orderInfo.isEmpty()) {
            adapter.notifyDataChangedAfterLoadMore(false);
            showToast(R.string.load_full);
        } else if (orderInfo.size() < PAGE_SIZE) {
            adapter.notifyDataChangedAfterLoadMore(orderInfo, false);
            showToast(R.string.load_full);
        } else {
            adapter.notifyDataChangedAfterLoadMore(orderInfo, true);
            page++;
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        BookInfo bookInfo = bookInfos.get(position);
        // Records with a bookId of 0 or less open nothing.
        if (bookInfo.bookId > 0) {
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra("bookInfo", bookInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1; showOrderRecords clears the old list when this reply arrives.
        page = 1;
        if (!loadingMore) {
            loadOrderRecords();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Skipped while a refresh is running, so a paged reply cannot mix into the refreshed list.
        if (!swlRefresh.isRefreshing()) {
            loadingMore = true;
            loadOrderRecords();
        }
    }
}
