/*
 * Loads one page of download missions from TradeDownload/appList through ApiRequest's cache-aware
 * request. The list goes to the Handler with what MSG_DOWNLOAD_MISSION_LIST.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.DownloadMission;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.Logger;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DownloadMissionListTask extends com.ixrenia.pluto.task.TaskBase<String, Void, List<DownloadMission>> {
    public final static int MSG_DOWNLOAD_MISSION_LIST = 1001;
    /**
     * Given to requestListWithCacheTime along with the handler; distinct from the message code
     * used in onPostExecute.
     */
    public final static int REQUEST_CODE_MISSIONS = 1002;

    private Handler handler;
    private int pageNumber;
    private int pageSize;

    public DownloadMissionListTask(Handler handler, int pageNumber, int pageSize) {
        this.handler = handler;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected List<DownloadMission> doInBackground(String... params) {
        // The key is per user and page, with page size before page number. User "abc" with size 20
        // and page 1 gives PropStoreUitl_abc_20_1, so different page sizes never share a cached
        // page.
        String cacheKey = String.format(Locale.getDefault(), "PropStoreUitl_%s_%d_%d", UserManager.getEncryptId(), pageSize, pageNumber);
        Logger.log("key-->" + cacheKey);
        Map<String, Object> parameters = ApiRequest.buildCommonParams();
        parameters.put("pn", pageNumber);
        parameters.put("ps", pageSize);
        parameters.put("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestListWithCacheTime("TradeDownload/appList", parameters, cacheKey, handler, REQUEST_CODE_MISSIONS, 168, DownloadMission.class);
    }

    @Override
    protected void onPostExecute(List<DownloadMission> downloadMissions) {
        super.onPostExecute(downloadMissions);
        handler.obtainMessage(MSG_DOWNLOAD_MISSION_LIST, downloadMissions).sendToTarget();
    }
}
