/*
 * Shows the home recommendation page: a paged book list with an optional image slideshow as its
 * header, pull-to-refresh, and a toolbar whose background fades in as the list scrolls. loadData
 * starts two network requests, one for the banner and one for a page of books, and onMessage picks
 * up their results by message id. A scroll listener on the list's view tree turns one scroll
 * offset into the toolbar alpha, the search bar width and whether pull-to-refresh is enabled.
 * pageNumber is the shared page cursor: refresh resets it to 1, each non-empty page advances it,
 * and load-more reuses it.
 */
package com.ralnelin.weconreader.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.RecommendBookActivityAutoBundle;
import com.ralnelin.weconreader.activity.SearchHistoryActivity;
import com.ralnelin.weconreader.adapter.HomeRecommendAdapter;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.logic.MyParam;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.SlideshowView;
import com.ixrenia.pluto.logic.LogicManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecommend extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Books asked for per request; sent as the "ps" parameter and given to the adapter as its
     * initial load-more page size.
     */
    private static final int pageSize = 10;
    private View rootView;
    private SlideshowView bannerView;


    @BindView(R.id.v_loading)
    View loadingV;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvRecommend)
    RecyclerView rvRecommend;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.searchHint)
    TextView tvSearch;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swl_Refresh;

    private HomeRecommendAdapter recommendAdapter;
    private List<BookInfo> bookList=new ArrayList<>();
    private TransitionSet sceneTransition;
    /**
     * True while the search bar is expanded; the scroll listener checks it so expand and collapse
     * each run once per crossing rather than on every scroll event.
     */
    private boolean bottomReached = false;
    /**
     * Decides the refresh gesture's state at the end of each scroll event; it is set and cleared
     * together with bottomReached.
     */
    private boolean refreshDisabled = false;
    /**
     * Page to request next, starting at 1; it advances only after a non-empty page is shown.
     */
    private int pageNumber = 1;
    /**
     * Banner height in pixels; minus the toolbar height, it is also the scroll distance over which
     * the toolbar fades in and the point where the search bar expands.
     */
    private int bannerHeight;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        ButterKnife.bind(this, rootView);
        initLayout();
        // The inflated layout is kept in rootView and installed by setContentView in
        // onViewCreated; the view returned here comes from the base class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        setDataLoaded(true);
        // The loading view stays visible until the first result reaches onMessage, which hides it.
        ViewUtils.visible(loadingV);
    }

    @Override
    protected void loadData() {
        loadBookList();
        loadBanner();
        //将Toolbar的透明度设置成0
        toolbar.getBackground().mutate().setAlpha(0);
        rvRecommend.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Runs on every scroll change. Example: a 1080 px wide screen gives bannerHeight
                // 606, so with a 200 px toolbar the search bar expands once the offset reaches 406
                // and collapses only when it falls back to 0.
                updateToolbarAlpha();
                //展开search
                if (getScrollOffset() >= bannerHeight - toolbar.getHeight() && !bottomReached) {
                    swl_Refresh.setEnabled(false);
                    refreshDisabled = true;
                    bottomReached = true;
                    expandSearchBar();
                }

                //收起search
                else if (getScrollOffset() <= 0 && bottomReached) {
                    bottomReached = false;
                    refreshDisabled = false;
                    collapseSearchBar();
                }

                // 滚过banner后禁用刷新,回到顶部时恢复
                if (!refreshDisabled) {
                    swl_Refresh.setEnabled(true);
                } else {
                    swl_Refresh.setEnabled(false);
                }
            }
        });
    }

    private void initLayout() {
        // Dividing the width by 1.78 sets the banner's aspect: a 1080 px wide screen gives
        // (int)(1080 / 1.78f) = 606 px.
        bannerHeight = (int) (DisplayUtils.getScreenWidth(getActivity()) / 1.78f);
        // With translucent status support, the toolbar grows by the status bar height and gets
        // that much top padding, so its content sits below the status bar area.
        if (DisplayUtils.supportsTranslucentStatus(getActivity())) {
            toolbar.getLayoutParams().height = DisplayUtils.getActionBarHeight(getActivity()) + DisplayUtils.getStatusBarHeight(getActivity());
            toolbar.setPadding(0, DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        recommendAdapter = new HomeRecommendAdapter(getActivity(), bookList);
        recommendAdapter.setOnRecyclerViewItemChildClickListener(this);
        rvRecommend.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recommendAdapter.setOnLoadMoreListener(this);
        recommendAdapter.openLoadAnimation();
        // onMessage later replaces this page size with the size of each received page.
        recommendAdapter.openLoadMore(pageSize, true);
        // The footer is inflated against the list's parent only to get layout params; false leaves
        // attaching it to the adapter.
        recommendAdapter.setLoadingView(LayoutInflater.from(getActivity()).inflate(R.layout.item_pull_footer_new, (ViewGroup) rvRecommend.getParent(), false));
        rvRecommend.setAdapter(recommendAdapter);

        swl_Refresh.setColorSchemeResources(R.color.colorPrimary);
        swl_Refresh.setOnRefreshListener(this);

    }

    private void addBannerHeader() {
        bannerView = new SlideshowView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        bannerView.setLayoutParams(params);
        recommendAdapter.addHeaderView(bannerView);
    }

    private void loadBookList() {
        // Requests page pageNumber of pageSize books over the network; the result reaches
        // onMessage as R.id.w_Recommend.
        new LogicManager(handler, BookInfo.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.RecommendParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .setParam("ps", pageSize)
                .setParam("pn", pageNumber)
                .execute();
    }

    private void loadBanner() {
        // Same request path as loadBookList but without paging parameters; the result reaches
        // onMessage as R.id.w_RecommendBanner.
        new LogicManager(handler, BookInfo.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.RecommendBannerParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .execute();
    }

    private void showBookList(List<BookInfo> listData) {
        // A first page, from the initial load or a refresh, replaces the current books instead of
        // adding to them.
        if (pageNumber == 1) {
            bookList.clear();
        }
        // An empty page ends load-more and shows the "loaded" toast while pageNumber stays put; a
        // non-empty page is appended and pageNumber moves on, so after pages 1 and 2 the next
        // load-more asks for pn = 3.
        if (listData.isEmpty()) {
            recommendAdapter.notifyDataChangedAfterLoadMore(false);
            showToast(R.string.load_full);
        } else {
            recommendAdapter.notifyDataChangedAfterLoadMore(listData, true);
            pageNumber++;
        }
    }

    private void showBanner(List<BookInfo> listBanner) {
        // Without banner data no header is added, so the list starts directly with the books.
        if (listBanner == null || listBanner.size() == 0) {
            return;
        }
        addBannerHeader();
        bannerView.setImageUrls(listBanner);
        bannerView.loadImages();
    }

    @Override
    public void onMessage(Message msg) {
        // Either result ends the loading state and any running refresh spinner, whichever request
        // returns first.
        ViewUtils.gone(loadingV);
        if (swl_Refresh.isRefreshing()) {
            swl_Refresh.setRefreshing(false);
        }
        switch (msg.what) {
            case R.id.w_Recommend:
                List<BookInfo> rdBooks = (List<BookInfo>) msg.obj;
                // The received count becomes the adapter's page size before the list is updated.
                recommendAdapter.setPageSize(rdBooks.size());
                showBookList(rdBooks);
                break;
            case R.id.w_RecommendBanner:
                List<BookInfo> rdBanner = (List<BookInfo>) msg.obj;
                showBanner(rdBanner);
                break;
        }
    }

    @OnClick({R.id.rlSearch})
    public void OnMenuClick(View view) {
        switch (view.getId()) {
            case R.id.rlSearch:
                trackEvent("RecommendSearchClick");
                AppUtils.startActivityWithTransition(getActivity(), SearchHistoryActivity.class);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes bookList directly, and the chosen book is passed to the detail screen
        // through its intent builder.
        startActivity(RecommendBookActivityAutoBundle.createIntentBuilder(bookList.get(position)).buildIntent(getActivity()));
    }

    /**
     * 手动计算偏移值
     */
    public int getScrollOffset() {
        int top = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvRecommend.getLayoutManager();
        // Treats every row as tall as the first visible one: position 2, row height 300 px and top
        // -50 give 2 * 300 + 50 = 650. Returns 0 when no view is found for that position.
        int firstVisPos = layoutManager.findFirstVisibleItemPosition();
        if (layoutManager.findViewByPosition(firstVisPos) != null) {
            View firstVisView = layoutManager.findViewByPosition(firstVisPos);
            top = firstVisPos * firstVisView.getHeight() - firstVisView.getTop();
        }
        return top;
    }

    /**
     * 更新toolbar随fg滚动而变幻alpha
     */
    private void updateToolbarAlpha() {
        int offsetHeight = getScrollOffset();
        // A negative offset keeps the toolbar fully transparent.
        if (offsetHeight < 0) {
            toolbar.getBackground().mutate().setAlpha(0);
        } else {
            // Alpha grows linearly over bannerHeight minus the toolbar height and is capped at 1:
            // with a 406 px span, an offset of 203 gives 0.5, so alpha (int)(0.5 * 255) = 127.
            float precent = Math.min(1.0f, offsetHeight / (bannerHeight - toolbar.getHeight() * 1.0f));
            toolbar.getBackground().mutate().setAlpha((int) (precent * 255));
        }
    }


    /**
     * 展开search
     */
    private void expandSearchBar() {
        RelativeLayout.LayoutParams llrlp = (RelativeLayout.LayoutParams) rlSearch.getLayoutParams();
        // Expanded, the search container fills its parent and the hint gets 100 dp;
        // collapseSearchBar sets 80 dp and 60 dp.
        llrlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlSearch.setLayoutParams(llrlp);

        RelativeLayout.LayoutParams tvrlp = (RelativeLayout.LayoutParams) tvSearch.getLayoutParams();
        tvrlp.width = DisplayUtils.dpToPx(getActivity(),100);
        tvSearch.setLayoutParams(tvrlp);

        animateSearchBar(rlSearch);
    }

    /**
     * 收起search
     */
    private void collapseSearchBar() {
        RelativeLayout.LayoutParams llrlp = (RelativeLayout.LayoutParams) rlSearch.getLayoutParams();
        llrlp.width = DisplayUtils.dpToPx(getActivity(), 80);
        rlSearch.setLayoutParams(llrlp);

        RelativeLayout.LayoutParams tvrlp = (RelativeLayout.LayoutParams) tvSearch.getLayoutParams();
        tvrlp.width = DisplayUtils.dpToPx(getActivity(), 60);
        tvSearch.setLayoutParams(tvrlp);
        animateSearchBar(rlSearch);
    }

    private void animateSearchBar(ViewGroup viewGroup) {
        sceneTransition = new android.support.transition.AutoTransition();
        sceneTransition.setDuration(300L);
        // New layout params only take effect at the next layout pass, so starting the transition
        // right after setting them still animates the change over 300 ms.
        TransitionManager.beginDelayedTransition(viewGroup, sceneTransition);
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so showBookList clears the old books when the new first page arrives;
        // the banner is requested again as well.
        pageNumber = 1;
        loadBanner();
        loadBookList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses pageNumber, which already points past the last page shown.
        loadBookList();
    }
}
