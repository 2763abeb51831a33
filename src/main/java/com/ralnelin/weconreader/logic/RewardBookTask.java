/*
 * Sends a gift reward for a book to BookReward/addReward: the constructor settles the message
 * text, and the background step builds the price fields from the gift and URL-encodes the text
 * fields before the request. The Result is posted to the handler as MSG_ADD_REWARD.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.RewardGift;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.StringUtils;
import com.ixrenia.pluto.task.TaskBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 打赏书籍
 */
public class RewardBookTask extends TaskBase<Void, Void, Result> {

    public static final int MSG_ADD_REWARD = 1006;
    private RewardGift gift;
    private BookInfo book;
    private String nickName;
    private String content;
    private Handler handler;

    public RewardBookTask(Handler handler, RewardGift gift, BookInfo book, String nickName, String content) {
        this.handler = handler;
        this.gift = gift;
        this.book = book;
        this.nickName = nickName;
        // When the caller gives no text (null or empty per StringUtils.isEmpty), the gift's own
        // content is used instead.
        if (StringUtils.isEmpty(content)) {
            this.content = this.gift.content;
        } else {
            this.content = content;
        }
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildCommonParams();
        pt.put("encryptId", UserManager.getEncryptId());
        // The total is unit price times count: money 5 and num 3 give giveMoney 15, with unitPrice
        // 5 and numMoney 3.
        pt.put("giveMoney", gift.money * gift.num);
        pt.put("bookId", book.bookId);
        pt.put("unitPrice", gift.money);
        pt.put("numMoney", gift.num);
        try {
            // Each text value is URL-encoded as UTF-8; URLEncoder.encode throws
            // NullPointerException on null, so bookName, nickName, content and gift.name must be
            // set.
            pt.put("bookName", URLEncoder.encode(book.bookName, "utf-8"));
            pt.put("nickName", URLEncoder.encode(nickName, "utf-8"));
            pt.put("content", URLEncoder.encode(content, "utf-8"));
            pt.put("giftName", URLEncoder.encode(gift.name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ApiRequest.requestRaw("BookReward/addReward", pt);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_ADD_REWARD, result).sendToTarget();
    }
}
