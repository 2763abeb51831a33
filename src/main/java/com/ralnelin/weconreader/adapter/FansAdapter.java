/*
 * Shows a fans ranking list in which each row gets the fan's avatar, loaded at the
 * UserFaceNormalSize dimension, the nickname, and a level badge taken from a fixed table of ten
 * drawables. Rows are recycled through a ButterKnife-bound ViewHolder stored as the view's tag,
 * and every field is rebound on each getView call.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.Fans;

import java.util.List;

public class FansAdapter extends BaseAdapter {
    public final static int VIEW_TYPE = 10102;

    /**
     * Indexed by level minus one: level 1 maps to fans_1 and level 10 to fans_10.
     */
    private static final int[] LEVEL_ICONS = {
            R.drawable.fans_1,
            R.drawable.fans_2,
            R.drawable.fans_3,
            R.drawable.fans_4,
            R.drawable.fans_5,
            R.drawable.fans_6,
            R.drawable.fans_7,
            R.drawable.fans_8,
            R.drawable.fans_9,
            R.drawable.fans_10
    };

    private List<Fans> fansList;
    private Context context;

    private ImageLoader imageLoader;
    /**
     * Built once from the dimension resource and passed with every avatar load.
     */
    private DisplayOptions faceSize;

    /**
     * Keeps the caller's list reference; getCount and getView read it live, so changes to that
     * list show once the list view is told to refresh.
     */
    public FansAdapter(Context context, List<Fans> fansList) {
        this.context = context;
        this.fansList = fansList;

        imageLoader = ImageLoader.getInstance(context);
        faceSize = DisplayOptions.ofSize(context, R.dimen.UserFaceNormalSize);
    }

    @Override
    public int getCount() {
        return fansList.size();
    }

    @Override
    public Object getItem(int position) {
        return fansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fans_rank_list, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Fans fans = fansList.get(position);

        imageLoader.display(holder.ivUserFace, fans.avatar, faceSize, true);
        holder.tvFanName.setText(fans.nick_name);

        // Levels outside 1..10 clear the badge, so a recycled row does not show the
        // previous fan's badge.
        int lvIndex = fans.numLv - 1;
        if (lvIndex < 0 || lvIndex >= LEVEL_ICONS.length) {
            holder.ivFansLv.setImageDrawable(null);
            return convertView;
        }
        // Example: numLv 3 gives index 2 and the fans_3 drawable, while numLv 0 gives -1 and takes
        // the early return above.
        holder.ivFansLv.setImageResource(LEVEL_ICONS[lvIndex]);

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_UserFace)
        ImageView ivUserFace;

        @BindView(R.id.tv_fan_name)
        TextView tvFanName;

        @BindView(R.id.iv_fansLv)
        ImageView ivFansLv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
