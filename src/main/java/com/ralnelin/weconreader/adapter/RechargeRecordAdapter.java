package com.ralnelin.weconreader.adapter;

import android.content.Context;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.RechargeRecord;

import java.util.List;

/**
 * RechargeRecordAdapter
 *
 */
public class RechargeRecordAdapter extends c_2<RechargeRecord> {

    private Context context;

    public RechargeRecordAdapter(Context context, List<RechargeRecord> list) {
        super(R.layout.item_recharge_record, list);

        this.context = context;
    }

    @Override
    protected void a(e helper, RechargeRecord item) {
        helper.a(R.id.tv_payWay, item.getInfo())
                .a(R.id.tv_recharge_info, item.getReachMoney())
                .a(R.id.tv_recordTime, item.getAddTime());
    }
}
