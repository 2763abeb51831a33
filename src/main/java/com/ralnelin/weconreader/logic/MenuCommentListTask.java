/*
 * Loads one page of comments for the given bookId and menuId from Comment/menuCommentList. It
 * posts the Comment list to the Handler, using the resource id R.id.w_MenuCommentList as the
 * message what.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Comment;
import com.ralnelin.weconreader.api.ApiRequest;

import java.util.List;
import java.util.Map;

/**
 * 目录评论
 */
public class MenuCommentListTask extends TaskBase<Void, Void, List<Comment>> {

    private Handler handler;
    private String bookId;
    private String menuId;
    /**
     * pageNumber and pageSize are sent unchanged as pn and ps, so their starting value and limits
     * are whatever the API accepts.
     */
    private int pageNumber;
    private int pageSize;

    public MenuCommentListTask(Handler handler, String bookId, String menuId, int pageNumber, int pageSize) {
        this.handler = handler;
        this.bookId = bookId;
        this.menuId = menuId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected List<Comment> doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("bookId", bookId);
        map.put("menuId", menuId);
        map.put("pn", pageNumber);
        map.put("ps", pageSize);
        // No cache key is passed here, unlike the requestListCached calls in BookCategoryListTask
        // and MyCommodityListTask.
        return ApiRequest.requestListFromNetwork("Comment/menuCommentList", map, Comment.class);
    }

    @Override
    protected void onPostExecute(List<Comment> result) {
        super.onPostExecute(result);
        handler.obtainMessage(R.id.w_MenuCommentList, result).sendToTarget();
    }
}
