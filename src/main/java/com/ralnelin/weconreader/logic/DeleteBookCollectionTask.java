/*
 * Asks the server to remove one book from the current user's collection, sending the last exit
 * timestamp with it, and passes the raw Result to the handler under MSG_DELETE_COLLECTION.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 删除收藏的书
 */
public class DeleteBookCollectionTask extends TaskBase<Void, Void, Result>{
	public static final int MSG_DELETE_COLLECTION = 1003;

	private Context context;
	private Handler handler;
	/**
	 * The book id is a String here, while AddBookCollectionTask takes an int; both are sent as
	 * "bookId".
	 */
	private String bookId;
	
	public DeleteBookCollectionTask(Context context, Handler handler, String bookId) {
		this.context = context;
		this.handler = handler;
		this.bookId = bookId;
	}

	@Override
	protected Result doInBackground(Void... params) { 
		// The timestamp is read from AppUtils at run time, as in BookCollectionListTask, and sent
		// as "last_time".
		String lastTime = AppUtils.getLastExitTimestamp(context); 
		String encryptId = UserManager.getEncryptId();
		Map<String, Object> maps = ApiRequest.buildCommonParams();
		maps.put("encryptId", encryptId);
		maps.put("bookId", bookId);
		maps.put("last_time", lastTime); 
		
		return ApiRequest.requestRaw(	"BookCollect/delbookcollect", maps);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result); 
		handler.obtainMessage(MSG_DELETE_COLLECTION, result).sendToTarget();
	}
}
