/*
 * Sends the current user's vote on one comment and returns both the server Result and the
 * comment's list position, so the caller can update the matching row. Unlike the other tasks, it
 * puts these in a Bundle on a new Message instead of passing the result as obj.
 */
package com.ralnelin.weconreader.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Comment;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.constant.VoteAction;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 赞评论或踩评论
 */
public class CommentHandleTask extends TaskBase<String, Void, Result> {
	/**
	 * Handlers read the reply with getData(): the Result under RESULT_BUNDLE_KEY via
	 * getSerializable, and the position under POSITION_BUNDLE_KEY via getInt.
	 */
	public static final int MSG_COMMENT_HANDLE_RESULT = 1003;
	public static final String RESULT_BUNDLE_KEY = "KEY_MESSAGE_BUNDLE_RESULT";
	public static final String POSITION_BUNDLE_KEY = "KEY_MESSAGE_BUNDLE_POSITION";
	private Handler handler;
	private Comment comment;
	private VoteAction handleType;
	private int position;
	
	public CommentHandleTask(Handler handler, Comment comment, VoteAction handleType, int position) { 
		this.handler = handler;
		this.comment = comment;
		this.handleType = handleType;
		this.position = position; // 列表中的位置，随结果一起返回
	}
	
	@Override
	protected Result doInBackground(String... params) {
		// Starts from buildDefaultParams, not the buildCommonParams the other tasks here use.
		Map<String, Object> maps = ApiRequest.buildDefaultParams();
		maps.put("comment_uid", comment.userId);
		maps.put("encryptId", UserManager.getEncryptId());
		maps.put("cid", comment.commentId);
		maps.put("book_id", comment.bookId);
		// The vote kind is sent as the VoteAction's getValue(), not its name or ordinal.
		maps.put("hType", handleType.getValue());
		return ApiRequest.requestSuccessResult("Comment/setUserHandle", maps); 
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result); 
		Bundle data = new Bundle();
		// Result must implement Serializable for this call to compile.
		data.putSerializable(RESULT_BUNDLE_KEY, result);
		data.putInt(POSITION_BUNDLE_KEY, position);
		Message msg = new Message();
		msg.setData(data);
		msg.what = MSG_COMMENT_HANDLE_RESULT;
		handler.sendMessage(msg);
	}
}
