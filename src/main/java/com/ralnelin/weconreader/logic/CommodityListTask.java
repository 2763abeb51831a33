/*
 * Fetches one page of commodities for a type id with status "1", using a cache key tied to paging,
 * type and user. Each subclass fixes T through its generic argument, and ClassUtil reads that
 * class back to parse the list. The handler and R.id.w_GetCommodityListCache go to the cached
 * request, and the final list is posted under R.id.w_GetCommodityListNet.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.ClassUtil;
import com.ixrenia.pluto.task.TaskBase;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 获取商品列表
 */
public abstract class CommodityListTask<T> extends TaskBase<String, Void, List<T>> {

	private Handler handler;
	/**
	 * The defaults 1 and 10 are always replaced by the constructor.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	private String typeId;

	public CommodityListTask(Handler handler, String typeId, int pageNumber, int pageSize) {
		this.handler = handler;
		this.typeId = typeId;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	@Override
	protected List<T> doInBackground(String... params) {
		String encryptId = UserManager.getEncryptId();
		// Page size 10, page 2, type "5" and encryptId "abc" give the key
		// "CommodityList_10_2_5_1_abc"; the "1" matches the status parameter.
		String cacheKey = String.format(Locale.getDefault(), "CommodityList_%d_%d_%s_%s_%s", pageSize, pageNumber,
				typeId, "1", encryptId);
		// 实体类型取自子类声明的泛型参数
		Class<T> commodityClazz = (Class<T>) ClassUtil.getEntityClass(getClass());
		Map<String, Object> maps = ApiRequest.buildCommonParams();
		maps.put("pn", pageNumber);
		maps.put("ps", pageSize);
		maps.put("status", "1");
		maps.put("type_id", typeId);
		maps.put("encryptId", encryptId);
		return ApiRequest.requestListWithCacheTime("Commodity/commodityList", maps, cacheKey, handler, R.id.w_GetCommodityListCache, 168, commodityClazz);
	}

	@Override
	protected void onPostExecute(List<T> result) {
		super.onPostExecute(result);
		handler.obtainMessage(R.id.w_GetCommodityListNet, result).sendToTarget();

	}
}
