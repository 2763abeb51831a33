/*
 * Loads one book's detail record in the background and posts it to a Handler. doInBackground sends
 * the book id, the user's encryptId and, when present, a recommendation source to Book/detail
 * through ApiRequest.requestObject. That call also receives the handler and MSG_BOOK_INFO.
 * onPostExecute then posts the returned BookInfo as MSG_BOOK_DETAIL.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

public class BookInfoTask extends TaskBase<Boolean, Void, BookInfo> {

	public static final String CACHE_KEY_PREFIX = "bookinfo_";
	/**
	 * Same value as BookDiscountTask.MSG_DISCOUNT_LIST, so a Handler that serves both tasks cannot
	 * tell these messages apart by what alone.
	 */
	public static final int MSG_BOOK_INFO = 1001;
	public static final int MSG_BOOK_DETAIL = 1015;

    private int bookId;
    private String recommendId;//推荐来源

    private Handler handler;

    public BookInfoTask(int bookId, Handler handler) {
        super();
        this.bookId = bookId;
        this.handler = handler;
    }

    public BookInfoTask(int bookId,String recommendId,Handler handler){
        super();
        this.bookId=bookId;
        this.recommendId=recommendId;
        this.handler=handler;
    }

	@Override
	protected BookInfo doInBackground(Boolean... params) {
	    Map<String, Object> httpParams = ApiRequest.buildCommonParams();
		httpParams.put("bookId", bookId);
		httpParams.put("encryptId", UserManager.getEncryptId());
		// A null or empty recommendId is left out of the request rather than sent blank.
		if(!TextUtils.isEmpty(recommendId)){
            httpParams.put("recommendId", recommendId);
        }
        // One cache entry per book, for example bookinfo_42 for bookId 42.
        String key=CACHE_KEY_PREFIX+bookId;
		String apiName = "Book/detail";
		BookInfo info = ApiRequest.requestObject(apiName, httpParams, key, handler, MSG_BOOK_INFO, BookInfo.class);
		return info;
	}

	@Override
	protected void onPostExecute(BookInfo result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_BOOK_DETAIL, result).sendToTarget();
	}

}
