package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Prop;
import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.List;

/**
 * PropStoreAdapter
 *
 */
public class PropStoreAdapter extends b_2<Prop> {

    private Context context;
    ImageLoader imageLoader;
    private DisplayOptions displayOptions;

    public PropStoreAdapter(Context context, List<Prop> data) {
        super(data);

        Logger.log("PropStoreRecycleAdapter");
        // 0: banner, 1: regular prop
        e(0, R.layout.item_prop_banner);
        e(1, R.layout.item_prop_store);

        this.context = context;
        this.imageLoader = ImageLoader.getInstance(context);
        displayOptions = new DisplayOptions();
        displayOptions.setAnimation((Animation) null);
        displayOptions.setAnimationType(1);
    }

    @Override
    protected void a(e helper, Prop item) {
        Logger.log("convert");
        switch (helper.i()) {
            case 0:
                imageLoader.display((ImageView) helper.d(R.id.iv_banner), item.customImg, displayOptions);
                helper.a(R.id.iv_banner, new c_2.b_2());
                break;
            case 1:
                imageLoader.display((ImageView) helper.d(R.id.iv_propImg), item.imgUrl, displayOptions);
                TextView tvExchange = helper.d(R.id.tv_exchange);

                Drawable drawable = tvExchange.getBackground();
                ViewUtils.setDrawableTint(context, drawable, R.color._fa6750);

                helper.a(R.id.tv_propName, item.commodityName)
                        .a(R.id.tv_propCount, context.getString(R.string.propCountFormat, item.haveCount, item.commodityName))
                        .a(R.id.tv_propIntegral, context.getString(R.string.Integral, "" + item.integral))
                        .a(R.id.tv_propIntroduction, item.content)
                        .a(R.id.tv_exchange, new c_2.b_2());
                break;
        }
    }
}
