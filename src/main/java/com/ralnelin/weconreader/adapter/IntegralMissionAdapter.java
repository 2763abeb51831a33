package com.ralnelin.weconreader.adapter;

import android.widget.TextView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.IntegralMission;

import java.util.List;

/**
 * IntegralMissionAdapter
 *
 */
public class IntegralMissionAdapter extends c_2<IntegralMission> {

    public IntegralMissionAdapter(List<IntegralMission> list) {
        super(R.layout.item_integral_mission, list);
    }

    @Override
    protected void a(e helper, IntegralMission item) {
        TextView tvMission = helper.d(R.id.tv_MissionName);
        tvMission.setText(item.nameId);
        tvMission.setCompoundDrawablesWithIntrinsicBounds(0, item.iconId, 0, 0);
        helper.a(R.id.tv_MissionCount, item.count);
    }
}
