/*
 * Binds the user's owned Prop items: the name, an expiry line built from the expire string and
 * endTime, and a use button whose taps go to the child-click listener.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Prop;

import java.util.List;

/**
 * UserPropAdapter
 *
 */
public class UserPropAdapter extends BaseQuickAdapter<Prop> {

    private Context context;

    public UserPropAdapter(Context context, List<Prop> list) {
        super(R.layout.item_user_prop_list, list);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Prop item) {
        TextView tvUse = helper.getView(R.id.tv_use);
        // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not the
        // prop can be used on the current page.
        tvUse.setVisibility(item.isNowPageUse() ? View.VISIBLE : View.INVISIBLE);
        helper.setText(R.id.tv_propName, item.commodityName)
                .setText(R.id.tv_propDate, context.getString(R.string.expire, item.endTime))
                .setOnClickListener(R.id.tv_use, new OnItemChildClickListener());
    }
}
