/*
 * Abstract base for shop goods, extending the adapter library's multi-item entity so goods can sit
 * in one mixed list; it carries shared price, points, stock and status fields and prints them by
 * reflection.
 */
package com.ralnelin.weconreader.been;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 商品抽象类
 */
public abstract class CommodityAbs extends MultiItemEntity {

    /**
     * Codes 0 to 2 name the item kinds; the COMMODITY_ID_PROP_* values below are separate prop ids
     * from 1 to 4.
     */
    public static final int TYPE_BANNER = 0; // 长条广告类
    public static final int TYPE_PROP = 1; // 道具类
    public static final int TYPE_FONT = 2; // 字体类

    // 商店内相关 id
    public static final int COMMODITY_ID_PROP_SHOVEL = 1; // 铲子
    public static final int COMMODITY_ID_PROP_TREASURE_CHEST = 2; // 宝箱
    public static final int COMMODITY_ID_PROP_WHIP = 3; // 鞭子
    public static final int COMMODITY_ID_PROP_RESERVE = 4; // 储备

    public int commodityId;
    public String commodityName; // 商品名
    public int gold; // 金额
    public int integral; // 积分
    public int buyMode; // 购买模式
    public int inventory; // 库存
    public int status; // 状态
    public String imgUrl;
    public String id;
    public String content;
    public int type;
    public String typeName;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
