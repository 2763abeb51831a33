/*
 * A font sold as a commodity. It adds download info, a download URL, a purchase and download
 * status, and its list position to the inherited commodity fields.
 */
package com.ralnelin.weconreader.been.setting;

import com.ralnelin.weconreader.been.CommodityAbs;
import com.ralnelin.weconreader.been.DownloadInfo;

/**
 * 阅读字体（商品）
 */
public class ReadFont extends CommodityAbs {
    private static final String DEFAULT_FONT_NAME = "默认字体";

    public DownloadInfo downloadInfo = new DownloadInfo();
    public String downloadURL;
    // 0 已购买未下载，1 已下载，2 使用中，3 未购买
    public int fontStatus = 3;
    // 在列表中的位置，下载进度广播使用
    public int position;

    /**
     * The default font is recognised only by its display name.
     */
    public boolean isDefaultFont() {
        return DEFAULT_FONT_NAME.equals(commodityName);
    }

    @Override
    public int getItemType() {
        // Returns the inherited type field as the list item type.
        return type;
    }
}
