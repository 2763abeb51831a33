/*
 * Loads one page of the user's comments from Comment/getUserCommentList and posts the parsed List
 * of Comment to the handler as MSG_COMMENT_LIST.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Comment;
import com.ixrenia.pluto.task.TaskBase;

import java.util.List;
import java.util.Map;

/**
 * 获取个人评论列表
 */
public class CommentListTask extends TaskBase<Void, Void, List<Comment>> {

    public static final int MSG_COMMENT_LIST = 1004;
    private String encryptId;
    /**
     * Page number and size go out as pn and ps; neither is checked here.
     */
    private int pageNum;
    private int pageSize;
    private Handler handler;

    public CommentListTask(Handler handler, String encryptId, int pageNum, int pageSize) {
        this.handler = handler;
        this.encryptId = encryptId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    protected List<Comment> doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildCommonParams();
        pt.put("encryptId", encryptId);
        pt.put("pn", pageNum);
        pt.put("ps", pageSize);
        // type is always 1 for this task; callers cannot change it.
        pt.put("type", 1);
        return ApiRequest.requestListFromNetwork("Comment/getUserCommentList", pt, Comment.class);
    }

    @Override
    protected void onPostExecute(List<Comment> comments) {
        super.onPostExecute(comments);
        // Each task fetches a single page; loading more means running a new task with the next
        // pageNum.
        handler.obtainMessage(MSG_COMMENT_LIST, comments).sendToTarget();
    }
}
