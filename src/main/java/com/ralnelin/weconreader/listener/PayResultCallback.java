/*
 * Callback receiving a WeChat SDK payment response together with its order.
 */
package com.ralnelin.weconreader.listener;

import com.ralnelin.weconreader.been.wechat.WeChatPayOrder;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface PayResultCallback {
    void onPayResult(BaseResp resp,WeChatPayOrder payOrder);
}
