/*
 * Integer event codes for the reading screen, with nameOf turning a code back into a text name.
 */
package com.ralnelin.weconreader.constant;

/**
 * 阅读界面的事件，如设置，显示/隐藏界面，翻页等
 */
public class ReaderEvent {
	/** 阅读设置 */
	public final static int SETTING_ID = 1;
	/** 隐藏阅读设置 */
	public final static int SETTING_HIDDEN_ID = 8;
	/** 首次打开页 */
	public final static int FIRST_OPEN_PAGE_ID = 2;
	/** 上一页 */
	public final static int PRE_PAGE_ID = 3;
	/** 下一页 */
	public final static int NEXT_PAGE_ID = 4;
	/** 看完 */
	public final static int READ_OVER_ID = 5;
	/** 刷新屏 */
	public final static int REFRESH_ID = 6;
	/** 跳转菜单 */
	public final static int JUMP_MENU_ID = 7;
	/** 加载中 */
	public final static int LOADING_ID = 9;

	/**
	 * Starts from a fallback text so any code without a case still gets a name; for example,
	 * nameOf(42) returns "unknown value:42".
	 */
	public static String nameOf(int id) {
		String rtn = "unknown value:" + Integer.toString(id);
		switch (id) {
		case SETTING_ID:
			rtn = "SETTING";
			break;
		case FIRST_OPEN_PAGE_ID:
			rtn = "FIRST_OPEN_PAGE";
			break;
		case PRE_PAGE_ID:
			rtn = "PRE_PAGE";
			break;
		case NEXT_PAGE_ID:
			rtn = "NEXT_PAGE";
			break;
		case READ_OVER_ID:
			rtn = "READ_OVER";
			break;
		case REFRESH_ID:
			rtn = "REFRESH";
			break;
		case JUMP_MENU_ID:
			rtn = "JUMP_MENU";
			break;
		case SETTING_HIDDEN_ID:
			rtn = "SETTING_HIDDLE";
			break;
		// This case has no break and falls into default, which only breaks, so the result stays
		// "Loading".
		case LOADING_ID:
			rtn = "Loading";
		default:
			break;
		}
		return rtn;
	}
}
