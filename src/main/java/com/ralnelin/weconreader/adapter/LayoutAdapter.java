/*
 * Fills a list with count identical rows for previewing. It has no data, getItem is always null
 * and ids are positions. Each row is the layoutId layout.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 预览用的 Adapter：count 个条目，每个都是 layoutId 的布局
 */
public class LayoutAdapter extends BaseAdapter {
    private final Context context;
    private final int count;
    private final int layoutId;

    public LayoutAdapter(Context context, int count, @LayoutRes int layoutId) {
        this.context = context;
        this.count = count;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against parent without attaching, so the list's layout params apply. A
            // recycled view is returned unchanged because every row looks the same.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        return convertView;
    }
}
