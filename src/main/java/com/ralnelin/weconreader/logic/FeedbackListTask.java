/*
 * Loads the current user's feedback messages from User/msg_list and posts them to the Handler as
 * WHAT_FEEDBACK_LIST.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Feedback;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.List;
import java.util.Map;

/**
 * 意见反馈  信息列表
 */
public class FeedbackListTask extends TaskBase<Void, Void, List<Feedback>> {
	public final static int WHAT_FEEDBACK_LIST = 4097;
	/**
	 * Handed to ApiRequest together with the handler; it is distinct from WHAT_FEEDBACK_LIST,
	 * which only onPostExecute uses.
	 */
	public final static int REQUEST_FEEDBACK_LIST = 4098;
	public final static String FEEDBACK_CACHE_KEY_PREFIX = "Feedback_RESULT_KEY_";
	
	private Handler handler;
	
	public FeedbackListTask(Handler handler){
		this.handler = handler;
	}
	@Override
	protected List<Feedback> doInBackground(Void... params) {
		Map<String, Object> maps = ApiRequest.buildCommonParams();
		maps.put("encryptId", UserManager.getEncryptId());
		
		// The cache key appends the user's encryptId to FEEDBACK_CACHE_KEY_PREFIX, so each account
		// has its own cached list; 168 is passed as the cache time.
		return ApiRequest.requestListWithCacheTime("User/msg_list", maps, FEEDBACK_CACHE_KEY_PREFIX+UserManager.getEncryptId(),
                handler, REQUEST_FEEDBACK_LIST, 168, Feedback.class);
	}

	@Override
	protected void onPostExecute(List<Feedback> result) {
		super.onPostExecute(result);
		handler.obtainMessage(WHAT_FEEDBACK_LIST, result).sendToTarget();
	}

}
