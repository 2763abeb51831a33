/*
 * Adapts a List to a ListView. The count and items come straight from the list, and item ids are
 * positions. Each row's item is handed to the subclass's typed getView. A null list shows as zero
 * rows.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以 List 为数据的 ListView Adapter，子类只需按数据项实现 getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    public BaseListAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // There is no null check here; with null data getCount is 0, so no positions are asked
        // for.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Looks up the item first, so subclasses receive it already typed as T.
        return getView(getItem(position), position, convertView, parent);
    }

    public abstract View getView(T item, int position, View convertView, ViewGroup parent);
}
