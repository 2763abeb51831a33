package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Prop;

import java.util.List;

/**
 * UserPropAdapter
 *
 */
public class UserPropAdapter extends c_2<Prop> {

    private Context context;

    public UserPropAdapter(Context context, List<Prop> list) {
        super(R.layout.item_user_prop_list, list);

        this.context = context;
    }

    @Override
    protected void a(e helper, Prop item) {
        TextView tvUse = helper.d(R.id.tv_use);
        tvUse.setVisibility(item.isNowPageUse() ? View.VISIBLE : View.INVISIBLE);
        helper.a(R.id.tv_propName, item.commodityName)
                .a(R.id.tv_propDate, context.getString(R.string.expire, item.endTime))
                .a(R.id.tv_use, new c_2.b_2());
    }
}
