/*
 * Sends a request to add one book to the current user's collection, and gives the server's raw
 * Result to a Handler the caller supplies, under MSG_ADD_COLLECTION.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 添加书的收藏
 */
public class AddBookCollectionTask extends TaskBase<Void, Void, Result>{
	public static final int MSG_ADD_COLLECTION = 10080;
	
	private Handler handler;
	private int bookId;
	
	public AddBookCollectionTask(Handler handler, int bookId) { 
		this.handler = handler;
		this.bookId = bookId;
	}

	@Override
	protected Result doInBackground(Void... params) { 
    	Map<String, Object> maps = ApiRequest.buildCommonParams();
    	// The encryptId is read from UserManager when the task runs, not when it is built, so the
    	// user who is current at run time is the one sent.
    	maps.put("encryptId", UserManager.getEncryptId()); 
    	maps.put("bookId", bookId); 
    	return ApiRequest.requestRaw("BookCollect/addbookcollect", maps);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result); 
		handler.obtainMessage(MSG_ADD_COLLECTION, result).sendToTarget();
	}
}
