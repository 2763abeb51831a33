/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the delivered intent to the SDK's
 * IWXAPI, which calls back onResp. A type 5 response with ERR_OK goes to the static payListener
 * together with the static payOrder, so both setters must be called before payment starts.
 * Communication errors and cancellation only show a toast, and every response ends with finish().
 */
package com.ralnelin.weconreader.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BaseActivity;
import com.ralnelin.weconreader.been.wechat.WeChatPayOrder;
import com.ralnelin.weconreader.listener.PayResultCallback;
import com.ralnelin.weconreader.util.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static PayResultCallback payListener;
    private static WeChatPayOrder    payOrder;

    /**
     * Created in onCreate; onNewIntent depends on it already existing.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest delivery before the SDK reads it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    //不需要
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.log("baseResp:%s", ToStringBuilder.reflectionToString(baseResp));
        switch (baseResp.getType()) {
            case 5:
                // Error codes other than these three show nothing before the activity closes.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_COMM:
                        showToast(R.string.wx_PayError);
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        if (payListener != null) {
                            payListener.onPayResult(baseResp, payOrder);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        showToast(R.string.wx_PayCancel);
                        break;
                }
                break;
        }
        finish();
    }

    /**
     * 必要时调用，否则无监听支付结果
     */
    public static void setPayListener(PayResultCallback listener) {
        WXPayEntryActivity.payListener = listener;
    }

    /**
     * Kept statically and passed back unchanged to the listener on a successful payment.
     */
    public static void setPayOrder(WeChatPayOrder order) {
        WXPayEntryActivity.payOrder = order;
    }

}
