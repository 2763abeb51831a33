/*
 * Binds RechargeRecord rows, placing the record's info text, recharge amount and add time into
 * three text views.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.RechargeRecord;

import java.util.List;

/**
 * RechargeRecordAdapter
 *
 */
public class RechargeRecordAdapter extends BaseQuickAdapter<RechargeRecord> {

    private Context context;

    public RechargeRecordAdapter(Context context, List<RechargeRecord> list) {
        super(R.layout.item_recharge_record, list);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeRecord item) {
        helper.setText(R.id.tv_payWay, item.getInfo())
                .setText(R.id.tv_recharge_info, item.getReachMoney())
                .setText(R.id.tv_recordTime, item.getAddTime());
    }
}
