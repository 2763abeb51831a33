/*
 * Lists voice names and marks the row whose layout position equals selectedPosition as selected.
 */
package com.ralnelin.weconreader.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;

import java.util.List;

/**
 * VoiceNameAdapter
 *
 */
public class VoiceNameAdapter extends BaseQuickAdapter<String> {

    /**
     * -1 matches no layout position, so no row starts selected.
     */
    private int selectedPosition = -1;

    public VoiceNameAdapter(List<String> list) {
        super(R.layout.item_tts_voice_name, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvVoiceName = helper.getView(R.id.tv_VoiceName);
        tvVoiceName.setText(item);
        tvVoiceName.setSelected(selectedPosition == helper.getLayoutPosition());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value; rows show the new state when they are next bound, for example
        // after notifyDataSetChanged.
        this.selectedPosition = selectedPosition;
    }
}
