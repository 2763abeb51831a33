/*
 * Uses an owned commodity through Commodity/useCommodity, optionally tied to a book and a menu
 * entry, and posts the raw Result to the handler under R.id.w_UseCommodity. The shorter
 * constructors chain to the full one with -1 for the ids they leave out.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.CommodityAbs;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 使用商品
 */
public class UseCommodityTask extends TaskBase<Void, Void, Result> {

    private Handler handler;
    private CommodityAbs commodity;

    /**
     * -1 means not given; only positive values are sent.
     */
    private int bookId;
    private int menuId;

    public UseCommodityTask(Handler handler, CommodityAbs commodity) {
        this(handler, commodity, -1);
    }

    public UseCommodityTask(Handler handler, CommodityAbs commodity, int bookId) {
        this(handler, commodity, bookId, -1);
    }

    public UseCommodityTask(Handler handler, CommodityAbs commodity, int bookId, int menuId) {
        this.handler = handler;
        this.commodity = commodity;
        this.bookId = bookId;
        this.menuId = menuId;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildCommonParams();
        pt.put("encryptId", UserManager.getEncryptId());
        pt.put("commodity_id", commodity.commodityId);
        // The commodity's id is sent only when commodityId is 1 or more; with commodityId 0, only
        // commodity_id goes out.
        if (commodity.commodityId >= 1) {
            pt.put("id", commodity.id);
        }
        // A task built with UseCommodityTask(handler, commodity) has both ids at -1, so neither
        // book_id nor menu_id is sent.
        if (bookId > 0) {
            pt.put("book_id", bookId);
        }
        if (menuId > 0) {
            pt.put("menu_id", menuId);
        }
        return ApiRequest.requestRaw("Commodity/useCommodity", pt);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(R.id.w_UseCommodity, result).sendToTarget();
    }
}
