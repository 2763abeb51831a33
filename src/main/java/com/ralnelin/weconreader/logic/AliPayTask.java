/*
 * Pays a prepared Alipay order string through the Alipay SDK's PayTask. The SDK's result string is
 * passed unparsed to a Handler as the object of a message whose what is R.id.w_AliPay.
 */
package com.ralnelin.weconreader.logic;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.Logger;

public class AliPayTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, String> {
    private Activity activity;
    private String payInfo;
    private Handler handler;

    public AliPayTask(Handler handler, Activity activity, String payInfo) {
        this.handler = handler;
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    protected String doInBackground(Void... params) {
        Logger.log("payInfo:%s", new Object[]{payInfo});
        PayTask payTask = new PayTask(activity);
        // PayTask needs the activity; payInfo is sent exactly as the caller built it.
        return payTask.pay(payInfo, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Logger.log("result:%s", new Object[]{result});
        handler.obtainMessage(R.id.w_AliPay, result).sendToTarget();
    }
}
