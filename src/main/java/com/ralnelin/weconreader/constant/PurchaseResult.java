package com.ralnelin.weconreader.constant;

/**
 * Outcome of a purchase attempt; names are referenced elsewhere as spelled, so renaming breaks
 * callers.
 */
public enum PurchaseResult {
	/** 成功 */
	SUCESS,
	/** 无网络 */
	NO_Net,
	/** 无订单 */
	NO_ORDER,
	/** 其它异常 */
	Error,
	/** 余额不足 */
	NO_MONEY;
}
