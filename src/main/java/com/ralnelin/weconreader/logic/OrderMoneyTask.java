/*
 * Asks BookOrder/getOrderMoney for the price of an order described by book id, menu id and batch
 * number for the signed-in user. The answer is parsed as OrderInfo and posted to the Handler under
 * ORDER_MONEY_WHAT.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.OrderInfo;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.Map;

/**
 * 获取订阅价格
 */
public class OrderMoneyTask extends TaskBase<Void, Void, OrderInfo> {
    
    public static final int ORDER_MONEY_WHAT = 1008;
    private Handler handler;
    private int bookId;
    private int menuId;
    private int batchNum;

    public OrderMoneyTask(Handler handler, int bookId, int menuId, int batchNum) {
        this.handler = handler;
        this.bookId = bookId;
        this.batchNum = batchNum;
        this.menuId = menuId;
    }

    @Override
    protected OrderInfo doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("bookId", bookId);
        map.put("menuId", menuId);
        map.put("batch_num", batchNum);
        map.put("encryptId", UserManager.getEncryptId());
        // OrderInfo.class is the target type for parsing, and whatever requestObjectFromNetwork
        // returns is posted as is.
        return ApiRequest.requestObjectFromNetwork("BookOrder/getOrderMoney", map, OrderInfo.class);
    }
    
    @Override
    protected void onPostExecute(OrderInfo result) {
        super.onPostExecute(result);
        handler.obtainMessage(ORDER_MONEY_WHAT, result).sendToTarget();
    }
}
