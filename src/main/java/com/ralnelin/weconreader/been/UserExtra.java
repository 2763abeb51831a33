/*
 * Extra profile data for a user: medal image URLs, recharge count, register type, sex, birthday,
 * and monthly-membership state with its message. Fields are reached through getters and setters,
 * and toString prints every field by reflection. The three constants are the string codes "0", "1"
 * and "2" for the membership states.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

//用户额外信息
public class UserExtra implements Serializable {
    //未开通过包月
    public static final String NOT_OPEN_MONTHLY_MEMBER = "1";
    //真实开通过包月
    public static final String REALLY_OPEN_MONTHLY_MEMBER = "2";
    //隐藏包月
    public static final String HIDE_MONTHLY_MEMBER = "0";
    //勋章图片的地址
    private List<String> medalImages = new ArrayList<>();
    //充值次数
    private String rechargeCount;
    //注册的类型
    private String registerType;
    //性别
    private int sex;
    //生日
    private String birthday;
    //是否是包月会员
    private String isVipMonthlyPay;
    //包月会员 详情
    private String monthlyVipMsg;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this object.
     * The list starts empty, but the setter can replace it with null.
     */
    public List<String> getMedalImages() {
        return medalImages;
    }

    public void setMedalImages(List<String> medalImages) {
        this.medalImages = medalImages;
    }

    public String getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(String rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    /**
     * An int that reads 0 when never set.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIsVipMonthlyPay() {
        return isVipMonthlyPay;
    }

    public void setIsVipMonthlyPay(String isVipMonthlyPay) {
        this.isVipMonthlyPay = isVipMonthlyPay;
    }

    public String getMonthlyVipMsg() {
        return monthlyVipMsg;
    }

    public void setMonthlyVipMsg(String monthlyVipMsg) {
        this.monthlyVipMsg = monthlyVipMsg;
    }

    @Override
    public String toString() {
        return  ToStringBuilder.reflectionToString(this);
    }
}
