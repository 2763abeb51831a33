/*
 * Binds each BatchOrder to an item_batch_order row through BaseQuickAdapter's convert callback,
 * showing a label chosen by the adapter's fixed type and the item's needGold text.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BatchOrder;

import java.util.List;

public class BatchOrderAdapter extends BaseQuickAdapter<BatchOrder> {
	private Context context;
	/**
	 * Picks which message field rows show: 1 selects msg2, and 0 or any other value selects msg.
	 */
	private int type;

	public BatchOrderAdapter(Context context, List<BatchOrder> data, int type) {
		super(R.layout.item_batch_order, data);
		this.context = context;
		this.type = type;
	}

	@Override
	protected void convert(BaseViewHolder helper, BatchOrder item) {
		String msg;
		switch (type) {
			case 0:
				msg = item.msg;
				break;
			case 1:
				msg = item.msg2;
				break;
			default:
				msg = item.msg;
				break;
		}
		helper.setText(R.id.tv_Label, msg);
		helper.setText(R.id.tv_NeedGold, item.needGold);
	}
}
