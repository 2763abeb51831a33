/*
 * Adds page-by-page loading to a ListView. setupListView attaches a footer with a text, a spinner
 * and an image, and registers this activity as scroll listener. When scrolling stops on the last
 * row, the activity advances currentPage and calls the subclass's loadData. handleLoadResult steps
 * back and switches the footer on a short page. updateFooter unregisters the listener, so loading
 * stays stopped until startLoading re-registers it from the first page.
 */
package com.ralnelin.weconreader.activity;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.List;

public abstract class PagedListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    // 成员变量
    private ListView listView;
    private TextView moreText;
    private ProgressBar progressBar;
    private LinearLayout footerRoot;
    private ImageView footerImage;

    /**
     * Last values from onScroll, read by onScrollStateChanged to tell whether the end of the list
     * is showing.
     */
    private int firstVisibleItem,visibleItemCount,totalItemCount;
    private int fullImageRes;
    /**
     * initialPageSize is sent with every loadData call and is the short-page threshold in
     * handleLoadResult; setupListView overwrites all four.
     */
    private int startPage = 1, pageSize = 10, initialPageSize = pageSize, currentPage = startPage;
    private int fullTextRes = R.string.load_full;
    private int loadingTextRes = R.string.load_ing;
    private boolean allLoaded = false;// 判断是非全部加载

    public TextView getMoreText() {
        return moreText;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public int getInitialPageSize() {
        return initialPageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state is checked, so one fling past the end triggers one load rather than
        // one per scroll frame.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        // totalItemCount counts the footer row, so this means the footer is in view; e.g. first 5,
        // visible 6, total 11 for ten rows plus footer.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            moreText.setText(loadingTextRes);
            ViewUtils.visible(progressBar);
            ViewUtils.visible(moreText);
            nextPage();
            loadData(currentPage, initialPageSize);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // If the rows fit without scrolling, the list can never settle at its end, so the footer
        // is switched to its final state here.
        if (visibleItemCount != 0 && !ViewUtils.canScrollList(listView)) {
            updateFooter();
        }
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    protected abstract void loadData(int startPage, int pageSize);

    protected void nextPage() {
        currentPage++;
    }

    /**
     * Clamped: from startPage the page stays at startPage.
     */
    protected void previousPage() {
        currentPage--;
        if (currentPage < startPage) {
            resetPage();
        }
    }

    protected void resetPage() {
        currentPage = startPage;
    }

    protected void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    protected void setFullImageRes(int fullImageRes) {
        this.fullImageRes = fullImageRes;
    }

    public void setFullTextRes(@StringRes int fullTextRes) {
        this.fullTextRes = fullTextRes;
    }

    public void setLoadingTextRes(@StringRes int loadingTextRes) {
        this.loadingTextRes = loadingTextRes;
    }

    /**
     * True when fewer rows than initialPageSize came back, or what.obj is set and the list is
     * empty. With page size 10, a 7-row result returns true, moves currentPage back one and
     * redraws the footer. That redraw reads allLoaded, so setAllLoaded must come first for the
     * image footer.
     */
    protected boolean handleLoadResult(@NonNull Message what, @NonNull List<?> resultList) {
        boolean statusErr = what.obj != null && resultList.isEmpty() || resultList.size() < getInitialPageSize();
        if (statusErr) {
            previousPage();
            updateFooter();
        }
        return statusErr;
    }

    private void updateFooter() {
        // Dropping the listener ends scroll-triggered loads until startLoading or setupListView
        // registers it again.
        listView.setOnScrollListener(null);
        if (allLoaded) {
            ViewUtils.gone(footerRoot);
            ViewUtils.visible(footerImage);
            footerImage.setImageResource(fullImageRes);
            listView.setOverscrollFooter(getResources().getDrawable(R.color.full_transparent));
        } else {
            ViewUtils.visible(footerRoot);
            ViewUtils.gone(footerImage);
            ViewUtils.gone(progressBar);
            moreText.setText(fullTextRes);
            ViewUtils.visible(moreText);
            listView.setOverscrollFooter(null);
            listView.setOverscrollHeader(null);
        }
    }

    /**
     * Needs setupListView to have run with a non-null list, since the footer views it shows are
     * created there.
     */
    protected void startLoading() {
        resetPage();
        listView.setOnScrollListener(this);
        ViewUtils.gone(moreText);
        ViewUtils.visible(progressBar);
    }

    protected void bindListView(ListView listView) {
        setupListView(listView, startPage, pageSize);
    }

    /**
     * Until this runs with a non-null listView, the footer fields stay null and every footer
     * method fails. The footer is inflated against the list without attaching, then added with
     * addFooterView.
     */
    protected void setupListView(ListView listView, int startPage, int pageSize) {
        this.listView = listView;
        this.startPage = startPage;
        this.pageSize = pageSize;
        currentPage = this.startPage;
        initialPageSize = this.pageSize;
        if (listView != null) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new, listView,false);
            moreText = (TextView) footerView.findViewById(R.id.lv_FootMore);
            progressBar = (ProgressBar) footerView.findViewById(R.id.lv_FootProgress);
            footerRoot = (LinearLayout) footerView.findViewById(R.id.ll_bottom_root);
            footerImage = (ImageView) footerView.findViewById(R.id.iv_BgImg);

            listView.addFooterView(footerView);
            listView.setOnScrollListener(this);
        }
    }
}
