/*
 * Asks the server to buy one commodity for the current user and delivers the raw Result to the
 * handler. The message code is the resource id R.id.w_CommodityBuy rather than a constant of its
 * own.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 购买商品
 */
public class BuyCommodityTask extends TaskBase<Void, Void, Result> {
	private Handler handler;
	private int commodityId;

	public BuyCommodityTask(Handler handler, int commodityId) {
		this.handler = handler;
		this.commodityId = commodityId;
	}

	@Override
	protected Result doInBackground(Void... params) {
		Map<String, Object> maps = ApiRequest.buildCommonParams();
		maps.put("encryptId", UserManager.getEncryptId());
		// The id is sent under "commodity_id", with an underscore, unlike the "bookId" style of
		// the book tasks.
		maps.put("commodity_id", commodityId);
		return ApiRequest.requestRaw("Commodity/buyCommodity", maps);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		handler.obtainMessage(R.id.w_CommodityBuy, result).sendToTarget();
	}
}
