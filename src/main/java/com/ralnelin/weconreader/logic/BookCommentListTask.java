/*
 * Loads one page of comments for a book through the cached list request and posts the list to the
 * handler under MSG_COMMENT_LIST. Paging is fixed in the constructor, and the execute arguments
 * are never read.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Comment;
import com.ixrenia.pluto.task.TaskBase;

import java.util.List;
import java.util.Map;

/**
 * 获取书籍的评论列表
 */
public class BookCommentListTask extends TaskBase<String, Void, List<Comment>> {
	/**
	 * 1001 is unique among these tasks; the handler matches it to receive the list.
	 */
	public static final int MSG_COMMENT_LIST = 1001;
	
	private Handler handler;
	private int pageSize, pageNumber;
	private String bookId;
	
	public BookCommentListTask(Handler handler, String bookId, int pageNumber, int pageSize) {
		this.handler = handler;
		this.bookId = bookId;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}
	
	@Override
	protected List<Comment> doInBackground(String... params) {
		// The cache key varies only with book and page number: bookId "88" and page 2 give
		// "88_comment_list_2".
		String cacheKey = bookId + "_comment_list_" + pageNumber;
		
		Map<String, Object> maps = ApiRequest.buildCommonParams();
		// Paging goes to the server as "pn" for the page number and "ps" for the page size.
		maps.put("pn", pageNumber); 
		maps.put("ps", pageSize);
		maps.put("bookId", bookId);
		return ApiRequest.requestListCached("Comment/commentList", maps, cacheKey, Comment.class);
	}
	
	@Override 
	protected void onPostExecute(List<Comment> result) { 
		super.onPostExecute(result); 
		handler.obtainMessage(MSG_COMMENT_LIST, result).sendToTarget();
	}
}
