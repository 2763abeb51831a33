/*
 * Binds each target to the model class its items belong to: book targets to BookInfo, comment
 * targets to Comment.
 */
package com.ralnelin.weconreader.constant;

import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Comment;

public enum ClassTarget{

	Book_Reward(BookInfo.class), Book_Recommend(BookInfo.class),
	Comment_UP (Comment.class),Comment_Down(Comment.class);

	private Class<?> type;

	private ClassTarget(Class<?> type) {
		this.type = type;
	}

	public Class<?> getType() {
		return type;
	}

}
