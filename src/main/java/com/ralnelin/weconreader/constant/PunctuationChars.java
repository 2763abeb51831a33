package com.ralnelin.weconreader.constant;

/**
 * 标点符号的定义
 */
public class PunctuationChars {

	/** 全角的句号 */
	public final static char IDEOGRAPHIC_FULL_STOP = '\u3002';

	/** 半角的句号 */
	public final static char PERIOD = '.';

	/** 全角的逗号 */
	public final static char FULLWIDTH_COMMA = '\uFF0C';

	/** 半角的逗号 */
	public final static char COMMA = ',';

	/** 省略号 */
	public final static char ELLIPSIS = '\u2026';

	/** 全角的冒号 */
	public final static char FULLWIDTH_COLON = '\uFF1A';

	/** 半角的冒号 */
	public final static char COLON = ':';

	/** 半角的感叹号 */
	public final static char EXCLAMATION = '!';

	/** 全角的感叹号 */
	public final static char FULLWIDTH_EXCLAMATION = '\uFF01';

	/** 右双引号 */
	public final static char RIGHT_DOUBLE_QUOTE = '\u201D';

	/** 半角的双引号 */
	public final static char QUOTE = '"';

	/** 全角的问号 */
	public final static char FULLWIDTH_QUESTION = '\uFF1F';

	/** 半角的问号 */
	public final static char QUESTION = '?';

	/** 右单引号 */
	public final static char RIGHT_SINGLE_QUOTE = '\u2019';

	/** 顿号 */
	public final static char ENUMERATION_COMMA = '\u3001';

	/** 全角的右括号 */
	public final static char FULLWIDTH_RIGHT_PAREN = '\uFF09';

	/** 半角的右括号 */
	public final static char RIGHT_PAREN = ')';

	/** 右黑色方头括号 */
	public final static char RIGHT_BLACK_LENTICULAR = '\u3011';

	/** 右方括号 */
	public final static char RIGHT_BRACKET = ']';

	/** 右花括号 */
	public final static char RIGHT_BRACE = '}';

}
