/*
 * Binds IntegralMission rows: the mission name and icon go on one TextView and the count on
 * another.
 */
package com.ralnelin.weconreader.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.IntegralMission;

import java.util.List;

/**
 * IntegralMissionAdapter
 *
 */
public class IntegralMissionAdapter extends BaseQuickAdapter<IntegralMission> {

    public IntegralMissionAdapter(List<IntegralMission> list) {
        super(R.layout.item_integral_mission, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralMission item) {
        TextView tvMission = helper.getView(R.id.tv_MissionName);
        tvMission.setText(item.nameId);
        // Only the top slot is filled, placing the icon above the name; the zeros leave the other
        // sides without a drawable.
        tvMission.setCompoundDrawablesWithIntrinsicBounds(0, item.iconId, 0, 0);
        helper.setText(R.id.tv_MissionCount, item.count);
    }
}
