/*
 * Fetches the current user's point-reward mission list from Commodity/userIntegralDay and posts it
 * to the Handler under R.id.w_IntegralMission.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.IntegralMission;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.List;
import java.util.Map;

/**
 * 获取赠点任务信息
 */
public class IntegralMissionTask extends TaskBase<Void, Void, List<IntegralMission>> {


    private Handler handler;

    public IntegralMissionTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<IntegralMission> doInBackground(Void... params) {
        Map<String, Object> maps = ApiRequest.buildCommonParams();
        // encryptId is read when the task runs, not when it is built, so it reflects UserManager
        // at that moment.
        maps.put("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestListFromNetwork("Commodity/userIntegralDay", maps, IntegralMission.class);
    }

    @Override
    protected void onPostExecute(List<IntegralMission> missions) {
        super.onPostExecute(missions);
        // The message what is a resource id rather than a constant of this class, so the receiving
        // Handler must match on R.id.w_IntegralMission.
        handler.obtainMessage(R.id.w_IntegralMission, missions).sendToTarget();
    }
}
