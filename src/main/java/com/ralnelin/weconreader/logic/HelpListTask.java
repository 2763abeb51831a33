/*
 * Fetches the help list from User/newhelpIndex through a cached request keyed "UserHelpList" and
 * posts the List of Help to the handler as MSG_HELP_LIST.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Help;
import com.ixrenia.pluto.task.TaskBase;

import java.util.List;

/**
 * 获取帮助列表
 */
public class HelpListTask extends TaskBase<String, Void, List<Help>> {

    public static final int MSG_HELP_LIST = 1001;
    public static final int HELP_TYPE_ID = 1002;
    private Handler handler;

    public HelpListTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<Help> doInBackground(String... params) {
        // The handler and HELP_TYPE_ID are passed into the request call as well, together with the
        // cache time value 168.
        return ApiRequest.requestListWithCacheTime("User/newhelpIndex", ApiRequest.buildCommonParams(), "UserHelpList",
                handler, HELP_TYPE_ID, 168, Help.class);
    }

    @Override
    protected void onPostExecute(List<Help> helpList) {
        super.onPostExecute(helpList);
        handler.obtainMessage(MSG_HELP_LIST, helpList).sendToTarget();
    }
}
