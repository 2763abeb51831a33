/*
 * Vote actions with integer codes 1 to 4.
 */
package com.ralnelin.weconreader.constant;

/** 投票行为 */
public enum VoteAction {

	/** 点赞 */
	UP(1),

	/** 点踩 */
	Down(2),
	
	/** 取消点赞 */
	CancelUP(3),
	
	/** 取消点踩 */
	CancelDown(4);

	private int value;

	private VoteAction(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Enum constants are shared singletons, so this changes the code for all users.
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
