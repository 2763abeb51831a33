/*
 * Runs the book reading screen. It fetches a book's chapter list, builds a BookPageRenderer over
 * it, and draws pages into two full-screen bitmaps that a curl widget (PageWidget3D) or a sliding
 * widget (PageScrollWidget) animates between. Touch, gesture and key input call goPrevPage,
 * goNextPage or the chapter jumps. Those hand a numbered page event to loadPageAsync, whose worker
 * thread loads the chapter if needed and posts the event with a PurchaseResult to handleMessage,
 * which draws the pages and starts the turn. Task replies, setting changes and dialog actions
 * arrive through handler2 and are dispatched in onMessage.
 */
package com.ralnelin.weconreader.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BatchOrder;
import com.ralnelin.weconreader.been.BookHistory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookMenu;
import com.ralnelin.weconreader.been.BookNetHistory;
import com.ralnelin.weconreader.been.BookReadRecommend;
import com.ralnelin.weconreader.been.BookReadSource;
import com.ralnelin.weconreader.been.CheckLoginRepeat;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.been.setting.ReadBg;
import com.ralnelin.weconreader.been.setting.ReadLineSpace;
import com.ralnelin.weconreader.been.setting.ReadPageEffect;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ReaderApplication;
import com.ralnelin.weconreader.constant.PurchaseResult;
import com.ralnelin.weconreader.constant.ReaderEvent;
import com.ralnelin.weconreader.listener.BatchOrderCallback;
import com.ralnelin.weconreader.logic.AddBookCollectionTask;
import com.ralnelin.weconreader.logic.AddMessageTask;
import com.ralnelin.weconreader.logic.BatchOrderTask;
import com.ralnelin.weconreader.logic.BookDataService;
import com.ralnelin.weconreader.logic.BookHistoryTask;
import com.ralnelin.weconreader.logic.BookHistoryUploadTask;
import com.ralnelin.weconreader.logic.BookInfoTask;
import com.ralnelin.weconreader.logic.BookMenuListTask;
import com.ralnelin.weconreader.logic.BookRecommendTask;
import com.ralnelin.weconreader.logic.CollectionCache;
import com.ralnelin.weconreader.logic.ChapterPreloader;
import com.ralnelin.weconreader.logic.MenuCommentListTask;
import com.ralnelin.weconreader.logic.MyParam;
import com.ralnelin.weconreader.logic.NewOrderTask;
import com.ralnelin.weconreader.logic.UserLoginTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.service.BatchOrderDownServiceAutoBundle;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.BookCoverSaveTask;
import com.ralnelin.weconreader.util.CompatUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.BatchOrderDialog;
import com.ralnelin.weconreader.widget.BookPageRenderer;
import com.ralnelin.weconreader.widget.BookReadFinishUi;
import com.ralnelin.weconreader.widget.BookReadOtherUi;
import com.ralnelin.weconreader.widget.BookReadSettingUi;
import com.ralnelin.weconreader.widget.CommonDialog;
import com.ralnelin.weconreader.widget.ErrMsgView;
import com.ralnelin.weconreader.widget.LoadingContentView;
import com.ralnelin.weconreader.widget.PageScrollWidget;
import com.ralnelin.weconreader.widget.PageWidget3D;
import com.ralnelin.weconreader.widget.dialog.BaseDialogFragment;
import com.ralnelin.weconreader.widget.dialog.CheckLoginRepeatDialog;
import com.ralnelin.weconreader.widget.dialog.FeedbackDialog;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

/**
 * Besides the click listener, the activity is the callback for the batch order dialog
 * (onBatchOrder), the repeat-login dialog (onConfirm, onDialogKey) and dialog fragment results
 * (onResult), so all of their outcomes are handled here against the activity's own state.
 */
public class BookReadActivity extends BaseActivity implements View.OnClickListener, BatchOrderCallback,
        CheckLoginRepeatDialog.CheckLoginRepeatListener, BaseDialogFragment.ResultCallback {
    /**
     * Request code used by openBookDetail. A RESULT_OK reply rebinds the AutoBundle fields from
     * the returned intent in onActivityResult, which then either reopens the current book at a new
     * chapter or switches books.
     */
    public static final int REQUEST_BOOK_DETAIL = 1000;
    /**
     * Set on ACTION_UP when the curl view is tapped rather than dragged. If it is still set when
     * handleMessage has drawn the target page, handleMessage starts the curl animation right away.
     * Being static, it is shared by every instance of the activity.
     */
    public static boolean pageFlipPending = false;
    /**
     * Set once a curl drag passes its distance threshold. ACTION_UP reads it to tell the end of a
     * drag, which finishes or defers the animation, from a tap, which requests a new page turn.
     */
    public static boolean isPageTurning = false;
    /**
     * The AutoBundle fields are filled from the launching intent by AutoBundle.bind in onCreate.
     * menuid is the chapter index that loads and jumps use, and the page handlers treat 1 as the
     * first chapter. continueRead picks where the first page starts: 0 at the chapter start, 1 at
     * the saved history offset, 2 at buf_begin.
     */
    @AutoBundleField public BookInfo bookInfo;
    @AutoBundleField(required = false) public int menuid = 1;
    @AutoBundleField(required = false) public int continueRead = 0;
    @AutoBundleField(required = false) public int buf_begin = 0;
    @AutoBundleField(required = false) public BookReadSource source = BookReadSource.NORMAL;
    private final String TAG = "BookReadActivity";

    /**
     * Created lazily on the loader thread by the first load that needs a chapter. onPause reads
     * the menu ids it has ordered and records them.
     */
    private ChapterPreloader pageLoader;

    /**
     * Pixel size of the display, taken once in initViews. It sizes both page bitmaps and the
     * widgets, and it bounds every touch calculation.
     */
    private int screenWidth, screenHeight;
    private List<BookMenu> menus;
    private View readView;
    private BookPageRenderer reader;
    private long startTime;
    private View pageView;
    private String currentTimeText;
    /**
     * The renderer draws the page shown now into this bitmap, through currentPageCanvas, and the
     * page being turned to into nextPageBitmap. Both widgets are handed these same two bitmaps, so
     * every redraw goes through them.
     */
    private Bitmap currentPageBitmap;
    private Canvas currentPageCanvas;
    private Bitmap nextPageBitmap;
    private Canvas nextPageCanvas;
    private BookReadSettingUi settingUi;
    private BookReadOtherUi otherUi;
    private BookReadFinishUi finishUi;
    private CommonDialog exitDialog;
    private FeedbackDialog downloadDialog;
    private CheckLoginRepeatDialog loginRepeatDialog;
    private BatchOrderDialog batchOrderDialog;

    private View promptView = null;
    private View menuErrorTipsView = null;

    private AppInfo readConfig;
    private LoadingContentView loadingView;
    private ErrMsgView errorView;
    private TimeTickReceiver timeTickReceiver = null;
    private GestureDetectorCompat gestureDetector;
    private BookDataService readHistorySaver;
    /**
     * Snapshot of menuid taken when the batch order dialog opens. The download service and
     * NewOrderTask start from this chapter even if the reader turns pages while the dialog is
     * open.
     */
    private int batchOrderMenuId;
    private int batchNum;

    /**
     * Background style index. It is passed to the renderer as its background index and used to
     * index ReadBg.BG_COLORS for the curl widget.
     */
    private int readStyle = 0;
    /**
     * Becomes false only when goPrevPage finds page state 3, which it reports as the start of
     * reading. The curl and key handlers then stop at the first page of chapter 1 instead of
     * starting a backward turn.
     */
    private boolean canGoPrev = true;
    private boolean goingBack = false; // Set while the end of the book is reached and a recommendation is requested
    /**
     * True once handleMessage has drawn the target page of a prev or next turn. Until then a curl
     * drag does not move the corner, because the back face of the page is not ready yet.
     */
    private boolean pageReady = false;
    /**
     * whether the first page has been shown
     */
    private boolean firstOpenDone = false;

    /**
     * pendingFlip and flipFinishPending form a handshake between ACTION_UP and handleMessage. If
     * the page is ready when the finger lifts, pendingFlip is already set and the animation starts
     * at once. Otherwise flipFinishPending is set so that handleMessage starts the animation as
     * soon as the page has been drawn.
     */
    private boolean pendingFlip = false;
    private boolean flipFinishPending = false;
    /**
     * True until the first turn is requested. That first turn bypasses the isAnimating and
     * isReleaseValid checks that gate every later turn.
     */
    private boolean firstTurn = true;
    /**
     * Horizontal drag in pixels, computed as down X minus current X. A positive value means the
     * finger moved left, which the handlers treat as a forward turn.
     */
    private int scrollDistance = 0;
    private float touchDownX = 0;

    /**
     * Set by handleMessage once a turn's page has been prepared, and by the curl listener once it
     * has requested a turn. After that, further moves drag the prepared page instead of requesting
     * another turn.
     */
    private boolean isDragging = false;
    private boolean scrollBackward = false;
    /**
     * Lock against overlapping turns. It is set while a chapter load or a turn is in progress, and
     * it is written both on the loader thread and on the main thread. The input handlers ignore
     * new turns while it is true, and handleMessage clears it on every event except the loading
     * event 9.
     */
    private boolean isAnimating = false;
    private boolean isPageTurnPending = false; // Page turn started by a volume key

    /**
     * Receives the replies of the background tasks and the internal messages, such as closing or
     * the exit dialog. The replies are routed to onMessage through MessageHandler.
     */
    private Handler handler2 = new MessageHandler(this);
    private Gson gson = new Gson();
    /**
     * Every task the activity starts is added here, so that onDestroy can pass them all to
     * cancelRequests.
     */
    private List<com.ixrenia.pluto.task.TaskBase> tasks = new ArrayList<>();
    private BookRecommendTask recommendTask;
    private int edgeZone; // Height of the top and bottom zones where a touch drags the page corner
    /**
     * onCreate replaces this value with the dp_20 dimension converted to pixels, so the 20 here
     * only holds until then.
     */
    private int minDragDistance = 20; // the minimum distance for pulling pages

    /**
     * Holds the activity only weakly, so queued task replies do not keep a destroyed activity in
     * memory. Messages that arrive after the activity is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<BookReadActivity> activityRef;

        private MessageHandler(BookReadActivity currentActivity) {
            activityRef = new WeakReference<>(currentActivity);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                activityRef.get().onMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. Fields must be bound before loadBookData reads
        // bookInfo. initViews must run before the three UI helpers, which are built on readView.
        // The helpers must exist before any task reply can reach onMessage, and those replies call
        // settingUi, otherUi and finishUi.
        super.onCreate(savedInstanceState);
        // A login notice that the system recreated with this activity is the one onConfirm closes.
        loginRepeatDialog = (CheckLoginRepeatDialog) getSupportFragmentManager().findFragmentByTag(CheckLoginRepeatDialog.class.getName());
        timeTickReceiver = new TimeTickReceiver();
        edgeZone = (int) getResources().getDimension(R.dimen.dp_120);
        minDragDistance = (int) getResources().getDimension(R.dimen.dp_20);
        // Keeps the display on for as long as this window is visible, so the screen does not sleep
        // during reading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewUtils.setTranslucentStatus(this);
        setContentView(R.layout.activity_book_read);
        // Fills bookInfo, menuid, continueRead, buf_begin and source from the intent extras.
        // Everything after this line reads those values.
        AutoBundle.bind(this);
        ReaderApplication.getInstance().getTaskManager().start();
        initViews();
        initActionBar();
        initStatusBar();

        settingUi = new BookReadSettingUi(this, readView, handler2, bookInfo);
        otherUi = new BookReadOtherUi(this, readView, handler2);
        finishUi = new BookReadFinishUi(this, readView, handler2);
        // Starts the book info and chapter list requests. The chapter list reply, message 10002,
        // is what builds the renderer and opens the first page.
        loadBookData();

        // Starts the repeat-login polling, but only if a user is logged in at this moment.
        startLoginCheckTimer();
    }

    /**
     * Runs two independent requests side by side. Book info only refreshes bookInfo and the author
     * avatar, while the chapter list is needed before any page can be drawn.
     */
    private void loadBookData() {
        fetchBookInfo(bookInfo);
        loadBookMenus();
    }

    private void initViews() {
        // The style is stored as a string preference and parsed to an int, with "0" as the
        // default.
        readStyle = Integer.parseInt(PreferenceHelper.getGlobalString(this, "readstyle", "0"));
        readView = findViewById(R.id.read);
        onReadStyleChanged(readStyle);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Page effect type 2 selects the curl widget and its PageCurlTouchListener. Any other
        // effect selects the sliding widget, which gets a GestureDetectorCompat fed by
        // ScrollTouchListener. The mode chosen here fixes the type of pageView for the life of the
        // activity.
        if (ReadPageEffect.isType(this, 2)) {
            pageView = new PageWidget3D(this, screenWidth, screenHeight);
            pageView.setOnTouchListener(new PageCurlTouchListener());
            applyBackground();
            // Static flag shared with the widget, so its value persists across instances of the
            // activity.
            PageWidget3D.isCornerDrag = true;
        } else {
            pageView = new PageScrollWidget(this, screenWidth, screenHeight);
            pageView.setOnTouchListener(new ScrollTouchListener());
            gestureDetector = new GestureDetectorCompat(this, gestureListener);
        }

        readConfig = AppInfo.getInstance();
        loadingView = (LoadingContentView) findViewById(R.id.progressbarView1);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(lp);

        errorView = (ErrMsgView) findViewById(R.id.errmsg);
        errorView.setButtonClickListener(R.id.btn_Setting, this);
        errorView.setButtonClickListener(R.id.btn_Refresh, this);
        errorView.hideButtons(R.id.btn_Back);

        RelativeLayout viewLayout = (RelativeLayout) findViewById(R.id.viewrl);
        viewLayout.addView(pageView);
        // Each bitmap is ARGB_8888 at full screen size, which is 4 bytes per pixel. On a 1080x1920
        // display that is 8,294,400 bytes per bitmap, or about 16 MB for the pair. recycleBitmaps
        // frees both in onDestroy.
        currentPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        nextPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        currentPageBitmap.eraseColor(Color.TRANSPARENT); // Clears the display of the previous page
        nextPageBitmap.eraseColor(Color.TRANSPARENT);
        currentPageCanvas = new Canvas(currentPageBitmap);
        nextPageCanvas = new Canvas(nextPageBitmap);

        // Records the open time on KitKat and later. onBackPressed uses it to ignore back presses
        // during the first 3 seconds unless the first page has already been shown.
        if (isKitKatOrLater()) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Does nothing when bookInfo is null. The task is kept in tasks so onDestroy can hand it to
     * cancelRequests, and its reply is dispatched in onMessage.
     */
    private void fetchBookInfo(BookInfo bookInfo) {
        if (bookInfo != null) {
            BookInfoTask task = new BookInfoTask(bookInfo.bookId, handler2);
            tasks.add(task);
            task.execute();
        }
    }

    /**
     * Called after page changes through updateRecommend. An earlier recommend task for which isCancelled()
     * returns false is removed from tasks and given cancel(true) before the new one replaces it, so
     * only one recommend task is tracked at a time.
     */
    private void loadRecommend() {
        if (bookInfo != null) {
            if (recommendTask != null && !recommendTask.isCancelled()) {
                tasks.remove(recommendTask);
                recommendTask.cancel(true);
            }
            recommendTask = new BookRecommendTask(handler2, bookInfo);
            tasks.add(recommendTask);
            recommendTask.execute();
        }
    }

    /**
     * Dispatches task replies and internal messages by msg.what. Codes not handled here fall
     * through to finishUi.handleMessage. The method always returns false.
     */
    public boolean onMessage(Message msg) {
        Result result;
        switch (msg.what) {
            // Keeps a JSON map of BookNetHistory entries keyed by book_id in preferences. The
            // stored default "{}" parses to an empty map. A LinkedHashMap is used so entries keep
            // their insertion order when the map is written back.
            case 1:
                BookNetHistory bookNetHistory = (BookNetHistory) msg.obj;
                String fileJson = PreferenceHelper.getString(this, "ERROR_BOOK_NET_HISTORY_JSON", "{}");
                Map<String, BookNetHistory> historyMap = gson.fromJson(fileJson, new TypeToken<LinkedHashMap<String, BookNetHistory>>() {
                }.getType());
                if (historyMap == null) {
                    historyMap = new LinkedHashMap<String, BookNetHistory>();
                }
                // arg1 2 removes the book's entry and arg1 1 adds or replaces it. Any other value
                // leaves the map unchanged, but it is still written back.
                if (msg.arg1 == 2) {
                    historyMap.remove(bookNetHistory.book_id);
                } else if (msg.arg1 == 1) {
                    historyMap.put(bookNetHistory.book_id, bookNetHistory);
                }
                PreferenceHelper.putString(this, "ERROR_BOOK_NET_HISTORY_JSON", gson.toJson(historyMap));
                break;

            // Both codes carry a refreshed BookInfo. It replaces the current one and reloads the
            // author avatar, and a null payload is ignored.
            case 1001:
                if (null != msg.obj) {
                    bookInfo = (BookInfo) msg.obj;
                    settingUi.loadAuthorAvatar(bookInfo);
                }
                break;
            case 1015:
                if (null != msg.obj) {
                    bookInfo = (BookInfo) msg.obj;
                    settingUi.loadAuthorAvatar(bookInfo);
                }
                break;
            // Reply to the end-of-book request made by page event 5. If a BookInfo arrives,
            // reading switches to that book at chapter 1 with a tip. If not, the finish UI is
            // shown and the options menu is rebuilt, so onPrepareOptionsMenu leaves it empty while
            // the finish UI is visible.
            case R.id.w_BookEndRecommend:
                hideLoadingTip();
                if (msg.obj != null && msg.obj instanceof BookInfo) {
                    switchBook((BookInfo) msg.obj, 1);
                    showToast(R.string.read_BookEndRecommendTip);
                } else {
                    settingUi.exitFullScreen();
                    finishUi.show();
                    supportInvalidateOptionsMenu();
                }
                break;
            case R.id.w_BookReadRecommend:
                // hasReadRecommend is checked again here, because the reader may have turned to a
                // page that no longer ends near the bottom while the request was running.
                if (msg.obj != null && msg.obj instanceof BookReadRecommend && hasReadRecommend()) {
                    BookReadRecommend result3 = (BookReadRecommend) msg.obj;
                    otherUi.showRecommend(result3, reader.getBottomEdge(), reader.getOtherColor());
                }
                break;
            case R.id.w_CheckLoginRepeat:
                Result checkLoginResult = (Result) msg.obj;
                // Only a failed check carries a CheckLoginRepeat payload. A nonzero time with no
                // dialog already open shows the dialog once. onConfirm clears loginRepeatDialog,
                // which allows it to appear again later.
                if (!checkLoginResult.success) {
                    CheckLoginRepeat repeat = gson.fromJson(checkLoginResult.content, CheckLoginRepeat.class);
                    if (repeat.time != 0 && loginRepeatDialog == null) {
                        loginRepeatDialog = CheckLoginRepeatDialog.newInstance(repeat, this);
                        loginRepeatDialog.show(getSupportFragmentManager(), CheckLoginRepeatDialog.class.getName());
                    }
                }
                break;
            case R.id.w_GetBatchOrderMoney:
                // The dialog is opened before its prices are loaded, in startBatchOrder. If the
                // reply has no list, a network error toast is shown and the dialog is closed.
                if (batchOrderDialog != null) {
                    if (AppUtils.hasListPayload(msg)) {
                        List<BatchOrder> orders = AppUtils.getListPayload(msg);
                        batchOrderDialog.showOrders(orders);
                    } else {
                        showToast(R.string.http_exception_error);
                        batchOrderDialog.dismiss();
                    }
                }
                break;
            case R.id.w_MenuCommentList:
                if (AppUtils.hasListPayload(msg)) {
                    settingUi.startCommentBarrage(AppUtils.getListPayload(msg));
                }
                break;
            case R.id.w_UserLoginFailed:
                hideLoading();
                if (msg.obj != null) {
                    showToast(msg.obj.toString());
                } else {
                    showToast(R.string.login_failed);
                }
                break;
            case R.id.w_UserLoginSuccess:
                hideLoading();
                if (msg.obj != null) {
                    showToast(R.string.login_success);
                } else {
                    showToast(R.string.login_failed);
                }
                break;
            // Reply to the feedback task. The send time is stored even when the reply is null, so
            // onResult throttles the next attempt either way.
            case 31001:
                hideLoading();
                PreferenceHelper.putLong(this, "feedbacktime", System.currentTimeMillis());
                if (msg.obj != null) {
                    Toast.makeText(this, ((Result) msg.obj).content, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.feedback_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            // Chapter list reply. The first list, when menus is null, always builds the renderer.
            // A later list rebuilds only when it is non-empty and its size differs, so a second
            // reply of the same length does not reset the open page. For example, 120 known
            // chapters and a reply of 121 causes a rebuild.
            case 10002:
                if (AppUtils.hasListPayload(msg)) {
                    List<BookMenu> menuList = AppUtils.getListPayload(msg);
                    if (menus == null) {
                        menus = new ArrayList<BookMenu>(menuList);
                        initReader();
                    } else if (!menuList.isEmpty() && menus.size() != menuList.size()) {
                        menus = new ArrayList<BookMenu>(menuList);
                        initReader();
                    }
                }
                break;
            // Reply to addToBookshelf. A successful result with a parsed list refreshes the
            // collection cache. Any other result shows its content, and a missing Result shows a
            // generic failure. Every branch then closes the activity with 32145, because adding is
            // only reached from the exit dialog.
            case 10080:
                if (msg.obj instanceof Result) {
                    Result collectionResult = (Result) msg.obj;
                    List<BookInfo> bookList = AppUtils.parseResultList(collectionResult, BookInfo.class);
                    if (collectionResult.success && null != bookList) {
                        CollectionCache.saveCollection(bookList);
                        showToast(R.string.book_collected_success);
                    } else {
                        showToast(collectionResult.content);
                    }
                } else {
                    showToast(R.string.book_collected_fail);
                }
                handler2.obtainMessage(32145).sendToTarget();
                break;
            // Reply to NewOrderTask. A null result shows a failure tip. An unsuccessful one shows
            // the no-money tip and opens the payment page or login. A successful one starts the
            // batch download service.
            case 10003:
                hideLoading();
                result = (Result) msg.obj;
                if (null == result) {
                    showToast(R.string.order_activity_tipC);
                } else if (!result.success) {
                    showToast(R.string.order_tip_no_money);
                    AppUtils.openPageOrLogin(this);
                } else if (result.success) {
                    showToast(result.content);
                    startBatchDownloadService();
                }
                break;
            // Shows the error view, choosing the not-connected message when there is no network
            // connection and the chapter error otherwise.
            case 10004:
                hideLoadingTip();
                if (!readConfig.isNetworkAvailable()) {
                    showErrorMsg(R.string.error_NetworkNotConnect);
                } else {
                    showErrorMsg(R.string.error_Chapter);
                }
                break;
            // Exit dialog shown from onBackPressed when a logged-in user's book is not in the
            // collection. Choice 1 closes the activity. Choice 2 adds the book, and the 10080
            // reply then closes the activity. The dialog is not cancelable, so one of its buttons
            // must be used.
            case 32147:
                exitDialog = new CommonDialog(this, R.style.readerDialog,
                    3, getString(R.string.downapp_04_str), getString(R.string.addBookCollectTip),
                    new CommonDialog.DialogClickListener() {
                        @Override public void onDialogClick(int which) {
                            exitDialog.dismiss();
                            switch (which) {
                                case 1:
                                    handler2.obtainMessage(32145).sendToTarget();
                                    break;
                                case 2:
                                    logEvent("ReadAddBookClick", "" + bookInfo.bookId);
                                    addToBookshelf();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                exitDialog.show();
                exitDialog.setCancelable(false);
                break;
            case 32145:
                finish();
                break;
            // Line spacing and font size change the layout. The current page is redrawn through
            // event 6, and the stored chapter offsets are cleared because they were computed for
            // the old layout.
            case 10021:
                if (reader != null) {
                    final int lineSpaceCount = (Integer) msg.obj;
                    Logger.log("case BookReadSettingUi.LINE_SPACE lineSpaceCount:%s", lineSpaceCount);
                    reader.setLineSpacing(lineSpaceCount);
                    refreshPage();
                    reader.clearChapterOffsets();
                }
                break;
            case 10017:
                if (reader != null) {
                    final int fontSize = (Integer) msg.obj;
                    Logger.log("case BookReadSettingUi.WORD_SIZE fontSize:%s", fontSize);
                    reader.setFontSize(fontSize);
                    refreshPage();
                    reader.clearChapterOffsets();
                }
                break;
            // A flag of 1 restores the readStyle background, and any other value selects index -1.
            // applySettings uses the same index -1 for the night style.
            case 10018:
                final int flag = (Integer) msg.obj;
                if (flag == 1) {
                    reader.setBgIndex(readStyle);
                } else {
                    reader.setBgIndex(-1);
                }
                refreshPage();
                break;
            case 10016:
                readStyle = (Integer) msg.obj;
                reader.setBgIndex(readStyle);
                refreshPage();
                break;
            // Rebuilds the renderer from scratch and reloads the chapter with refresh set to true.
            // This path runs only when a reader already exists, so a refresh before the chapter
            // list arrives does nothing.
            case 10019:
                if (reader != null) {
                    reader = new BookPageRenderer(screenWidth, screenHeight, settingUi.getFontSize(), readStyle,
                        this, bookInfo, menus);
                    reader.setTimeText(currentTimeText);
                    applySettings();
                    loadMenuPage(true, menuid);
                    loadPageAsync(true, menuid, 2, true);
                }
                break;
            default:
                // Messages with no case here, including the finish UI's own codes, are handed on
                // to the finish UI.
                finishUi.handleMessage(msg);
                break;
        }
        return false;
    }

    public void onReadStyleChanged(int readStyle) {
    }

    /**
     * Both mode checks also require a renderer, so every input is ignored until the chapter list
     * has produced one.
     */
    private boolean isScrollMode() {
        return hasReader() && pageView instanceof PageScrollWidget;
    }

    private boolean isCurlMode() {
        return hasReader() && pageView instanceof PageWidget3D;
    }

    private PageScrollWidget getScrollView() {
        return (PageScrollWidget) pageView;
    }

    private PageWidget3D getCurlView() {
        return (PageWidget3D) pageView;
    }

    private boolean isScrollFinished() {
        return isScrollMode() && getScrollView().getScrollerIsFinish();
    }

    /**
     * Treats the middle third of the width as the menu zone and opens the menu with event 1. With
     * screenWidth 1080 the band is 360 to 720: 540 - 360/2 = 360 and 540 + 180 = 720.
     */
    private boolean isCenterTap(MotionEvent e) {
        int xpos = (int) e.getX();
        int leftPos = screenWidth / 2 - (screenWidth / 3) / 2;
        int rightPos = screenWidth / 2 + (screenWidth / 3) / 2;
        boolean isCenter = (xpos <= rightPos) && (xpos >= leftPos);
        if (isCenter) { // Center to display menu
            loadPageAsync(false, reader.chapterIndex, 1, false);
            return true;
        }
        return false;
    }

    /**
     * Used by the curl listener on ACTION_UP. A touch counts as a center tap only when the lift X
     * is within 4 px of touchDownX and touchDownX lies in the same middle band as isCenterTap. For
     * example, a touch down at 500 and up at 503 opens the menu.
     */
    @Deprecated private boolean isCenterTouchLegacy(MotionEvent event) {
        int xpos = (int) event.getX();
        int leftPos = screenWidth / 2 - (screenWidth / 3) / 2;
        int rightPos = screenWidth / 2 + (screenWidth / 3) / 2;

        if ((touchDownX >= xpos - 4 && touchDownX <= xpos + 4)) {
            if (touchDownX <= rightPos && touchDownX >= leftPos) { // Center tap displays the menu
                loadPageAsync(false, reader.chapterIndex, 1, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the loading view first, unless it is already shown, so the screen is not blank while
     * the list loads. The reply arrives as message 10002.
     */
    private void loadBookMenus() {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.show();
        }
        BookMenuListTask menuTask2 = new BookMenuListTask(this, bookInfo.bookId, handler2);
        tasks.add(menuTask2);
        menuTask2.execute();
    }

    /**
     * Builds a renderer over the current menus, then applies the clock text and saved settings.
     * loadMenuPage shows the loading view if the chapter is not cached, and event 2 opens the
     * first page once the chapter is loaded.
     */
    private void initReader() {
        reader = new BookPageRenderer(screenWidth, screenHeight, settingUi.getFontSize(), readStyle, this,
            bookInfo, menus);
        reader.setTimeText(currentTimeText);
        applySettings();
        loadMenuPage(false, menuid);
        loadPageAsync(false, menuid, 2, true); // first open book
    }

    // Loads the chapter in the background if needed, then posts the page event with the load result
    private void loadPageAsync(final boolean refresh, final int menuId, final int event, final boolean needLoad) {
        // Event 5 raises the animation lock on the calling thread before the worker starts, so no
        // second turn slips in before the worker runs.
        if (event == 5) {
            isAnimating = true;
        }
        new Thread() {
            @Override
            public void run() {
                // Defaults to success, so events with needLoad false only redraw from what the
                // renderer already holds.
                PurchaseResult loadResult = PurchaseResult.SUCESS;
                if (needLoad) {
                    isAnimating = true;
                    try {
                        if (pageLoader == null) {
                            pageLoader = new ChapterPreloader(BookReadActivity.this);
                        }
                        String encryptId = UserManager.getEncryptId();
                        loadResult = pageLoader.orderChapter(BookReadActivity.this, bookInfo, refresh, menuId, encryptId,
                            1004);
                        // Preloads the chapters that follow the requested one, starting at menuId
                        // + 1, as many as USER_CONFIG/ADVACNED_READ says. Opening chapter 10 starts the
                        // preload at chapter 11.
                        pageLoader.preloadNextChapters(bookInfo.bookId, menuId + 1, readConfig.isNetworkAvailable());
                    } catch (Exception e) {
                        // Any exception during loading or preloading becomes PurchaseResult.Error.
                        // handleMessage reports it as a chapter error, a login prompt or a network
                        // error.
                        loadResult = PurchaseResult.Error;
                        e.printStackTrace();
                    }
                }
                // Posts the event number as what and the load result as obj, which is the shape
                // handleMessage casts and switches on.
                handler.obtainMessage(event, loadResult).sendToTarget();
            }
        }.start();
    }

    // Shows the loading view when the chapter is not available locally yet
    private void loadMenuPage(boolean refresh, int menuId) {
        // An uncached chapter posts event 9, which shows the loading view, and raises the
        // animation lock. handleMessage keeps that lock set after event 9, so input stays blocked
        // until the loaded event arrives.
        if (!new BookDataService().isChapterCached(refresh, bookInfo.bookId, menuId, readConfig.getBookCacheDir())) {
            handler.obtainMessage(9, PurchaseResult.SUCESS).sendToTarget();
            isAnimating = true;
        }
    }

    public void showLoadingTip(String tip) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setLoadingTipText(tip);
        loadingView.show();
    }

    public void showLoadingTip(@StringRes int tipRes) {
        showLoadingTip(getResources().getString(tipRes));
    }

    public void showLoadingDefault() {
        showLoadingTip(R.string.bookReadLoading);
    }

    public void hideLoadingTip() {
        loadingView.setVisibility(View.GONE);
        loadingView.hide();
    }

    /**
     * Reading starts full screen; the status bar and the action bar come back with the setting
     * menu (BookReadSettingUi.exitFullScreen).
     */
    private void initStatusBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Besides the loading tip, asks settingUi to show the purchase prompt for the current chapter,
     * using the error view.
     */
    private void showMenuLoading() {
        showLoadingTip(R.string.bookReadLoading);
        settingUi.showOrderPrompt(menuid, errorView);
    }

    private void showNoMoneyTip() {
        showLoadingTip(R.string.order_tip_no_money);
    }

    @Override public void handleMessage(Message msg) { // Used to handle the thread message
        super.handleMessage(msg);
        // msg.obj is the PurchaseResult posted by loadPageAsync or loadMenuPage, and msg.what is
        // the page event.
        PurchaseResult result = (PurchaseResult) msg.obj;
        int eventName = msg.what;

        // Every event except 9, which is the event that shows loading, hides the loading view.
        if (eventName != 9 && loadingView.isShown()) {
            hideLoadingTip();
        }
        // Any failure, or any event other than a successful redraw (6), hides the book info panel
        // and closes the finish UI. Periodic redraws such as the clock tick therefore leave both
        // in place.
        if (result != PurchaseResult.SUCESS || eventName != 6) {
            otherUi.hideInfoPanel();
            if (finishUi.isShowing()) {
                resetBottomUi();
            }
        }

        final StringBuilder sb = new StringBuilder();
        sb.append("BookMenuEnum result:").append(result);
        if (result == PurchaseResult.SUCESS) {
            sb.append(" BookPageEnum result:").append(ReaderEvent.nameOf(eventName));
        }
        Logger.log(sb.toString());
        switch (result) {
            case SUCESS:
                switch (eventName) {
                    case 9:
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.show();
                        break;
                    // Event 1 opens the settings menu and leaves full screen. Chapter comments
                    // start to scroll only once the prompt has been dismissed, which sets
                    // bookread_prompt to "1", and only when a current chapter is known.
                    case 1:
                        trackEvent("ReadDirectoryClick");
                        settingUi.settingMenuLayout.setVisibility(View.VISIBLE);
                        settingUi.exitFullScreen();
                        settingUi.setFunctionBarVisible(true);
                        if ("1".equals(PreferenceHelper.getGlobalString(this, "bookread_prompt", ""))
                            && bookInfo != null && reader != null && reader.currentMenu != null) {
                            MenuCommentListTask commentTask = new MenuCommentListTask(handler2, "" + bookInfo.bookId,
                                "" + reader.currentMenu.menuId, 1, 2);
                            tasks.add(commentTask);
                            commentTask.execute();
                        }
                        break;
                    case 2:
                        // Refreshes the clock text before the first page is drawn, because
                        // TimeTickReceiver only updates it once a minute.
                        currentTimeText = StringUtils.formatTime(System.currentTimeMillis());
                        reader.setTimeText(currentTimeText);
                        try {
                            // continueRead 0 starts at offset 0. A value of 1 resumes from the
                            // saved history, keeping offset 0 when there is none. A value of 2
                            // uses the buf_begin extra. Begin and end are both set to the same
                            // offset before nextPage runs.
                            if (continueRead == 0) {
                                reader.bufferBegin = 0;
                                reader.bufferEnd = 0;
                            } else if (continueRead == 1) {
                                BookHistory his = BookHistoryTask.getHistory(bookInfo.bookId);
                                if (his != null) {
                                    reader.bufferBegin = his.bufBegin;
                                    reader.bufferEnd = his.bufBegin;
                                }
                            } else if (continueRead == 2) {
                                reader.bufferBegin = buf_begin;
                                reader.bufferEnd = buf_begin;
                            }
                            // Exceptions are only logged, so the widgets still receive a bitmap
                            // and the screen is not left stuck on loading.
                            reader.openChapter(menuid);
                            reader.nextPage();
                            reader.drawPage(currentPageCanvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The curl widget gets the same bitmap on both sides, so it shows a still
                        // page until a turn prepares nextPageBitmap.
                        if (pageView instanceof PageScrollWidget) {
                            ((PageScrollWidget) pageView).setBitmaps(currentPageBitmap, null);
                        } else if (pageView instanceof PageWidget3D) {
                            ((PageWidget3D) pageView).setBitmaps(currentPageBitmap, currentPageBitmap);
                        }
                        hideErrorView();
                        pageView.invalidate();
                        if (reader.currentMenu != null) {
                            logReadProgress();
                        }
                        showPromptIfNeeded();
                        settingUi.setChapterMax(menus.size());
                        settingUi.setChapterProgress(menuid, getChapterInfo());
                        settingUi.setAuthorAvatarVisible(reader.isContentEmpty());
                        updateRecommend();
                        // The book info panel is shown only on the very first page of the first
                        // chapter. Its background comes from the background image when one is
                        // used, and from the background color otherwise.
                        if (reader.isFirstChapter() && reader.isAtStart()) {
                            if (reader.hasBgImage()) {
                                otherUi.setInfoPanelBackgroundResource(reader.getTextColor(), reader.getBgColorOfIndex());
                            } else {
                                otherUi.setInfoPanelColors(reader.getTextColor(), reader.getBgColor());
                            }
                            otherUi.showInfoPanel();
                        }
                        // Lets onBackPressed close the screen before the 3-second guard has
                        // passed.
                        if (isKitKatOrLater()) {
                            firstOpenDone = true;
                        }
                        Logger.log("BookPageEnum.FIRST_OPEN_PAGE End");
                        break;
                    case 3: {
                        try {
                            // The current page is drawn before the renderer moves back, and the
                            // previous page after it. The two bitmaps then hold the start and the
                            // end of the turn.
                            reader.drawPage(currentPageCanvas);
                            reader.prevPage();
                            reader.drawPage(nextPageCanvas);
                            pageReady = true;
                            if (pageView instanceof PageScrollWidget) {
                                ((PageScrollWidget) pageView).setBitmaps(currentPageBitmap, nextPageBitmap);
                                // A scrollDistance of 0 means the turn came from a tap or a key,
                                // so the widget animates the whole turn itself. During a drag the
                                // turn is left to the gesture handlers.
                                if (scrollDistance == 0) { // not dragging
                                    ((PageScrollWidget) pageView).startPageTurn(false, true, 0);
                                }
                            } else if (pageView instanceof PageWidget3D) {
                                ((PageWidget3D) pageView).setBitmaps(currentPageBitmap, nextPageBitmap);
                                // A key-started turn places the touch point at the left edge, so
                                // the curl runs from there. For a forward turn the next page case
                                // uses x = screenWidth instead.
                                if (isPageTurnPending) {
                                    PageWidget3D.touchPoint.x = 0;
                                    PageWidget3D.touchPoint.y = 0;
                                    ((PageWidget3D) pageView).startAnimation();
                                    ((PageWidget3D) pageView).invalidate();
                                    isPageTurnPending = false;
                                } else {
                                    // A tap-started turn animates at once. For a drag, the
                                    // animation starts here if the finger has already lifted. If
                                    // it has not, pendingFlip is set so that ACTION_UP starts it.
                                    if (pageFlipPending) {
                                        ((PageWidget3D) pageView).startAnimation();
                                        ((PageWidget3D) pageView).invalidate();
                                    }
                                    if (flipFinishPending) {
                                        flipFinishPending = false;
                                        ((PageWidget3D) pageView).startAnimation();
                                        ((PageWidget3D) pageView).invalidate();
                                    } else {
                                        pendingFlip = true;
                                    }
                                }
                            }
                            // From here on, further moves drag the page that is now prepared
                            // instead of requesting another turn.
                            isDragging = true;
                            logReadProgress();
                            settingUi.setChapterProgress(menuid, getChapterInfo());
                            settingUi.setAuthorAvatarVisible(reader.isContentEmpty());
                            updateRecommend();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.log("BookPageEnum.PRE_PAGE End");
                        break;
                    }
                    case 4: {
                        try {
                            // Mirror of the previous page case. The renderer advances with
                            // nextPage, and a key-started curl begins from the right edge at x =
                            // screenWidth.
                            reader.drawPage(currentPageCanvas);
                            reader.nextPage();
                            reader.drawPage(nextPageCanvas);
                            pageReady = true;
                            if (pageView instanceof PageScrollWidget) {
                                ((PageScrollWidget) pageView).setBitmaps(currentPageBitmap, nextPageBitmap);
                                if (scrollDistance == 0) {
                                    ((PageScrollWidget) pageView).startPageTurn(true, true, 0);
                                }
                            } else if (pageView instanceof PageWidget3D) {
                                ((PageWidget3D) pageView).setBitmaps(currentPageBitmap, nextPageBitmap);
                                if (isPageTurnPending) {
                                    isPageTurnPending = false;
                                    PageWidget3D.touchPoint.x = screenWidth;
                                    PageWidget3D.touchPoint.y = 0;
                                    ((PageWidget3D) pageView).startAnimation();
                                    ((PageWidget3D) pageView).invalidate();
                                } else {
                                    if (pageFlipPending) {
                                        ((PageWidget3D) pageView).startAnimation();
                                        ((PageWidget3D) pageView).invalidate();
                                    }
                                    if (flipFinishPending) {
                                        flipFinishPending = false;
                                        ((PageWidget3D) pageView).startAnimation();
                                        ((PageWidget3D) pageView).invalidate();
                                    } else {
                                        pendingFlip = true;
                                    }
                                }
                            }
                            isDragging = true;
                            logReadProgress();
                            settingUi.setChapterProgress(menuid, getChapterInfo());
                            settingUi.setAuthorAvatarVisible(reader.isContentEmpty());
                            updateRecommend();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.log("BookPageEnum.NEXT_PAGE End");
                        break;
                    }
                    case 5: {
                        // End of book: the curl's 3D effect is turned off and an end-of-book
                        // recommendation is requested for this bookId with the common parameters.
                        // onMessage's w_BookEndRecommend case handles the reply. onRestart turns
                        // the effect back on.
                        showLoadingDefault();
                        if (pageView instanceof PageWidget3D) {
                            ((PageWidget3D) pageView).set3DEffect(false);
                            ((PageWidget3D) pageView).startAnimation();
                            pageView.invalidate();
                        }
                        com.ixrenia.pluto.logic.LogicManager task4 = new com.ixrenia.pluto.logic.LogicManager(handler2, BookInfo.class,
                            com.ixrenia.pluto.logic.LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK);
                        task4.setParamClass(MyParam.BookEndRecommendParam.class).setParam("bookId", Integer.valueOf(bookInfo.bookId))
                            .setParams(ApiRequest.buildCommonParams()).execute();
                        addTask(task4);
                        break;
                    }
                    // Event 6 redraws the current page in place after a setting change, a clock
                    // tick or a reload. It does not move the reader.
                    case 6:
                        reader.drawPage(currentPageCanvas);
                        if (pageView instanceof PageScrollWidget) {
                            ((PageScrollWidget) pageView).setBitmaps(currentPageBitmap, null);
                        } else if (pageView instanceof PageWidget3D) {
                            ((PageWidget3D) pageView).setBitmaps(currentPageBitmap, currentPageBitmap);
                            applyBackground();
                        }
                        pageView.invalidate();
                        break;
                    case 7: // jump to another chapter
                        // The reading state is reset before the chapter opens. For the curl
                        // widget, the corner and touch point are set to the same values the
                        // center-tap path in PageCurlTouchListener uses.
                        reader.resetReading();
                        try {
                            reader.openChapter(menuid);
                            reader.drawPage(currentPageCanvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (pageView instanceof PageScrollWidget) {
                            ((PageScrollWidget) pageView).setBitmaps(currentPageBitmap, null);
                        } else if (pageView instanceof PageWidget3D) {
                            PageWidget3D v = ((PageWidget3D) pageView);
                            v.setBitmaps(currentPageBitmap, nextPageBitmap);
                            v.cornerX = 0;
                            v.cornerY = 0;
                            PageWidget3D.isCornerDrag = true;
                            PageWidget3D.touchPoint.x = 0.01f;
                            PageWidget3D.touchPoint.y = 0.01f;
                        }
                        hideErrorView();
                        pageView.invalidate();
                        if (bookInfo != null && reader.currentMenu != null) {
                            logReadProgress();
                            showToast(reader.currentMenu.menuName);
                            // Reading history is uploaded to the server only for a logged-in user
                            // whose collection holds this book.
                            if (UserManager.isLoggedIn(this) && CollectionCache.containsBook(bookInfo.bookId)) {
                                BookHistoryUploadTask task2 = new BookHistoryUploadTask(handler2, bookInfo, reader.chapterIndex, reader.currentMenu.menuName);
                                tasks.add(task2);
                                task2.execute(1);
                            }
                        }
                        settingUi.setChapterProgress(menuid, getChapterInfo());
                        updateRecommend();
                        Logger.log("BookPageEnum.JUMP_MENU End");
                        break;
                    case 8:
                        settingUi.hideSettingMenu();
                        break;
                    default:
                        break;
                }
                break;
            case NO_MONEY:
                showNoMoneyTip();
                break;
            // The chapter is not purchased. The purchase prompt replaces the page, and menuid is
            // aligned with the renderer's chapter so that a refresh or a purchase targets the
            // chapter on screen.
            case NO_ORDER:
                if (pageView instanceof PageWidget3D) {
                    ((PageWidget3D) pageView).set3DEffect(false);
                    ((PageWidget3D) pageView).startAnimation();
                    pageView.invalidate();
                }
                showMenuLoading();
                menuid = reader.chapterIndex;
                settingUi.setChapterProgress(menuid, getChapterInfo());
                break;
            case Error:
                // When connected, a logged-in user sees the chapter error. A user who is not
                // logged in leaves full screen and is asked to log in, because the chapter could
                // not be loaded without login. Without a connection the network error is shown.
                if (readConfig.isNetworkAvailable()) {
                    if (UserManager.isLoggedIn(this)) {
                        showErrorMsg(R.string.error_Chapter);
                    } else {
                        if (pageView instanceof PageWidget3D) {
                            ((PageWidget3D) pageView).set3DEffect(false);
                            ((PageWidget3D) pageView).startAnimation();
                            ((PageWidget3D) pageView).invalidate();
                        }
                        settingUi.exitFullScreen();
                        AppUtils.showMessageAndLogin(this, R.string.readVIP_before_login);
                    }
                } else {
                    showErrorMsg(R.string.error_NetworkNotConnect);
                }
                break;
            default:
                break;
        }
        // Only a successful event 9 keeps the lock, because the chapter is still loading. Every
        // other outcome, including failures, releases it so input works again.
        if (result == PurchaseResult.SUCESS && eventName == 9) {
            isAnimating = true;
        } else {
            isAnimating = false;
        }
    }

    /**
     * Saves the position from the renderer (chapter, offsets, percentage and preview text) and
     * stamps bookInfo with the read time in seconds. Any exception, for example with no current
     * menu, is only logged.
     */
    @SuppressLint("NewApi")
    private void logReadProgress() {
        try {
            String lastLineText = reader.getPreviewText();
            BookHistoryTask task = new BookHistoryTask(bookInfo, reader.chapterIndex, menus.size(), reader.currentMenu.menuName,
                reader.bufferBegin, reader.bufferEnd, reader.percentText, lastLineText);
            task.execute(4);

            // Milliseconds are divided down to whole seconds: 1,234,567 ms is stored as "1234".
            bookInfo.readTime = "" + System.currentTimeMillis() / 1000L;
            BookCoverSaveTask task2 = new BookCoverSaveTask(bookInfo);
            task2.execute(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    private void showErrorMsg(@ErrMsgView.StringRes int errorCode) {
        errorView.setErrorMsg(errorCode);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Setting:
                AppUtils.openWirelessSettings(this);
                break;
            // Without a renderer the chapter list is requested again. Otherwise the chapter is
            // reloaded as a jump (event 7) to whichever is larger, menuid or the renderer's
            // chapter, so a failed forward load retries the chapter that was being opened.
            case R.id.btn_Refresh:
                errorView.setVisibility(View.GONE);
                int v_menuid = menuid;
                if (reader == null) {
                    loadBookMenus();
                } else {
                    if (reader.chapterIndex > menuid) {
                        v_menuid = reader.chapterIndex;
                    }
                    menuid = v_menuid;
                    loadPageAsync(false, v_menuid, 7, true);
                }
                break;
            case R.id.prompt_02:
                dismissPrompt();
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the current page through event 6 without loading anything. This is the shared path
     * for setting and clock updates.
     */
    protected void refreshPage() {
        loadPageAsync(false, menuid, 6, false);
    }

    // Applies the saved reading settings to the reader
    public void applySettings() {
        reader.setFontSize(settingUi.getFontSize());
        // The saved line spacing type is turned into a spacing count before it is handed to the
        // renderer, the same value message 10021 passes.
        int lineSpaceType = ReadLineSpace.getLineSpaceTypeBySP(this);
        int lineSpace = ReadLineSpace.getLineSpaceCount(this, lineSpaceType);
        reader.setLineSpacing(lineSpace);

        // The night style overrides readStyle with background index -1.
        if (PreferenceHelper.getBoolean(this, "nightstyle", false)) {
            reader.setBgIndex(-1);
        } else {
            reader.setBgIndex(readStyle);
        }
    }

    private boolean isSettingMenuShown() {
        return settingUi.settingMenuLayout.getVisibility() == View.VISIBLE;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Volume keys are handled here only while volume page turning is enabled
        if ((keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP)
            || PreferenceHelper.getBoolean(this, "voiceflag", true)) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                Logger.log(TAG, "KEYCODE_VOLUME_DOWN");
                if (PreferenceHelper.getBoolean(this, "voiceflag", true)) {
                    if (isSettingMenuShown()) {
                        settingUi.hideSettingMenu();
                    }
                    return handled;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                Logger.log(TAG, "KEYCODE_VOLUME_UP");
                if (PreferenceHelper.getBoolean(this, "voiceflag", true)) {
                    if (isSettingMenuShown()) {
                        settingUi.hideSettingMenu();
                    }
                    return handled;
                }
            }

            // The back key only closes an open settings menu and its prompt, without passing the
            // key on. The menu key toggles the settings menu, opening it through event 1 once a
            // renderer exists.
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isSettingMenuShown()) {
                    settingUi.hideSettingMenu();
                    dismissPrompt();
                    return false;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (isSettingMenuShown()) {
                    settingUi.hideSettingMenu();
                } else {
                    if (reader != null) {
                        loadPageAsync(false, reader.chapterIndex, 1, false);
                    }
                }
                break;
            default:
                break;
            }
            handled = super.onKeyDown(keyCode, event);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Frees both page bitmaps and passes every tracked task to cancelRequests. Any reply that
     * still arrives reaches MessageHandler, which drops it once the activity is gone.
     */
    @Override protected void onDestroy() {
        Logger.log(TAG, "onDestroy");
        super.onDestroy();
        recycleBitmaps();
        cancelRequests(tasks.toArray(new com.ixrenia.pluto.task.TaskBase[tasks.size()]));
    }

    /**
     * Page state 2 means the previous page is in the previous chapter, so that chapter is loaded
     * first. State 1 stays in the current chapter without loading. State 3 shows the reading-first
     * tip and clears canGoPrev, so the callers stop the turn.
     */
    private void goPrevPage() {
        if (reader.getPageState() == 2) {
            canGoPrev = true;
            menuid = reader.chapterIndex - 1;
            loadMenuPage(false, menuid);
            loadPageAsync(false, menuid, 3, true);
        } else if (reader.getPageState() == 1) {
            canGoPrev = true;
            menuid = reader.chapterIndex;
            loadPageAsync(false, reader.chapterIndex, 3, false);
        } else if (reader.getPageState() == 3) {
            canGoPrev = false;
            showToast(R.string.reading_first);
        }
    }

    /**
     * End state 1 loads the next chapter. State 2 is the end of the book, which raises goingBack
     * and requests the recommendation through event 5. Any other state turns within the current
     * chapter without loading.
     */
    private void goNextPage() {
        int state = reader.getEndState();
        if (state == 1) {
            goingBack = false;
            menuid = reader.chapterIndex + 1;
            loadMenuPage(false, reader.chapterIndex + 1);
            loadPageAsync(false, reader.chapterIndex + 1, 4, true);
        } else if (state == 2) {
            goingBack = true;
            menuid = reader.chapterIndex - 1;
            loadPageAsync(false, reader.chapterIndex - 1, 5, false);
        } else {
            goingBack = false;
            menuid = reader.chapterIndex;
            loadPageAsync(false, reader.chapterIndex, 4, false);
        }
    }

    /**
     * The jump back is refused in the first chapter. Otherwise the previous chapter is loaded and
     * opened as a jump.
     */
    public void jumpPrevChapter() {
        if (reader.isFirstChapter()) {
            showToast(R.string.reading_first);
        } else {
            menuid = reader.chapterIndex - 1;
            loadPageAsync(false, reader.chapterIndex - 1, 7, true);
        }
    }

    public void jumpNextChapter() {
        if (reader.isLastChapter()) {
            showToast(R.string.reading_lastMenu);
        } else {
            menuid = reader.chapterIndex + 1;
            loadPageAsync(false, reader.chapterIndex + 1, 7, true);
        }
    }

    /** Jump to specified chapter */
    public void jumpToChapter(int newMenuId) {
        Logger.log(String.format("jumpChapter this.menuid=%d,progress=%d", menuid, newMenuId));
        // Jumping to the chapter already held in menuid does nothing, so picking the same chapter
        // does not reload it.
        if (menuid != newMenuId) {
            menuid = newMenuId;
            loadPageAsync(false, newMenuId, 7, true);
        }
    }

    /**
     * Needs both a renderer and a chapter list. The text uses the renderer's chapter index, not
     * menuid, which can differ while a load is pending.
     */
    public String getChapterInfo() {
        Logger.log(String.format(Locale.getDefault(), "getChapterInfo menuid:%d currentMenuId:%d count:%d", menuid, reader.chapterIndex, menus.size()));
        return getString(R.string.book_setting_chapterInfo, reader.chapterIndex, menus.size());
    }

    public String getCurrentContent() {
        return reader != null && reader.currentMenu != null ? reader.currentMenu.contentLittle : "";
    }

    /**
     * True when the page's last line is near the bottom, which is when onMessage shows the
     * recommendation.
     */
    public boolean hasReadRecommend() {
        return hasReader() && reader.isLastLineNearBottom();
    }

    private void updateRecommend() {
        if (hasReadRecommend()) {
            loadRecommend();
        } else {
            otherUi.setRecommendVisible(false);
        }
    }

    /**
     * Runs only while the bookread_prompt preference is empty, so only until the first dismissal.
     * It opens the menu, shows the guide overlay and the error tip, and makes the overlay
     * clickable so that onClick dismisses it.
     */
    private void showPromptIfNeeded() {
        if (StringUtils.isEmpty(PreferenceHelper.getGlobalString(this, "bookread_prompt", ""))) {
            promptView = findViewById(R.id.prompt_02);
            menuErrorTipsView = findViewById(R.id.tv_MenuErrorTips);
            if (promptView == null || menuErrorTipsView == null) {
                return;
            }
            promptView.setOnClickListener(this);
            if (promptView.getVisibility() == View.GONE) {
                loadPageAsync(false, reader.chapterIndex, 1, false);
                promptView.setVisibility(View.VISIBLE);
                ViewUtils.visible(menuErrorTipsView);
            }
        }
    }

    /**
     * Hides the overlay and the menu, and stores "1" so the guide is not shown again. That stored
     * value also enables the chapter comment requests in event 1. It returns false when nothing
     * was visible.
     */
    private boolean dismissPrompt() {
        if (promptView != null && menuErrorTipsView != null && promptView.getVisibility() == View.VISIBLE) {
            promptView.setVisibility(View.GONE);
            ViewUtils.gone(menuErrorTipsView);
            settingUi.hideSettingMenu();
            PreferenceHelper.putGlobalString(this, "bookread_prompt", "1");
            return true;
        }
        return false;
    }

    public void openBookDetail(BookInfo book) {
        Intent intent2 = new Intent(this, BookDetailActivity.class);
        intent2.putExtra("bookInfo", book);
        intent2.putExtra("EXTRA_PAGE_SOURCE", BookReadSource.READ);
        startActivityForResult(intent2, REQUEST_BOOK_DETAIL);
    }

    /**
     * The author's note on the current book, URL-encoded as the book detail reply carries it.
     */
    public String getAuthorInfo() {
        return bookInfo == null ? null : bookInfo.authorInfo;
    }

    /**
     * Each branch matches a request code with the result code it expects. Results from the chapter
     * list (1001 and 20110 with 1000) rebuild the renderer and open a chapter. 1004 repeats the
     * refresh button, 1002 with RESULT_OK reopens the reader, and 20110 with 10103 only hides
     * loading.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, final Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        Logger.log("requestCode:" + requestCode + "|resultCode:" + resultCode);
        if ((requestCode == 1001) && (resultCode == 1001)) {
            // Chapter picked with a resume mode: continueRead and buf_begin decide where event 2
            // places the first page.
            menuid = returnedIntent.getExtras().getInt("menuId");
            continueRead = returnedIntent.getExtras().getInt("continueRead");
            buf_begin = returnedIntent.getExtras().getInt("buf_begin", 0);
            reader = new BookPageRenderer(screenWidth, screenHeight, settingUi.getFontSize(), readStyle, this,
                bookInfo, menus);
            reader.setTimeText(currentTimeText);
            applySettings();
            loadMenuPage(false, menuid);
            loadPageAsync(false, menuid, 2, true);
        } else if ((requestCode == 1004) && (resultCode == 1004)) {
            onClick(errorView.getButton(R.id.btn_Refresh));
        } else if ((requestCode == 20110) && (resultCode == 1000)) {
            menuid = returnedIntent.getExtras().getInt("menuid");
            // This request always starts the chosen chapter from its beginning.
            continueRead = 0;
            buf_begin = 0;
            reader = new BookPageRenderer(screenWidth, screenHeight, settingUi.getFontSize(), readStyle, this,
                bookInfo, menus);
            reader.setTimeText(currentTimeText);
            applySettings();
            loadMenuPage(false, menuid);
            loadPageAsync(false, menuid, 2, true);
        } else if ((requestCode == 1002) && (resultCode == -1)) {
            reopenReader();
        } else if ((requestCode == 20110) && (resultCode == 10103)) {
            hideLoadingTip();
        } else if (requestCode == REQUEST_BOOK_DETAIL && resultCode == -1) {
            // The current book id and chapter are saved before AutoBundle.bind overwrites the
            // fields from the returned intent. The same book reopens only when the chapter
            // changed. A different book goes through switchBook.
            int bookId = bookInfo.bookId;
            int menuid = this.menuid;
            AutoBundle.bind(this, returnedIntent);
            if (bookInfo.bookId == bookId) {
                if (this.menuid != menuid) {
                    reader = new BookPageRenderer(screenWidth, screenHeight, settingUi.getFontSize(), readStyle,
                        this, bookInfo, menus);
                    reader.setTimeText(currentTimeText);
                    applySettings();
                    loadMenuPage(false, this.menuid);
                    loadPageAsync(false, this.menuid, 2, true);
                }
            } else {
                switchBook(bookInfo, this.menuid);
            }
        }
    }

    /**
     * Clearing menus makes the next chapter list reply take the first-load branch of message
     * 10002, which builds a fresh renderer for the new book.
     */
    private void switchBook(BookInfo bookInfo, int menuid) {
        if (this.bookInfo != bookInfo) {
            this.bookInfo = bookInfo;
        }
        if (this.menuid != menuid) {
            this.menuid = menuid;
        }
        menus = null;
        settingUi.setBookInfo(this.bookInfo);
        loadBookData();
    }

    @Override public void onBackPressed() {
        boolean goExit = true;
        // On KitKat and later, back is ignored until the first page is shown or 3000 ms have
        // passed. A press at 2500 ms with no page shown does nothing.
        if (isKitKatOrLater()) {
            if (firstOpenDone || System.currentTimeMillis() - startTime > 3000) {
                goExit = true;
            } else {
                goExit = false;
            }
        }
        if (goExit) {
            // The finish UI is closed first. After that, a logged-in user whose collection lacks
            // this book gets the exit dialog (32147), and everyone else closes the screen directly
            // (32145).
            if (finishUi.isShowing()) {
                resetBottomUi();
            } else {
                if (UserManager.isLoggedIn(this)) {
                    if (CollectionCache.containsBook(bookInfo.bookId)) {
                        handler2.obtainMessage(32145).sendToTarget();
                    } else {
                        handler2.obtainMessage(32147).sendToTarget();
                    }
                } else {
                    handler2.obtainMessage(32145).sendToTarget();
                }
            }
        }
    }

    /**
     * Recycled bitmaps are set to null and never drawn again. This runs only from onDestroy.
     */
    private void recycleBitmaps() {
        if (currentPageBitmap != null && !currentPageBitmap.isRecycled()) {
            currentPageBitmap.recycle();
            currentPageBitmap = null;
        }
        if (nextPageBitmap != null && !nextPageBitmap.isRecycled()) {
            nextPageBitmap.recycle();
            nextPageBitmap = null;
        }
        System.gc();
    }

    /**
     * The animation lock is released on return, because a turn interrupted by leaving the screen
     * would otherwise block input. The time receiver is registered here and unregistered in
     * onPause, and errors from either call are only logged.
     */
    @Override protected void onResume() {
        super.onResume();
        isAnimating = false;
        if (!finishUi.isShowing()) {
            settingUi.enterFullScreen();
            settingUi.hideSettingMenu();
        }
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            registerReceiver(timeTickReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the curl's 3D effect back on after events 5, NO_ORDER or Error turned it off.
     */
    @Override protected void onRestart() {
        super.onRestart();
        if (pageView instanceof PageWidget3D) {
            ((PageWidget3D) pageView).set3DEffect(true);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The renderer's chapter offsets are saved every time the screen is left.
        if (hasReader()) {
            reader.saveChapterOffsets();
        }
        // The ordered menu ids from the loader are copied into an int array, recorded for this
        // book, and the returned set is then cleared.
        if (pageLoader != null) {
            Set<Integer> menuHistory = pageLoader.getOrderedMenuIds();
            if (!menuHistory.isEmpty()) {
                int size = menuHistory.size();
                Integer[] menuHistoryArray = menuHistory.toArray(new Integer[size]);
                int[] orderMenuIds = new int[size];
                for (int i = 0; i < size; i++) {
                    orderMenuIds[i] = menuHistoryArray[i];
                }
                if (readHistorySaver == null) {
                    readHistorySaver = new BookDataService();
                }
                readHistorySaver.markOrderedMenus(this, bookInfo.bookId, orderMenuIds);
                menuHistory.clear();
            }
        }
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // Volume keys are handled here only while volume page turning is enabled
        if ((keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP)
            || PreferenceHelper.getBoolean(this, "voiceflag", true)) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (PreferenceHelper.getBoolean(this, "voiceflag", true)) {
                    if (pageView instanceof PageWidget3D) {
                        if (!((PageWidget3D) pageView).getScrollerIsFinish()) {
                            return true;
                        }
                        PageWidget3D.isCornerDrag = false;
                        PageWidget3D.isForward = true;
                        PageWidget3D.touchDistance = screenWidth;
                        isPageTurnPending = true;
                        if (firstTurn) {
                            goNextPage();
                            firstTurn = false;
                        } else if (!isAnimating) {
                            goNextPage();
                        }
                    }
                    if (pageView instanceof PageScrollWidget) {
                        if (!((PageScrollWidget) pageView).getScrollerIsFinish()) {
                            return true;
                        }
                        if (!isAnimating) {
                            scrollBackward = true; // The next page, scroll left
                            scrollDistance = 0;
                            goNextPage();
                        }
                    }
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && PreferenceHelper.getBoolean(this, "voiceflag", true)) {
                if (pageView instanceof PageWidget3D) {
                    if (!((PageWidget3D) pageView).getScrollerIsFinish()) {
                        return true;
                    }
                    PageWidget3D.isCornerDrag = false;
                    PageWidget3D.isForward = false;
                    PageWidget3D.touchDistance = screenWidth;
                    isPageTurnPending = true;
                    if (firstTurn) {
                        goPrevPage();
                        firstTurn = false;
                        if (menuid == 1 && ((PageWidget3D) pageView).isCornerLeft() && !canGoPrev) {
                            return true;
                        }
                    } else if (!isAnimating) {
                        goPrevPage();
                        if (menuid == 1 && ((PageWidget3D) pageView).isCornerLeft() && !canGoPrev) {
                            return true;
                        }
                    }
                }
                if (pageView instanceof PageScrollWidget) {
                    if (!((PageScrollWidget) pageView).getScrollerIsFinish()) {
                        return true;
                    }
                    if (!isAnimating) {
                        scrollBackward = false; // Scroll to the right
                        scrollDistance = 0;
                        goPrevPage();
                    }
                }
                return true;
            }
            handled = super.onKeyUp(keyCode, event);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Shared version check used by the open time and the back-press guard.
     */
    private boolean isKitKatOrLater() {
        return CompatUtils.isSdkVersion(Build.VERSION_CODES.KITKAT);
    }

    /**
     * Reached only from the exit dialog. The 10080 reply reports the result and then closes the
     * activity.
     */
    private void addToBookshelf() {
        AddBookCollectionTask collectionTask = new AddBookCollectionTask(handler2, bookInfo.bookId);
        tasks.add(collectionTask);
        collectionTask.execute();
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated only while the finish UI is hidden, so it is empty
        // while the finish UI shows. supportInvalidateOptionsMenu calls bring it back.
        menu.clear();
        if (!finishUi.isShowing()) {
            getMenuInflater().inflate(R.menu.book_read, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.book_read, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionBookDetail:
                openBookDetail(bookInfo);
                break;
            case R.id.action_MenuDownload:
                trackEvent("DownLoadingClick");
                startBatchOrder();
                break;
            case R.id.actionBackBookShelf:
                startActivity(new Intent(this, IndexActivity.class));
                // Closes this screen after starting IndexActivity, using the same 32145 message as
                // the other exits.
                handler2.obtainMessage(32145).sendToTarget();
                break;
            case R.id.actionMenuRefresh:
                // Refresh goes through message 10019, which rebuilds the renderer and reloads the
                // chapter with refresh set to true.
                handler2.obtainMessage(10019).sendToTarget();
                break;
            case R.id.actionMenuError:
                // The chapter error report; its submit comes back through onResult.
                downloadDialog = FeedbackDialog.newInstance();
                downloadDialog.setResultTarget(this, 0);
                downloadDialog.show(getSupportFragmentManager(), "FeedbackDialog");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts this activity at the renderer's current chapter with continueRead 1, which resumes
     * from the saved history, and then closes this instance.
     */
    public void reopenReader() {
        startActivity(BookReadActivityAutoBundle.createIntentBuilder(bookInfo).withMenuId(reader.chapterIndex)
            .withContinueRead(1)
            .createIntent(this));
        handler2.obtainMessage(32145).sendToTarget();
    }

    /**
     * Handles the chapter error feedback dialog, where position -1 signals submit. The title
     * combines the book name and the current menu id. Empty content shows a tip. A send within a
     * minute of the last stored feedback time is refused.
     */
    @Override public void onResult(int btnId, int position, Intent data) {
        if (position == -1) {
            String bookName = bookInfo.bookName;
            int cpid = reader.currentMenu.menuId;
            String title = getString(R.string.read_MenuErrorTitleFormat, bookName, cpid);
            String content = data.getStringExtra("content");
            if (!content.isEmpty()) {
                Long feedback_time = PreferenceHelper.getLong(this, "feedbacktime", 0L);
                // minutesSince truncates. With a stored time 59,000 ms ago it returns 0, so the
                // send is refused. At 60,000 ms or more it returns 1 or more, so the send is
                // allowed.
                if (feedback_time != 0 && minutesSince(feedback_time) < 1) {
                    showToast(getResources().getString(R.string.feedback_tip));
                } else {
                    showLoading();
                    AddMessageTask task = new AddMessageTask(this, handler2, title, content, 5);
                    tasks.add(task);
                    task.execute();
                }
            } else {
                showToast(getResources().getString(R.string.unable_set_content));
            }
        }
    }

    /**
     * Whole minutes elapsed since start, by integer division. For example, 150,000 ms gives 150000
     * / 60000 = 2.
     */
    public static Long minutesSince(Long start) {
        Long now = System.currentTimeMillis();
        return (now - start) / (1000 * 60);
    }

    /**
     * The dialog is closed and the chosen batch size kept. When needGold equals the literal
     * compared here, the download starts without an order. Otherwise NewOrderTask places the
     * order, and its reply (10003) starts the download on success.
     */
    @Override public void onBatchOrder(BatchOrder order) {
        batchOrderDialog.dismiss();
        batchNum = order.batchNum;
        if (order.needGold.equals("0金币")) {
            startBatchDownloadService();
        } else {
            showLoading();
            NewOrderTask task = new NewOrderTask(handler2, bookInfo.bookId, batchOrderMenuId, batchNum, 0);
            tasks.add(task);
            task.execute();
        }
    }

    public void startBatchOrder() {
        if (UserManager.isLoggedIn(this)) {
            // Books with discountType 2 or payMonthly 1 are refused batch download with a tip.
            // Otherwise the start chapter is captured, the price list is requested, and the dialog
            // opens at once, to be filled by the w_GetBatchOrderMoney reply.
            if (bookInfo.discountType == 2 || bookInfo.payMonthly == 1) {
                showToast(R.string.batchOrder_CannotDown);
            } else {
                batchOrderMenuId = menuid;
                BatchOrderTask loadOrdertask = new BatchOrderTask(handler2, "" + bookInfo.bookId, "" + menuid);
                tasks.add(loadOrdertask);
                loadOrdertask.execute();
                batchOrderDialog = BatchOrderDialog.newInstance(1, this);
                batchOrderDialog.show(getSupportFragmentManager(), "BatchOrderDialog");
            }
        } else {
            AppUtils.promptLogin(this);
        }
    }

    private void startBatchDownloadService() {
        // Passes the captured start chapter, the batch size and the total chapter count to the
        // download service. The chapter list must be loaded before this runs.
        startService(BatchOrderDownServiceAutoBundle.createIntentBuilder(bookInfo.bookId, bookInfo.bookName, batchOrderMenuId, batchNum, menus.size()).toIntent(this));
        showToast(getString(R.string.downloading, bookInfo.bookName));
    }

    /**
     * Rewinds the renderer to the start of its current page and redraws. Without a renderer it
     * does nothing.
     */
    public void reloadCurrentPage() {
        if (hasReader()) {
            reader.rewindToPage();
            refreshPage();
        }
    }

    private BookMenu currentMenu() {
        return hasReader() && reader.currentMenu != null ? reader.currentMenu : null;
    }

    /**
     * Applies only to the curl widget, because getCurlView casts pageView. The night style uses
     * NIGHT_BG_COLORS. Styles 3 to 5 pass their BG_COLORS entry to setCurBackBg, and the other
     * styles pass theirs to setCurBackBgColor.
     */
    private void applyBackground() {
        if (PreferenceHelper.getBoolean(this, "nightstyle", false)) {
            getCurlView().setCurBackBgColor(ReadBg.NIGHT_BG_COLORS);
        } else {
            switch (readStyle) {
                case 3:
                case 4:
                case 5: {
                    int bgId = ReadBg.BG_COLORS[readStyle];
                    getCurlView().setCurBackBg(bgId);
                    break;
                }
                default:
                    getCurlView().setCurBackBgColor(ReadBg.BG_COLORS[readStyle]);
                    break;
            }
        }
    }

    private boolean hasReader() {
        return reader != null;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * Registered for ACTION_TIME_TICK, which the system sends once a minute. Each tick refreshes
     * the clock text and redraws the page through event 6. Ticks that arrive before a renderer
     * exists are ignored.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (reader != null) {
                currentTimeText = StringUtils.formatTime(System.currentTimeMillis());
                reader.setTimeText(currentTimeText);
                refreshPage();
            }
        }
    }


    /**
     * Drives the sliding widget, and only while its scroller is idle. The first move past 2 px
     * requests a page. Once handleMessage has prepared the page and set isDragging, later moves
     * drag it, and the fling or the finger lift finishes the turn.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override public boolean onDown(MotionEvent e) {
            scrollDistance = 0;
            isDragging = false;
            return super.onDown(e);
        }

        @Override public boolean onSingleTapUp(MotionEvent e) {
            if (isScrollFinished()) {
                if (!isCenterTap(e)) {
                    // Outside the center band, a tap on the right half turns forward and a tap on
                    // the left half turns back, unless a drag or a load is in progress.
                    boolean isRight = (int) e.getX() > (screenWidth / 2);
                    if (!isDragging && !isAnimating) {
                        if (isRight) {
                            goNextPage();
                        } else {
                            goPrevPage();
                        }
                    }
                }
            }
            return super.onSingleTapUp(e);
        }

        @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isScrollFinished()) {
                // Finishes a drag in the direction of its sign, counting 0 as forward, from the
                // distance already covered. The distance is then reset so that ScrollTouchListener
                // does not finish the same drag again on ACTION_UP.
                boolean forward = scrollDistance >= 0;
                if (scrollDistance != 0 && isDragging && !isAnimating) {
                    getScrollView().startPageTurn(forward, true, scrollDistance);
                }
            }
            scrollDistance = 0;
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isScrollFinished()) {
                // Distance is measured from the first down event, not per step. A finger that went
                // down at 800 and is now at 700 gives 100, a forward drag.
                scrollDistance = (int) (e1.getX() - e2.getX());
                boolean forward = scrollDistance >= 0;
                if (Math.abs(scrollDistance) > 2) {
                    if (!isAnimating) {
                        if (!isDragging) {
                            if (forward) {
                                goNextPage();
                            } else {
                                goPrevPage();
                            }
                        } else {
                            getScrollView().startPageTurn(forward, false, scrollDistance);
                        }
                    }
                } else {
                    // Moves of 2 px or less are treated as jitter and leave no distance behind, so
                    // the tap path still applies.
                    scrollDistance = 0;
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    /**
     * Drives the curl widget. It ignores input until a renderer exists and while the settings menu
     * or the loading view is shown. A move past the threshold requests a turn, later moves drag
     * the corner, and ACTION_UP either finishes the drag or treats the touch as a tap.
     */
    private class PageCurlTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (reader == null) {
                return false;
            }

            if (pageView instanceof PageWidget3D) {
                PageWidget3D view = ((PageWidget3D) pageView);
                // A down event that starts at a screen edge is consumed without effect.
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
                    return true;
                }
                if (isSettingMenuShown() || loadingView.getVisibility() == View.VISIBLE) {
                    return false;
                }

                // A new gesture is accepted only when the previous curl has finished. It clears
                // every turn flag and remembers where the finger went down.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!view.getScrollerIsFinish())
                        return false;
                    pendingFlip = false;
                    flipFinishPending = false;
                    pageReady = false;
                    isDragging = false;
                    pageFlipPending = false;
                    isPageTurning = false;
                    scrollDistance = 0;
                    touchDownX = (int) event.getX();
                    PageWidget3D.touchPoint.x = event.getX();
                    PageWidget3D.touchPoint.y = event.getY();
                    // Only touches near the top or bottom of the right half drag the corner
                    if (event.getX() < screenWidth / 2 || (event.getY() > edgeZone && event.getY() < screenHeight - edgeZone)) {
                        PageWidget3D.isCornerDrag = false;
                    } else {
                        PageWidget3D.isCornerDrag = true;
                    }

                    view.setTouchPoint(event.getX(), event.getY());
                    // A whole-page turn uses the full screen width as its travel distance.
                    if (!PageWidget3D.isCornerDrag) {
                        PageWidget3D.touchDistance = screenWidth;
                    }
                    // A touch whose corner is on the left turns backward, and any other touch
                    // turns forward.
                    if (view.isCornerLeft()) {
                        PageWidget3D.isForward = false;
                    } else {
                        PageWidget3D.isForward = true;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    pageFlipPending = false;
                    scrollDistance = (int) (touchDownX - event.getX());
                    // A corner drag starts after 5 px of travel. A whole-page drag waits for
                    // minDragDistance, which is why the two branches below differ only in their
                    // threshold.
                    if (PageWidget3D.isCornerDrag) {
                        if (Math.abs(scrollDistance) > 5) {
                            isPageTurning = true;
                            if (isDragging) {
                                // The corner follows the finger only while the target page is
                                // ready and the end-of-book request is not running.
                                if (event.getY() <= screenHeight && !goingBack && pageReady) {
                                    PageWidget3D.touchPoint.x = event.getX();
                                    PageWidget3D.touchPoint.y = event.getY();
                                    view.invalidate();
                                    // Reaching the right edge, or going below the screen, is
                                    // handled as if the finger had lifted, by re-entering onTouch
                                    // with ACTION_UP. A y below the screen is clamped to
                                    // screenHeight first.
                                    if (PageWidget3D.touchPoint.x >= screenWidth) {
                                        event.setAction(MotionEvent.ACTION_UP);
                                        onTouch(v, event);
                                    }
                                    if (PageWidget3D.touchPoint.y > screenHeight) {
                                        PageWidget3D.touchPoint.y = screenHeight;
                                        event.setAction(MotionEvent.ACTION_UP);
                                        onTouch(v, event);
                                        return false;
                                    }
                                }
                            } else {
                                if (scrollDistance < 0) { // Go back
                                    PageWidget3D.isForward = false;
                                    // The first turn skips the isAnimating and isReleaseValid
                                    // checks that later turns need.
                                    if (firstTurn) {
                                        goPrevPage();
                                        // The first page of the first chapter cannot be turned back
                                        if (menuid == 1 && view.isCornerLeft() && !canGoPrev) {
                                            return false;
                                        }
                                        firstTurn = false;
                                    } else {
                                        if (!isAnimating && view.isReleaseValid()) {
                                            goPrevPage();
                                            if (menuid == 1 && view.isCornerLeft() && !canGoPrev) {
                                                return false;
                                            }
                                        }
                                    }
                                } else {
                                    PageWidget3D.isForward = true;
                                    if (firstTurn) {
                                        goNextPage();
                                        firstTurn = false;
                                    } else {
                                        if (!isAnimating && view.isReleaseValid()) {
                                            goNextPage();
                                        }
                                    }
                                }
                                // After the turn is requested, later moves drag the page once
                                // handleMessage has prepared it and set pageReady.
                                isDragging = true;
                                return true;
                            }
                        } else {
                            scrollDistance = 0;
                        }
                    } else {
                        if (Math.abs(scrollDistance) > minDragDistance) {
                            if (isDragging) {
                                if (event.getY() <= screenHeight && !goingBack && pageReady) {
                                    PageWidget3D.touchPoint.x = event.getX();
                                    PageWidget3D.touchPoint.y = event.getY();
                                    view.invalidate();
                                    if (PageWidget3D.touchPoint.x >= screenWidth) {
                                        event.setAction(MotionEvent.ACTION_UP);
                                        onTouch(v, event);
                                    }
                                    if (PageWidget3D.touchPoint.y > screenHeight) {
                                        PageWidget3D.touchPoint.y = screenHeight;
                                        event.setAction(MotionEvent.ACTION_UP);
                                        onTouch(v, event);
                                        return false;
                                    }
                                }
                            } else {
                                if (scrollDistance < 0) { // Go back
                                    PageWidget3D.isForward = false;
                                    if (firstTurn) {
                                        goPrevPage();
                                        if (menuid == 1 && view.isCornerLeft() && !canGoPrev) {
                                            return false;
                                        }
                                        firstTurn = false;
                                    } else {
                                        if (!isAnimating && view.isReleaseValid()) {
                                            goPrevPage();
                                            if (menuid == 1 && view.isCornerLeft() && !canGoPrev) {
                                                return false;
                                            }
                                        }
                                    }
                                } else {
                                    PageWidget3D.isForward = true;
                                    if (firstTurn) {
                                        goNextPage();
                                        firstTurn = false;
                                    } else {
                                        if (!isAnimating && view.isReleaseValid()) {
                                            goNextPage();
                                        }
                                    }
                                }
                                isDragging = true;
                                isPageTurning = true;
                                return true;
                            }
                        } else {
                            scrollDistance = 0;
                        }
                    }
                }
                // A center tap on a finished curl resets the corner and opens the menu through
                // isCenterTouchLegacy, without turning the page.
                if ((event.getAction() == MotionEvent.ACTION_UP)) {
                    if (view.getScrollerIsFinish()) {
                        if (isCenterTouchLegacy(event)) {
                            view.cornerX = 0;
                            view.cornerY = 0;
                            PageWidget3D.isCornerDrag = true;
                            PageWidget3D.touchPoint.x = 0.01f;
                            PageWidget3D.touchPoint.y = 0.01f;
                            return false;
                        }
                    }

                    // The end of a drag starts the animation now if handleMessage has already
                    // drawn the target page. Otherwise it leaves flipFinishPending so that
                    // handleMessage starts the animation when it has drawn the page.
                    if (isPageTurning) {
                        isPageTurning = false;
                        // repaint
                        if (pendingFlip) {
                            pendingFlip = false;
                            view.startAnimation();
                            view.invalidate();
                        } else {
                            flipFinishPending = true;
                        }
                    } else {
                        // Any other lift is a tap. pageFlipPending asks handleMessage to animate
                        // as soon as the page is drawn, and the corner side decides the direction.
                        pageFlipPending = true;
                        if (view.isCornerLeft()) {
                            if (firstTurn) {
                                goPrevPage();
                                if (menuid == 1 && view.isCornerLeft() && !canGoPrev) {
                                    return false;
                                }
                                firstTurn = false;
                            } else {
                                if (!isAnimating && view.isReleaseValid()) {
                                    goPrevPage();
                                    if (menuid == 1 && view.isCornerLeft() && !canGoPrev) {
                                        return false;
                                    }
                                }
                            }
                        } else {
                            if (firstTurn) {
                                goNextPage();
                                firstTurn = false;
                            } else {
                                if (!isAnimating && view.isReleaseValid()) {
                                    goNextPage();
                                }
                            }
                        }
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Events reach the gesture detector only while the sliding scroller is idle. Returning false
     * during an animation lets those events go unconsumed.
     */
    private class ScrollTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isFinished = isScrollFinished();
            if (isFinished) {
                gestureDetector.onTouchEvent(event);
                // A lift after a drag that is not fully handled by a fling still finishes the turn
                // from its covered distance. onFling resets scrollDistance to 0, which keeps the
                // same drag from finishing twice.
                if (event.getAction() == MotionEvent.ACTION_UP && scrollDistance != 0 && isDragging && !isAnimating) {
                    boolean forward = scrollDistance >= 0;
                    getScrollView().startPageTurn(forward, true, scrollDistance);
                }
            }
            return isFinished;
        }
    }

    /**
     * Sends an analytics event with the book id as its only parameter.
     */
    public void logEvent(String eventName, String bookId) {
        Map<String, String> map = new HashMap<>();
        map.put("bookId", bookId);
        trackEvent(eventName, map);
    }

    /**
     * For a logged-in user, checks every 5 minutes (1 * 5 * 60 * 1000 = 300,000 ms) on the polling
     * thread whether the account is in use elsewhere. A non-null result is posted to handler2, so
     * the dialog is shown from onMessage.
     */
    private void startLoginCheckTimer() {
        if (UserManager.isLoggedIn(this)) {
            pollPeriod = 1 * 5 * 60 * 1000; // five minutes
            startTaskPolling(new TimerTask() {
                @Override
                public void run() {
                    String encryptId = UserManager.getEncryptId();
                    if (!TextUtils.isEmpty(encryptId)) {
                        Map<String, Object> params = ApiRequest.buildCommonParams();
                        params.put("encryptId", encryptId);
                        params.put("UUID", CompatUtils.getUuid(BookReadActivity.this));
                        Result result = ApiRequest.requestRaw("User/checkLoginRepeat", params);
                        if (result != null) {
                            handler2.obtainMessage(R.id.w_CheckLoginRepeat, result).sendToTarget();
                        }
                    }
                }
            });
        }
    }

    /**
     * Closes the repeat-login dialog and clears the field so a later check can show it again. If a
     * stored user exists, it logs in again with the stored credentials, and the reply arrives as
     * the login success or failure message.
     */
    @Override public void onConfirm(boolean confirmOk, View view) {
        if (confirmOk) {
            loginRepeatDialog.dismiss();
            loginRepeatDialog = null;

            User user = UserManager.getUser(this);
            Logger.log("user:" + (user != null));
            if (user != null) {
                showLoading();
                UserLoginTask task = new UserLoginTask(this, handler2, user.userName, user.password, user.encryptId, true);
                tasks.add(task);
                task.execute();
            }
        }
    }

    /**
     * A back key released inside the dialog, and not canceled, closes the dialog and runs the
     * activity's back handling.
     */
    @Override public boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            dialog.dismiss();
            onBackPressed();
            handled = true;
        }
        return handled;
    }

    /**
     * Lets helper UI classes register their tasks, so that onDestroy passes them to cancelRequests
     * with the rest.
     */
    public void addTask(com.ixrenia.pluto.task.TaskBase task) {
        tasks.add(task);
    }

    /**
     * Returns from the finish UI to reading. It re-enters full screen, hides and resets the finish
     * UI, and rebuilds the options menu so that onPrepareOptionsMenu inflates it again.
     */
    private void resetBottomUi() {
        settingUi.enterFullScreen();
        finishUi.hide();
        finishUi.reset();
        supportInvalidateOptionsMenu();
    }
}
