/*
 * One message in a feedback thread, shown by a multi-item list adapter that picks each row's
 * layout from getItemType.
 */
package com.ralnelin.weconreader.been;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Feedback extends MultiItemEntity {
    public static final int TYPE_RIGHT = 1;
    public static final int TYPE_LEFT = 2;
    public String content;            //诉求内容
    public String re_content;         //回复内容
    public String addTime;            //添加时间
    public String editTime;           //更新时间
    /**
     * Rows default to TYPE_LEFT (2); set TYPE_RIGHT (1) for the other layout.
     */
    public int type = TYPE_LEFT;      //当前 Item的类型

    @Override
    public int getItemType() {
        return type;
    }
}
