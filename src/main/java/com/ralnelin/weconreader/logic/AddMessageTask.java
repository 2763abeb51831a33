/*
 * Sends a feedback or suggestion message to the server's User/add_msg endpoint and posts the
 * server's Result to the caller's Handler under WHAT_ADD_MESSAGE. The constructor fixes all
 * request data, doInBackground turns it into a parameter map, and its return value reaches
 * onPostExecute, which forwards it.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 新增 意见反馈
 */
public class AddMessageTask extends TaskBase<String, Void, Result> {
	public final static int TYPE_FEEDBACK = 2;
	public final static int TYPE_SUGGESTION = 5;
	/**
	 * Marker only: it declares no members, so the compiler does not limit type to TYPE_FEEDBACK or
	 * TYPE_SUGGESTION.
	 */
	public @interface MessageType {}
	
	public final static int WHAT_ADD_MESSAGE = 31001;
	
	private Context context;
	private Handler handler;
	/**
	 * Defaults to empty so the three-argument constructor still sends an encoded empty title,
	 * because URLEncoder.encode does not accept null.
	 */
	private String title = "";
	private String content = "";
	private int type;

	public AddMessageTask(Context context, Handler handler, String content, @MessageType int type){
		this.context = context;
		this.handler = handler;
		this.content = content;
		this.type = type;
	}
	
	public AddMessageTask(Context context, Handler handler, String title,  String content, @MessageType int type){
		this.context = context;
		this.handler = handler;
		this.title = title;
		this.content = content;
		this.type = type;
	}
	@Override
	protected Result doInBackground(String... params) {
		Map<String, Object> maps = ApiRequest.buildCommonParams();
		try {
			// content must not be null: URLEncoder.encode throws on null, and only the encoding
			// exception is caught here.
			maps.put("content", URLEncoder.encode(content, "utf-8"));
			maps.put("title", URLEncoder.encode(title, "utf-8"));
			// encryptId is added only for a logged-in user, so feedback sent without login goes
			// out without it.
			if(UserManager.isLoggedIn(context)){
				maps.put("encryptId", UserManager.getEncryptId());
			}
			maps.put("type", type);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return ApiRequest.requestRaw("User/add_msg", maps);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		handler.obtainMessage(WHAT_ADD_MESSAGE, result).sendToTarget();
	}
}
