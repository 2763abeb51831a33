/*
 * Picks an ApiRequest call from the request's HTTP method, list flag and raw type, after merging
 * shared parameters into the request's own map. The result is delivered as a Message whose what is
 * the request code.
 */
package com.ralnelin.weconreader.logic.request;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * Runs a service request in the background and posts the result to the handler.
 */
public class RequestTask extends TaskBase<Void, Void, Object> {
    private ServiceRequest request;
    private Handler handler;

    public RequestTask(Handler handler, ServiceRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    protected Object doInBackground(Void... params) {
        // Any method string other than GET goes through executePost.
        return request.isGet() ? executeGet() : executePost();
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (handler != null) {
            // what is the @RequestCode value, or -1 when the method has none; obj is the result
            // and may be null.
            handler.obtainMessage(request.getWhat(), o).sendToTarget();
        }
    }

    private Object executeGet() {
        String url = request.getUrl();
        Map<String, Object> params = request.getParams();
        Class<?> rawType = request.getRawType();

        //合并通用参数
        params.putAll(ApiRequest.buildCommonParams());
        // putAll writes into the request's own map, so common parameters replace query values that
        // share a key. The list check comes before the Result check, so a list of Result goes to
        // requestListFromNetwork.
        if (request.isList()) {
            return ApiRequest.requestListFromNetwork(url, params, rawType);
        } else if (rawType == Result.class) {
            return ApiRequest.requestRaw(url, params);
        } else {
            return ApiRequest.requestObjectFromNetwork(url, params, rawType);
        }
    }

    private Object executePost() {
        String url = request.getUrl();
        Map<String, Object> params = request.getParams();
        Class<?> rawType = request.getRawType();

        //合并默认参数
        params.putAll(ApiRequest.buildDefaultParams());
        // A POST whose raw type is anything but Result returns null, so the handler gets a message
        // with a null obj.
        if (rawType == Result.class) {
            return ApiRequest.requestSuccessResult(url, params);
        }
        return null;
    }

}
