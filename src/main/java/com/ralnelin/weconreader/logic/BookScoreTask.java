/*
 * Submits a score for one book through Book/setBookScore, sending the book id, the integer score
 * and the current encryptId, and passes the raw Result to the handler.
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
 * 给书籍评分
 */
public class BookScoreTask extends TaskBase<Void, Void, Result> {

    private Handler handler;

    private String bookId;
    /**
     * Sent unchanged; no range check is made here.
     */
    private int score;

    public BookScoreTask(Handler handler, String bookId, int score) {
        this.handler = handler;
        this.bookId = bookId;
        this.score = score;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildCommonParams();
        pt.put("book_id", bookId);
        pt.put("score", score);
        pt.put("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestRaw("Book/setBookScore", pt);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // The message code is the resource id R.id.w_score_mark rather than a constant of this
        // class, so the handler must switch on that id.
        handler.obtainMessage(R.id.w_score_mark, result).sendToTarget();
    }
}
