/*
 * Fills a grid of reward gifts, each cell showing the gift image, a cover and the name. Selection
 * lives in each RewardGift's isSelected flag. getView copies that flag onto the cover and the
 * name, and the name's ColorStateList turns the view state into a color, so toggling a gift means
 * changing the flag and rebinding.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.RewardGift;

import java.util.List;

public class RewardGiftAdapter extends BaseAdapter {

	private Context context;
	private List<RewardGift> gifts;
	private ColorStateList nameColors;

	private ImageLoader imageLoader;

	public RewardGiftAdapter(Context context, List<RewardGift> gifts) {
		this.context = context;
		this.gifts = gifts;

		imageLoader = ImageLoader.getInstance(context);

		int selectColor = ContextCompat.getColor(context, R.color.readSetting_Select);
		int normalColor = ContextCompat.getColor(context, R.color.black);

		int[] colors = new int[]{selectColor, normalColor};
		// Order matters: ColorStateList uses the first matching state set, and the empty set
		// matches every state, so it must come last as the fallback to black.
		int[][] states = new int[2][];
		states[0] = new int[]{android.R.attr.state_selected};
		states[1] = new int[]{};
		nameColors = new ColorStateList(states, colors);
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_reward_gift, parent, false);

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RewardGift gift = gifts.get(position);
		imageLoader.display(viewHolder.iv_RewardGift, gift.image);
		viewHolder.tv_RewardGiftName.setText(gift.name);
		// The same ColorStateList is set on every bind, and the color follows the selected state
		// set below.
		viewHolder.tv_RewardGiftName.setTextColor(nameColors);

		// Both views are set on each bind, so a recycled cell drops the previous gift's selection.
		viewHolder.iv_RewardGiftCover.setSelected(gift.isSelected);
		viewHolder.tv_RewardGiftName.setSelected(gift.isSelected);

		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.iv_RewardGift)
		ImageView iv_RewardGift;

		@BindView(R.id.iv_RewardGiftCover)
		ImageView iv_RewardGiftCover;

		@BindView(R.id.tv_RewardGiftName)
		TextView tv_RewardGiftName;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
