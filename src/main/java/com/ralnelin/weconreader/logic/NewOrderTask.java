/*
 * Places a subscription order for a book. bookId, menuId, batch_num, auto and the user's encryptId
 * go to BookOrder/newAddOrder, and the raw Result, null or not, is posted under NEW_ORDER_WHAT.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.Map;

/**
 * 新版订阅
 */
public class NewOrderTask extends TaskBase<Void, Void, Result> {

    public static final int NEW_ORDER_WHAT = 10003;

    private Handler handler;
    private int bookId;
    private int menuId;
    private int batchNum;
    /**
     * Passed through unchanged as the auto parameter; the client does not check its value.
     */
    private int auto;

    public NewOrderTask(Handler handler, int bookId, int menuId, int batchNum, int auto) {
        this.handler = handler;
        this.bookId = bookId;
        this.menuId = menuId;
        this.batchNum = batchNum;
        this.auto = auto;
    }

    @Override
    protected Result doInBackground(Void... params) {
        // bookId, menuId and batch_num are the same three parameters OrderMoneyTask sends to
        // BookOrder/getOrderMoney; this request adds auto.
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("bookId", bookId);
        map.put("menuId", menuId);
        map.put("auto", auto);
        map.put("batch_num", batchNum);
        map.put("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestRaw("BookOrder/newAddOrder", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(NEW_ORDER_WHAT, result).sendToTarget();
    }
}
