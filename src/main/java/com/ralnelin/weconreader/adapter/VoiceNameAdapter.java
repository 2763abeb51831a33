package com.ralnelin.weconreader.adapter;

import android.widget.TextView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.weconreader.R;

import java.util.List;

/**
 * VoiceNameAdapter
 *
 */
public class VoiceNameAdapter extends c_2<String> {

    private int selectedPosition = -1;

    public VoiceNameAdapter(List<String> list) {
        super(R.layout.item_tts_voice_name, list);
    }

    @Override
    protected void a(e helper, String item) {
        TextView tvVoiceName = helper.d(R.id.tv_VoiceName);
        tvVoiceName.setText(item);
        tvVoiceName.setSelected(selectedPosition == helper.e());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
