/*
 * Supplies one page of emoji faces to a grid. The constructor works out which emoji numbers fall
 * on the page and turns each into a resource name with CommentUtil. getView then resolves that
 * name to a drawable id through AppUtils and shows it. The list is fixed at construction, so each
 * page needs its own adapter.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.CommentUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentFaceGridAdapter extends BaseAdapter {

    Context context;
    List<String> faces = new ArrayList<>();

    public CommentFaceGridAdapter(Context context, int pageIndex, int pageGridSize,
                                  int size, int startIndex) {
        this.context = context;

        int startPageIndex = startIndex + pageIndex * pageGridSize;
        int endPageIndex = startPageIndex + pageGridSize;
        int endIndex = startIndex + size;

        // Numbers run from startPageIndex + 1 up to the smaller of endPageIndex and endIndex,
        // inclusive. With startIndex 0, pageGridSize 20 and size 45, page 0 gets 1..20 and page 2
        // gets 41..45, which is five faces.
        for (int i = startPageIndex + 1; i < (endPageIndex > endIndex ? endIndex : endPageIndex) + 1; i++) {
            String resourceName = CommentUtil.toEmojiResourceName(i);
            faces.add(resourceName);
        }
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String resourceName = faces.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_face_grid, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int imageId = AppUtils.getStaticIntField(context, R.drawable.class, resourceName);
        // A zero id means no drawable was resolved, and the ImageView is then left untouched.
        if (imageId != 0) {
            holder.iv_Face.setImageResource(imageId);
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_Face)
        ImageView iv_Face;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
