/*
 * Lists books set for quick ordering, each row showing the book name and a cross icon that starts
 * a DeleteBookOrderTask for that book. The context comes from BaseListAdapter, and the Handler
 * given to the constructor is handed on to every task.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.logic.DeleteBookOrderTask;

import java.util.List;

public class QuickOrderSettingAdapter extends BaseListAdapter<BookInfo> {

    private Handler handler;

    public QuickOrderSettingAdapter(Context context, Handler handler, List<BookInfo> data) {
        super(context, data);
        this.handler = handler;
    }

    @Override
    public View getView(final BookInfo bookInfo, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quick_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_BookName.setText(bookInfo.bookName);

        // The listener is replaced on every bind, so a recycled row captures its current book and
        // position rather than those of the row it last showed.
        holder.iv_Cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates a new task, and execute is called once on each instance.
                new DeleteBookOrderTask(handler, bookInfo, position).execute();
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_BookName)
        TextView tv_BookName;

        @BindView(R.id.iv_Cross)
        ImageView iv_Cross;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
