/*
 * Shows paged search results for the key passed in the launching intent. onCreate binds the
 * extras, then the views, shows the loading indicator, and requests the first page unless the key
 * is empty. loadBooks saves the key to history and runs BookSearchTask on the handler.
 * handleMessage appends each non-empty page to books and refreshes the adapter. The
 * PagedListActivity base asks for later pages through loadData.
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.BookRankAdapter;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.BookSearchTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.StringUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends PagedListActivity implements View.OnClickListener {

	// 搜索页列表控件
	@BindView(R.id.lv_search)
	ListView searchLv;
	@BindView(R.id.v_loading)
	View loadingV;
	@BindView(R.id.commonToolbar)
	View commonTbLl;

	private BookRankAdapter adapter;
	private SearchView searchView;

	// 搜索列表内容容器
	private List<BookInfo> books = new ArrayList<>();
	// 搜参
	@AutoBundleField
	String key;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		// AutoBundle must fill key before updateFooter uses it as the toolbar title. ButterKnife
		// must bind before any view is touched.
		AutoBundle.bind(this);
		ButterKnife.bind(this);

		ViewUtils.visible(loadingV);
		updateFooter();

		// 参数为空
		if (StringUtils.isEmpty(key)) {
			// With an empty key nothing is requested, so the indicator is hidden here and the list
			// stays empty.
			ViewUtils.gone(loadingV);
		} else {
			// 初始化搜索页内容
			loadBooks(getCurrentPage(), getInitialPageSize());
		}
	}


	private void updateFooter() {
		bindListView(searchLv);
		ToolbarHelper.with(this,commonTbLl)
				.setTitle(key).build();
	}

	/**
	 * 获取搜索结果
	 *
	 * @param page     页码
	 * @param pageSize 请求书本数
	 */
	private void loadBooks(int page, int pageSize) {
		// Runs for every page, not only the first, so each page load saves the key to history
		// again.
		AppUtils.addSearchHistory(key);
		new BookSearchTask(handler, page, pageSize, key).execute();
	}

	@Override
	public void handleMessage(Message msg) {
		// Hidden for any incoming message, whatever its what value.
		ViewUtils.gone(loadingV);
		switch (msg.what) {
			// 合并分页
			case 1002:
				List<BookInfo> infos = AppUtils.getListPayload(msg);
				// A non-null payload with at least one book is appended. A null obj or an empty
				// list goes to handleLoadResult in the paging base instead.
				if (msg.obj != null && !infos.isEmpty()) {
					books.addAll(infos);
				} else {
					handleLoadResult(msg, infos);
				}
				updateAdapter();
				break;
		}
	}


	private void updateAdapter() {
		// The adapter is created on the first result over the books list. Later results only
		// notify it of the change.
		if (adapter == null) {
			adapter = new BookRankAdapter(this, books, 1);
			searchLv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_back:
				onBackPressed();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideKeyboard(this);
		overridePendingTransition(R.anim.alpha_in,R.anim.push_right_out);
	}

	@OnItemClick(R.id.lv_search)
	public void onListItemClick(AdapterView<?> adapterView, View
			view, int i, long l) {
		// Position books.size() is one past the last book and opens nothing. For example, with 20
		// books a tap at position 20 is ignored.
		if (books.size() != i) {
			Intent intent = new Intent();
			intent.putExtra("bookInfo", books.get(i));
			intent.setClass(this, BookDetailActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
		}
	}

	/**
	 * Called by the paging base for further pages and reuses the same path as the first load.
	 */
	@Override
	protected void loadData(int page, int pageSize) {
		loadBooks(page, pageSize);
	}
}
