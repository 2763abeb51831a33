/*
 * Posts a reply to an existing comment. doInBackground sends the comment's book id, comment id and
 * URL-encoded content, with the user's encryptId, to Comment/addChildComment. onPostExecute hands
 * the resulting Result to the Handler under ADD_CHILD_COMMENT_WHAT.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.Comment;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 添加评论回复
 */
public class AddChildCommentTask extends TaskBase<Void, Void, Result> {
    public static final int ADD_CHILD_COMMENT_WHAT = 1901;

    private Handler handler;
    private Comment comment;

    public AddChildCommentTask(Handler handler, Comment comment) {
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        map.put("bookId", comment.bookId);
        map.put("commentId", comment.commentId);
        // If UTF-8 encoding throws, no request is made and null is returned, so the Handler gets a
        // message whose obj is null. content must be non-null, because only
        // UnsupportedEncodingException is caught here.
        try {
            map.put("content", URLEncoder.encode(comment.content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return ApiRequest.requestRaw("Comment/addChildComment", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(ADD_CHILD_COMMENT_WHAT, result).sendToTarget();
    }
}
