/*
 * Uploads reading-history records to "BookHistory/addBookHistory" and reports the outcome to a
 * handler. One constructor builds a single record from a book, a chapter and the current time; the
 * other takes a JSON map of records. The action passed to execute picks which one is sent.
 * onPostExecute then posts a message whose what is that action, arg1 STATUS_SUCCESS or
 * STATUS_FAILED, and obj the record or the original JSON.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookNetHistory;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.DateUtil;
import com.ralnelin.weconreader.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 书籍阅读记录上传任务
 */
public class BookHistoryUploadTask extends com.ixrenia.pluto.task.TaskBase<Integer, Void, Object> {

    public static final int STATUS_FAILED = 1;
    public static final int STATUS_SUCCESS = 2;

    public static final int ACTION_UPLOAD_ONE = 1;
    public static final int ACTION_UPLOAD_ALL = 2;

    private String historyJson;
    private BookNetHistory historyItem;
    private Handler handler;

    private int action;

    /**
     * Leaves historyJson null, so it pairs with ACTION_UPLOAD_ONE.
     */
    public BookHistoryUploadTask(Handler handler, BookInfo bi, int menuId, String menu_name) {
        this.handler = handler;

        historyItem = new BookNetHistory();
        historyItem.book_id = "" + bi.bookId;
        historyItem.menu_id = "" + menuId;
        historyItem.menu_name = menu_name;
        historyItem.read_time = "" + DateUtil.currentTime();

    }

    /**
     * Leaves historyItem null, so it pairs with ACTION_UPLOAD_ALL.
     */
    public BookHistoryUploadTask(Handler handler, String historyJson) {
        this.handler = handler;
        this.historyJson = historyJson;
    }

    @Override
    protected Object doInBackground(Integer... params) {
        Result result = null;
        // params[0] must be present. The action is kept in a field because onPostExecute needs it
        // to choose the message.
        this.action = params[0];

        if (action == ACTION_UPLOAD_ONE) {

            result = uploadHistory(historyItem);

        } else if (action == ACTION_UPLOAD_ALL) {

            // LinkedHashMap keeps the JSON's entry order, so records are uploaded in that order;
            // the keys are dropped and only the values are sent.
            LinkedHashMap<String, BookNetHistory> historyMap = gson.fromJson(historyJson, new TypeToken<LinkedHashMap<String, BookNetHistory>>() {
            }.getType());
            // An empty map, or JSON that parses to null, leaves result null, which onPostExecute
            // reports as STATUS_FAILED.
            if (historyMap != null && historyMap.size() != 0) {
                result = uploadHistory(historyMap.values().toArray(new BookNetHistory[historyMap.size()]));
            }

        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        Message msg = null;
        switch (action) {
            case ACTION_UPLOAD_ONE:
                // Only whether the Result is null decides the status.
                int status = result != null ? STATUS_SUCCESS : STATUS_FAILED;
                msg = handler.obtainMessage(action, status, 0, historyItem);

                break;

            case ACTION_UPLOAD_ALL:
                status = result != null ? STATUS_SUCCESS : STATUS_FAILED;
                msg = handler.obtainMessage(action, status, 0, historyJson);
                break;

        }

        // An action other than the two constants leaves msg null, and nothing is sent.
        if (msg != null) {
            msg.sendToTarget();
        }
    }

    private Result uploadHistory(BookNetHistory... historyArray) {
        if (historyArray == null || historyArray.length == 0) {
            return null;
        }

        // All records go out as one JSON array in the historyData parameter. Any exception while
        // building or sending is logged and yields null.
        String json = gson.toJson(historyArray);
        Logger.log("json:%s", json);

        Result result = null;
        Map<String, Object> netParams;
        try {
            netParams = ApiRequest.buildDefaultParams();
            netParams.put("encryptId", UserManager.getEncryptId());
            netParams.put("historyData", json);
            result = ApiRequest.requestSuccessResult("BookHistory/addBookHistory", netParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
