/*
 * Fetches one page of discounted books in the background and passes the list to a Handler.
 * doInBackground builds the common request parameters, adds the page number and page size, and
 * asks ApiRequest for a cached list. onPostExecute then posts whatever that call returned as
 * MSG_DISCOUNT_LIST.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ixrenia.pluto.task.TaskBase;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookDiscountTask extends TaskBase<Void, Void, List<BookInfo>> {
	
	public static final int MSG_DISCOUNT_LIST = 1001;
	private int pageNo;
	private int pageSize;
	private Handler handler;
	
	public BookDiscountTask(Handler handler,int pageNo, int pageSize){
		this.handler = handler;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	protected List<BookInfo> doInBackground(Void... params) {
		Map<String, Object> prams = ApiRequest.buildCommonParams();
		prams.put("pn", pageNo);
		prams.put("ps", pageSize);
		
		// The cache key includes both paging values, so each page is cached on its own. For
		// example, page 2 with size 20 gives book_discount_list_2_20.
		String key = String.format(Locale.getDefault(),"book_discount_list_%d_%d", pageNo, pageSize);
		
		String apiName = "Book/bookDiscountList";
		List<BookInfo> infoList = ApiRequest.requestListCached(apiName, prams, key, BookInfo.class);
		return infoList;
	}
	
	@Override
	protected void onPostExecute(List<BookInfo> result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_DISCOUNT_LIST, result).sendToTarget();
	}

}
