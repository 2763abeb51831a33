/*
 * Shows one book's detail screen: cover, score, introduction, collection button and two
 * recommendation lists. Rendering starts from the BookInfo passed in under "bookInfo" and is
 * redone once a fresh copy arrives. Every network task reports back through onMessage(Message), which
 * updates the views and, after any message, hides the loading cover and dialog. Scrolling the
 * NestedScrollView drives the toolbar's opacity and whether the collect button is collapsed.
 * Activity results, share callbacks and list item clicks lead on to the reader, the menu, score
 * marking or another book's detail.
 */
package com.ralnelin.weconreader.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.activity.BookMenuActivityAutoBundle;
import com.ralnelin.weconreader.activity.BookReadActivityAutoBundle;
import com.ralnelin.weconreader.activity.RatingDetailActivityAutoBundle;
import com.ralnelin.weconreader.activity.ScoreMarkActivityAutoBundle;
import com.ralnelin.weconreader.adapter.BookGridAdapter;
import com.ralnelin.weconreader.adapter.GuessBookAdapter;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookHistory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.SocializeShare;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.listener.BlurBackgroundSetter;
import com.ralnelin.weconreader.logic.BookHistoryTask;
import com.ralnelin.weconreader.logic.BookInfoTask;
import com.ralnelin.weconreader.logic.MyParam;
import com.ralnelin.weconreader.logic.GuessLikeTask;
import com.ralnelin.weconreader.logic.ShareGiftTask;
import com.ralnelin.weconreader.logic.AddBookCollectionTask;
import com.ralnelin.weconreader.logic.DeleteBookCollectionTask;
import com.ralnelin.weconreader.logic.CollectionCache;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ShareUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.ListenerSetBitmapImageView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentBookDetail extends BaseFragment implements com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemChildClickListener, UMShareListener {
    /**
     * Line cap used when the introduction is expanded; the collapsed cap is whatever the layout
     * sets, kept in lessDetailMaxLines.
     */
    private static final int MAX_INTRODUCE_LINES = 20;
    @BindView(R.id.iv_book_image)
    ListenerSetBitmapImageView ivBookImage;
    @BindView(R.id.tvBookName)
    TextView tvBookName;
    @BindView(R.id.tvCollectState)
    TextView tvCollectState;
    @BindView(R.id.tv_author)
    TextView tvAuthor;

    @BindView(R.id.wordNum)
    TextView tvWordCount;
    @BindView(R.id.tvScore)
    TextView tvScore;

    @BindView(R.id.bookStatus)
    TextView bookStatus;
    @BindView(R.id.score_all_count)
    TextView scoreAllCount;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.book_score)
    TextView bookScore;

    @BindView(R.id.tv_MenuCount)
    TextView tvMenuCount;

    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    /**
     * 简介："显示全部简介"、"收起简介"
     */
    @BindView(R.id.tv_DetailStatus)
    TextView tvDetailStatus;
    @BindView(R.id.tv_Original)
    TextView tvOriginal;
    @BindView(R.id.ll_likeBookPanel)
    LinearLayout llLikeBookPanel;
    @BindView(R.id.llCollectionStatus)
    LinearLayout llCollectionStatus;
    @BindView(R.id.ll_introduce)
    LinearLayout llIntroduce;

    @BindView(R.id.commonToolbar)
    View commonToolbar;
    @BindView(R.id.ivCollectState)
    ImageView ivCollectState;
    @BindView(R.id.llBg)
    RelativeLayout llBg;
    @BindView(R.id.rlPanel)
    RelativeLayout rlPanel;
    @BindView(R.id.rvAbout)
    RecyclerView rvAbout;
    @BindView(R.id.rvLike)
    RecyclerView rvLike;
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.nestScrollView)
    NestedScrollView nestScrollView;
    @BindView(R.id.ll_authorPanel)
    LinearLayout ll_authorPanel;

    private Toolbar toolbar;
    /**
     * Cover height in pixels (280dp); the toolbar reaches full opacity once the scroll covers this
     * height minus the toolbar's own height.
     */
    private int coverMaxHeight;
    /**
     * 125dp in pixels; scrolling past this minus the toolbar height collapses the collect button.
     */
    private int collapseThreshold;

    private AddBookCollectionTask addBookTask;
    private ImageLoader imageLoader;
    private BookGridAdapter aboutAdapter;
    private GuessBookAdapter likeAdapter;
    private List<BookInfo> aboutBooks = new ArrayList<>();
    private List<BookInfo> likeBooks = new ArrayList<>();

    /**
     * Request code for the book menu screen; a result code of 1001 from it opens the reader at the
     * chosen chapter.
     */
    public static final int REQUEST_BOOK_MENU = 1002;
    /**
     * Request code for score marking; RESULT_OK marks the book as scored and reloads all data.
     */
    public static final int REQUEST_SCORE_MARK = 1003;

    /**
     * Starts as the object passed in under "bookInfo" and is replaced by the fetched copy when
     * message 1015 carries one, so later clicks and shares use the newest fields.
     */
    private BookInfo bookInfo;
    private DeleteBookCollectionTask removeBookTask;

    /**
     * Collapsed line cap of the introduction, read from the TextView in showBookInfo before any
     * toggle changes it.
     */
    private int lessDetailMaxLines;
    private TransitionSet sceneTransition;
    /**
     * True while the collect button is collapsed; the scroll listener checks it so each
     * direction's change runs once per crossing, not on every scroll event.
     */
    private boolean isTitleShown = false;

    private GuessLikeTask bookListTask;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound here, but handed over through setContentView in onViewCreated(View,
        // Bundle) rather than returned directly.
        rootView = inflater.inflate(R.layout.fragment_book_detail, container, false);
        ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        imageLoader = ImageLoader.getInstance(getActivity());
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);
        initView();
    }

    /**
     * Draws the passed-in BookInfo at once so the page is not blank, then starts the three network
     * loads that refine it.
     */
    @Override
    protected void loadData() {
        setDataLoaded(true);
        showBookInfo(bookInfo);
        loadBookData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshOnResume) {
            updateCollectState();
            needRefreshOnResume = false;
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // Must run before initToolbar, which uses bookInfo.bookName as the title.
        bookInfo = (BookInfo) getArguments().get("bookInfo");
        initToolbar();

        // Stays visible until the first message reaches onMessage(Message), which hides it whatever the
        // message was.
        ViewUtils.visible(rlLoading);
        coverMaxHeight = DisplayUtils.dpToPx(getActivity(), 280);
        collapseThreshold = DisplayUtils.dpToPx(getActivity(), 125);

        rvLike.setNestedScrollingEnabled(false);
        rvAbout.setNestedScrollingEnabled(false);
        // rvAbout shows likeAdapter over likeBooks in a vertical list, while rvLike shows
        // aboutAdapter over aboutBooks in a 6-span reversed grid; item clicks pick the list by
        // adapter type.
        likeAdapter = new GuessBookAdapter(getActivity(), likeBooks);
        ViewUtils.setupList(getActivity(), rvAbout);
        ViewUtils.setupRecyclerView(getActivity(), rvAbout, R.color._fafafa, R.dimen.dp_1);
        rvAbout.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAbout.setAdapter(likeAdapter);
        likeAdapter.setOnRecyclerViewItemChildClickListener(this);

        aboutAdapter = new BookGridAdapter(getActivity(), aboutBooks);
        rvLike.setLayoutManager(new GridLayoutManager(rvAbout.getContext(), 6, GridLayoutManager.VERTICAL, true));
        rvLike.setAdapter(aboutAdapter);
        aboutAdapter.setOnRecyclerViewItemChildClickListener(this);

        // Runs on every scroll change: first fades the toolbar, then checks the collapse
        // threshold.
        nestScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateToolbarAlpha();

                // With a 56dp toolbar the threshold is 125 - 56 = 69dp; reaching it collapses the
                // button, and scrolling back to it or above expands it.
                if (nestScrollView.getScrollY() >= collapseThreshold - toolbar.getHeight() && !isTitleShown) {
                    isTitleShown = true;
                    collapseCollectButton();

                } else if (nestScrollView.getScrollY() <= collapseThreshold - toolbar.getHeight() && isTitleShown) {
                    isTitleShown = false;
                    expandCollectButton();
                }
            }
        });

        // 加载中拦截触摸事件，防止点击后方内容
        rlLoading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Each star child gets its own listener, so tapping any star opens the rating detail;
        // showBookInfo later sets the bar itself non-clickable.
        for (int i = 0; i < ratingBar.getChildCount(); i++) {
            ratingBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = RatingDetailActivityAutoBundle.createIntentBuilder(bookInfo).newIntent(getActivity());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置标题栏
     */
    private void initToolbar() {
        toolbar = ToolbarHelper.with(getActivity(), commonToolbar)
                .setTitle(bookInfo.bookName)
                .enableTranslucent(true)
                .setBackVisible(true)
                .build();
        // Toolbar background starts fully transparent over the cover; updateToolbarAlpha raises it
        // while scrolling.
        toolbar.getBackground().mutate().setAlpha(0);

        // 沉浸式状态栏
        if (DisplayUtils.supportsTranslucentStatus(getActivity())) {
            // With an immersive status bar the cover grows by the status bar height, and the
            // loading cover and panel margins are shifted so they line up below the bars.
            llBg.getLayoutParams().height = DisplayUtils.dpToPx(getActivity(), 280) + DisplayUtils.getStatusBarHeight(getActivity());
            llBg.setPadding(0, DisplayUtils.getStatusBarHeight(getActivity()) * 2, 0, 0);
            ((RelativeLayout.LayoutParams) rlLoading.getLayoutParams()).setMargins(0, DisplayUtils.getStatusBarHeight(getActivity()) + DisplayUtils.getActionBarHeight(getActivity()), 0, 0);
            ((RelativeLayout.LayoutParams) rlPanel.getLayoutParams()).setMargins(0, DisplayUtils.dpToPx(getActivity(), 280) - DisplayUtils.getActionBarHeight(getActivity()), 0, 0);
        }
    }

    /**
     * 分享菜单
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so the share menu is not added twice.
        menu.clear();
        inflater.inflate(R.menu.topic_recommend, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                trackEvent("BookShareClick");
                // Share results come back to onResult, onError or onCancel of this class.
                SocializeShare socializeShare = buildShareContent();
                ShareUtils.share(getActivity(), socializeShare, this);
                break;
        }
        return true;
    }

    /**
     * 切换标题栏透明度
     */
    private void updateToolbarAlpha() {
        int scrollY = nestScrollView.getScrollY();
        if (scrollY < 0) {
            toolbar.getBackground().mutate().setAlpha(0);
        } else {
            // Fraction of the fade distance scrolled, capped at 1; with a 280dp cover and 56dp
            // toolbar, scrolling 112dp gives 112 / 224 = 0.5 and alpha 127, and anything past
            // 224dp gives 255.
            float dy = Math.min(1, scrollY / (1f * (coverMaxHeight - toolbar.getHeight())));
            toolbar.getBackground().mutate().setAlpha((int) (dy * 255));
        }

    }

    /**
     * 添加书籍
     */
    private void addBook() {
        // Handled by case 10080 of onMessage(Message).
        addBookTask = new AddBookCollectionTask(handler, bookInfo.bookId);
        addBookTask.execute();
    }

    /**
     * 移除书籍
     */
    private void removeBook() {
        // Uses the id as a string; handled by case 1003 of onMessage(Message).
        removeBookTask = new DeleteBookCollectionTask(getActivity(), handler, bookInfo.bookId + "");
        removeBookTask.execute();
    }

    /**
     * 加载网络数据并渲染
     */
    private void loadBookData() {
        // Three independent requests; each one's message also hides the loading cover, so the
        // first to return removes it.
        loadBookInfo();
        loadGuessLikeBooks();
        loadAuthorBooks();
    }

    /**
     * 获取喜欢此书的用户也喜欢哪些书
     */
    private void loadGuessLikeBooks() {
        bookListTask = new GuessLikeTask(bookInfo.bookId, handler, 1, 6);
        bookListTask.execute();
    }

    /**
     * 获取该作者的更多书籍
     */
    private void loadAuthorBooks() {
        // Network-only list request sending the common params plus book_id; the list is handled by
        // the w_AuthorBookList case of onMessage(Message).
        new com.ixrenia.pluto.logic.LogicManager(handler, BookInfo.class, com.ixrenia.pluto.logic.LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorBookListParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .setParam("book_id", bookInfo.bookId)
                .execute();
    }

    /**
     * 渲染： 获取该作者的更多书籍
     */
    private void showAuthorBooks(List<BookInfo> bookInfos) {
        // An empty list hides the whole author panel instead of showing an empty list.
        if (bookInfos.size() == 0) {
            ViewUtils.gone(ll_authorPanel);
        } else {
            ViewUtils.visible(ll_authorPanel);
            likeBooks.clear();
            // Author books go to likeAdapter, which rvAbout displays.
            likeAdapter.notifyDataChangedAfterLoadMore(bookInfos, false);
        }
    }

    /**
     * 渲染： 喜欢此书的用户也喜欢哪些书
     */
    private void showGuessLikeBooks(List<BookInfo> bookInfos) {
        if (bookInfos.size() == 0) {
            ViewUtils.gone(llLikeBookPanel);
        } else {
            ViewUtils.visible(llLikeBookPanel);
            aboutBooks.clear();
            // Guess-like books go to aboutAdapter, which rvLike displays.
            aboutAdapter.notifyDataChangedAfterLoadMore(bookInfos, false);
        }
    }

    /**
     * 渲染：书籍详情部分
     *
     * @param bookInfo 需要展示数据的实体
     */
    public void showBookInfo(BookInfo bookInfo) {
        // Called for both the passed-in and the fetched BookInfo, so every field here is
        // overwritten on the second pass.
        updateCollectState();

        // The cover is only loaded when there is a URL; the listener feeds the loaded bitmap to
        // BlurBackgroundSetter for llBg.
        if (bookInfo.webface != null) {
            ivBookImage.setTag(bookInfo.webface);
            ivBookImage.setOnSetBitmapListener(new BlurBackgroundSetter(getActivity(), llBg));
            imageLoader.display(ivBookImage, bookInfo.webface);
        }
        tvBookName.setText(bookInfo.bookName);
        tvAuthor.setText(String.format("%s", getString(R.string.author, bookInfo.author)));

        // A score of 0 is replaced by 10, and the change is written into bookInfo itself.
        if (bookInfo.score == 0f) {
            bookInfo.score = 10f;
        }
        bookScore.setText(AppUtils.formatOneDecimal(bookInfo.score));
        ratingBar.setmClickable(false);
        // Score is halved for the star bar, so a score of 8 shows 4 stars.
        ratingBar.setStar(bookInfo.score / 2);

        tvWordCount.setText(String.format("%s", getString(R.string.word_sume, bookInfo.wordsum + "")));

        // A book already scored gets a non-clickable button, so the score screen cannot be opened
        // again from it.
        if (bookInfo.isSetScore == 1) {
            tvScore.setText(R.string.already_score_mark);
            tvScore.setBackgroundResource(R.drawable.selector_already_join_score);
            tvScore.setClickable(false);
        } else {
            tvScore.setText(R.string.join_score_mark);
            tvScore.setBackgroundResource(R.drawable.selector_join_score);
            tvScore.setClickable(true);
        }
        if (bookInfo.status == 1) {
            bookStatus.setText(R.string.book_serial_hint);
        } else {
            bookStatus.setText(R.string.book_end_hint);
        }
        scoreAllCount.setText(String.format(getString(R.string.rating_count), bookInfo.scoreUserCount));
        tvMenuCount.setText(getString(R.string.bookD_MenuCount, bookInfo.menuCount));
        tvIntroduce.setText(bookInfo.detail);
        if (!llIntroduce.isSelected()) {
            lessDetailMaxLines = tvIntroduce.getMaxLines();
        }
        Logger.log("getLineCount-->" + tvIntroduce.getLineCount() + "  lessDetailMaxLines-->" + lessDetailMaxLines);
        // The more/less toggle is hidden and its row disabled when the text fits in the collapsed
        // line cap.
        tvDetailStatus.setVisibility(tvIntroduce.getLineCount() <= lessDetailMaxLines ? View.GONE : View.VISIBLE);
        llIntroduce.setEnabled(tvIntroduce.getLineCount() > lessDetailMaxLines);
        tvOriginal.setText(getString(R.string.bookD_PublishName, bookInfo.publishName));
    }

    /**
     * 访问网络获取书籍详情
     */
    private void loadBookInfo() {
        BookInfoTask infoTask;
        // The recommendId constructor is used only when that id is non-empty.
        if (TextUtils.isEmpty(bookInfo.recommendId)) {
            infoTask = new BookInfoTask(bookInfo.bookId, handler);
        } else {
            infoTask = new BookInfoTask(bookInfo.bookId, bookInfo.recommendId, handler);
        }
        infoTask.execute();
    }

    @Override
    public void onMessage(Message msg) {
        // Each task result is matched by msg.what; unmatched codes still fall through to hiding
        // the loading cover.
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.w_AuthorBookList: // 获取该作者的更多书籍
                List<BookInfo> authorbooks = AppUtils.getListPayload(msg);
                showAuthorBooks(authorbooks);
                break;

            case 1002: // 喜欢此书的用户也喜欢的书籍
                List<BookInfo> guessBooks = AppUtils.getListPayload(msg);
                showGuessLikeBooks(guessBooks);
                break;

            case 10080: // 添加书籍结果
                if (msg.obj instanceof Result) {
                    Result result = (Result) msg.obj;
                    List<BookInfo> books = AppUtils.parseResultList(result, BookInfo.class);
                    // On success the returned list is saved into CollectionCache before
                    // updateCollectState reads it, so the button shows the new state.
                    if (result.success && books != null) {
                        CollectionCache.saveCollection(books);
                        showToast(R.string.book_collected_success);
                        updateCollectState();
                    } else {
                        // A failed Result shows the server's content text; a non-Result obj shows
                        // a generic failure string.
                        showToast(result.content);
                    }
                } else {
                    showToast(R.string.book_collected_fail);
                }
                break;

            case 1003: // 移除书籍结果
                if (msg.obj instanceof Result) {
                    Result result = (Result) msg.obj;
                    List<BookInfo> books = AppUtils.parseResultList(result, BookInfo.class);
                    if (result.success && books != null) {
                        CollectionCache.saveCollection(books);
                        showToast(R.string.delete_success);
                        updateCollectState();
                    } else {
                        showToast(result.content);
                    }

                } else {
                    showToast(R.string.modification_fail);
                }
                break;

            case 1015: // 加载书本相关信息
                if (msg.obj != null) {
                    // The fetched object replaces bookInfo; a null obj keeps the current one.
                    bookInfo = (BookInfo) msg.obj;
                    showBookInfo(bookInfo);
                }
                break;

            case R.id.w_ShareGift: // 分享奖励结果
                // A Result shows its content; a null obj shows the share success text for WeChat.
                if (msg.obj != null) {
                    showToast(((Result) msg.obj).content);
                } else {
                    showToast(getString(R.string.umengShareSuccess, SHARE_MEDIA.WEIXIN));
                }
                break;
        }

        // 关闭加载圈
        ViewUtils.gone(rlLoading);
        // The loading dialog exists only after a collection click, so it is checked before hiding.
        if (((BookDetailActivity) getActivity()).loadingDialog != null) {
            ((BookDetailActivity) getActivity()).hideLoading();
        }
    }


    @OnClick({R.id.freeRead, R.id.cdRating, R.id.rl_Menu,  R.id.ll_introduce, R.id.tvScore, R.id.llCollectionStatus})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvScore: // 参与打分
                trackBookEvent("JoinScoreClick", bookInfo.bookId+"");
                // The result comes back to onActivityResult(int, int, Intent) under REQUEST_SCORE_MARK.
                startActivityForResult(ScoreMarkActivityAutoBundle.createIntentBuilder()
                        .withBookId(bookInfo.bookId+"")
                        .toIntent(getActivity()), REQUEST_SCORE_MARK);
                break;
            case R.id.freeRead: // 免费阅读
                // Makes onResume() refresh the collect button on return, since reading may change the
                // collection.
                needRefreshOnResume = true;
                trackBookEvent("FreeDetailReadBookClick", bookInfo.bookId + "");
                BookHistoryTask historyTask = new BookHistoryTask(new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        BookHistory bookHistory = (BookHistory) msg.obj;

                        // The history sets the starting chapter: a menuId of 37 gives chapter 37
                        // and flag 1, while no history or menuId 0 gives chapter 1 and flag 0; a
                        // negative menuId passes through with flag 0.
                        Intent intent = BookReadActivityAutoBundle.createIntentBuilder(bookInfo)
                                .withMenuId(bookHistory != null && bookHistory.menuId != 0 ? bookHistory.menuId : 1)
                                .withContinueRead(bookHistory == null || bookHistory.menuId < 1 ? 0 : 1)
                                .createIntent(getActivity());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                        return false;
                    }
                }), bookInfo);
                historyTask.execute(5);
                break;
            case R.id.cdRating: // 评分
                trackEvent("RatingScoreInClick");
                startActivity(RatingDetailActivityAutoBundle.createIntentBuilder(bookInfo)
                                .newIntent(getActivity())
                );
                break;
            case R.id.rl_Menu: // 书籍目录
                trackEvent("DetailDirectoryClick");
                startActivityForResult(BookMenuActivityAutoBundle.createIntentBuilder(bookInfo.bookId).build(getActivity()), REQUEST_BOOK_MENU);
                break;
            case R.id.ll_introduce: // 详情
                toggleIntroduce();
                break;
            case R.id.llCollectionStatus: // 切换收藏状态
                trackBookEvent("AddBookClick", bookInfo.bookId + "");
                // Add or remove is chosen from the cached state before the login check; nothing
                // happens when checkLogin is false.
                boolean isCollected = CollectionCache.containsBook(bookInfo.bookId);
                if (UserManager.checkLogin(getActivity())) {
                    String msgHint;
                    if (isCollected) {
                        msgHint = getString(R.string.remove_book_now);
                        removeBook();
                    } else {
                        msgHint = getString(R.string.add_book_now);
                        addBook();
                    }
                    ((BookDetailActivity) getActivity()).showLoading(msgHint);
                    ((BookDetailActivity) getActivity()).loadingDialog.setCancelable(false);
                }
                break;
        }
    }

    /**
     * 切换左下角的状态（已收藏/收藏）
     */
    private void updateCollectState() {
        // Margin and tint differ by state: collected uses a 5dp left margin and collect_bg, not
        // collected uses 10dp and primary_color.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvCollectState.getLayoutParams();

        // Reads the cache each time, so it reflects the last saveAll from an add or remove result.
        boolean isCollect = CollectionCache.containsBook(bookInfo.bookId);
        if (isCollect) {
            ivCollectState.setImageResource(R.drawable.btn_collection_selected);
            tvCollectState.setText(R.string.already_collect);
            params.setMargins(DisplayUtils.dpToPx(getActivity(), 5), 0, 0, 0);
            tvCollectState.setLayoutParams(params);
            ViewUtils.setDrawableTint(getActivity(), llCollectionStatus.getBackground(), R.color.collect_bg);
        } else {
            ivCollectState.setImageResource(R.drawable.btn_collection_nor);
            tvCollectState.setText(R.string.collect_book);
            params.setMargins(DisplayUtils.dpToPx(getActivity(), 10), 0, 0, 0);
            tvCollectState.setLayoutParams(params);
            ViewUtils.setDrawableTint(getActivity(), llCollectionStatus.getBackground(), R.color.primary_color);
        }
    }

    /**
     * 显示或隐藏详情
     */
    private void toggleIntroduce() {
        // The row's selected state is the single source of truth; the label and line cap follow
        // it.
        llIntroduce.setSelected(!llIntroduce.isSelected());
        tvDetailStatus.setSelected(llIntroduce.isSelected());
        tvDetailStatus.setText(llIntroduce.isSelected() ? R.string.bookD_LessDetail : R.string.bookD_MoreDetail);
        // Expanded shows up to 20 lines, collapsed returns to the cap saved in showBookInfo.
        tvIntroduce.setMaxLines(llIntroduce.isSelected() ? MAX_INTRODUCE_LINES : lessDetailMaxLines);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the share SDK first, so share callbacks still fire for
        // requests this code does not handle.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BOOK_MENU && resultCode == 1001) {
            // Reads menuId and continueRead from the returned extras and asks BookDetailActivity
            // to open the reader.
            Bundle bundle = data.getExtras();
            int menuId = bundle.getInt("menuId");
            int continueRead = bundle.getInt("continueRead");
            ((BookDetailActivity) getActivity()).openReader(menuId, continueRead);
        } else if (requestCode == REQUEST_SCORE_MARK && resultCode == Activity.RESULT_OK) {
            // Set locally first so the button shows as scored even before the reload returns.
            bookInfo.isSetScore = 1;
            loadBookData();
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        String showText = getString(R.string.umengShareSuccess, platform);
        Logger.log("showText:%s", showText);

        // Only a WeChat share by a logged-in user requests the gift; its message then shows the
        // text, so nothing is shown here in that case.
        if (platform == SHARE_MEDIA.WEIXIN && UserManager.checkLogin(getActivity())) { // 分享到wechat则获取奖励
            new ShareGiftTask(handler).execute();
        } else {
            showToast(showText);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        String message = "";
        if (t != null) {
            message = t.getMessage();
        }
        // An empty or absent error message adds nothing; a non-empty one is put on a new line
        // after the platform text.
        String showText = getString(R.string.umengShareError, platform, TextUtils.isEmpty(message) ? "" : "\n" + message);
        showToast(showText);
        Logger.log("showText:%s", showText);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        String showText = getString(R.string.umengShareCancel, platform);
        showToast(showText);
        Logger.log("showText:%s", showText);
    }


    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof GuessBookAdapter) {
            // Position indexes the list behind the clicked adapter: GuessBookAdapter uses
            // likeBooks, any other adapter uses aboutBooks.
            trackBookEvent("LikeBookClick", likeBooks.get(position).bookId + "");
            ((BookDetailActivity) getActivity()).openBookDetail(likeBooks.get(position));

        } else {
            trackBookEvent("AboutBookClick", aboutBooks.get(position).bookId + "");
            ((BookDetailActivity) getActivity()).openBookDetail(aboutBooks.get(position));

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 展开收藏按钮
     */
    private void expandCollectButton() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llCollectionStatus.getLayoutParams();
        // Restores the 76dp width that collapseCollectButton sets to 0.
        params.width = DisplayUtils.dpToPx(getActivity(), 76);
        llCollectionStatus.setLayoutParams(params);
        beginTransition(llCollectionStatus);
    }

    /**
     * 收起收藏按钮
     */
    private void collapseCollectButton() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llCollectionStatus.getLayoutParams();
        params.width = DisplayUtils.dpToPx(getActivity(), 0);
        llCollectionStatus.setLayoutParams(params);
        beginTransition(llCollectionStatus);
    }

    /**
     * Callers change the layout params first; each call builds a new transition, sets 300L on it
     * and passes it with the layout to TransitionManager.beginDelayedTransition.
     */
    private void beginTransition(ViewGroup layout) {
        sceneTransition = new android.support.transition.AutoTransition();
        sceneTransition.setDuration(300L);
        TransitionManager.beginDelayedTransition(layout, sceneTransition);
    }

    /**
     * Set by the free-read click and cleared in onResume() after one refresh.
     */
    private boolean needRefreshOnResume = false;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The result is RESULT_OK whenever onDestroy() runs, regardless of what the user did.
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * 返回分享内容
     */
    private SocializeShare buildShareContent() {
        AppInfo appInfo = AppInfo.getInstance();
        String shareTitle = getString(R.string.bookD_ShareTitle);
        String shareText = getString(R.string.bookD_ShareText, bookInfo.bookName);
        // URL built from the book id and AppInfo's share param; the image is the cover URL, which
        // may be null when the book has none.
        String url = getString(R.string.bookD_ShareUrl, bookInfo.bookId + "", appInfo.getShareParam());
        String urlImage = bookInfo.webface;

        SocializeShare shareContent = new SocializeShare();
        shareContent.setTitle(shareTitle);
        shareContent.setText(shareText);
        shareContent.setUrl(url);
        shareContent.setImageUrl(urlImage);
        return shareContent;
    }

    /**
     * Sends the event with a one-entry map holding the id under "bookId".
     */
    public void trackBookEvent(String eventId, String strs) {
        Map<String, String> param = new HashMap<>();
        param.put("bookId", strs);
        trackEvent(eventId, param);
    }

}
