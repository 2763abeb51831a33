/*
 * Carries the latest-version record from the server and fetches it. get URL-encodes the version
 * name, sends it with the version code through ApiClient, and lets Gson fill a new instance from
 * the reply content. Any failure along the way returns null, so callers treat null as no update
 * information.
 */
package com.ralnelin.weconreader.been;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.weconreader.api.ApiClient;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.common.ApiException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

public class UpdateApp implements Serializable {

    /**
     * A fixed id keeps Java-serialized copies compatible without depending on a computed one.
     */
    private static final long serialVersionUID = -1932598399864546800L;

	/**
	 * Gson fills these private fields by name, so the reply JSON keys must be versionCode,
	 * versionName, downloadUrl, updateLog and is_coerce.
	 */
	private int versionCode;                // 版本号
	private String versionName;			    // 版本名称
    private String downloadUrl;				// 下载地址
    private String updateLog;				// 更新日志
    private int is_coerce;				// 是否强制更新

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

    public int getIs_coerce() {
        return is_coerce;
    }

    public void setIs_coerce(int is_coerce) {
        this.is_coerce = is_coerce;
    }

    /**
     * 从服务器获取最新的版本信息
     */
    public static UpdateApp get(String appPackage, String appName,String versionNo,int versionCode,String channel) {
        String versionName = versionNo;
        try {
            // If encoding throws, the catch leaves versionName as the raw versionNo. For "1.2.0"
            // the encoded value is unchanged, since digits and dots need no escaping.
            versionName = URLEncoder.encode(versionNo,"UTF-8");
            appName = URLEncoder.encode(appPackage,"UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> obj = ApiRequest.buildCommonParams();
        obj.put("versionName",versionName);
        obj.put("versionCode",versionCode);
        Result result = null;
        try {
            result = ApiClient.request("Version/getNewVersion", obj, false, false);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        // An ApiException leaves result null, and the method returns null here.
        if (result==null) return null;
        UpdateApp updateApp = null;
        // A failed call, or null or empty content, also returns null. Malformed JSON makes Gson
        // throw to the caller.
        if (result.success && result.content != null && !result.content.equals("")) {
            Type type = new TypeToken<UpdateApp>() {}.getType();
            updateApp = new Gson().fromJson(result.content, type);
        }
        return updateApp;
    }
}
