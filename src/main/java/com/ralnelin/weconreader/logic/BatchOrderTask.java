/*
 * Fetches the batch-order price list for a book and menu id from BookOrder/getBatchOrderMoney and
 * posts the list to the Handler, using the resource id R.id.w_GetBatchOrderMoney as the message
 * what.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BatchOrder;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.List;
import java.util.Map;

/**
 * 获取批量订购价格列表
 */
public class BatchOrderTask extends TaskBase<String, Void, List<BatchOrder>> {
    private Handler handler;
    private String bookId;
    private String menuId;

    public BatchOrderTask(Handler handler, String bookId, String menuId) {
        this.handler = handler;
        this.bookId = bookId;
        this.menuId = menuId;
    }

    @Override
    protected List<BatchOrder> doInBackground(String... params) {
        Map<String, Object> maps = ApiRequest.buildCommonParams();
        // encryptId is read from UserManager when the task runs, not when it is constructed.
        maps.put("encryptId", UserManager.getEncryptId());
        maps.put("bookId", bookId);
        maps.put("menuId", menuId);
        return ApiRequest.requestListFromNetwork("BookOrder/getBatchOrderMoney", maps, BatchOrder.class);
    }

    @Override
    protected void onPostExecute(List<BatchOrder> batchOrders) {
        super.onPostExecute(batchOrders);
        // The list goes into the message unchanged, so a null list from requestListFromNetwork
        // reaches the receiver as null.
        handler.obtainMessage(R.id.w_GetBatchOrderMoney, batchOrders).sendToTarget();
    }
}
