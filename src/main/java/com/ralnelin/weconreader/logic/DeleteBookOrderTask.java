/*
 * Deletes one book from the current user's book orders through BookOrder/delUserBookQuick. It
 * replies with a Message carrying the raw Result, the book id and the book's list position.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;
import android.os.Message;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.Map;

public class DeleteBookOrderTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, Result> {
    private Handler handler;
    private BookInfo bookInfo;
    private int position;//列表中的位置

    public DeleteBookOrderTask(Handler handler, BookInfo bookInfo, int position) {
        this.handler = handler;
        this.bookInfo = bookInfo;
        this.position = position;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> parameters = ApiRequest.buildCommonParams();
        parameters.put("encryptId", UserManager.getEncryptId());
        parameters.put("book_id", bookInfo.bookId);
        return ApiRequest.requestRaw("BookOrder/delUserBookQuick", parameters);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Handlers must compare what against the literal 32140, since no constant holds it. arg1
        // and arg2 let them match a reply to its book and row even when deletions overlap.
        Message msg = new Message();
        msg.obj = result;
        msg.what = 32140;//用于识别消息
        msg.arg1 = bookInfo.bookId;//用于识别删除的书本
        msg.arg2 = position;//用于删除视图
        handler.sendMessage(msg);
    }
}
