/*
 * Holds the badge and notice state the server reports for a user: string flags where "1" means
 * show, their messages, and three int notice counts. The flags are read through their getters or
 * through helper checks that turn a flag into a boolean, with null or empty read as off.
 * isShowMessageNotice combines the three counts into one decision for the top-right notice.
 */
package com.ralnelin.weconreader.been;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * bean - 用户提示信息
 */

public class UserPrompt implements Serializable {
    //道具是否显示小红点
    private String is_commodity;
    /**
     * Paired with is_commodity; no helper reads it, and the getter returns it as stored.
     */
    private String commodity_msg;
    //是否 打开过赋值频道
    private String has_channelGift;
    //任务是否有未做的
    private String has_tack;
    //是否 有新的消息
    private String has_news;
    //充值是否显示勾选框 1：显示； 0：不显示
    //充值 小红点的提示信息
    private String is_recharge;
    private String recharge_msg;
    //vip 是否 显示小红点
    private String is_vip;
    private String vip_msg;
    // help 是否有极速回复数据
    private String is_help;
    // help 详情
    private String help_msg;

    //是否续费 1：显示； 0：不显示
    //续费 小红点的提示信息
    private String is_writing;
    private String writing_msg;
    //系统通知
    private int system_notice;
    /**
     * Text for the system notice; only the int count above feeds isShowMessageNotice.
     */
    private String system_notice_msg;
    //用户的消息
    private int message_notice;
    //用户的回复
    private int reply_notice;


    public String getIs_commodity() {
        return is_commodity;
    }

    public void setIs_commodity(String is_commodity) {
        this.is_commodity = is_commodity;
    }

    public String getCommodity_msg() {
        return commodity_msg;
    }

    public void setCommodity_msg(String commodity_msg) {
        this.commodity_msg = commodity_msg;
    }

    public String getHas_channelGift() {
        return has_channelGift;
    }

    public void setHas_channelGift(String has_channelGift) {
        this.has_channelGift = has_channelGift;
    }

    public String getHas_tack() {
        return has_tack;
    }

    public void setHas_tack(String has_tack) {
        this.has_tack = has_tack;
    }

    public String getHas_news() {
        return has_news;
    }

    public void setHas_news(String has_news) {
        this.has_news = has_news;
    }

    public String getIs_recharge() {
        return is_recharge;
    }

    public void setIs_recharge(String is_recharge) {
        this.is_recharge = is_recharge;
    }

    public String getRecharge_msg() {
        return recharge_msg;
    }

    public void setRecharge_msg(String recharge_msg) {
        this.recharge_msg = recharge_msg;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_msg() {
        return vip_msg;
    }

    public void setVip_msg(String vip_msg) {
        this.vip_msg = vip_msg;
    }

    public String getIs_help() {
        return is_help;
    }

    public void setIs_help(String is_help) {
        this.is_help = is_help;
    }

    public String getHelp_msg() {
        return help_msg;
    }

    public void setHelp_msg(String help_msg) {
        this.help_msg = help_msg;
    }

    /**
     * 是否已经领取过赋值频道礼物
     */
    public boolean isGetChannelGift() {
        // "1".equals makes a null flag return false instead of throwing.
        return "1".equals(getHas_channelGift());
    }

    /**
     * 是否有新消息
     */
    public boolean isMsgNew() {
        // True only for exactly "1"; null, "" and "0" all give false. The isEmpty check keeps
        // equals from running on null.
        return !TextUtils.isEmpty(getHas_news()) && getHas_news().equals("1");
    }

    /**
     * 当前是否有任务未做
     */
    public boolean isMissionUnDone() {
        // Same rule as isMsgNew, applied to has_tack.
        return !TextUtils.isEmpty(getHas_tack()) && getHas_tack().equals("1");
    }

    /**
     * 是否有小红点显示
     */
    public boolean isShowTip(String s) {
        // Takes any flag string, so callers pass a getter result such as getIs_vip(). "1" gives
        // true, but " 1" with a space gives false.
        return !TextUtils.isEmpty(s) && s.equals("1");
    }

    public String getIs_writing() {
        return is_writing;
    }

    public void setIs_writing(String is_writing) {
        this.is_writing = is_writing;
    }

    public String getWriting_msg() {
        return writing_msg;
    }

    public void setWriting_msg(String writing_msg) {
        this.writing_msg = writing_msg;
    }

    public int getSystem_notice() {
        return system_notice;
    }

    public void setSystem_notice(int system_notice) {
        this.system_notice = system_notice;
    }

    public int getMessage_notice() {
        return message_notice;
    }

    public void setMessage_notice(int message_notice) {
        this.message_notice = message_notice;
    }

    public int getReply_notice() {
        return reply_notice;
    }

    public void setReply_notice(int reply_notice) {
        this.reply_notice = reply_notice;
    }
    /**
     * 是否应该右上角显示消息通知
     */
    public boolean isShowMessageNotice() {
        // True when any count is above zero: reply 0, message 0 and system 3 give true. All-zero
        // or negative counts give false.
        return getReply_notice() > 0
                || getMessage_notice() > 0
                || getSystem_notice() > 0;
    }

    public String getSystem_notice_msg() {
        return system_notice_msg;
    }

    public void setSystem_notice_msg(String system_notice_msg) {
        this.system_notice_msg = system_notice_msg;
    }
}
