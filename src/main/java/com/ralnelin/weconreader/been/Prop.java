/*
 * A prop the user owns, built from a commodity id, with its count, custom link, image and end
 * time. Its list row type is the inherited type field.
 */
package com.ralnelin.weconreader.been;

/**
 * 我的道具
 */

public class Prop extends CommodityAbs {
    //用户个数
    public String haveCount;
    //自定义的链接
    public String customUrl;
    //自定义的图片
    public String customImg;
    //道具结束时间
    public String endTime;

    public Prop(int commodityId) {
        this.commodityId = commodityId;
    }
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * 在当前页面中是否可以使用
     */
    public boolean isNowPageUse(){
        // True only for commodity ids 2 and 4; every other id gives false.
        return commodityId == 4
                ||commodityId == 2;
    }
}
