/*
 * Fills an item_consume_record row with a record's time, info text and actual payment.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.ConsumeRecord;

import java.util.List;

public class ConsumeRecordAdapter extends BaseQuickAdapter<ConsumeRecord> {
    private Context context;

    public ConsumeRecordAdapter(Context context, List<ConsumeRecord> data) {
        super(R.layout.item_consume_record, data);
        this.context = context;
    }

    @Override protected void convert(BaseViewHolder helper, ConsumeRecord item) {
        // Each value is passed straight to setText; no formatting is applied here.
        helper.setText(R.id.tv_consumeTime, item.getAddTime())
                .setText(R.id.tv_Type, item.getInfo())
                .setText(R.id.tv_consume_info, item.getActualPay());
    }
}
