package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 打赏 数据
 */
public class RewardGift {
    //gift_id
    public int count;
    //礼物种类名称
    public String name;
    //礼物图片
    public String image;
    //描述
    public String content;
    //金额
    public int money;
    //打赏的个数
    public int num = 1;
    //礼物种类图片 弹出框的
    public String countImg;
    //当前是否选中
    public boolean isSelected;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
