/*
 * Requests one page of the books the current user has ordered and posts the list to the handler
 * under MSG_BOOK_ORDER_LIST.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ixrenia.pluto.task.TaskBase;

import java.util.List;
import java.util.Map;

/**
 * 获取已订阅的书籍列表
 */
public class BookOrderListTask extends TaskBase<Void, Void, List<BookInfo>> {
	public static final int MSG_BOOK_ORDER_LIST = 10091;

	/**
	 * Sent as "last_time". Unlike the collection tasks, the caller supplies this value instead of
	 * it being read from AppUtils.
	 */
	private String lastTime;
	private int pageSize;
	private int pageNumber;
	private Handler handler;

	/**
	 * Arguments come as page size then page number, the reverse of BookCommentListTask's
	 * constructor, so swapped ints compile without warning.
	 */
	public BookOrderListTask(Handler handler, String lastTime, int pageSize,
			int pageNumber) {
		this.handler = handler;
		this.lastTime = lastTime;
		this.pageSize = pageSize;
		this.pageNumber = pageNumber;
	}

	@Override
	protected List<BookInfo> doInBackground(Void... params) {
		String encryptId = UserManager.getEncryptId();
		Map<String, Object> maps = ApiRequest.buildCommonParams();
		maps.put("encryptId", encryptId);
		maps.put("ps", pageSize);
		maps.put("pn", pageNumber);
		maps.put("last_time", lastTime);
		// requestListFromNetwork takes no cache key, so no cache entry is named for this list.
		return ApiRequest.requestListFromNetwork("BookOrder/bookOrderList",
				maps, BookInfo.class);
	}

	@Override
	protected void onPostExecute(List<BookInfo> result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_BOOK_ORDER_LIST, result).sendToTarget();
	}
}
