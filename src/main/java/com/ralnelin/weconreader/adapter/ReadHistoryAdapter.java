/*
 * Shows reading history as rows of the book name and the chapter name last read, one row per
 * BookHistory in the list given at construction. getView inflates item_read_history only when no
 * recycled view is offered and keeps the ButterKnife-bound holder in the view's tag. It rewrites
 * both texts on every call, so a recycled row never keeps the previous entry's texts.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookHistory;

import java.util.List;

public class ReadHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<BookHistory> histories;

	public ReadHistoryAdapter(Context context, List<BookHistory> histories) {
		this.context = context;
		this.histories = histories;
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookHistory history = histories.get(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_read_history, parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_BookName.setText(history.bookName);
		holder.tv_CurrentMenu.setText(history.menuName);

		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.tv_BookName)
		TextView tv_BookName;

		@BindView(R.id.tv_CurrentMenu)
		TextView tv_CurrentMenu;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
