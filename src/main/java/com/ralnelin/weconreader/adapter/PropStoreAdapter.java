/*
 * Binds a mixed list of Prop items. Type 0 rows show a banner image; type 1 rows show an
 * exchangeable prop with image, name, owned count, integral price and description. Both image
 * kinds load through ImageLoader with one shared DisplayOptions that has no animation and
 * animation type 1. Banner taps and exchange-button taps both go to the adapter's child-click
 * listener.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
public class PropStoreAdapter extends BaseMultiItemQuickAdapter<Prop> {

    private Context context;
    ImageLoader imageLoader;
    private DisplayOptions displayOptions;

    public PropStoreAdapter(Context context, List<Prop> data) {
        super(data);

        Logger.log("PropStoreRecycleAdapter");
        // 0: banner, 1: regular prop
        addItemType(0, R.layout.item_prop_banner);
        addItemType(1, R.layout.item_prop_store);

        this.context = context;
        this.imageLoader = ImageLoader.getInstance(context);
        displayOptions = new DisplayOptions();
        displayOptions.setAnimation((Animation) null);
        displayOptions.setAnimationType(1);
    }

    @Override
    protected void convert(BaseViewHolder helper, Prop item) {
        Logger.log("convert");
        // The row's view type selects the branch; a type other than 0 or 1 is left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                imageLoader.display((ImageView) helper.getView(R.id.iv_banner), item.customImg, displayOptions);
                helper.setOnClickListener(R.id.iv_banner, new OnItemChildClickListener());
                break;
            case 1:
                imageLoader.display((ImageView) helper.getView(R.id.iv_propImg), item.imgUrl, displayOptions);
                TextView tvExchange = helper.getView(R.id.tv_exchange);

                Drawable drawable = tvExchange.getBackground();
                // On every bind, the exchange button's background drawable is passed to
                // ViewUtils.setDrawableTint with the _fa6750 color.
                ViewUtils.setDrawableTint(context, drawable, R.color._fa6750);

                // propCountFormat is filled with the owned count and the prop name; the integral
                // value is turned into a string before being formatted into the Integral text.
                helper.setText(R.id.tv_propName, item.commodityName)
                        .setText(R.id.tv_propCount, context.getString(R.string.propCountFormat, item.haveCount, item.commodityName))
                        .setText(R.id.tv_propIntegral, context.getString(R.string.Integral, "" + item.integral))
                        .setText(R.id.tv_propIntroduction, item.content)
                        .setOnClickListener(R.id.tv_exchange, new OnItemChildClickListener());
                break;
        }
    }
}
