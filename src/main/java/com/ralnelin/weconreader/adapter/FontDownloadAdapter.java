/*
 * Binds each ReadFont into an item_download_font row. A preview image, name, size and gold price
 * are shown. An image with price replaces the name whenever an image URL exists. fontStatus, and
 * for status 0 the download state, is mapped through updateProgressStatus to a progress value, bar
 * color and status text. Taps on the status bar go to the base adapter's item-child click
 * handling.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.setting.ReadFont;
import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.List;

public class FontDownloadAdapter extends BaseQuickAdapter<ReadFont> {

    private Context context;
    private ImageLoader imageLoader;
    private DisplayOptions fontOptions;

    public FontDownloadAdapter(Context context, List<ReadFont> data) {
        super(R.layout.item_download_font, data);
        this.context = context;

        this.imageLoader = ImageLoader.getInstance(context);
        // Only animation settings are applied; no placeholder or target size is given for
        // previews.
        fontOptions = new DisplayOptions();
        fontOptions.setAnimation((Animation) null);
        fontOptions.setAnimationType(1);
    }

    @Override protected void convert(BaseViewHolder helper, ReadFont item) {
        ImageView ivFontImg = helper.getView(R.id.iv_FontImg);
        TextView tvFontName = helper.getView(R.id.tv_FontName);
        TextView tvPrice = helper.getView(R.id.tv_Price);

        //图片
        imageLoader.display(ivFontImg, item.imgUrl, fontOptions);

        //值
        helper.setText(R.id.tv_FontName, item.commodityName)
                .setText(R.id.tv_Size, item.content)
                .setText(R.id.tv_Price, context.getString(R.string.appSetting_ReadFontGold, item.gold))
                .setOnClickListener(R.id.rp_Status, new OnItemChildClickListener());

        String imgUrl = item.imgUrl;
        // With a null or empty URL the name is shown and the image and price become invisible,
        // keeping their space. Otherwise the name is removed from layout.
        if (TextUtils.isEmpty(imgUrl)) {
            ViewUtils.visible(tvFontName);
            ViewUtils.invisible(ivFontImg);
            ViewUtils.invisible(tvPrice);
        } else {
            ViewUtils.visible(ivFontImg);
            ViewUtils.visible(tvPrice);
            ViewUtils.gone(tvFontName);
        }

        /**
         * 0按下载状态显示
         1已安装未使用
         2使用中
         3未购买
         */
        int fontStatus = item.fontStatus;
        // A fontStatus outside 0 to 3 updates nothing, so the bar and text keep whatever the
        // recycled row last showed.
        switch (fontStatus) {
            case 0:
                //00：可下载
                //01：等待下载
                //02：下载中
                //03：等待继续下载
                //04：已停止
                //05：已下载
                switch (item.downloadInfo.downloadStatus) {
                    // When fontStatus is 0, downloadInfo and its downloadStatus must not be null
                    // because the String switch reads them. Only 02 and 04 pass the stored
                    // progress; the waiting states and 05 reset the bar to 0.
                    case "02":
                        updateProgressStatus(helper, item.downloadInfo.downloadProgress, R.color.proceed,
                                R.string.download_mission_downloading);
                        break;
                    case "01":
                        updateProgressStatus(helper, 0, R.color.proceed, R.string
                                .download_mission_wait_download);
                        break;
                    case "03":
                        updateProgressStatus(helper, 0, R.color.proceed, R.string
                                .download_mission_wait_restart_download);
                        break;
                    // Stopped keeps the download progress and shows the font as downloadable.
                    case "04":
                        updateProgressStatus(helper, item.downloadInfo.downloadProgress, R.color.proceed,
                                R.string.download_mission_downloadable);
                        break;
                    case "05":
                        updateProgressStatus(helper, 0, R.color.complete, R.string
                                .appSetting_FontStatusInstalledNotUse);
                        break;
                    // Both 00 and any unlisted code show the font as downloadable with an empty
                    // bar.
                    case "00":
                    default:
                        updateProgressStatus(helper, 0, R.color.proceed, R.string
                                .download_mission_downloadable);
                        break;
                }
                break;
            case 1:
                updateProgressStatus(helper, 0, R.color.complete, R.string.appSetting_FontStatusInstalledNotUse);
                break;
            case 2:
                updateProgressStatus(helper, 0, R.color._aaaaaa, R.string.appSetting_FontStatusInstalledUse);
                break;
            case 3:
                updateProgressStatus(helper, 0, R.color.complete, R.string.appSetting_FontStatusNotBuy);
                break;
        }
    }

    /**
     * Sets the bar's progress and background color and the status label in one call, so every font
     * state updates all three together.
     */
    private void updateProgressStatus(BaseViewHolder helper, int progress, @ColorRes int resColor,
            @StringRes int strID) {
        RoundCornerProgressBar mStatus = helper.getView(R.id.rp_Status);
        mStatus.setProgress(progress);
        mStatus.setProgressBackgroundColor(ContextCompat.getColor(context, resColor));
        helper.setText(R.id.tv_Status, context.getString(strID));
    }
}
