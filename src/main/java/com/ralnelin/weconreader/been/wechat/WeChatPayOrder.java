/*
 * Carries a WeChat payment order that arrives as JSON and turns it into the SDK's PayReq for the
 * WeChat app. Each field is copied one to one into PayReq, except out_order_id, which stays with
 * the order for the caller's own use.
 */
package com.ralnelin.weconreader.been.wechat;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 微信支付订单（充值页面传来的 JSON）
 */
public class WeChatPayOrder {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packageValue;
    private String sign;
    private String out_order_id; // 本站订单号

    /**
     * createPayReq copies whatever value is set here when it is called, so this must be set first.
     */
    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getOutOrderId() {
        return out_order_id;
    }

    public PayReq createPayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        return req;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
