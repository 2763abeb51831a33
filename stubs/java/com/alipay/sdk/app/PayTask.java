// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). There is no Alipay client here, so
// every payment answers unpaid: status 6001, cancelled by the user.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={cancelled: Alipay is not available};result={}";
    }
}
