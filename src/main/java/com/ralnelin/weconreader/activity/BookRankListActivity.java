/*
 * Shows one ranking as a paged book list whose query comes from the RankParam passed in the
 * intent. loadPage writes the page and size into rankParam.paramList and starts BookRankTask.
 * handleMessage receives the result and replaces bookInfos on the first page; showBooks then
 * either builds a fresh adapter or appends, and advances page after each non-empty load. The
 * options menu lists rankParam.orderList, and picking a different order rewrites the "order"
 * parameter, resets page to 1 and reloads.
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.RankBookAdapter;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.OrderList;
import com.ralnelin.weconreader.been.RankParam;
import com.ralnelin.weconreader.logic.BookRankTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DividerItemDecoration;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ixrenia.pluto.task.TaskBase;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行列表页面
 */
public class BookRankListActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RankBookAdapter adapter;
    /**
     * The last task started, kept so that a menu change can check it before reloading.
     */
    BookRankTask loader;

    @AutoBundleField
    public RankParam rankParam;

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
    @BindView(R.id.v_loading)
    View loadingV;

    //页参数
    private int page = 1;
    private final static int PAGE_SIZE = 10;

    //图书列表
    private List<BookInfo> bookInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        // rankParam must be bound before initViews, which reads its default order and paramList.
        AutoBundle.bind(this);
        initViews();
    }

    private void initViews() {
        ViewUtils.gone(swlRefresh);
        ViewUtils.visible(loadingV);
        if (rankParam.defaultOrder != null && !TextUtils.isEmpty(rankParam.defaultOrder.title)) {
            setTitle(rankParam.defaultOrder.title);
        }
        // rlError is detached from the root layout here and later handed to the adapter as its
        // empty view; Android throws if a view that still has a parent is added to another.
        llRoot.removeView(rlError);
        tvErrorMsg.setText(R.string.click_refresh);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
        // The first request goes out before the list is set up; the adapter is created only when
        // the reply reaches showBooks.
        loadPage(page, PAGE_SIZE);
        // Stops the spinner and also disables the pull gesture for this screen.
        setRefreshEnabled(false);

        LinearLayoutManager llManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(llManager);
        rvContent.addItemDecoration(new DividerItemDecoration(this, 0,
                getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
    }

    /**
     * Writes the paging values into the shared map before each request; page 2 with size 10 sends
     * "pn"="2" and "ps"="10" alongside any "order" value.
     */
    public void loadPage(int page, int pageSize) {
        rankParam.paramList.put("pn", page + "");
        rankParam.paramList.put("ps", pageSize + "");
        loader = new BookRankTask(handler, rankParam.paramList);
        loader.execute();
    }

    public void showBooks(boolean firstPage, List<BookInfo> bookInfos) {
        // On the first page a new adapter is built over the field list, which handleMessage has
        // just replaced with the reply, and page moves from 1 to 2.
        if (firstPage || adapter == null) {
            adapter = new RankBookAdapter(this, this.bookInfos);
            adapter.setEmptyView(rlError);
            adapter.openLoadAnimation();
            adapter.setLoadingView(LayoutInflater.from(this).
                    inflate(R.layout.item_pull_footer_new, (ViewGroup) rvContent.getParent(), false));
            adapter.setOnLoadMoreListener(this);
            adapter.openLoadMore(PAGE_SIZE, true);
            adapter.setOnRecyclerViewItemClickListener(this);
            rvContent.setAdapter(adapter);
            page++;
        } else {
            // The parameter shadows the field here. An empty later page leaves page unchanged and
            // shows the full toast; a non-empty one is appended and advances page.
            if (bookInfos.isEmpty()) {
                adapter.notifyDataChangedAfterLoadMore(false);
                showToast(R.string.load_full);
            } else {
                adapter.notifyDataChangedAfterLoadMore(bookInfos, true);
                page++;
            }
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (swlRefresh != null) {
            // The same flag drives both the spinner and whether pulling is allowed.
            swlRefresh.setRefreshing(enabled);
            swlRefresh.setEnabled(enabled);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message reveals the list area and hides the loading view.
        ViewUtils.visible(swlRefresh);
        ViewUtils.gone(loadingV);

        switch (msg.what) {
            case 1001:
                hideLoading();
                List<BookInfo> moreBooks = AppUtils.getListPayload(msg);
                // page is 1 only before the first successful reply or after a menu order change,
                // so that reply replaces the list.
                boolean firstPage = page == 1;
                Logger.log("refresh-->" + firstPage);
                if (moreBooks != null) {
                    if (firstPage) {
                        // The field is replaced so that the new adapter and the click handler both
                        // work on the reply list.
                        bookInfos = moreBooks;
                        Logger.log("刷新，清空数据");
                    }
                    showBooks(firstPage, moreBooks);
                } else {
                    // A null payload keeps page as it was, so a click on the error view or the
                    // next paging call asks for the same page again.
                    showToast(R.string.http_exception_error);
                    if (adapter == null) {
                        adapter = new RankBookAdapter(this, this.bookInfos);
                        adapter.setEmptyView(rlError);
                        rvContent.setAdapter(adapter);
                    }
                }
                break;
        }
    }

    @OnClick(R.id.rl_Error)
    public void onClick() {
        // Requests whatever page has not loaded yet.
        loadPage(page, PAGE_SIZE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final List<OrderList> orderList = rankParam.orderList;
        for (int i = 0; i < orderList.size(); i++) {
            // Each item's id and order are its index into orderList, which onOptionsItemSelected
            // relies on to map the id back.
            menu.add(Menu.NONE, i, i, orderList.get(i).name).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int orderIdx = item.getItemId();
        // The bounds check keeps ids of menu items that did not come from orderList out of the
        // list.
        if (rankParam != null && orderIdx < rankParam.orderList.size() && orderIdx >= 0) {
            // Nothing is reloaded when the chosen order is already the current one.
            if (!rankParam.paramList.get("order").equals(rankParam.orderList.get(orderIdx).order)) {
                rankParam.paramList.put("order", rankParam.orderList.get(orderIdx).order);
                if (loader != null && loader.getStatus() != TaskBase.Status.FINISHED) {
                    loader.cancel(true);
                }
                // Resetting page makes the next reply count as the first page, so it replaces the
                // old ranking instead of being appended.
                page = 1;
                setTitle(rankParam.orderList.get(orderIdx).title);
                loadPage(page, PAGE_SIZE);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMoreRequested() {
        // page was already advanced after the last successful load, so this requests the following
        // page.
        loadPage(page, PAGE_SIZE);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        // position indexes the field list, the same list the adapter was built over.
        intent.putExtra("bookInfo", bookInfos.get(position));
        startActivity(intent);
    }
}
