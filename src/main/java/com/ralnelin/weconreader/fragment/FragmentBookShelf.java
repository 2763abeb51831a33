/*
 * Shows the user's collected books in a grid that ends with an extra add/search cell, with
 * pull-to-refresh and a multi-select delete mode. Work is asynchronous: tasks are given the
 * fragment's handler, and onMessage reacts by msg.what, updating bookList, the collection cache
 * and the adapter. A refresh starts when the view is created, when the fragment becomes visible,
 * on resumes after the first one, and on swipe. When the user is logged in, a refresh also uploads
 * reading history held in preferences. Selection mode is the visibility of the bottom bar, each
 * BookInfo.isDelete marks a chosen book, and deleteSelectedBooks turns those marks into a
 * comma-separated id list for the delete task.
 */
package com.ralnelin.weconreader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;
import butterknife.Unbinder;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookReadActivityAutoBundle;
import com.ralnelin.weconreader.activity.SearchHistoryActivity;
import com.ralnelin.weconreader.adapter.BookCollectionGridAdapter;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.BookHistory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ReaderApplication;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.BookCollectionListTask;
import com.ralnelin.weconreader.logic.BookHistoryTask;
import com.ralnelin.weconreader.logic.CollectionCache;
import com.ralnelin.weconreader.logic.DeleteBookCollectionTask;
import com.ralnelin.weconreader.logic.BookHistoryUploadTask;
import com.ralnelin.weconreader.logic.FeaturedLoadTask;
import com.ralnelin.weconreader.logic.FeaturedTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.BookCoverSaveTask;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.dialog.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentBookShelf extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private BookCollectionGridAdapter adapter;
    /**
     * The adapter receives this same list instance. That is why every update clears and refills it
     * in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<BookInfo> bookList = new ArrayList<>();
    /**
     * Stops the first onResume and loadData from starting another refresh, because onViewCreated
     * already runs one.
     */
    private boolean firstResume = true;
    /**
     * Ensures the two sync tasks start at most once per fragment instance, on the first full
     * collection load.
     */
    private boolean hasSynced = false;

    private BookCollectionListTask loadTask;
    private BookCoverSaveTask saveTask;
    private DeleteBookCollectionTask deleteTask;
    private BookHistoryUploadTask historyTask;
    private ProgressDialogHelper loadingDialog;
    private Activity activity;
    /**
     * Ids sent in the latest delete request. When the result arrives, their saved covers are
     * removed.
     */
    private List<Integer> deleteIds = new ArrayList<>();
    /**
     * updateSelectAllState counts into this value without resetting it. Each of its callers calls
     * resetSelection right afterwards, which brings the next count back to zero.
     */
    private int selectedCount = 0;
    private ImageLoader imageLoader;
    private View rootView;

    private Unbinder unbinder;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swl_Refresh;
    @BindView(R.id.sv_Content)
    ScrollView sv_Content;
    @BindView(R.id.lv_bookshelf)
    GridView collectionLv;
    @BindView(R.id.bottom_root_selected)
    RelativeLayout bottom_root_selected;
    @BindView(R.id.iv_selected)
    ImageView iv_selected;
    @BindView(R.id.select_ll)
    LinearLayout select_ll;
    @BindView(R.id.commonToolbar)
    View commonTbLl;
    @BindView(R.id.v_loading)
    View loadingV;


    /**
     * Request code checked in onActivityResult.
     */
    public static final int REQUEST_CODE = 0x1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this.activity is set in onAttach, which runs before onCreate. A default cover is shown
        // both while an image loads and when it fails.
        imageLoader = ImageLoader.getInstance(this.activity);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is bound before initView runs, because initView uses the bound views.
        // rootView is given to setContentView later, in onViewCreated, and the value returned here
        // comes from the superclass.
        rootView = inflater.inflate(R.layout.fragment_book_shelf, container, false);
        unbinder = ButterKnife.bind(this,rootView);
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Outstanding tasks are handed to cancelTasks, and every queued message and delayed
        // refresh runnable is removed before the views are unbound.
        cancelTasks(loadTask, deleteTask,historyTask, saveTask);
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }


    public void initView() {
        ToolbarHelper.with(getActivity(), commonTbLl).setTitle(R.string.index_bottom_tab_book_shelf).setRightVisible(true).setBackVisible(false).build();
        ViewUtils.setOverScrollIfSupported(sv_Content);
        swl_Refresh.setColorSchemeResources(R.color.colorPrimary);
        swl_Refresh.setOnRefreshListener(this);
        // The adapter gets bookList by reference. With the add item shown, the grid has one more
        // cell than the list, at position bookList.size(). setEditMode(true) is the setting used
        // outside selection; selection mode passes false.
        adapter = new BookCollectionGridAdapter(activity, bookList, true);
        adapter.setShowAddItem(true);
        adapter.setEditMode(true);
        collectionLv.setAdapter(adapter);
    }

    /**
     * The collection always reloads. The history upload runs only for a logged-in user.
     */
    private void refreshData() {
        loadBookList();
        if (UserManager.isLoggedIn(activity)) {
            loadHistory();
        }
    }

    private void loadBookList() {
        loadTask = new BookCollectionListTask(handler, activity);
        loadTask.execute();
    }

    /**
     * These tasks get no handler, so this fragment never sees their results.
     */
    private void startSyncTasks() {
        new FeaturedTask().execute();
        new FeaturedLoadTask().execute();
    }

    /**
     * The flag sets edit mode and the add cell together. Selection passes false, so every grid
     * position maps to a book.
     */
    private void resetSelection(boolean isShowAddItem) {
        selectedCount = 0;
        adapter.setEditMode(isShowAddItem);
        adapter.setShowAddItem(isShowAddItem);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onMessage(Message msg) {
        // Every message, whatever its what value, hides the loading view and ends a running swipe
        // refresh.
        ViewUtils.gone(loadingV);
        if(swl_Refresh.isRefreshing()){
            swl_Refresh.setRefreshing(false);
        }
        switch (msg.what) {
            // 2 is also the argument passed to BookHistoryUploadTask.execute in loadHistory.
            case 2:
                if (msg.arg1 == 2) {// drop the stored reading history that was pending upload
                    PreferenceHelper.remove(activity, new String[]{"ERROR_BOOK_NET_HISTORY_JSON"});
                }
                break;
            // Full collection load. When obj is null, the previous list is kept but is still
            // cached and shown again.
            case 10081:
                if (msg.obj != null) {
                    bookList.clear();
                    bookList.addAll(AppUtils.getListPayload(msg));
                }
                CollectionCache.saveCollection(bookList);
                showBookList(bookList);
                if (!hasSynced) {
                    hasSynced = true;
                    startSyncTasks();
                }
                break;
            // Updates the list and the cache only. No cover task or adapter refresh follows.
            case 10082:
                if (msg.obj != null) {
                    bookList.clear();
                    bookList.addAll(AppUtils.getListPayload(msg));
                }
                CollectionCache.saveCollection(bookList);
                break;
            case 32135:
                // The grid is redrawn only when the message carries a list payload.
                if (AppUtils.hasListPayload(msg)) {
                    resetSelection(true);
                }
                break;
            case 9:
                // The list is cleared even when obj is null. In that case the grid redraws with
                // only the add cell.
                bookList.clear();
                if (msg.obj != null) {
                    List<BookInfo> list = AppUtils.getListPayload(msg);
                    bookList.addAll(list);
                }
                resetSelection(true);
                break;
            case 1003:
                // Leaving edit mode and dismissing the dialog happen first, whatever the outcome.
                exitEditMode(true);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (msg.obj instanceof Result) {
                    Result result = (Result) msg.obj;
                    List<BookInfo> list = AppUtils.parseResultList(result, BookInfo.class);
                    // Success needs both the success flag and a parsed list. Otherwise the
                    // server's content text is shown. A non-Result obj shows the generic failure
                    // message.
                    if (result.success && list != null) {
                        for (int bookId : deleteIds) {
                            saveTask.removeBook(bookId);
                        }
                        CollectionCache.saveCollection(list);
                        showBookList(list);
                        showToast(R.string.delete_success);
                    } else {
                        showToast(result.content);
                    }
                } else {
                    showToast(R.string.modification_fail);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only when the context is an Activity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    protected void loadData() {
        // The loading view is shown here and hidden by the next onMessage. A refresh runs only
        // after the first resume has happened.
        ViewUtils.visible(loadingV);
        setDataLoaded(true);
        if (!firstResume) {
            Logger.log("showData");
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The refresh is posted with a 300 ms delay through handler, so removeCallbacksAndMessages
        // in onDestroyView also discards it. Becoming hidden while resumed leaves selection mode.
        if (isResumed() && isVisibleToUser) {
            Logger.log("setUserVisibleHint");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 300);
        } else if (isResumed() && !isVisibleToUser) {
            exitEditMode(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("10000", "onResume");
        // Only the visible page reacts. The first visible resume only clears firstResume, because
        // the view has already loaded its data.
        if (getUserVisibleHint()) {
            if (!firstResume) {
                Logger.log("onResume");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 300);
            }
            firstResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Selection mode never survives a pause.
        exitEditMode(true);
    }

    @OnClick({R.id.select_ll, R.id.ll_delete})
    public void OnMenuClick(View v) {
        switch (v.getId()) {
            case R.id.select_ll: {
                // iv_selected's selected state serves as the select-all flag and is toggled here.
                // Both branches call resetSelection(false) so the grid redraws while staying in
                // selection mode.
                if (iv_selected.isSelected()) {
                    setAllSelected(false);
                    iv_selected.setSelected(false);
                    resetSelection(false);
                } else {
                    setAllSelected(true);
                    iv_selected.setSelected(true);
                    resetSelection(false);
                }
            }
            break;
            case R.id.ll_delete: {
                deleteSelectedBooks();
            }
            break;
        }
    }

    private void showBookList(List<BookInfo> bookList) {
        saveTask = new BookCoverSaveTask(handler, bookList);
        saveTask.execute(9);
    }

    /**
     * Example: books with ids 5, 8 and 12, where 8 and 12 are marked, give bookIds "8,12" and
     * deleteIds [8, 12]. An empty list does nothing at all, while a non-empty list with no marks
     * only shows a toast.
     */
    public void deleteSelectedBooks() {
        if (bookList != null && !bookList.isEmpty()) {
            String bookIds = "";
            deleteIds.clear();
            for (int i = 0; i < bookList.size(); i++) {
                if (bookList.get(i).isDelete) {
                    if (bookIds.equals("")) {
                        bookIds = bookList.get(i).bookId + "";
                    } else {
                        bookIds += "," + bookList.get(i).bookId;
                    }
                    deleteIds.add(bookList.get(i).bookId);
                }
            }
            if (!bookIds.equals("")) {
                // The dialog cannot be cancelled by the user. It is dismissed when message 1003
                // arrives.
                loadingDialog = new ProgressDialogHelper(activity).setCancelable(false).setTitle(R.string.deleting_collection).show();
                deleteTask = new DeleteBookCollectionTask(activity, handler, bookIds);
                deleteTask.execute();
            } else {
                showToast(R.string.no_select_book);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("requestCode-->" + requestCode + "  resultCode-->" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the list is emptied and the grid redrawn. Books return on the
                    // next refresh.
                    bookList.clear();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.lv_bookshelf)
    public void OnListItemClick(final int position) {
        // In selection mode the add cell is hidden, so the position always indexes a book. The tap
        // toggles that book's mark.
        if (isSelecting()) {
            bookList.get(position).isDelete = !bookList.get(position).isDelete;
            updateSelectAllState();
            resetSelection(false);
        } else {
            // Position bookList.size() is the extra cell after the last book, and it opens search.
            if (position == bookList.size()) {
                trackEvent("BookShelfSearchClick");
                AppUtils.startActivityWithTransition(getActivity(), SearchHistoryActivity.class);
            } else {
                final BookInfo book = bookList.get(position);
                ReaderApplication.getInstance().selectedIds.add(book.bookId);
                // The reading position is looked up before opening; the callback opens the book
                // captured at click time.
                BookHistoryTask historyTask = new BookHistoryTask(new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        BookInfo bookInfo = book;
                        BookHistory bookHis = (BookHistory) msg.obj;
                        // menuId falls back to 1 when there is no history or its menuId is 0.
                        // continueRead is 1 only when the history's menuId is at least 1. For
                        // example, menuId 7 gives (7, 1), and menuId 0 gives (1, 0).
                        Intent intent = BookReadActivityAutoBundle.createIntentBuilder(bookInfo)
                                .withMenuId(bookHis != null && bookHis.menuId != 0 ? bookHis.menuId : 1)
                                .withContinueRead(bookHis == null || bookHis.menuId < 1 ? 0 : 1)
                                .createIntent(activity);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                        return false;
                    }
                }), book);
                // 5 is the argument this lookup task is run with.
                historyTask.execute(5);
            }
        }
    }

    @OnItemLongClick(R.id.lv_bookshelf)
    public boolean onListItemLongClick(final int position) {
        // The long press starts selection on a book, and is ignored on the add cell or when
        // selection is already on. Returning true in every case consumes the long press, so no
        // item click follows it.
        if (!isSelecting() && position != bookList.size()) {
            bookList.get(position).isDelete = true;
            iv_selected.setSelected(false);
            updateSelectAllState();
            resetSelection(false);
            ViewUtils.visible(bottom_root_selected);
            // The false set here is set back to true in exitEditMode.
            AppUtils.setIndexRefreshing(getActivity(), false);
        }
        return true;
    }

    private void updateSelectAllState() {
        for (BookInfo bookInfo : bookList) {
            if (bookInfo.isDelete) {
                selectedCount++;
            }
        }
        // The select-all box is checked only when every book is marked. An empty list gives 0 ==
        // 0, so it is checked.
        if (selectedCount == bookList.size()) {
            iv_selected.setSelected(true);
        } else {
            iv_selected.setSelected(false);
        }
    }

    private void loadHistory() {
        // The default "{}" means nothing is pending, and an empty or "{}" value skips the upload.
        String histroyReadJson = PreferenceHelper.getString(activity, "ERROR_BOOK_NET_HISTORY_JSON", "{}");
        if (TextUtils.isEmpty(histroyReadJson) || histroyReadJson.equals("{}")) {
            return;
        }
        historyTask = new BookHistoryUploadTask(handler, histroyReadJson);
        historyTask.execute(2);
    }

    /**
     * Returns true when the back press was used to leave selection mode, and false so the caller
     * handles it otherwise.
     */
    public boolean onBackPressed() {
        if (isSelecting()) {
            exitEditMode(true);
            return true;
        } else {
            return false;
        }
    }

    public boolean isSelecting() {
        // There is no separate selection flag; the bottom bar's visibility is the state.
        return bottom_root_selected.getVisibility() == View.VISIBLE;
    }

    /**
     * All marks are cleared even when refreshAdapter is false. Only true restores the add cell and
     * the normal adapter mode.
     */
    public void exitEditMode(boolean refreshAdapter) {
        setAllSelected(false);
        AppUtils.setIndexRefreshing(getActivity(), true);
        ViewUtils.gone(bottom_root_selected);
        if (refreshAdapter) {
            adapter.setEditMode(true);
            adapter.setShowAddItem(true);
            adapter.notifyDataSetChanged();
        }
    }

    public void setAllSelected(boolean isSelected) {
        for (int i = 0; i < bookList.size(); i++) {
            bookList.get(i).isDelete = isSelected;
        }
    }

    @Override
    public void onRefresh() {
        // A swipe during selection leaves selection mode first, so the reloaded list is not shown
        // with stale marks.
        if (isSelecting()) {
            exitEditMode(true);
        }
        refreshData();
    }
}
