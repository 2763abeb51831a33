package com.ralnelin.weconreader.been;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍的帮我打赏 数据
 */
public class RewardInfo {
    //打赏的礼物
    public List<RewardGift> gift = new ArrayList<>();
    //排行
    public String ranking;
    //用户的金币
    public int userMoney;
    //书籍的金币
    public int bookMoney;
}
