/*
 * Read-only spending record with its time, description and amount actually paid, all strings. With
 * no setters or constructor, the fields can be filled only by reflection.
 */
package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 消费记录
 */
public class ConsumeRecord {
    //消费时间
    private String addTime;
    //消费说明
    private String info;
    //实际支付
    private String actualPay;

    public String getAddTime() {
        return addTime;
    }

    public String getInfo() {
        return info;
    }

    public String getActualPay() {
        return actualPay;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
