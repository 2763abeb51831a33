/*
 * Fetches one page of the current user's consumption records from User/newConsume. The resulting
 * list goes to the Handler with what MSG_CONSUME_RECORDS.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.ConsumeRecord;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.List;
import java.util.Map;

public class ConsumeRecordTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, List<ConsumeRecord>> {
    /**
     * Equal to DownloadMissionListTask.MSG_DOWNLOAD_MISSION_LIST, so one Handler serving both
     * tasks cannot tell their replies apart by what alone.
     */
    public final static int MSG_CONSUME_RECORDS = 1001;

    private Handler handler;
    private int pageNumber;
    private int pageSize;

    public ConsumeRecordTask(Handler handler, int pageNumber, int pageSize) {
        this.handler = handler;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected List<ConsumeRecord> doInBackground(Void... params) {
        Map<String, Object> parameters = ApiRequest.buildCommonParams();
        parameters.put("encryptId", UserManager.getEncryptId());
        // The paging values go out as pn and ps; for example, pn=2 and ps=20 asks for page 2 at 20
        // records per page.
        parameters.put("pn", pageNumber);
        parameters.put("ps", pageSize);
        return ApiRequest.requestListFromNetwork("User/newConsume", parameters, ConsumeRecord.class);
    }

    @Override
    protected void onPostExecute(List<ConsumeRecord> consumeRecords) {
        super.onPostExecute(consumeRecords);
        handler.obtainMessage(MSG_CONSUME_RECORDS, consumeRecords).sendToTarget();
    }
}
