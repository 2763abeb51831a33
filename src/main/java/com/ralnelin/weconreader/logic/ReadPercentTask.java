/*
 * Fills in each book's reading percentage from saved reading history and posts that same list to
 * the handler with code 32135. The BookInfo objects are changed in place, so the caller's list
 * shows the new values.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.been.BookHistory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ixrenia.pluto.task.TaskBase;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用于计算阅读进度
 */
public class ReadPercentTask extends TaskBase<Void, Void, List<BookInfo>> {

	private Handler handler;
	private List<BookInfo> books;
	
	public ReadPercentTask(Handler handler, List<BookInfo> books){
		this.handler = handler;
		this.books = books;
	}
	
	@Override
	protected List<BookInfo> doInBackground(Void... params) {
		LinkedHashMap<String, BookHistory> histories = BookHistoryTask.loadHistories();
		int count = books.size();
		for(int i = 0; i < count; i++){
			BookInfo info = books.get(i);
			// History entries are keyed by the book id as a string, so 42 becomes "42".
			String key = "" + info.bookId;
			BookHistory history = null;
			if(histories.containsKey(key)){
				history = histories.get(key);
			}
			double percent = 0;
			if(null != history){
				// A zero chapter index or a zero total skips the division, so no division by zero
				// can happen.
				if(0 != history.menuId && 0 != history.maxMenuId){
					// Adding 0D makes the division floating point: menuId 30 and maxMenuId 120
					// give 25.0, where integer division would give 0.
					percent = (history.menuId + 0D) / history.maxMenuId * 100;
				}
				// When the percentage is 0, readPercent keeps whatever value it already had.
				if(percent > 0){
					info.readPercent = percent;
				}
			}
		}
		return books;
	}

	@Override
	protected void onPostExecute(List<BookInfo> result) {
		super.onPostExecute(result);
		handler.obtainMessage(32135, result).sendToTarget();
	}
}
