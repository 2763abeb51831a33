/*
 * One row of the VIP privilege list, either a top row or a privilege entry, chosen by type through
 * getItemType.
 */
package com.ralnelin.weconreader.been;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VipPrivilege extends MultiItemEntity {
    public static final int TYPE_TOP = 1;
    public static final int TYPE_PRIVILEGE = 2;
    public String title;        // 标题
    public int userVipLv;    // 需要的等级
    public String img;          // 图片的地址
    public String content;      // 内容
    /**
     * Defaults to TYPE_PRIVILEGE (2); set TYPE_TOP (1) for the top row.
     */
    public int type = TYPE_PRIVILEGE; // 当前Item的类型

    @Override
    public int getItemType() {
        return type;
    }
}
