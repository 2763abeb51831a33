/*
 * Loads one page of the signed-in user's recharge records from User/newRecharge. Whatever
 * requestListFromNetwork returns for RechargeRecord is posted to the Handler under
 * RECHARGE_RECORD_WHAT.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.RechargeRecord;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.List;
import java.util.Map;

/**
 * 获取充值记录列表
 */
public class RechargeRecordListTask extends TaskBase<Void, Void, List<RechargeRecord>> {
    public static final int RECHARGE_RECORD_WHAT = 1001;

    private Handler handler;
    private int pageNumber;
    /**
     * pageNumber and pageSize are sent as pn and ps, the same names the other paged tasks here
     * use.
     */
    private int pageSize;

    public RechargeRecordListTask(Handler handler, int pageNumber, int pageSize) {
        this.handler = handler;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected List<RechargeRecord> doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        // The user is identified only by encryptId, read from UserManager when the task runs
        // rather than when it is built.
        map.put("encryptId", UserManager.getEncryptId());
        map.put("pn", pageNumber);
        map.put("ps", pageSize);
        return ApiRequest.requestListFromNetwork("User/newRecharge", map, RechargeRecord.class);
    }
    
    @Override
    protected void onPostExecute(List<RechargeRecord> result) {
        super.onPostExecute(result);
        handler.obtainMessage(RECHARGE_RECORD_WHAT, result).sendToTarget();
    }
}
