/*
 * Runs the search entry screen. It asks SearchTask for a list of hot-search books and shows them
 * in a six-column grid. On each resume it reloads the saved "search_history" keywords and shows
 * them as tags. Typed queries and tapped tags open SearchResultActivity, and tapping a grid book
 * opens BookDetailActivity and adds that book's name to the history. historyKeywords is the
 * in-memory copy of the saved list; onResume, the delete button and showHistoryTags all read or
 * reset it, so the saved list, this copy and the tag section stay in step.
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.BookGridAdapter;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.logic.SearchTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kaede.tagview.TagView;
import me.kaede.tagview.OnTagClickListener;
import me.kaede.tagview.Tag;

/**
 * The callback interface is served by a(adapter, view, position) near the end of the class, and
 * this activity is handed to historyAdapter.a in initViews.
 */
public class SearchHistoryActivity extends BaseActivity implements com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_SearchHistory)
    RecyclerView rv_SearchHistory;
    @BindView(R.id.ivHistory)
    ImageView ivHistory;
    @BindView(R.id.llHistory)
    LinearLayout llHistory;
    @BindView(R.id.llSearch)
    EditText llSearch;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.nestScrollView)
    android.support.v4.widget.NestedScrollView nestedScrollView;
    @BindView(R.id.tagView)
    TagView tagView;
    // 热搜书籍加载器
    private SearchTask historyLoader;

    /**
     * Compared with the saved list in onResume so tags are rebuilt only when it changed. Tag
     * clicks read it by position.
     */
    private List<String> historyKeywords = new ArrayList<>();

    /**
     * The list the grid adapter is built with. Item clicks index into it by adapter position.
     */
    private List<BookInfo> hotBooks = new ArrayList<>();

    private BookGridAdapter historyAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        // Binding must happen before initViews, which uses the injected views. loadHistory runs
        // last so the adapter exists before handleMessage can pass it hot books.
        ButterKnife.bind(this);
        initViews();
        loadHistory();
    }

    private void initViews() {

        initToolbar3();
        nestedScrollView.setNestedScrollingEnabled(false);
        historyAdapter = new BookGridAdapter(this, hotBooks);
        historyAdapter.setOnRecyclerViewItemChildClickListener(this);
        // Six spans in a vertical grid that is not reversed.
        GridLayoutManager historyLayoutManager = new GridLayoutManager(rv_SearchHistory.getContext(),
                6, GridLayoutManager.VERTICAL, false);
        historyLayoutManager.setAutoMeasureEnabled(true);
        rv_SearchHistory.setLayoutManager(historyLayoutManager);
        rv_SearchHistory.setAdapter(historyAdapter);

        // 监听搜索编辑框的“搜索”动作
        llSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 按下搜索钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        llSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text, so an empty box never offers
                // it.
                if (!TextUtils.isEmpty(s)) {
                    ViewUtils.visible(ivClear);
                } else {
                    ViewUtils.gone(ivClear);
                }
            }
        });

    }

    private void initToolbar3() {
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setTitle("");
        ab.setHomeAsUpIndicator(R.drawable.icon_back);
        ab.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * 加载热搜书籍
     */
    private void loadHistory() {
        // The task gets this activity's handler. handleMessage treats what 1001 as the hot book
        // list.
        historyLoader = new SearchTask(getHandler());
        historyLoader.execute();

    }


    /**
     * 设置热搜书籍列表
     */
    private void setHotBooks(List<BookInfo> bookInfoList) {

        historyAdapter.notifyDataChangedAfterLoadMore(bookInfoList, false);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search, menu);
        // The menu is inflated first and the superclass still decides the return value.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_Search:
                // 触发搜索
                search();
                break;
        }
        // Returns true for every item, including ids not handled in the switch.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume picks up keywords added while this screen was hidden, for
        // example by SearchResultActivity.loadBooks or openBookDetail. List equals compares
        // element by element in order, so ["a","b"] against ["b","a"] still triggers a rebuild.
        List<String> currList = AppUtils.loadList("search_history");
        if (!historyKeywords.equals(currList)) {
            historyKeywords.clear();
            historyKeywords.addAll(currList);
            tagView.removeAllTags();
            showHistoryTags();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard(this);
    }


    @Override
    public void handleMessage(Message msg) {
        // The superclass handles the message first. Only what 1001 is acted on here; other values
        // fall through.
        super.handleMessage(msg);
        switch (msg.what) {

            case 1001:
                // 设置热搜书籍
                List<BookInfo> bookInfoList = AppUtils.getListPayload(msg);
                setHotBooks(bookInfoList);
                break;
        }
    }

    @OnClick({R.id.ivHistory, R.id.ivClear})
    public void OnMenuClick(View view) {
        switch (view.getId()) {
            case R.id.ivHistory:
                // 删除历史记录
                ViewUtils.gone(llHistory);
                historyKeywords.clear();
                AppUtils.saveList("search_history", historyKeywords);
                break;
            case R.id.ivClear:
                // Setting empty text fires afterTextChanged, which hides ivClear again.
                llSearch.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Empty input only shows a toast, and no event is tracked and no screen is opened.
        if (TextUtils.isEmpty(llSearch.getText().toString())) {
            showToast(R.string.search_no_input);
        } else {
            // Records the typed text under "searchTxt" before hiding the keyboard and launching
            // results. The keyword itself is added to history by SearchResultActivity, not here.
            trackEvent("SearchClick", "searchTxt", llSearch.getText().toString());
            hideKeyboard(getApplicationContext());
            startActivity(SearchResultActivityAutoBundle.createIntentBuilder(llSearch.getText().toString())
                    .build(this));
        }
    }

    /**
     * 显示搜索历史词
     */
    private void showHistoryTags() {
        // A null or empty list returns before llHistory is made visible, so the section keeps
        // whatever visibility it had.
        if (historyKeywords == null || historyKeywords.size() == 0) {
            return;
        }
        ViewUtils.visible(llHistory);
        for (int i = 0, max = historyKeywords.size(); i < max; i++) {
            String tag = historyKeywords.get(i);
            // Blank keywords get no tag.
            if (!TextUtils.isEmpty(tag)) {
                Tag Tag = new Tag(tag);
                Tag.layoutBorderColor = ContextCompat.getColor(this, R.color._e8e8e8);
                Tag.layoutBorderSize = 1f;
                Tag.layoutColor = ContextCompat.getColor(this, R.color.white);
                Tag.tagTextColor = ContextCompat.getColor(this, R.color.black);
                Tag.radius = 10;

                tagView.addTag(Tag);
            }

        }
        // The listener is set after the tags are added. At click time it reads the keyword from
        // the tapped tag's text.
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                openSearchResult(tag.text);
            }
        });
    }


    /**
     * Unlike search(), this does no empty-text check and tracks no event.
     */
    public void openSearchResult(String keywords) {
        startActivity(SearchResultActivityAutoBundle.createIntentBuilder(keywords).build(this));
    }

    /**
     * Wraps one key/value pair into a map. For example ("HotSearchClick", "bookId", "42") sends
     * event "HotSearchClick" with {"bookId": "42"}.
     */
    public void trackEvent(String event, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        trackEvent(event, map);
    }

    /**
     * RecycleView的item点击事件
     */
    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view,
                  int position) {
        BookInfo bookInfo = hotBooks.get(position);
        // Concatenating with "" turns the numeric id into the string value the tracking map needs.
        trackEvent("HotSearchClick", "bookId", "" + bookInfo.bookId);

        openBookDetail(bookInfo);

    }

    private void openBookDetail(BookInfo bookInfo) {
        Intent intent = new Intent();
        intent.putExtra("bookInfo", bookInfo);
        intent.setClass(this, BookDetailActivity.class);
        startActivity(intent);
        // The transition override comes right after startActivity so it applies to this launch.
        overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);

        // The book name goes into the saved history after the detail screen is launched. This
        // screen's tags show it once onResume sees the changed list.
        AppUtils.addSearchHistory(bookInfo.bookName);

    }
}
