/*
 * Fetches the current user's collected books and sends the list to the handler under
 * MSG_BOOK_COLLECTION_LIST. requestListWithCacheTime is also given the handler and
 * MSG_BOOK_COLLECTION_LIST_CACHE, so the handler must be ready for that second code as well.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ixrenia.pluto.task.TaskBase;

import java.util.List;
import java.util.Map;

/**
 * 获取用户收藏的书籍列表
 */
public class BookCollectionListTask extends TaskBase<Void, Void, List<BookInfo>> {
	/**
	 * Cache key prefix; the full key is this prefix plus the user's encryptId, e.g.
	 * "book_collection_" + "abc". CollectionCache builds the same key to read and write this list,
	 * so a change here affects both classes.
	 */
	public static final String COLLECTION_CACHE_PREFIX = "book_collection_";

	public static final int MSG_BOOK_COLLECTION_LIST = 10081;
	public static final int MSG_BOOK_COLLECTION_LIST_CACHE = 10082;

	private Context context;
	private Handler handler;

	public BookCollectionListTask(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	protected List<BookInfo> doInBackground(Void... params) {
		String lastTime = AppUtils.getLastExitTimestamp(context);
		String encryptId = UserManager.getEncryptId();
		Map<String, Object> maps = ApiRequest.buildCommonParams();
		maps.put("encryptId", encryptId);
		maps.put("last_time", lastTime);
		// The "attr" value comes from the BOOK_COLLECT_SEX_INT preference and falls back to 1 when
		// nothing has been stored.
		maps.put("attr",
				PreferenceHelper.getInt(context,
						"BOOK_COLLECT_SEX_INT", 1));
		// The cache-time argument is 7 * 24 = 168, the same value CommodityListTask passes.
		List<BookInfo> infos = ApiRequest.requestListWithCacheTime(
				"BookCollect/bookcollectlist", maps, COLLECTION_CACHE_PREFIX
						+ encryptId, handler, MSG_BOOK_COLLECTION_LIST_CACHE, 7 * 24,
				BookInfo.class);

		return (null == infos ? null : infos);

	}

	@Override
	protected void onPostExecute(List<BookInfo> result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_BOOK_COLLECTION_LIST, result)
				.sendToTarget();
	}
}
