/*
 * Lists chapter entries (BookMenu) for a ListView and marks the entry whose menuId equals the
 * current id, with extra styling for cached and VIP rows. getView reuses inflated rows through a
 * ViewHolder kept in the view's tag and rebinds every field on each call. The current id and the
 * details flag live on the adapter and are only read during binding, so after changing them the
 * list must be rebound, for example with notifyDataSetChanged, before the change shows.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookMenu;

import java.util.List;

public class BookMenuAdapter extends BaseAdapter {

	private Context context;
	private List<BookMenu> menus;

	/**
	 * Kept as a string but parsed with Integer.parseInt on every bind; the setter turns null or
	 * empty into "0", and any other non-numeric value throws NumberFormatException in getView.
	 */
	private String currentMenuId;
	private String cacheProgress;

	private boolean showDetails = false;

	public BookMenuAdapter(Context context, List<BookMenu> menus, String currentMenuId, String cacheProgress) {
		this.context = context;
		this.menus = menus;

		setCurrentMenuId(currentMenuId);
		setCacheProgress(cacheProgress);
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookMenu menu = menus.get(position);// 目录对象
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_book_menu, parent, false);

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_MenuName);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_AddData);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_menuType);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String addTime = menu.addTime;
		// With details on, an entry whose contentLittle is non-empty and whose commentCount is "5"
		// shows addTime followed by " Little 5".
		if (showDetails) {
			if (!TextUtils.isEmpty(menu.contentLittle)) {
				addTime += " Little";
			}
			if (!TextUtils.isEmpty(menu.commentCount)) {
				addTime += " " + menu.commentCount;
			}
		}
		holder.dateView.setText(addTime);
		holder.dateView.setSelected(Integer.parseInt(currentMenuId) == menu.menuId);

		holder.nameView.setText(menu.menuName);
		// Color precedence: the current chapter wins over a cached one, and a cached one wins over
		// the default color.
		if (Integer.parseInt(currentMenuId) == menu.menuId) {
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color._CE2E0E));
		} else if (menu.isCache) {
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color._969696));
		} else {
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color._202020));
		}

		// The icon shows only when isVip is 1 and hasOrder is not 1; INVISIBLE keeps the icon's
		// space, so the row layout does not shift.
		holder.typeIcon.setVisibility(menu.isVip == 1 && menu.hasOrder != 1 ? View.VISIBLE : View.INVISIBLE);

		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
		ImageView typeIcon;
		TextView dateView;
	}

	public void setCurrentMenuId(String currentMenuId) {
		if (currentMenuId == null || currentMenuId.equals("")) {
			currentMenuId = "0";
		}
		this.currentMenuId = currentMenuId;
	}

	public void setCacheProgress(String cacheProgress) {
		if (cacheProgress == null || cacheProgress.equals("")) {
			cacheProgress = "0.0%";
		}
		this.cacheProgress = cacheProgress;
	}

	public boolean getShowDetails() {
		return showDetails;
	}

	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}
}
