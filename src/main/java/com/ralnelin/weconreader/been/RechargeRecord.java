/*
 * Read-only top-up record with its time, payment method and credited amount, all strings. With no
 * setters or constructor, the fields can be filled only by reflection.
 */
package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 充值记录
 */
public class RechargeRecord {
    //充值时间
    private String addTime;
    //支付方式
    private String info;
    //到账金额
    private String reachMoney;

    public String getAddTime() {
        return addTime;
    }

    public String getInfo() {
        return info;
    }

    public String getReachMoney() {
        return reachMoney;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
