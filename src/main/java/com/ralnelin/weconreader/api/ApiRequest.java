/*
 * Builds the signed common request parameters and wraps the API client calls with a
 * cache-then-network pattern. Each request helper first reads the response string stored in
 * CacheManager under the caller's key, then, if a network is available, posts to the API
 * synchronously, parses the JSON content with Gson and writes the raw content back under the same
 * key. The handler variants post the cached data to a Handler message right away and return the
 * network result, so callers receive data twice through two paths. Failures are caught and printed
 * rather than thrown, and they show up as null, empty or stale return values.
 */
package com.ralnelin.weconreader.api;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.ApiException;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ReaderApplication;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.SignUtil;
import com.ralnelin.weconreader.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ApiRequest {

	/**
	 * 返回默认参数列表
	 */
	public static Map<String, Object> buildCommonParams() {

		Map<String, Object> params = new HashMap<String, Object>();

        //版本
        AppInfo appInfo = AppInfo.getInstance();
        int versionCode = appInfo.getPackageInfo().versionCode;
        String mid = appInfo.getMid(0);
        String imei = appInfo.getDeviceId();
        String mVer = appInfo.getMVer();
        String pid = appInfo.getPid();
        String sVer = appInfo.getSVer();

        String versionName = appInfo.getPackageInfo().versionName;
        // A 13-digit millisecond value keeps only its first 10 digits, which is the count of whole
        // seconds. The same string is both signed and sent, so the server can recheck the pass.
        String timestamp = String.valueOf(System.currentTimeMillis());
        if (timestamp.length() >= 10) {
            timestamp = timestamp.substring(0, 10);
        }
        String imeiTime = PreferenceHelper.getConfigString(ReaderApplication.getInstance(), "USER_CONFIG", "imeiTime");
        // The first call stores the current timestamp in USER_CONFIG; later calls reuse it.
        if (TextUtils.isEmpty(imeiTime)) {
            PreferenceHelper.putString(ReaderApplication.getInstance(), "USER_CONFIG", "imeiTime", timestamp);
            imeiTime = timestamp;
        }
        Logger.log("imeiTime-->" + imeiTime);

        // If encoding throws, the entries put before the failure stay in the map and the method
        // still returns it.
        try {
			// The signature is computed from this call's timestamp, not from imeiTime, so it
			// changes on every call.
			params.put("pass", generateSign(pid, imei, versionCode, timestamp));//密码
			params.put("pid", pid);
            params.put("mid", mid);
            params.put("imei", imei);
			params.put("timestamp", timestamp);
            params.put("imeiTime", imeiTime);
			params.put("versionCode", versionCode);
			params.put("versionName", versionName);
			params.put("m_ver", URLEncoder.encode(mVer, "utf-8"));
			params.put("s_ver", URLEncoder.encode(sVer, "utf-8"));
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

        return params;
    }

    /**
     * Adds nothing of its own and returns a fresh map from buildCommonParams.
     */
    public static Map<String, Object> buildDefaultParams() {
        Map<String, Object> params = buildCommonParams();
        return params;
    }

	/**
	 * Concatenates the fields in a fixed order, with versionCode as its decimal digits, then
	 * appends a constant salt before signing. Changing the order or the salt changes every pass
	 * value.
	 */
	private static String generateSign(String pid, String imei, int versionCode, String timestamp){
		SignUtil signUtil = new SignUtil();
		String pass = signUtil.sign(pid + imei + versionCode + timestamp + "SIGN_SALT_PLACEHOLDER");//密码
		return pass;
	}

	/**
	 * 用signUtil.sign(pid + imei + versionCode + timestamp + 盐值)生成pass
	 */
	public static String generateSignFromParams(Map<String, Object> params) {
        String pid = (String) params.get("pid");
        String imei = (String) params.get("imei");
        String timestamp = (String) params.get("timestamp");
        int versionCode = (int) params.get("versionCode");
		return generateSign(pid, imei, versionCode, timestamp);
	}

	/**
	 * Despite its name, list holds a single object of clazz. The return value is only the network
	 * result, or the cached object when the network content fails to parse. It is null when there
	 * is no network, the post throws, success is false or the content is empty.
	 */
	public static <T> T requestObject(String apiName, 
			Map<String, Object> params, String key, Handler handler, int what, Class<T> clazz) {
		
		T list = null;
		CacheManager dataManager = CacheManager.getInstance();
		Gson gson = new Gson();

		//读取缓存
		String cacheObject = null;
		try {
			// Cache entries older than the 120 limit given to isExpired are ignored here, so the
			// handler is not sent stale data.
			if (!dataManager.isExpired(key, 120)) {
				cacheObject = dataManager.get(key);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		T cacheData = null;
		if (!StringUtils.isEmpty(cacheObject)) {
			try {
				cacheData = gson.fromJson(cacheObject, clazz);
				if(cacheData != null){
					// The cached object reaches the receiver through the handler before the
					// blocking network call starts. The caller must then handle the returned fresh
					// object separately.
					handler.obtainMessage(what, cacheData).sendToTarget();//优先显示缓存数据
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//从网络获取
		if(AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {

			Result result = null;
			try {
				result = ApiClient.post(apiName, params, true, true);
			} catch (ApiException e2) {
				e2.printStackTrace();
			}
			if(result != null && result.success){
				if (result.content != null && !result.content.equals("")){

					try {
						list = gson.fromJson(result.content, clazz);
					} catch (Exception e) {
						e.printStackTrace();
						list = cacheData;
					}

					try {
						// The raw content is stored even if parsing it failed, so a later call may
						// read a cache entry it cannot parse.
						dataManager.put(key, result.content);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return list;
	}

	/**
	 * Works like requestObject but for JSON arrays. Each array element is read back as a string
	 * and parsed into clazz one by one. The method returns null unless the network post succeeds
	 * with non-empty content.
	 */
	public static <T> List<T> requestList(String apiName, 
			Map<String, Object> params, String key, Handler handler, int what, Class<T> clazz) {
		
		List<T> list = null;
		CacheManager dataManager = CacheManager.getInstance();
		Gson gson = new Gson();

		List<T> dataList = new ArrayList<T>();

		//读取缓存
		String cacheObject = null;
		try {
			if (!dataManager.isExpired(key, 120)) {
				cacheObject = dataManager.get(key);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The bracket check is a cheap filter before JSONArray parsing. A value without both
		// characters skips the cache entirely.
		if (!StringUtils.isEmpty(cacheObject) && cacheObject.contains("[") && cacheObject.contains("]")) {
			try {
				try {
					JSONArray jsonArray = new JSONArray(cacheObject);
					for (int i = 0; i < jsonArray.length(); i++) {
						// If an element fails partway, the JSONException is caught and dataList
						// keeps the elements parsed before it.
						dataList.add(gson.fromJson(jsonArray.getString(i), clazz));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(dataList != null){
					// The handler gets a new ArrayList copy, which may be empty when parsing
					// produced nothing.
					handler.obtainMessage(what, new ArrayList<T>(dataList)).sendToTarget();//优先显示缓存数据
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//从网络获取
		if(AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {

			Result result = null;
			try {
				result = ApiClient.post(apiName, params, true, true);
			} catch (ApiException e2) {
				e2.printStackTrace();
			}
			if(result != null && result.success){
				if (result.content != null && !result.content.equals("")){

					// When the network content lacks brackets, dataList is not cleared, so the
					// method returns the items read from the cache. The content is still written
					// to the cache.
					if (!StringUtils.isEmpty(result.content) && result.content.contains("[") && result.content.contains("]")) {
						try {
							// The handler was given a copy, so clearing and refilling this list
							// does not change what the receiver holds.
							dataList.clear();
							try {
								JSONArray jsonArray = new JSONArray(result.content);
								for (int i = 0; i < jsonArray.length(); i++) {
									dataList.add(gson.fromJson(jsonArray.getString(i), clazz));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					try {
						dataManager.put(key, result.content);
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The returned list is the same instance that was filled here, not the copy
					// given to the handler.
					list = dataList;
				}
			}
		}
		
		return list;
	}

    /**
     * The same flow as requestList, but the cache is read regardless of age, and freshness only
     * decides whether the handler is notified. For example, time = 5 passes 300 to isExpired.
     */
    public static <T> List<T> requestListWithCacheTime(String apiName,
            Map<String, Object> params, String key, Handler handler, int what, int time, Class<T> clazz) {

        List<T> list = null;
        CacheManager dataManager = CacheManager.getInstance();
        Gson gson = new Gson();

        List<T> dataList = new ArrayList<T>();

        //读取缓存
        String cacheObject = null;
        try {
            cacheObject = dataManager.get(key);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (!StringUtils.isEmpty(cacheObject) && cacheObject.contains("[") && cacheObject.contains("]")) {
            try {
                try {
                    JSONArray jsonArray = new JSONArray(cacheObject);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dataList.add(gson.fromJson(jsonArray.getString(i), clazz));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An expired or empty cache sends no message, yet its items stay in dataList. If
                // the network content then lacks brackets, those stale items are what the method
                // returns.
                if(!dataList.isEmpty() && !dataManager.isExpired(key, time * 60)){
                    handler.obtainMessage(what, new ArrayList<T>(dataList)).sendToTarget();//优先显示缓存数据
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //从网络获取
        if(AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {

            Result result = null;
            try {
                result = ApiClient.post(apiName, params, true, true);
            } catch (ApiException e2) {
                e2.printStackTrace();
            }
            if(result != null && result.success){
                if (result.content != null && !result.content.equals("")){

                    if (!StringUtils.isEmpty(result.content) && result.content.contains("[") && result.content.contains("]")) {
                        try {
                            // Clearing before parsing means that a network array replaces the
                            // cached items instead of being appended to them.
                            dataList.clear();
                            try {
                                JSONArray jsonArray = new JSONArray(result.content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    dataList.add(gson.fromJson(jsonArray.getString(i), clazz));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        dataManager.put(key, result.content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    list = dataList;
                }
            }
        }

        return list;
    }
	
	/**
	 * Never touches the cache and never returns null. Every failure path (no network, exception,
	 * success false, empty or non-array content) returns an empty list.
	 */
	public static <T> List<T> requestListFromNetwork(String apiName, Map<String, Object> params, Class<T> clazz) {

		List<T> list = null;
		Gson gson = new Gson();

		list = new ArrayList<T>();

		//从网络获取
		if(AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {

			Result result = null;
			try {
				result = ApiClient.post(apiName, params, true, true);
			} catch (ApiException e2) {
				e2.printStackTrace();
			}
			if(result != null && result.success){
				if (result.content != null && !result.content.equals("")){

					try {
						if (!StringUtils.isEmpty(result.content) && result.content.contains("[") && result.content.contains("]")) {
							list.clear();
							// Parse errors here are caught by the outer block, which logs the full
							// content. The list may then hold a partial prefix of the elements.
							JSONArray jsonArray = new JSONArray(result.content);
							for (int i = 0; i < jsonArray.length(); i++) {
								list.add(gson.fromJson(jsonArray.getString(i), clazz));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.error("JSON ARRAY ERROR--->", result.content);
					}
				}
			}
		}

		return list;
	}
	
	/**
	 * Returns the list instead of posting it to a handler. The cached items read here are the
	 * result when the network is unavailable or the post fails, and a successful array response
	 * replaces them.
	 */
	public static <T> List<T> requestListCached(String apiName, Map<String, Object> params, String key, Class<T> clazz) {
		
		List<T> list = null;
		CacheManager dataManager = CacheManager.getInstance();
		Gson gson = new Gson();
		
		list = new ArrayList<T>();

		//读取缓存
		String cacheObject = null;
		try {
			if (!dataManager.isExpired(key, 120)) {
				cacheObject = dataManager.get(key);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (!StringUtils.isEmpty(cacheObject) && cacheObject.contains("[") && cacheObject.contains("]")) {
			try {
				try {
					JSONArray jsonArray = new JSONArray(cacheObject);
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(gson.fromJson(jsonArray.getString(i), clazz));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Written on every call, whether or not the cache read or parsing failed.
		Logger.log("JSON", "出现问题继续执行");
		
		//从网络获取
		if(AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {
			Result result = null;
			try {
				result = ApiClient.post(apiName, params, true, true);
			} catch (ApiException e2) {
				e2.printStackTrace();
			}
			if(result != null && result.success){
				if (result.content != null && !result.content.equals("")){

					try {
						if (!StringUtils.isEmpty(result.content) && result.content.contains("[") && result.content.contains("]")) {
							try {
								// After clear, a JSONException leaves the list empty or partly
								// filled. The write check below then keeps an empty result from
								// overwriting the cache.
								list.clear();
								JSONArray jsonArray = new JSONArray(result.content);
								for (int i = 0; i < jsonArray.length(); i++) {
									list.add(gson.fromJson(jsonArray.getString(i), clazz));
								}
							} catch (JSONException e) {
								Logger.error("JSON ARRAY EROR--->", result.content);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// Only non-empty parsed arrays are cached, so an empty or unparseable
						// response keeps the previous cache entry. This differs from the other
						// helpers, which store any non-empty content.
						if (!list.isEmpty() && result.content.contains("[") && result.content.contains("]")){
							dataManager.put(key, result.content);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Returns the cached object when the network is unavailable or the post fails. If the network
	 * content throws during parsing, the cached object stays as the result, while the unparsed
	 * content still overwrites the cache.
	 */
	public static <T> T requestObjectCached(String apiName, 
			Map<String, Object> params, String key, Class<T> clazz) {
		
		T list = null;
		CacheManager dataManager = CacheManager.getInstance();
		Gson gson = new Gson();

		//读取缓存
		String cacheObject = null;
		try {
			if (!dataManager.isExpired(key, 120)) {
				cacheObject = dataManager.get(key);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (!StringUtils.isEmpty(cacheObject)) {
			try {
				list = gson.fromJson(cacheObject, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//从网络获取
		if(AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {

			Result result = null;
			try {
				result = ApiClient.post(apiName, params, true, true);
			} catch (ApiException e2) {
				e2.printStackTrace();
			}
			if(result != null && result.success){
				if (result.content != null && !result.content.equals("")){

					try {
						list = gson.fromJson(result.content, clazz);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						dataManager.put(key, result.content);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return list;
	}

    /**
     * Parses the cache whatever its age, but sends it to the handler only while it is within time
     * * 60 of isExpired. When the network is unavailable, the parsed value is returned even if it
     * is expired.
     */
    public static <T> T requestObjectWithCacheTime(String apiName,
            Map<String, Object> params, String key, Handler handler, int what, int time, Class<T> clazz) {

        T list = null;
        CacheManager dataManager = CacheManager.getInstance();
        Gson gson = new Gson();

        //读取缓存
        String cacheObject = null;
        try {
            cacheObject = dataManager.get(key);
            if (!StringUtils.isEmpty(cacheObject)) {
                // A parse failure here is caught by the same block as the read, leaving list null,
                // so no message is sent.
                list = gson.fromJson(cacheObject, clazz);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if(list != null && !dataManager.isExpired(key, time * 60)){
            handler.obtainMessage(what, list).sendToTarget();//优先显示缓存数据
        }

        //从网络获取
        if(AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {

            Result result = null;
            try {
                result = ApiClient.post(apiName, params, true, true);
            } catch (ApiException e2) {
                e2.printStackTrace();
            }
            if(result != null && result.success){
                if (result.content != null && !result.content.equals("")){

                    try {
                        // A throwing parse keeps the earlier cached value in list. A null parse
                        // result replaces it with null.
                        list = gson.fromJson(result.content, clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        dataManager.put(key, result.content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return list;
    }
    
    /**
     * Does not use the cache and returns null on any failure, including content that Gson cannot
     * parse.
     */
    public static <T> T requestObjectFromNetwork(String apiName, 
    		Map<String, Object> params, Class<T> clazz) {
    	
    	T list = null;
    	Gson gson = new Gson();
    	
    	//从网络获取
    	if(AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {

    		Result result = null;
    		try {
    			result = ApiClient.post(apiName, params, true, true);
    		} catch (ApiException e2) {
    			e2.printStackTrace();
    		}
    		if(result != null && result.success){
    			if (result.content != null && !result.content.equals("")){

    				try {
    					list = gson.fromJson(result.content, clazz);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}
    	
    	return list;
    }

    /**
     * 直接返回全部Result
     */
    public static Result requestRaw(String apiName, Map<String, Object> params) {

        Result result = null;

        if (AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {
            Result mResult = null;
            try {
                mResult = ApiClient.post(apiName, params, true, false);
            } catch (ApiException e2) {
                e2.printStackTrace();
            }
            if(mResult != null){
                result = mResult;
            }
        }

        return result;
    }

    /**
     * 带文件的上传
     */
    public static Result requestWithFiles(String apiName, Map<String, Object> params, Map<String, File> fileMap) {

        Result result = null;

        if (AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {
            Result mResult = null;
            try {
                mResult = ApiClient.postMultipart(apiName, params, fileMap, false);
            } catch (ApiException e2) {
                e2.printStackTrace();
            }
            if(mResult != null && mResult.success && mResult.content != null && !mResult.content.equals("")){
                result = mResult;
            }
        }

        return result;
    }
    
    /**
     * 直接返回success==true
     */
    public static Result requestSuccessResult(String apiName, Map<String, Object> params) {
    	
    	Result result = null;
    	
    	if (AppInfo.isNetworkAvailable(ReaderApplication.getInstance())) {
    		Result mResult = null;
    		try {
    			mResult = ApiClient.postMultipart(apiName, params, null, false);
    		} catch (ApiException e2) {
    			e2.printStackTrace();
    		}
    		if(mResult != null && mResult.success){
    			result = mResult;
    		}
    	}
    	
    	return result;
    }

}
